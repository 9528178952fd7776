/*
 * Stand-in for the appliance vendor's cloud, which can't be had here (it commands other
 * machines). A plain HTTP server on 127.0.0.1 that keeps accounts, sessions, verification codes,
 * devices with their simulated state, favourites and feedback in memory, and serves recipes,
 * categories, articles and products from cloud-data.json beside it, with a plain placeholder for
 * each picture and a plain page for each article, product and shared recipe. It also stands in for the
 * devices: a control command changes the device's state, which is published over MQTT as
 * "/<id>/S00/1/<csv>" on the topic "device/<id>", and a hotspot listener speaks the pairing
 * handshake. Run: java cloud.CloudServer [port] [hotspotPort] [dataFile].
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class CloudServer {

    /** The page of a list when the request names no page_size: Generation A's feed loads the next at its footer. */
    public static final int PAGE_SIZE = 5;

    /** V1 error codes. */
    static final String NOT_LOGGED_IN = "20001";
    static final String DEVICE_BOUND = "20002";
    static final String WRONG_CODE = "20003";
    static final String PHONE_TAKEN = "20004";
    static final String NO_SUCH_USER = "20005";
    static final String WRONG_OLD_PASSWORD = "20007";
    static final String BAD_PARAMS = "20008";
    static final String DEVICE_NOT_PAIRED = "20009";

    static class Account {
        String id, phone, email, passwordMd5, nickname, avatar = "";
        final Set<String> foodFavorites = new LinkedHashSet<String>();
        final Set<String> articleFavorites = new LinkedHashSet<String>();
        boolean activated = true;
    }

    /** A reply with an HTTP error status and its {"error_code","error_msg"} body. */
    static class Failure {
        final int status;
        final JSONObject body;

        Failure(int status, String code, String message) {
            this.status = status;
            body = new JSONObject().fluentPut("error_code", code).fluentPut("error_msg", message);
        }
    }

    static class Code {
        String mobile, code, type;
    }

    /**
     * Accounts, sessions, codes and devices live only in these maps, so everything made after
     * start is lost when the process stops.
     */
    final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    final Map<String, Code> codes = new ConcurrentHashMap<String, Code>();
    final Map<String, String> lastCodes = new ConcurrentHashMap<String, String>();
    final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
    final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
    final List<JSONObject> foods = new ArrayList<JSONObject>();
    final List<JSONObject> categories = new ArrayList<JSONObject>();
    final List<JSONObject> articles = new ArrayList<JSONObject>();
    final List<JSONObject> products = new ArrayList<JSONObject>();

    final Map<String, Integer> requestCounts = new ConcurrentHashMap<String, Integer>();
    private volatile String pairing;
    private final Random random = new Random();
    final int port;
    private HttpServer http;
    private ServerSocket hotspot;
    private Thread hotspotThread;
    private ScheduledExecutorService ticker;
    private BlockingConnection broker;
    private String mqttHost = "127.0.0.1";
    private int mqttPort = 1883;

    CloudServer(int port, String dataFile) throws IOException {
        this.port = port;
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        addAll(foods, data.getJSONArray("foods"));
        addAll(categories, data.getJSONArray("categories"));
        addAll(articles, data.getJSONArray("articles"));
        addAll(products, data.getJSONArray("products"));
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            Account account = newAccount(a.getString("phone"), md5(a.getString("password")));
            account.email = a.getString("email");
            account.nickname = a.getString("nickname");
        }
        for (Object o : data.getJSONArray("devices")) {
            JSONObject d = (JSONObject) o;
            Device device = Device.create(d.getString("id"), d.getString("type"));
            device.title = d.getString("title");
            device.online = d.getBooleanValue("online");
            Account owner = accountByName(d.getString("owner"));
            device.owner = owner == null ? null : owner.id;
            devices.put(device.id, device);
            for (Object t : d.containsKey("timers") ? d.getJSONArray("timers") : new JSONArray()) {
                device.timers.put(((JSONObject) t).getString("timer_id"), (JSONObject) t);
            }
            if (d.getBooleanValue("pairing") && pairing == null) {
                pairing = device.id;
            }
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) {
        for (Object o : array) {
            list.add((JSONObject) o);
        }
    }

    /** Starts the HTTP server, the hotspot listener and the device clock (one simulated minute a minuteMs). */
    public static CloudServer start(int port, int hotspotPort, String dataFile, long minuteMs) throws IOException {
        final CloudServer cloud = new CloudServer(port, dataFile);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        cloud.http = HttpServer.create(new InetSocketAddress(local, port), 0);
        cloud.http.createContext("/", exchange -> cloud.handle(exchange));
        cloud.http.setExecutor(Executors.newFixedThreadPool(4));
        cloud.http.start();
        cloud.hotspot = new ServerSocket();
        cloud.hotspot.setReuseAddress(true);
        // Pairing runs over a TCP socket on the loopback address rather than over a Wi-Fi hotspot
        // of the device itself. serveHotspot speaks the device's side of the handshake.
        cloud.hotspot.bind(new InetSocketAddress(local, hotspotPort));
        cloud.hotspotThread = new Thread(cloud::serveHotspot, "cloud-hotspot");
        cloud.hotspotThread.setDaemon(true);
        cloud.hotspotThread.start();
        cloud.ticker = Executors.newSingleThreadScheduledExecutor();
        cloud.ticker.scheduleAtFixedRate(cloud::tick, minuteMs, minuteMs, TimeUnit.MILLISECONDS);
        log("listening on http://127.0.0.1:" + port + "/, hotspot on port " + hotspotPort);
        return cloud;
    }

    public void stop() {
        http.stop(0);
        ticker.shutdownNow();
        try {
            hotspot.close();
            // the port is free only once the accept in progress has returned
            hotspotThread.join(5000);
        } catch (IOException | InterruptedException ignored) {
        }
        synchronized (this) {
            if (broker != null) {
                try {
                    broker.disconnect();
                } catch (Exception ignored) {
                }
                broker = null;
            }
        }
    }

    /** The verification code last "sent" by SMS or e-mail to this address (also printed to the log). */
    public String codeSentTo(String address) {
        return lastCodes.get(address);
    }

    /** How often a recipe was shared. */
    public int sharesOf(String foodMenuId) {
        JSONObject f = food(foodMenuId);
        return f == null ? 0 : f.getIntValue("shares");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int hotspotPort = args.length > 1 ? Integer.parseInt(args[1]) : 2000;
        String data = args.length > 2 ? args[2] : "stubs/cloud/cloud-data.json";
        start(port, hotspotPort, data, 60000);
    }

    static void log(String msg) {
        System.out.println("[cloud] " + msg);
    }

    // ---- accounts ----

    synchronized Account newAccount(String phone, String passwordMd5) {
        Account a = new Account();
        a.id = String.valueOf(10000 + accounts.size() + 1);
        a.phone = phone;
        a.passwordMd5 = passwordMd5;
        a.nickname = phone;
        accounts.put(a.id, a);
        return a;
    }

    Account accountByName(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (name.equals(a.phone) || name.equalsIgnoreCase(a.email) || name.equals(a.id)) {
                return a;
            }
        }
        return null;
    }

    Account session(Map<String, String> p) {
        String token = p.get("access_token");
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : accounts.get(id);
    }

    String login(Account a) {
        String token = randomHex(32);
        sessions.put(token, a.id);
        return token;
    }

    String sendCode(String address, String type) {
        Code c = new Code();
        c.mobile = address;
        c.type = type;
        c.code = String.format("%06d", random.nextInt(1000000));
        String token = randomHex(16);
        codes.put(token, c);
        lastCodes.put(address, c.code);
        // No SMS or e-mail goes out here. The code is only logged and kept in lastCodes for
        // codeSentTo.
        log("verification code for " + address + ": " + c.code);
        return token;
    }

    String randomHex(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- devices ----

    List<Device> devicesOf(Account a) {
        List<Device> list = new ArrayList<Device>();
        synchronized (devices) {
            for (Device d : devices.values()) {
                if (a.id.equals(d.owner)) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    Device device(String id) {
        synchronized (devices) {
            return id == null ? null : devices.get(id);
        }
    }

    /** The device reports its new state a moment after it has taken the command (after the reply). */
    void publish(Device d) {
        final String id = d.id;
        final String line = "/" + d.id + "/S00/1/" + d.status();
        ticker.schedule(() -> send(id, line), 100, TimeUnit.MILLISECONDS);
    }

    /** The device reports fault n ("/<id>/SEE/1/<n>"), as a kettle boiled dry would. */
    public void fault(String id, int n) {
        send(id, "/" + id + "/SEE/1/" + n);
    }

    private synchronized void send(String id, String line) {
        try {
            if (broker == null) {
                MQTT mqtt = new MQTT();
                mqtt.setHost(mqttHost, mqttPort);
                mqtt.setClientId("cloud-" + port + "-" + System.nanoTime());
                mqtt.setConnectAttemptsMax(1);
                mqtt.setReconnectAttemptsMax(0);
                BlockingConnection c = mqtt.blockingConnection();
                c.connect();
                broker = c;
            }
            broker.publish("device/" + id, line.getBytes(StandardCharsets.UTF_8), QoS.AT_MOST_ONCE, false);
        } catch (Exception e) {
            log("publish failed (" + e + "): " + line);
            broker = null;
        }
    }

    void tick() {
        List<Device> changed = new ArrayList<Device>();
        synchronized (devices) {
            for (Device d : devices.values()) {
                if (d.tick()) {
                    changed.add(d);
                }
            }
        }
        for (Device d : changed) {
            publish(d);
        }
    }

    /**
     * The hotspot of the device in pairing mode: greets each connection with "/<id>/S98/<type>",
     * and answers each "/<id>/S99/1/<ssid>,<pw>!" with "OK,<mac>", after which the device is online and
     * may be bound. With no device in pairing mode, a connection gets no answer.
     */
    void serveHotspot() {
        while (!hotspot.isClosed()) {
            try {
                final Socket s = hotspot.accept();
                Thread t = new Thread(() -> pair(s), "cloud-hotspot-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!hotspot.isClosed()) {
                    log("hotspot: " + e);
                }
            }
        }
    }

    private void pair(Socket socket) {
        try (Socket s = socket) {
            Device d = device(pairing);
            if (d == null) {
                return;
            }
            OutputStream out = s.getOutputStream();
            out.write(("/" + d.id + "/S98/" + d.type).getBytes(StandardCharsets.UTF_8));
            out.flush();
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            byte[] buf = new byte[1024];
            StringBuilder msg = new StringBuilder();
            String prefix = "/" + d.id + "/S99/1/";
            int n;
            while ((n = in.read(buf)) > 0) {
                msg.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                int end;
                while ((end = msg.indexOf("!")) >= 0) {
                    String command = msg.substring(0, end);
                    msg.delete(0, end + 1);
                    int at = command.indexOf(prefix);
                    if (at >= 0 && command.indexOf(",", at) > 0) {
                        d.paired = true;
                        d.online = true;
                        log("device " + d.id + " joins " + command.substring(at + prefix.length(), command.lastIndexOf(",")));
                        out.write(("OK," + d.mac()).getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            log("hotspot: " + e);
        }
    }

    /** The device's pairing button: its hotspot comes up (null: no device is pairing). */
    public void startPairing(String deviceId) {
        pairing = deviceId;
    }

    /** How many requests reached this path, e.g. "v1/data/". */
    public int requests(String path) {
        Integer n = requestCounts.get(path);
        return n == null ? 0 : n;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            requestCounts.merge(path.substring(1), 1, Integer::sum);
            Map<String, String> p = params(ex);
            if (path.startsWith("/v1/")) {
                reply = V1.handle(this, path.substring(4), p);
            } else if (path.startsWith("/v2/")) {
                reply = V2.handle(this, path.substring(4), p);
            } else if (path.startsWith("/sdk/")) {
                reply = Sdk.handle(this, path.substring(5), p);
            } else if (path.startsWith("/avatar/") && avatars.containsKey(path.substring(8))) {
                send(ex, "image/jpeg", avatars.get(path.substring(8)));
                return;
            } else if (path.startsWith("/img/")) {
                send(ex, "image/png", placeholder(path));
                return;
            } else if (webPage(path) != null) {
                send(ex, "text/html; charset=utf-8", webPage(path).getBytes(StandardCharsets.UTF_8));
                return;
            } else {
                reply = null;
            }
            if (reply == null) {
                status = 404;
                reply = new JSONObject().fluentPut("error_code", "404").fluentPut("error_msg", "no such path: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = new JSONObject().fluentPut("error_code", "500").fluentPut("error_msg", String.valueOf(e));
        }
        if (reply instanceof Failure) {
            status = ((Failure) reply).status;
            reply = ((Failure) reply).body;
        }
        byte[] body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A picture the data names: one solid square, its colour from its address, so that pictures tell apart. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The web page of an article, a product or a shared recipe the data names, plainly its title and text; else null. */
    String webPage(String path) {
        String[] page = null;
        for (JSONObject a : articles) {
            if (path.equals("/article/" + a.getString("article_id"))) {
                page = new String[] {a.getString("article_title"), ""};
            }
        }
        for (JSONObject p : products) {
            if (path.equals("/product/" + p.getString("product_id"))) {
                page = new String[] {p.getString("name"), "¥" + p.getString("price")};
            }
        }
        for (JSONObject f : foods) {
            if (path.equals("/share/food/" + f.getString("food_menu_id"))) {
                page = new String[] {f.getString("food_menu_name"), f.getString("description")};
            }
        }
        return page == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
    }

    /** Form fields of the query and of a url-encoded or multipart body; a file field keeps its bytes in "<name>#file". */
    Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new TreeMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    private void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                String key = randomHex(12);
                synchronized (uploads) {
                    uploads.put(key, bytes);
                }
                p.put(name + "#file", key);
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Items of a list page (page numbers start at 1) of the request's page_size, else of size. */
    static JSONArray page(List<JSONObject> list, Map<String, String> p, int size) {
        int page = p.get("page_number") == null ? 1 : Math.max(1, Integer.parseInt(p.get("page_number")));
        size = p.get("page_size") == null ? size : Integer.parseInt(p.get("page_size"));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    JSONObject food(String id) {
        for (JSONObject f : foods) {
            if (f.getString("food_menu_id").equals(id)) {
                return f;
            }
        }
        return null;
    }
}
