/*
 * Part of the cloud stand-in (see CloudServer): the simulated state of a device, by type, as its
 * status line reports it.
 */
package cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Device {

    String id;
    String type;
    String title;
    String owner;
    boolean online;
    boolean paired;
    final List<JSONObject> history = new ArrayList<JSONObject>();
    final Map<String, JSONObject> timers = new LinkedHashMap<String, JSONObject>();

    static Device create(String id, String type) {
        Device d = "1".equals(type) || "24".equals(type) ? new TwoPot() : new Plain();
        d.id = id;
        d.type = type;
        return d;
    }

    /** The device's MAC address, made from its id. */
    String mac() {
        String h = CloudServer.md5(id);
        return "02:" + h.substring(0, 2) + ":" + h.substring(2, 4) + ":" + h.substring(4, 6) + ":"
                + h.substring(6, 8) + ":" + h.substring(8, 10);
    }

    /** The status CSV. */
    abstract String status();

    /** A command to sensor n; null when the device took it, else why not. */
    String command(String sensor, String value) {
        return "该设备不支持此命令";
    }

    /** A recipe started ("action" 1) or cancelled (0) on this device; null when taken. */
    String cook(CloudServer cloud, Map<String, String> p) {
        return "该设备不支持云菜谱";
    }

    /** One simulated minute; true when the status changed. */
    boolean tick() {
        return false;
    }

    /** A device type this stand-in has no table for: its status is what it was last sent. */
    static class Plain extends Device {
        String line = "0";

        @Override
        String status() {
            return line;
        }
    }

    /**
     * The two-pot rice cooker: per pot state (0 idle, 1 cooking, 2 finished), program, recipe id
     * (hex), cooking time, order time and remaining minutes, then the signature of the user who
     * started it ("0" when both pots are idle).
     */
    static class TwoPot extends Device {
        final int[] state = new int[2];
        final int[] fun = new int[2];
        final int[] foodId = new int[2];
        final int[] cookTime = new int[2];
        final int[] residue = new int[2];
        String sign = "0";

        void start(int pot, int program, int food, int minutes, String user) {
            state[pot] = 1;
            fun[pot] = program;
            foodId[pot] = food;
            cookTime[pot] = minutes;
            residue[pot] = minutes;
            sign = user;
        }

        void cancel(int pot) {
            state[pot] = 0;
            fun[pot] = 0;
            foodId[pot] = 0;
            cookTime[pot] = 0;
            residue[pot] = 0;
            if (state[0] == 0 && state[1] == 0) {
                sign = "0";
            }
        }

        boolean busy(int pot) {
            return state[pot] == 1;
        }

        /** 1 or 2: start the left or right pot, "FF,TTT,0000,sig"; 3 or 4: cancel it, "1,sig". */
        @Override
        String command(String sensor, String value) {
            int n = Integer.parseInt(sensor.replace("S", ""));
            String[] f = value.split(",");
            if ((n == 1 || n == 2) && f.length >= 4) {
                if (busy(n - 1)) {
                    return "设备正在工作";
                }
                start(n - 1, Integer.parseInt(f[0]), 0, Integer.parseInt(f[1]), f[3]);
                return null;
            }
            if (n == 3 || n == 4) {
                cancel(n - 3);
                return null;
            }
            return super.command(sensor, value);
        }

        @Override
        String cook(CloudServer cloud, Map<String, String> p) {
            int pot = String.valueOf(p.get("sensor_id")).endsWith("2") ? 1 : 0;
            if ("0".equals(p.get("action"))) {
                cancel(pot);
                return null;
            }
            JSONObject food = cloud.food(p.get("food_menu_id"));
            if (food == null) {
                return "菜谱不存在";
            }
            if (busy(pot)) {
                return "设备正在工作";
            }
            start(pot, 8, Integer.parseInt(food.getString("food_menu_id")), food.getIntValue("run_time"),
                    CloudServer.md5(p.get("access_token")).toLowerCase());
            return null;
        }

        @Override
        boolean tick() {
            boolean changed = false;
            for (int pot = 0; pot < 2; pot++) {
                if (state[pot] == 1) {
                    residue[pot] = Math.max(0, residue[pot] - 1);
                    if (residue[pot] == 0) {
                        state[pot] = 2;
                    }
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        String status() {
            StringBuilder sb = new StringBuilder();
            for (int pot = 0; pot < 2; pot++) {
                sb.append(state[pot]).append(',')
                        .append(String.format("%02d", fun[pot])).append(',')
                        .append(String.format("%04x", foodId[pot])).append(',')
                        .append(String.format("%03d", cookTime[pot])).append(',')
                        .append("0000,")
                        .append(String.format("%03d", residue[pot])).append(',');
            }
            return sb.append(sign).toString();
        }
    }
}
