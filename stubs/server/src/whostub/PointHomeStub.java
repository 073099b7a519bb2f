/*
 * Part of the local replacement of the app's servers (stubs/server): a plain stand-in for the
 * point home SDK's servers (com/zenrovel/pointhome/core/network/Envelope), which the app reaches at
 * <who.server>/zenrovel/<application|content|advertise|account>/... It keeps the services (app ID
 * and secret, registered on first use), users (one per service and user key, with their token,
 * agreement and cash) and daily reports it is sent, and answers from them in the SDK's JSON.
 */
package whostub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PointHomeStub {
    private final Store store;

    PointHomeStub(Store store) {
        this.store = store;
    }

    /** An answer that is not 200: its status, code and message. */
    private static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/zenrovel".length());
        try {
            Map<String, String> p = fields(ex);
            store.add("pointhome_requests", Store.rec("DATE", now(), "METHOD", ex.getRequestMethod(), "PATH", path));
            if (path.equals("/content/pointhome")) {
                send(ex, 200, "text/html; charset=utf-8", page(p.getOrDefault("serviceID", "")));
                return;
            }
            String answer;
            switch (path) {
                case "/application/settings": answer = settings(ex, p); break;
                case "/application/initialize": answer = initialize(ex, p); break;
                case "/application/button/cash": answer = cash(ex, p); break;
                case "/account/signin": answer = signIn(ex, p); break;
                case "/account/account/token/encrypt": answer = encrypt(p); break;
                case "/account/agreement": answer = agreement(p); break;
                case "/account/signup": answer = signUp(ex, p); break;
                case "/account/withdraw": answer = withdraw(ex); break;
                case "/account/info": answer = info(ex, p); break;
                default: throw new Refusal(404, "not-found", "no such point home operation: " + path);
            }
            send(ex, 200, "application/json; charset=utf-8", answer);
        } catch (Refusal r) {
            send(ex, r.status, "application/json; charset=utf-8",
                    "{\"code\":" + q(r.code) + ",\"message\":" + q(r.getMessage()) + "}");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":\"error\",\"message\":" + q(String.valueOf(e)) + "}");
        }
    }

    // ------------------------------------------------------------------ operations

    /** The point home settings of the service: its name and the page the dashboard opens. */
    private String settings(HttpExchange ex, Map<String, String> p) throws Refusal {
        String service = basic(ex);
        String page = base(ex) + "/zenrovel/content/pointhome?serviceID=" + service;
        return "{\"pointhome\":{\"app\":{\"name\":" + q(service) + ",\"vendor\":\"\",\"storeUrl\":\"\"},"
                + "\"openPage\":{\"pointhome\":" + q(page) + "},\"isChanneling\":false}}";
    }

    /** The daily report: one record per service, device and day. */
    private String initialize(HttpExchange ex, Map<String, String> p) throws Refusal {
        String service = basic(ex);
        String device = String.valueOf(ex.getRequestHeaders().getFirst("x-device-id"));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (store.first("pointhome_dau", r -> r.get("SERVICE_ID").equals(service) && r.get("DEVICE").equals(device)
                && r.get("DAY").equals(day)) == null) {
            store.add("pointhome_dau", Store.rec("SERVICE_ID", service, "DEVICE", device, "DAY", day));
        }
        return "{}";
    }

    /** Signs the user of the key in (made on first sign-in, as a guest) with a new token. */
    private String signIn(HttpExchange ex, Map<String, String> p) throws Refusal {
        String service = basic(ex);
        String key = p.getOrDefault("uniqueID", "");
        if (key.isEmpty()) throw new Refusal(400, "invalid-param", "uniqueID is required");
        Map<String, String> user = store.first("pointhome_users", r -> r.get("SERVICE_ID").equals(service) && r.get("UNIQUE_ID").equals(key));
        if (user == null) {
            user = store.add("pointhome_users", Store.rec("SERVICE_ID", service, "UNIQUE_ID", key, "USER_ID", store.nextNo("pointhome_users"),
                    "NO", store.nextNo("pointhome_users"), "TOKEN", "", "GUEST", "true", "AGREED", "false", "CASH", "0", "PAYLOAD", ""));
        }
        user.put("TOKEN", UUID.randomUUID().toString());
        if (p.containsKey("payload")) user.put("PAYLOAD", p.get("payload"));
        store.save("pointhome_users");
        return token(user);
    }

    /** Turns the host's own access token for a key into a point home token. */
    private String encrypt(Map<String, String> p) throws Refusal {
        String key = p.getOrDefault("uniqueID", "");
        String hostToken = p.getOrDefault("accessToken", "");
        if (key.isEmpty() || hostToken.isEmpty()) throw new Refusal(400, "invalid-param", "uniqueID and accessToken are required");
        Map<String, String> user = store.first("pointhome_users", r -> r.get("UNIQUE_ID").equals(key));
        if (user == null) throw new Refusal(401, "unauthenticated", "no user for this key");
        user.put("TOKEN", UUID.randomUUID().toString());
        store.save("pointhome_users");
        return "{\"token\":" + q(user.get("TOKEN")) + "}";
    }

    private String agreement(Map<String, String> p) throws Refusal {
        String service = p.getOrDefault("appID", "");
        String key = p.getOrDefault("uniqueID", "");
        Map<String, String> user = store.first("pointhome_users", r -> r.get("SERVICE_ID").equals(service) && r.get("UNIQUE_ID").equals(key));
        if (user == null) throw new Refusal(400, "invalid-param", "no user for this service and key");
        user.put("AGREED", "true");
        store.save("pointhome_users");
        return "{}";
    }

    /** A guest becomes a member; the page's payload is kept. */
    private String signUp(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        user.put("GUEST", "false");
        user.put("PAYLOAD", p.getOrDefault("payload", ""));
        store.save("pointhome_users");
        return token(user);
    }

    private String withdraw(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        store.remove("pointhome_users", r -> r == user);
        return "{}";
    }

    /** One object per requested resource (profile, button). */
    private String info(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        StringBuilder sb = new StringBuilder("{");
        for (String resource : p.getOrDefault("resource", "").split(",")) {
            String body;
            if (resource.equals("profile")) body = profile(user);
            else if (resource.equals("button")) body = "{\"gettableCash\":" + user.get("CASH") + "}";
            else continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(q(resource)).append(':').append(body);
        }
        return sb.append('}').toString();
    }

    /** The cash of the signed-in user, or of the key given with the service's basic key. */
    private String cash(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user;
        if (authorization(ex).toLowerCase().startsWith("bearer ")) {
            user = bearer(ex);
        } else {
            String service = basic(ex);
            String key = p.getOrDefault("uniqueID", "");
            user = store.first("pointhome_users", r -> r.get("SERVICE_ID").equals(service) && r.get("UNIQUE_ID").equals(key));
            if (user == null) throw new Refusal(401, "unauthenticated", "no user for this key");
        }
        return "{\"gettableCash\":" + user.get("CASH") + "}";
    }

    // ------------------------------------------------------------------ helpers

    private String token(Map<String, String> user) {
        return "{\"userID\":" + q(user.get("USER_ID")) + ",\"token\":" + q(user.get("TOKEN")) + ",\"isGuest\":" + user.get("GUEST")
                + ",\"needAgreement\":" + !Boolean.parseBoolean(user.get("AGREED")) + "}";
    }

    private String profile(Map<String, String> user) {
        return "{\"userID\":" + q(user.get("USER_ID")) + ",\"isGuest\":" + user.get("GUEST")
                + ",\"needAgreement\":" + !Boolean.parseBoolean(user.get("AGREED")) + "}";
    }

    private static String authorization(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        return a == null ? "" : a.trim();
    }

    /** The service of a basic key; a service's first key is kept, and another secret is refused. */
    private String basic(HttpExchange ex) throws Refusal {
        String a = authorization(ex);
        if (!a.toLowerCase().startsWith("basic ")) throw new Refusal(401, "unauthenticated", "basic authorization required");
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Refusal(401, "unauthenticated", "malformed basic authorization");
        }
        int colon = pair.indexOf(':');
        if (colon <= 0) throw new Refusal(401, "unauthenticated", "malformed basic authorization");
        String service = pair.substring(0, colon);
        String secret = pair.substring(colon + 1);
        Map<String, String> known = store.first("pointhome_services", r -> r.get("SERVICE_ID").equals(service));
        if (known == null) {
            store.add("pointhome_services", Store.rec("SERVICE_ID", service, "SECRET", secret, "DATE", now()));
        } else if (!known.get("SECRET").equals(secret)) {
            throw new Refusal(401, "unauthenticated", "wrong secret for " + service);
        }
        return service;
    }

    private Map<String, String> bearer(HttpExchange ex) throws Refusal {
        String a = authorization(ex);
        String token = a.toLowerCase().startsWith("bearer ") ? a.substring(7).trim() : "";
        Map<String, String> user = token.isEmpty() ? null : store.first("pointhome_users", r -> r.get("TOKEN").equals(token));
        if (user == null) throw new Refusal(401, "unauthenticated", "unknown or expired token");
        return user;
    }

    /** Query fields, then the JSON body's; list values joined with commas. */
    private static Map<String, String> fields(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, Object> e : Json.parseObject(body).entrySet()) {
                Object v = e.getValue();
                p.put(e.getKey(), v instanceof List ? String.join(",", ((List<?>) v).stream().map(String::valueOf).toArray(String[]::new))
                        : String.valueOf(v));
            }
        }
        return p;
    }

    private static String base(HttpExchange ex) {
        String scheme = ex.getHttpContext().getServer() instanceof com.sun.net.httpserver.HttpsServer ? "https" : "http";
        return scheme + "://" + ex.getRequestHeaders().getFirst("Host");
    }

    /** The dashboard page: it asks the app for its sign-in state and can close itself. */
    private static String page(String service) {
        return "<!DOCTYPE html><html lang=\"ko\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>포인트홈</title></head><body>"
                + "<h1>포인트홈</h1><p id=\"user\"></p>"
                + "<button onclick=\"PointHome.postMessage(JSON.stringify({type:'main',parameter:''}))\">닫기</button>"
                + "<script>window.onInitialize=function(s){var r=JSON.parse(s);"
                + "document.getElementById('user').textContent=(r.signinResult&&r.signinResult.userID||'')+' ('+r.serviceID+')';};"
                + "PointHome.postMessage(JSON.stringify({type:'initialize',callback:'onInitialize'}));</script>"
                + "<!-- service " + esc(service) + " --></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("-", "&#45;");
    }

    private static String q(String s) {
        return Json.write(s == null ? "" : s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
