// Stand-in for the app's remote web service (dataservice.asmx Login/GetSignCode/UserRegister/ModifyPwd/ImageUpload and the portal's crops.json), served on 127.0.0.1 and reached through the JVM's http.proxyHost/http.proxyPort.
package webservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A small HTTP server that answers the app's web-service calls. Requests arrive through the proxy
 * settings with an absolute URI in the request line; routing uses only the path, so the host is
 * ignored. Users and sign codes live in memory, per instance.
 */
public class WebServiceStub {

    private static final String CROPS_RESOURCE = "/webservice/crops.json";
    private static final String CROPS_FILE = "stubs/webservice/crops.json";
    private static final Pattern PHONE = Pattern.compile("\\d{11}");
    private static final Pattern IMAGE_SEPARATOR = Pattern.compile("[|,]");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Registered users by phone; each user is uid, id, phone, password, nickname. */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Sign codes sent and not yet used, by phone. */
    private final Map<String, String> pendingSignCodes = new HashMap<>();
    /** The last sign code sent to each phone, used or not. */
    private final Map<String, String> lastSignCodes = new HashMap<>();
    private final List<Map<String, Object>> uploads = new ArrayList<>();
    private int nextUid = 1;

    private WebServiceStub(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static WebServiceStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        WebServiceStub stub = new WebServiceStub(server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The accepted ImageUpload requests, as received (parsed JSON), oldest first. */
    public synchronized List<Map<String, Object>> uploads() {
        return Collections.unmodifiableList(new ArrayList<>(uploads));
    }

    /** The last sign code sent to the phone, or null if none was sent. */
    public synchronized String lastSignCode(String phone) {
        return lastSignCodes.get(phone);
    }

    /** Forgets all users, sign codes and uploads. */
    public synchronized void reset() {
        users.clear();
        pendingSignCodes.clear();
        lastSignCodes.clear();
        uploads.clear();
        nextUid = 1;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        WebServiceStub stub = start(port);
        System.out.println("web service stand-in on 127.0.0.1:" + stub.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readBody(exchange.getRequestBody());
            if ("/zyfw/zhnyqx/json/crops.json".equals(path) && ("GET".equals(method) || "POST".equals(method))) {
                byte[] crops = readCrops();
                if (crops == null) {
                    send(exchange, 404, error(404, "crops.json not found"));
                } else {
                    send(exchange, 200, crops);
                }
                return;
            }
            String prefix = "/dataservice.asmx/";
            if (!"POST".equals(method) || path == null || !path.startsWith(prefix)) {
                send(exchange, 404, error(404, "Not Found"));
                return;
            }
            JSONObject req;
            try {
                req = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                req = null;
            }
            if (req == null) {
                req = new JSONObject();
            }
            Map<String, Object> resp;
            switch (path.substring(prefix.length())) {
                case "Login": resp = login(req); break;
                case "GetSignCode": resp = getSignCode(req); break;
                case "UserRegister": resp = register(req); break;
                case "ModifyPwd": resp = modifyPwd(req); break;
                case "ImageUpload": resp = imageUpload(req); break;
                default:
                    send(exchange, 404, error(404, "Not Found"));
                    return;
            }
            send(exchange, 200, JSON.toJSONString(resp).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private synchronized Map<String, Object> login(JSONObject req) {
        Map<String, Object> user = users.get(req.getString("phone"));
        if (user == null) {
            return fail(404, "用户不存在");
        }
        if (!sameMd5(req.getString("code"), (String) user.get("password"))) {
            return fail(401, "密码错误");
        }
        Map<String, Object> resp = ok("登录成功");
        resp.put("result", new LinkedHashMap<>(user));
        return resp;
    }

    private synchronized Map<String, Object> getSignCode(JSONObject req) {
        String phone = req.getString("mobileNum");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail(400, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        pendingSignCodes.put(phone, code);
        lastSignCodes.put(phone, code);
        System.out.println("sign code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private synchronized Map<String, Object> register(JSONObject req) {
        String phone = req.getString("phone");
        String signCode = req.getString("signCode");
        String expected = phone == null ? null : pendingSignCodes.get(phone);
        if (expected == null || !expected.equals(signCode)) {
            return fail(400, "验证码错误");
        }
        if (users.containsKey(phone)) {
            return fail(409, "该手机号已注册");
        }
        String password = req.getString("password");
        if (password == null || password.isEmpty()) {
            return fail(400, "密码不能为空");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", String.valueOf(nextUid++));
        user.put("id", req.getString("id"));
        user.put("phone", phone);
        user.put("password", password);
        user.put("nickname", phone);
        users.put(phone, user);
        pendingSignCodes.remove(phone);
        Map<String, Object> resp = ok("注册成功");
        resp.put("result", new LinkedHashMap<>(user));
        return resp;
    }

    private synchronized Map<String, Object> modifyPwd(JSONObject req) {
        Map<String, Object> user = users.get(req.getString("phone"));
        if (user == null) {
            return fail(404, "用户不存在");
        }
        if (!sameMd5(req.getString("oldpassword"), (String) user.get("password"))) {
            return fail(401, "原密码错误");
        }
        String newPassword = req.getString("newpassword");
        if (newPassword == null || newPassword.isEmpty()) {
            return fail(400, "新密码不能为空");
        }
        user.put("password", newPassword);
        return ok("密码修改成功");
    }

    /** Images and names are joined by '|' (as the app's upload code does) or ','; neither occurs in base64. */
    private synchronized Map<String, Object> imageUpload(JSONObject req) {
        String bytes = req.getString("imagebytes");
        if (bytes == null || IMAGE_SEPARATOR.matcher(bytes).replaceAll("").trim().isEmpty()) {
            return fail(400, "没有图片");
        }
        String[] images = IMAGE_SEPARATOR.split(bytes, -1);
        String names = req.getString("imagename");
        String[] nameList = names == null ? new String[0] : IMAGE_SEPARATOR.split(names, -1);
        if (nameList.length != images.length) {
            return fail(400, "图片名称数量(" + nameList.length + ")与图片数量(" + images.length + ")不一致");
        }
        for (int i = 0; i < images.length; i++) {
            String image = images[i].replaceAll("\\s", "");
            try {
                if (image.isEmpty() || Base64.getDecoder().decode(image).length == 0) {
                    return fail(400, "第" + (i + 1) + "张图片为空");
                }
            } catch (IllegalArgumentException e) {
                return fail(400, "第" + (i + 1) + "张图片不是有效的base64");
            }
        }
        uploads.add(req);
        Map<String, Object> resp = ok("上传成功");
        resp.put("description", images.length + " images");
        return resp;
    }

    private static boolean sameMd5(String given, String stored) {
        return given != null && stored != null && given.equalsIgnoreCase(stored);
    }

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("code", 200);
        resp.put("msg", msg);
        return resp;
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("code", code);
        resp.put("msg", message);
        resp.put("error", message);
        return resp;
    }

    private static byte[] error(int code, String message) {
        return JSON.toJSONString(fail(code, message)).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readCrops() throws IOException {
        try (InputStream in = WebServiceStub.class.getResourceAsStream(CROPS_RESOURCE)) {
            if (in != null) {
                return readBody(in);
            }
        }
        Path file = Paths.get(CROPS_FILE);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
