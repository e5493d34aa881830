/*
 * Stand-in for the client's outside servers, plain JDK, listening on 127.0.0.1:
 * - the gateway and the game server: WIST frames (magic, int requestId, int len = 4 + body,
 *   int protocolId, body), each answered with the same request and protocol id, a state byte and a
 *   payload from the reply file <replyDir>/gateway/<id>.txt or <replyDir>/game/<id>.txt (else
 *   state 1), always followed by 512 zero bytes, so every field a file leaves out reads as 0 or "";
 * - HTTP: the SSO account service (/accountSSO/), the payment order register (/order/register),
 *   the voice upload (/voice/upload) and every other path as a file of <replyDir>/files/ (the
 *   config URL android.xml, images, voices).
 * Reply file: one typed value a line (state, byte, short, int, long, double, string), big-endian,
 * a string as a u16 length and UTF-8; "push <id>" sends that id's reply file with request id -1
 * after the reply; ${gamePort}, ${gatewayPort}, ${httpPort} and ${now} (ms) are replaced; # starts a
 * comment.
 * Start: java stubs/server/StandIn.java [replyDir] [gatewayPort] [gamePort] [httpPort]
 * (port 0 takes a free one; the first line printed names the ports).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandIn {

    static File dir;
    static final Map<String, String> ports = new HashMap<>();
    /** The time the privacy policy was last changed, as the SSO eula call reports it. */
    static final long EULA_TIME = 1700000000000L;
    static final AtomicLong orderSeq = new AtomicLong();
    /** SSO accounts: name to password, name to account id, mobile to the last code sent. */
    static final Map<String, String> passwords = new ConcurrentHashMap<>();
    static final Map<String, String> accountIds = new ConcurrentHashMap<>();
    static final Map<String, String> codes = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        dir = new File(args.length > 0 ? args[0] : "stubs/server/replies");
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket gateway = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 8082, 50, local);
        ServerSocket game = new ServerSocket(args.length > 2 ? Integer.parseInt(args[2]) : 8083, 50, local);
        HttpServer http = HttpServer.create(new InetSocketAddress(local, args.length > 3 ? Integer.parseInt(args[3]) : 8084), 0);
        ports.put("gatewayPort", "" + gateway.getLocalPort());
        ports.put("gamePort", "" + game.getLocalPort());
        ports.put("httpPort", "" + http.getAddress().getPort());
        http.createContext("/accountSSO/", StandIn::sso);
        http.createContext("/order/register", StandIn::order);
        http.createContext("/voice/upload", StandIn::upload);
        http.createContext("/", StandIn::file);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("standin: gateway " + ports.get("gatewayPort") + " game " + ports.get("gamePort")
                + " http " + ports.get("httpPort") + " replies " + dir);
        accept("gateway", gateway);
        accept("game", game);
    }

    // ---- WIST frames ----

    static void accept(String side, ServerSocket server) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(side, s)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, side).start();
    }

    /** Reads frames until the client closes the socket, and answers each one. */
    static void serve(String side, Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] magic = new byte[4];
                in.readFully(magic);
                if (!new String(magic, StandardCharsets.ISO_8859_1).equals("WIST")) {
                    System.out.println(side + ": bad magic, closing");
                    return;
                }
                int requestId = in.readInt();
                int len = in.readInt();
                int id = in.readInt();
                byte[] body = new byte[len - 4];
                in.readFully(body);
                System.out.println(side + " <- " + id + " req " + requestId + " body " + hex(body));
                List<Integer> pushes = reply(out, side, requestId, id);
                for (int push : pushes) {
                    reply(out, side, -1, push);
                }
            }
        } catch (EOFException e) {
            System.out.println(side + ": connection closed");
        } catch (IOException e) {
            System.out.println(side + ": " + e);
        }
    }

    /** Writes the reply frame of one id and returns the pushes its file names. */
    static List<Integer> reply(DataOutputStream out, String side, int requestId, int id) throws IOException {
        File f = new File(dir, side + "/" + id + ".txt");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream payload = new DataOutputStream(bytes);
        List<Integer> pushes = new ArrayList<>();
        int state = 1;
        if (f.isFile()) {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int space = line.indexOf(' ');
                String type = space < 0 ? line : line.substring(0, space);
                String value = space < 0 ? "" : fill(line.substring(space + 1));
                switch (type) {
                case "state": state = Integer.parseInt(value); break;
                case "byte": payload.writeByte(Integer.parseInt(value)); break;
                case "short": payload.writeShort(Integer.parseInt(value)); break;
                case "int": payload.writeInt(Integer.parseInt(value)); break;
                case "long": payload.writeLong(Long.parseLong(value)); break;
                case "double": payload.writeDouble(Double.parseDouble(value)); break;
                case "string":
                    byte[] b = value.getBytes(StandardCharsets.UTF_8);
                    payload.writeShort(b.length);
                    payload.write(b);
                    break;
                case "push": pushes.add(Integer.parseInt(value)); break;
                default: System.out.println(f + ": unknown line " + line);
                }
            }
        } else {
            System.out.println(side + ": no reply file for " + id + ", zeros");
        }
        payload.write(new byte[512]);
        synchronized (out) {
            out.writeBytes("WIST");
            out.writeInt(requestId);
            out.writeInt(5 + bytes.size());
            out.writeInt(id);
            out.writeByte(state);
            bytes.writeTo(out);
            out.flush();
        }
        System.out.println(side + " -> " + id + " req " + requestId + " state " + state);
        return pushes;
    }

    static String fill(String s) {
        for (Map.Entry<String, String> e : ports.entrySet()) {
            s = s.replace("${" + e.getKey() + "}", e.getValue());
        }
        return s.replace("${now}", "" + System.currentTimeMillis());
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- HTTP ----

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void json(HttpExchange ex, String body) throws IOException {
        System.out.println("http " + ex.getRequestURI() + " -> " + body);
        send(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of a form body (a=1&b=2). */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("http " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** An SSO answer as LoginResponse/ValidationResult read it. */
    static String result(int type, String code, String message, String extra) {
        return "{\"resultType\":" + type + ",\"code\":\"" + code + "\",\"message\":\"" + message
                + "\",\"eulaPrivacyPolicyUpdateTime\":" + EULA_TIME + extra + "}";
    }

    /** The SSO calls under the base URL .../accountSSO/. */
    static void sso(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring("/accountSSO/".length());
        Map<String, String> p = form(ex);
        String name = p.getOrDefault("username", "");
        String mobile = p.getOrDefault("mobile", "");
        switch (call) {
        case "eulaInfo":
            json(ex, result(1, "0", "ok", ""));
            return;
        case "register":
            if (name.isEmpty() || passwords.containsKey(name)) {
                json(ex, result(-1, "20001", "account exists or is empty", ""));
                return;
            }
            passwords.put(name, p.getOrDefault("password", ""));
            // fall through: a new account is logged in at once
        case "mlogin":
            String password = p.getOrDefault("password", "");
            String known = passwords.get(name);
            if (known != null && !known.isEmpty() && !known.equals(password)) {
                json(ex, result(-2, "20002", "wrong password", ""));
                return;
            }
            passwords.putIfAbsent(name, password);
            String id = accountIds.computeIfAbsent(name, k -> "" + (100000 + accountIds.size()));
            json(ex, result(1, "0", "ok", ",\"WTGT\":\"" + UUID.randomUUID() + "\",\"belleriaId\":\"" + id
                    + "\",\"username\":\"" + name + "\",\"email\":\"" + name + "\",\"loginType\":1"
                    + ",\"passwordHasSet\":" + !passwords.get(name).isEmpty()));
            return;
        case "changePassword":
            if (!p.getOrDefault("oldPassword", "").equals(passwords.getOrDefault(name, ""))) {
                json(ex, result(-2, "20002", "wrong password", ""));
                return;
            }
            passwords.put(name, p.getOrDefault("newPassword", ""));
            json(ex, result(1, "0", "ok", ""));
            return;
        case "cc/generateMobileVerifyCode":
        case "cc/generateVerifyCodeForChangeMobile":
            String to = p.getOrDefault(call.endsWith("Mobile") ? "new_mobile" : "sign_id", "");
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes.put(to, code);
            System.out.println("sso: verify code for '" + to + "' is " + code);
            json(ex, result(1, "0", "code sent", ""));
            return;
        case "cc/updatePassword":
            if (!checkCode(ex, mobile, p.get("verification_code"))) {
                return;
            }
            passwords.put(mobile, p.getOrDefault("password", ""));
            json(ex, result(1, "0", "ok", ",\"passwordHasSet\":true"));
            return;
        case "cc/changeMobile":
            if (checkCode(ex, p.getOrDefault("new_mobile", ""), p.get("nv"))) {
                json(ex, result(1, "0", "ok", ""));
            }
            return;
        case "cc/createPassword":
            passwords.put(mobile, p.getOrDefault("password", ""));
            json(ex, result(1, "0", "ok", ",\"passwordHasSet\":true"));
            return;
        default:
            System.out.println("http: no SSO call " + call);
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A code matches the last one sent to that mobile; otherwise answers an error. */
    static boolean checkCode(HttpExchange ex, String mobile, String code) throws IOException {
        if (code != null && code.equals(codes.get(mobile))) {
            codes.remove(mobile);
            return true;
        }
        json(ex, result(-1, "20003", "wrong verification code", ""));
        return false;
    }

    static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"([^\"]*)\"|[^,}\\s]+)");

    /** Registers an order from the form field protocol (a flat JSON object): a new id each call. */
    static void order(HttpExchange ex) throws IOException {
        Map<String, String> order = new HashMap<>();
        Matcher m = FIELD.matcher(form(ex).getOrDefault("protocol", ""));
        while (m.find()) {
            order.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(2));
        }
        String user = order.getOrDefault("user_id", "");
        double price = Double.parseDouble(order.getOrDefault("price", "0"));
        if (user.isEmpty() || price <= 0 || order.getOrDefault("item_id", "0").equals("0")) {
            json(ex, "{\"state_code\":0,\"message\":\"user_id, price and item_id are needed\"}");
            return;
        }
        String id = System.currentTimeMillis() + "" + orderSeq.incrementAndGet();
        System.out.println("order " + id + ": user " + user + " item " + order.get("item_id") + " price " + price);
        json(ex, "{\"state_code\":1,\"order_id\":\"" + id + "\"}");
    }

    /** Stores the file part of a multipart voice upload in files/voice/ and answers its path. */
    static void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
        int part = text.indexOf("filename=");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (part < 0 || end < 0) {
            send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        String path = "voice/" + System.currentTimeMillis() + orderSeq.incrementAndGet() + ".amr";
        File f = new File(dir, "files/" + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        System.out.println("http upload -> " + path);
        send(ex, 200, "text/plain; charset=UTF-8", path.getBytes(StandardCharsets.UTF_8));
    }

    /** Any other path, GET or POST: the file of that name under files/. */
    static void file(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        File f = new File(dir, "files" + ex.getRequestURI().getPath());
        System.out.println("http " + ex.getRequestMethod() + " " + ex.getRequestURI() + (f.isFile() ? "" : " 404"));
        if (!f.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }
}
