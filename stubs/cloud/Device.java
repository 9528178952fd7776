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
        Device d = "1".equals(type) || "24".equals(type) ? new TwoPot() : "23".equals(type) ? new PotQ() : Csv.of(type);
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

    /** A device type with no commands in the tree (YUXUE): it refuses commands and reports "0". */
    static class Plain extends Device {
        @Override
        String status() {
            return "0";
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

    /**
     * A device whose status is a row of numbers, changed by its type's command table: the command
     * to sensor n with its CSV fields, and what a simulated minute does.
     */
    static class Csv extends Device {
        final long[] f;
        final String[] formats;
        final Table table;
        final Clock clock;

        interface Table {
            /** Applies command n with its fields to the status; null when taken, else why not. */
            String apply(long[] f, int n, String[] v);
        }

        interface Clock {
            /** One minute; true when the status changed. */
            boolean tick(long[] f);
        }

        Csv(String formats, long[] initial, Table table, Clock clock) {
            this.formats = formats.split(",");
            this.f = initial;
            this.table = table;
            this.clock = clock;
        }

        static long number(String s) {
            return Long.parseLong(s.trim());
        }

        /** Counts field i down while field on is set; at 0 field on becomes then. */
        static Clock countdown(int on, int i, long then) {
            return f -> {
                if (f[on] == 0 || f[i] <= 0) {
                    return false;
                }
                if (--f[i] == 0) {
                    f[on] = then;
                }
                return true;
            };
        }

        static Device of(String type) {
            switch (type) {
                case "2": // blender: onOff,fun,time,gear,temp,timing,menuId,sig; 1 program, 2 manual (gear,temp,timing), 3 stop
                    return new Csv("%d,%02d,%d,%d,%d,%d,%06d,%d", new long[] {0, 0, 0, 1, 10, 10, 0, 0}, (f, n, v) -> {
                        if (n == 1) {
                            f[0] = 1;
                            f[1] = number(v[1]);
                            f[2] = 0;
                        } else if (n == 2) {
                            f[0] = 1;
                            f[1] = 9;
                            f[3] = number(v[1]);
                            f[4] = number(v[2]);
                            f[5] = number(v[3]);
                            f[2] = f[5];
                        } else if (n == 3) {
                            f[0] = 0;
                            f[1] = 0;
                            f[2] = 0;
                        } else {
                            return "该设备不支持此命令";
                        }
                        return null;
                    }, f -> { // in seconds: a program counts its running time up to the timing, the manual mode (9) its time left down
                        if (f[0] == 0) {
                            return false;
                        }
                        f[2] += f[1] == 9 ? -60 : 60;
                        if (f[2] <= 0 || f[2] >= f[5] && f[1] != 9) {
                            f[0] = f[1] = f[2] = 0;
                        }
                        return true;
                    });
                case "3": // health kettle: status (1 standby, 2 running),mode,temp,power,time
                    return new Csv("%d,%d,%d,%d,%d", new long[] {1, 0, 40, 100, 0}, (f, n, v) -> {
                        if (n == 2) {
                            f[0] = 1;
                            f[1] = 0;
                            f[2] = 0;
                            f[4] = 0;
                        } else if (n == 3 || n == 7 || n == 8) {
                            f[0] = 2;
                            f[1] = number(v[1]);
                            f[2] = number(v[2]);
                            f[4] = n == 8 ? number(v[3]) : 0;
                        } else {
                            return "该设备不支持此命令";
                        }
                        return null;
                    }, countdown(0, 4, 1));
                case "6": // induction cooker: status (0 standby, program),temp level,power level,off timer
                    return new Csv("%02d,%02d,%02d,%04d", new long[] {0, 0, 0, 0}, (f, n, v) -> {
                        if (n == 1) {
                            f[0] = number(v[0]);
                            f[1] = number(v[1]);
                            f[2] = number(v[2]);
                            if (f[0] == 0) {
                                f[3] = 0;
                            } else if (f[1] == 0 && f[2] == 0) {
                                f[2] = 5; // a program that leaves the level to the cooker runs at level 5
                            }
                        } else if (n == 2 || n == 3) {
                            f[n == 2 ? 2 : 1] = number(v[0]);
                        } else if (n == 4) {
                            f[3] = number(v[1]);
                        } else {
                            return "该设备不支持此命令";
                        }
                        return null;
                    }, f -> {
                        if (f[0] == 0 || f[3] <= 0) {
                            return false;
                        }
                        if (--f[3] == 0) {
                            f[0] = f[1] = f[2] = 0;
                        }
                        return true;
                    });
                case "7": // rice cooker: status (0 standby, 1 running, 2 keep warm, 3 order),mode,ordering,remaining,sig
                    return new Csv("%d,%02d,%04d,%04d,%d", new long[] {0, 0, 0, 0, 0}, (f, n, v) -> {
                        boolean zero = true;
                        for (int i = 1; i < v.length - 1; i++) {
                            zero &= number(v[i]) == 0;
                        }
                        if (n == 1) {
                            f[0] = zero ? 0 : 1;
                            f[1] = number(v[1]);
                            f[2] = 0;
                            f[3] = zero || number(v[2]) > 0 ? number(v[2]) : 60; // a program given no time runs its own hour
                        } else if (n == 3) {
                            f[0] = zero ? 0 : 3;
                            f[2] = number(v[1]);
                            f[1] = number(v[2]);
                            f[3] = zero || number(v[3]) > 0 ? number(v[3]) : 60;
                        } else if (n == 4) {
                            f[0] = zero ? 0 : 2;
                        } else {
                            return "该设备不支持此命令";
                        }
                        return null;
                    }, f -> {
                        if (f[0] == 3 && f[2] > 0) {
                            if (--f[2] == 0) {
                                f[0] = 1;
                            }
                            return true;
                        }
                        if (f[0] == 1 && f[3] > 0) {
                            if (--f[3] == 0) {
                                f[0] = 2;
                            }
                            return true;
                        }
                        return false;
                    });
                case "8":
                case "9":
                case "10": // yogurt maker: status (program, 0 off),remaining,sig
                    return new Csv("%d,%d,%d", new long[] {0, 0, 0}, (f, n, v) -> {
                        if (n != 1) {
                            return "该设备不支持此命令";
                        }
                        f[0] = number(v[1]);
                        f[1] = number(v[2]);
                        return null;
                    }, f -> { // every program counts down, yogurt (status 0) too; at 0 it is off
                        if (f[1] <= 0) {
                            return false;
                        }
                        if (--f[1] == 0) {
                            f[0] = 0;
                        }
                        return true;
                    });
                case "13": // coffee machine: status (0 standby, 1 brewing),cups left,strength,sig; a cup a minute
                    return new Csv("%d,%d,%d,%d", new long[] {0, 10, 2, 0}, (f, n, v) -> {
                        if (n == 1) {
                            f[0] = 1;
                            f[1] = number(v[1]);
                            f[2] = number(v[2]);
                        } else if (n == 2) {
                            f[0] = f[1] = f[2] = 0;
                        } else {
                            return "该设备不支持此命令";
                        }
                        return null;
                    }, countdown(0, 1, 0));
                case "15": // disinfection cabinet: upper,lower
                    return new Csv("%d,%d", new long[] {0, 0}, (f, n, v) -> {
                        if (n != 1 && n != 2) {
                            return "该设备不支持此命令";
                        }
                        f[n - 1] = number(v[0]);
                        return null;
                    }, f -> false);
                case "16": // water heater: status,current temp,target temp,timed,start time HHMM; a degree a minute
                    return new Csv("%d,%d,%d,%d,%04d", new long[] {0, 20, 0, 0, 0}, (f, n, v) -> {
                        if (n == 1) {
                            f[0] = number(v[0]);
                        } else if (n == 2) {
                            f[2] = number(v[0]);
                        } else if (n == 3) {
                            f[3] = number(v[0]);
                            f[4] = number(v[1]);
                        } else {
                            return "该设备不支持此命令";
                        }
                        return null;
                    }, f -> {
                        long to = f[0] == 1 ? f[2] : 20;
                        if (f[1] == to) {
                            return false;
                        }
                        f[1] += f[1] < to ? 1 : -1;
                        return true;
                    });
                case "22": // power strip: AC (switch 1), USB (always on), Wi-Fi booster relay (switch 3)
                    return new Csv("%d,%d,%d", new long[] {0, 1, 0}, (f, n, v) -> {
                        if (n != 1 && n != 3) {
                            return "该设备不支持此命令";
                        }
                        f[n - 1] = number(v[0]);
                        return null;
                    }, f -> false);
                case "25": // Wi-Fi plug: on,reservation HHMM,countdown minutes (off at 0)
                    return new Csv("%d,%04d,%d", new long[] {0, 0, 0}, (f, n, v) -> {
                        if (n < 1 || n > 3) {
                            return "该设备不支持此命令";
                        }
                        f[n - 1] = number(v[0]);
                        return null;
                    }, countdown(0, 2, 0));
                default:
                    return new Plain();
            }
        }

        @Override
        String command(String sensor, String value) {
            return table.apply(f, Integer.parseInt(sensor.replaceAll("\\D", "")), value.split(","));
        }

        @Override
        boolean tick() {
            return clock.tick(f);
        }

        @Override
        String status() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < f.length; i++) {
                sb.append(i > 0 ? "," : "").append(String.format(formats[i], f[i]));
            }
            return sb.toString();
        }
    }

    /**
     * The Q pot: state (0 idle, 1 cooking, 2 finished), the recipe it runs, remaining minutes. A
     * recipe started through the cloud goes into its history.
     */
    static class PotQ extends Device {
        int state;
        String food = "0";
        int remaining;

        @Override
        String cook(CloudServer cloud, Map<String, String> p) {
            if ("0".equals(p.get("action"))) {
                state = 0;
                remaining = 0;
                return null;
            }
            JSONObject recipe = cloud.food(p.get("food_menu_id"));
            if (recipe == null) {
                return "菜谱不存在";
            }
            state = 1;
            food = recipe.getString("food_menu_id");
            remaining = recipe.getIntValue("run_time");
            history.add(0, new JSONObject().fluentPut("category_name", "云菜谱")
                    .fluentPut("food_menu_name", recipe.getString("food_menu_name"))
                    .fluentPut("time", System.currentTimeMillis() / 1000));
            return null;
        }

        @Override
        boolean tick() {
            if (state != 1) {
                return false;
            }
            if (--remaining <= 0) {
                state = 2;
            }
            return true;
        }

        @Override
        String status() {
            return state + "," + food + "," + remaining;
        }
    }
}
