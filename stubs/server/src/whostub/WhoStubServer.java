/*
 * Local replacement of the app's own servers (stubs/server). The real servers can't be had; this
 * one program answers every servlet path and operation the app sends (ConnectInfo*, ServerUrls,
 * ServerConfig, NoticeUrls, ad/publicdata), in the app's formats: form fields to XML, JSON to
 * JSON, and bodies or fields encrypted with the app's own cipher classes and keys. It keeps what
 * it is sent in the data folder (see Store) and answers each request from that state.
 * The app is pointed at it with the one system property "who.server" (app/config/ServerHost).
 *
 * Usage: java whostub.WhoStubServer <httpPort> <dataDir> <stubDir> [<httpsPort> <keystore.p12> <password>]
 */
package whostub;

import com.cyvelix.evine.who.com.AES256Cipher;
import com.cyvelix.evine.who.com.AES256Cipher_SchPrem;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import crypto.AesCipher;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WhoStubServer {

    /** One way the app encrypts a whole body: the app's own cipher class, or AesCipher with a key. */
    interface BodyCipher {
        String encode(String s) throws Exception;
        String decode(String s) throws Exception;
    }

    private final Store store;
    private final Path stubDir;
    private final List<BodyCipher> ciphers = new ArrayList<>();
    private final BodyCipher bizCipher;

    WhoStubServer(Path dataDir, Path stubDir) throws IOException {
        this.stubDir = stubDir;
        this.store = new Store(dataDir, stubDir.resolve("seed"));
        bizCipher = new BodyCipher() {
            public String encode(String s) throws Exception { return AES256Cipher.AES_Encode(s); }
            public String decode(String s) throws Exception { return AES256Cipher.AES_Decode(s); }
        };
        ciphers.add(bizCipher);
        ciphers.add(new BodyCipher() {
            public String encode(String s) throws Exception { return AES256Cipher_SchPrem.AES_Encode(s); }
            public String decode(String s) throws Exception { return AES256Cipher_SchPrem.AES_Decode(s); }
        });
        // The keys that the app's clients hand to crypto.AesCipher, one a line (keys.txt).
        for (String line : Files.readAllLines(stubDir.resolve("keys.txt"), StandardCharsets.UTF_8)) {
            String key = line.trim();
            if (key.startsWith("${") && key.endsWith("}")) key = System.getProperty(key.substring(2, key.length() - 1), "");
            if (key.isEmpty() || key.startsWith("#")) continue;
            final String aesKey = key;
            ciphers.add(new BodyCipher() {
                public String encode(String s) throws Exception { return new AesCipher(aesKey).encrypt(s); }
                public String decode(String s) throws Exception { return new AesCipher(aesKey).decrypt(s); }
            });
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        WhoStubServer stub = new WhoStubServer(Paths.get(args[1]), Paths.get(args[2]));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", stub::handle);
        PointHomeStub pointHome = new PointHomeStub(stub.store);
        http.createContext("/zenrovel/", pointHome::handle);
        CashButtonStub cashButton = new CashButtonStub(stub.store);
        http.createContext("/cashbutton/", cashButton::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        if (args.length >= 6) {
            char[] password = args[5].toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(args[4])) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[3])), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", stub::handle);
            https.createContext("/zenrovel/", pointHome::handle);
            https.createContext("/cashbutton/", cashButton::handle);
            https.setExecutor(Executors.newFixedThreadPool(8));
            https.start();
        }
        System.out.println("who stub server up on 127.0.0.1:" + port + (args.length >= 6 ? " and https " + args[3] : ""));
    }

    // ------------------------------------------------------------------ transport

    /** One request as the handlers see it: the op, its fields (decrypted), and how to answer. */
    static final class Req {
        String path;
        String servlet;
        String op = "";
        boolean form;
        BodyCipher cipher;
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, Object> json = new LinkedHashMap<>();

        /** The poster as v1 shows it: its own number (tel_no) with the last four digits hidden, as CommUtil.convTelNoHidden. */
        static String hidden(String tel) {
            return tel == null || tel.length() < 4 ? "" : tel.substring(0, tel.length() - 4) + "****";
        }

        /**
         * REG_USER as the screens show a poster: its number masked as v1 does (hidden), or, where the
         * app sends no number (the current screens send fifteen zeros), its e-mail with all but the
         * first two characters of the name hidden, as those screens mask their own rows
         * (WhoUserCommentActivity.addLocalComment, WhoCallLogComModifyLogActivity.menualComModifyLogListReload).
         */
        static String poster(String tel, String email) {
            if (!num(tel).replace("0", "").isEmpty()) return hidden(tel);
            int at = email == null ? -1 : email.indexOf('@');
            return at < 2 ? "" : email.substring(0, 2) + "*".repeat(at - 2) + email.substring(at);
        }

        String v(String key) {
            String s = p.get(key);
            return s == null || "null".equals(s) ? "" : s.trim();
        }

        /** The first non-empty of several field names. */
        String any(String... keys) {
            for (String k : keys) {
                if (!v(k).isEmpty()) return v(k);
            }
            return "";
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(AdStub.PREFIX) || path.startsWith(AdStub.GFP_PATH)) {
                new AdStub(store).handle(ex);
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            Req r = new Req();
            r.path = path;
            r.servlet = path.substring(path.lastIndexOf('/') + 1);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded")) {
                r.form = true;
                readForm(r, body);
                r.op = r.v("action");
            } else {
                readJson(r, body);
                r.op = r.any("MSG_ID", "ACTION_ID");
                if (r.op.isEmpty()) r.op = r.servlet;
            }
            decryptFields(r);
            store.add("requests", Store.rec("DATE", now(), "PATH", path, "OP", r.op));
            String answer = r.form ? xml(dispatchForm(r)) : Json.write(dispatchJson(r));
            BodyCipher out = r.cipher;
            if (out == null && (r.servlet.equals("WhoBIZAndroid") || r.servlet.startsWith("WhoBIZ") && r.servlet.endsWith("Parking"))) {
                out = bizCipher;
            }
            if (out != null) answer = out.encode(answer);
            send(ex, 200, r.form ? "application/xml; charset=utf-8" : "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /**
     * Form bodies come unencoded except "+" as %2B (one client URL-encodes all): '+' is a space
     * only there, so %XX is decoded and a bare '+' read as URLEncoder's space.
     */
    private static void readForm(Req r, String body) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String k = pair.substring(0, eq);
            String v = pair.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                v = v.replace("%2B", "+");
            }
            r.p.put(k, v);
        }
    }

    private void readJson(Req r, String body) throws Exception {
        String text = body.trim();
        if (!text.startsWith("{")) {
            // A whole-body cipher: the one whose key turns the text into a JSON object.
            for (BodyCipher c : ciphers) {
                try {
                    String plain = c.decode(text);
                    // A wrong key now and then gives text that starts with "{" too: it must also parse.
                    if (plain.trim().startsWith("{") && Json.parseObject(plain.trim()) != null) {
                        r.cipher = c;
                        text = plain.trim();
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (text.isEmpty()) return;
        r.json = Json.parseObject(text);
        for (Map.Entry<String, Object> e : r.json.entrySet()) {
            if (e.getValue() == null || e.getValue() instanceof String) r.p.put(e.getKey(), (String) e.getValue());
        }
    }

    /** The fields the app encrypts with AES256Cipher_Transfer (TRANS=TRUE and a few more). */
    private static final String[] ENCRYPTED_FIELDS = {"tel_no", "dev_no", "email", "UTEL_NO", "USER_TEL_NO",
            "TEL_NO", "EMAIL", "CALLER_TEL"};

    private static void decryptFields(Req r) {
        for (String k : ENCRYPTED_FIELDS) {
            String v = r.v(k);
            if (v.isEmpty()) continue;
            try {
                r.p.put(k, AES256Cipher_Transfer.AES_Decode(v));
            } catch (Exception e) {
                // sent in the clear
            }
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/theme/")) {
            themeFile(ex, path);
            return;
        }
        if (path.endsWith("/themecontent")) {
            Map<String, String> q = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Map<String, String> c = store.first("themecontents", x -> x.get("THEME_CONTENT").equals(q.get("tc"))
                    && x.get("CONTENT_NO").equals(q.get("cno")));
            if (c == null) {
                send(ex, 404, "text/plain", "no such content".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(c.get("CONTENT_TITLE")) + "</title></head><body><h1>"
                    + esc(c.get("CONTENT_TITLE")) + "</h1><p>" + esc(c.get("CONTENT")) + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path pages = stubDir.resolve("pages").normalize();
        Path file = pages.resolve(path.substring(1)).normalize();
        if (path.endsWith("/") || path.isEmpty()) file = file.resolve("index.htm");
        if (!file.startsWith(pages) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    /**
     * A file of a downloadable theme, /theme/THEME_NO/name.png (its DOWN_URL and a FILE_LIST name):
     * a small image in the theme's BACKGROUND_COLOR.
     */
    private void themeFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        Map<String, String> t = parts.length == 4 ? store.first("themes", y -> y.get("THEME_NO").equals(parts[2])) : null;
        if (t == null || !parts[3].endsWith(".png")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = (int) Long.parseLong(t.getOrDefault("BACKGROUND_COLOR", "FF808080").replace("#", ""), 16) & 0xFFFFFF;
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, rgb);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    // ------------------------------------------------------------------ shared state helpers

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * A comment's or info-change request's DATE as their lists read it (WhoUserCommentAdapter,
     * CommWhoUtil.getDateSevletDBList, CommonUtil.getRelativeTimeText); v1 lists show it as sent.
     */
    private static String commentDate() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
    }

    /** A kept yyyyMMddHHmmss stamp in the lists' form, yyyy/MM/dd HH:mm. */
    private static String listDate(String stamp) {
        return stamp.length() < 12 ? stamp : stamp.substring(0, 4) + "/" + stamp.substring(4, 6) + "/" + stamp.substring(6, 8)
                + " " + stamp.substring(8, 10) + ":" + stamp.substring(10, 12);
    }

    /** Numbers are compared by their digits only. */
    static String num(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Map<String, String> numberInfo(String tel) {
        String n = num(tel);
        return store.first("numbers", x -> num(x.get("TEL")).equals(n));
    }

    private int count(String collection, String tel, String kindKey, String kind) {
        String n = num(tel);
        return store.find(collection, x -> num(x.get("TEL")).equals(n) && (kind == null || kind.equals(x.get(kindKey)))).size();
    }

    private Map<String, String> latest(String collection, String tel) {
        String n = num(tel);
        List<Map<String, String>> l = store.find(collection, x -> num(x.get("TEL")).equals(n) && !"Y".equals(x.get("DELETED")));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Name the app shows for a number: its registered name, else the latest user text. */
    private String mainInfo(String tel) {
        Map<String, String> info = numberInfo(tel);
        if (info != null) return info.get("NAME");
        Map<String, String> u = latest("userinfo", tel);
        return u == null ? "" : u.get("TEXT");
    }

    /** Records a vote / spam mark; one per user and number, the latest counts. */
    private void vote(String tel, String user, String kind, String text) {
        String n = num(tel);
        store.remove("votes", x -> num(x.get("TEL")).equals(n) && x.get("USER").equals(user) && !user.isEmpty()
                && sameGroup(x.get("KIND"), kind));
        store.add("votes", Store.rec("TEL", n, "USER", user, "KIND", kind, "TEXT", text, "DATE", now()));
    }

    /** The newest text a user gave a spam report of the number (telno_modify), or "". */
    private String reportText(String tel) {
        String n = num(tel);
        String text = "", date = "";
        for (Map<String, String> v : store.find("votes", y -> num(y.get("TEL")).equals(n) && "SPAM_YES".equals(y.get("KIND")))) {
            String d = v.getOrDefault("TEXT_DATE", "");
            if (!v.getOrDefault("TEXT", "").isEmpty() && d.compareTo(date) >= 0) {
                text = v.get("TEXT");
                date = d;
            }
        }
        return text;
    }

    private static boolean sameGroup(String a, String b) {
        return a.replace("DIS", "").replace("_NO", "").replace("_YES", "").equals(b.replace("DIS", "").replace("_NO", "").replace("_YES", ""));
    }

    private int likes(String tel) {
        return count("votes", tel, "KIND", "LIKE") + count("votes", tel, "KIND", "SPAM_NO");
    }

    private int dislikes(String tel) {
        return count("votes", tel, "KIND", "DISLIKE") + count("votes", tel, "KIND", "SPAM_YES");
    }

    // ------------------------------------------------------------------ form → XML

    private Map<String, Object> dispatchForm(Req r) {
        String user = r.any("dev_no", "emailkey");
        String tel = r.any("search_tel_no", "telno", "tel_no");
        Map<String, Object> x = new LinkedHashMap<>();
        switch (r.op) {
            case "request_update": {
                String latest = seed("app", "LAST_VERSION");
                x.put("UPDATE", compareVersion(latest, r.v("version")) > 0 ? "E0100" : "S0100");
                x.put("NEWVER", latest);
                return x;
            }
            case "regist_user": {
                Map<String, String> u = store.first("users", y -> y.get("DEV_NO").equals(r.v("dev_no")));
                if (u == null) {
                    u = store.add("users", Store.rec("NO", store.nextNo("users"), "DEV_NO", r.v("dev_no"), "TEL_NO", r.v("tel_no"),
                            "CCODE", r.v("CCODE"), "VERSION", r.v("version_name"), "PI_AGREE", r.v("pi_agree"),
                            "AGENCY", r.v("AGENCY"), "MODEL", r.v("MODEL"), "LINK_CODE", r.v("LINK_CODE"), "DATE", now()));
                    u.put("USER_KEY", "WHO" + String.format("%08d", Integer.parseInt(u.get("NO"))));
                    store.save("users");
                }
                x.put("REGIST", "S0001");
                x.put("USER_KEY", u.get("USER_KEY"));
                return x;
            }
            case "search_telno": {
                Map<String, String> info = numberInfo(tel);
                Map<String, String> text = latest("userinfo", tel);
                Map<String, String> spam = latest("spamtexts", tel);
                int spamCount = dislikes(tel);
                // A number known only from spam reports is NAME "SPAM" with the report text (SPAM_TXT), as the
                // v1 readers take it (MySearchResultListAdapter, CommUtil.getTelNoInfoString, SearchResultActivity2).
                boolean onlySpam = info == null && text == null && (spamCount > 0 || spam != null);
                boolean found = info != null || text != null || onlySpam;
                x.put("RESULT_CODE", "S0001");
                x.put("SEARCH", found ? "1" : "0");
                // AD_FLG is read as "spam yes:spam no:comments:" (v1 SearchResultActivity2, MySearchResultListAdapter, WhoSearchFragment).
                int comments = store.find("comments", y -> num(y.get("TEL")).equals(num(tel)) && !"Y".equals(y.get("DELETED"))).size();
                x.put("AD_FLG", spamCount + ":" + likes(tel) + ":" + comments + ":");
                x.put("NAME", info != null ? info.get("NAME") : onlySpam ? "SPAM" : "");
                x.put("ADDRESS", info == null ? "" : info.get("ADDRESS"));
                x.put("GROUP", info == null ? "" : info.get("GROUP"));
                x.put("IMG_URL", "");
                x.put("TEXT", text == null ? "" : text.get("TEXT"));
                x.put("SPAM_SEARCH", spamCount > 0 ? "1" : "0");
                x.put("SPAM_TXT", spam != null ? spam.get("TEXT") : reportText(tel));
                Map<String, String> pr = store.first("prinfo", y -> num(y.get("TEL")).equals(num(tel)));
                x.put("PR_INVISIBLE_FLG", pr == null ? "N" : pr.get("INVISIBLE_FLG"));
                x.put("PR_I", pr == null ? "" : pr.get("PR_I"));
                x.put("PR_COMMENT", pr == null ? "" : pr.get("COMMENT"));
                x.put("PR_SERVER_MSG", "");
                x.put("SMART_FLAG", "N");
                return x;
            }
            case "get_telinforeg_list":
                return requestList(r, "tel", "S0070");
            case "regist_telinfo":
                return addRequest(r, "tel", "S0071", "TELINFO_REQ");
            case "request_infomodify":
                return addRequest(r, "tel", "S0050", "CODE");
            case "telno_modify": {
                // v1 MyMenuActivity: spam_flg 0 changes the text of my spam report, 1 deletes it.
                boolean del = "1".equals(r.v("spam_flg"));
                List<Map<String, String>> mine = store.find("votes", y -> num(y.get("TEL")).equals(num(tel)) && y.get("USER").equals(user)
                        && y.get("KIND").startsWith("SPAM"));
                if (mine.isEmpty()) {
                    x.put("SPAM_REPORT", del ? "E0061" : "E0060");
                    return x;
                }
                if (del) {
                    store.remove("votes", y -> mine.contains(y));
                } else {
                    for (Map<String, String> v : mine) {
                        v.put("TEXT", r.v("spam_txt"));
                        v.put("TEXT_DATE", now());
                    }
                    store.save("votes");
                }
                x.put("SPAM_REPORT", del ? "S0010" : "S0009");
                return x;
            }
            case "get_cominforeg_list":
                return requestList(r, "com", "S0072");
            case "regist_cominfo":
                return addRequest(r, "com", "S0073", "TELINFO_REQ");
            case "get_infomodify_list":
                return requestList(r, "tel", "S0040");
            case "get_usercomment_list": {
                List<Map<String, String>> l = store.find("comments", y -> num(y.get("TEL")).equals(num(tel)) && !"Y".equals(y.get("DELETED")));
                Map<String, String> mine = null;
                for (Map<String, String> c : l) if (c.get("USER").equals(user)) mine = c;
                x.put("CODE", "S0020");
                x.put("TOTAL_COUNT", Integer.toString(l.size()));
                x.put("LIST_NO", r.v("list_no"));
                // USER_FLG: "1" the asking user has a comment here, "0" none (TelCommentActivity's comment_flg).
                x.put("USER_FLG", mine == null ? "0" : "1");
                x.put("USER_TEXT", mine == null ? "" : mine.get("TEXT"));
                List<Object> items = new ArrayList<>();
                for (Map<String, String> c : page(l, r.v("list_no"))) {
                    items.add(tag("COMMENT", "TEXT", c.get("TEXT"), "DATE", c.get("DATE"), "REG_USER", Req.poster(c.get("USER_TEL"), c.get("EMAIL")),
                            "REG_FLG", c.get("USER").equals(user) ? "1" : "0", "MST_NO", c.get("NO")));
                }
                x.put("COMMENT_LIST", items);
                return x;
            }
            case "usercomment_modify":
            case "sms_usercomment_modify": {
                String text = r.v("comment_txt");
                if (tel.isEmpty()) {
                    x.put("COMMENT_REPORT", "E0081");
                    return x;
                }
                // comment_flg "1" changes the user's own comment on the number (the latest); any other keeps a new one.
                Map<String, String> c = null;
                if ("1".equals(r.v("comment_flg"))) {
                    for (Map<String, String> y : store.find("comments", y -> num(y.get("TEL")).equals(num(tel)) && y.get("USER").equals(user) && !"Y".equals(y.get("DELETED")))) c = y;
                }
                if (c == null) {
                    c = store.add("comments", Store.rec("NO", store.nextNo("comments"), "TEL", num(tel), "USER", user,
                            "EMAIL", r.v("email"), "USER_TEL", r.v("tel_no"), "TEXT", text, "FLG", r.v("comment_flg"), "KIND", r.op, "DATE", commentDate()));
                } else {
                    c.put("TEXT", text);
                    c.put("FLG", r.v("comment_flg"));
                    c.put("DATE", commentDate());
                    store.save("comments");
                }
                x.put("COMMENT_REPORT", "1".equals(r.v("comment_flg")) ? "S0022" : "S0021");
                x.put("MST_NO", c.get("NO"));
                return x;
            }
            case "regist_spam_yesno": {
                String flg = r.any("spam_flg", "spam_yesno", "SPAM_FLG");
                // spam_flg "0" is a spam report and "1" "not spam" (MyMenuActivity, WhoCallLogDetailActivity).
                vote(tel, user, "Y".equalsIgnoreCase(flg) || "0".equals(flg) ? "SPAM_YES" : "SPAM_NO", "");
                // SPAM_COUNT carries the result code (S0004: recorded), as RegistSpamCountThread and v1 read it.
                x.put("SPAM_COUNT", "S0004");
                x.put("SPAM_YES", Integer.toString(dislikes(tel)));
                x.put("SPAM_NO", Integer.toString(likes(tel)));
                x.put("SPAM_FLG", flg);
                x.put("CODE", "S0008");
                return x;
            }
            case "get_spam_count":
                x.put("CODE", "S0009");
                x.put("SPAM_COUNT", "S0003");
                x.put("SPAM_YES", Integer.toString(dislikes(tel)));
                x.put("SPAM_NO", Integer.toString(likes(tel)));
                // the asking user's own vote: "0" spam, "1" not spam, "" none
                Map<String, String> myVote = store.first("votes", y -> num(y.get("TEL")).equals(num(tel)) && y.get("USER").equals(user)
                        && y.get("KIND").startsWith("SPAM"));
                x.put("SPAM_FLG", myVote == null ? "" : myVote.get("KIND").equals("SPAM_YES") ? "0" : "1");
                return x;
            case "get_spam_list": {
                List<Map<String, String>> l = store.find("votes", y -> y.get("USER").equals(user) && y.get("KIND").startsWith("SPAM"));
                x.put("CODE", "S0008");
                x.put("TOTAL_COUNT", Integer.toString(l.size()));
                x.put("LIST_NO", r.v("list_no"));
                List<Object> items = new ArrayList<>();
                for (Map<String, String> v : page(l, r.v("list_no"))) {
                    // DATE as the v1 lists show their dates (yyyy/MM/dd HH:mm); votes keep yyyyMMddHHmmss
                    items.add(tag("SPAM", "TELNO", v.get("TEL"), "DATE", listDate(v.get("DATE")), "SPAM_TXT", v.get("TEXT"),
                            "SPAM_YES", Integer.toString(dislikes(v.get("TEL"))), "SPAM_NO", Integer.toString(likes(v.get("TEL"))), "REG_FLG", "Y"));
                }
                x.put("SPAM_LIST", items);
                return x;
            }
            case "pr_regist_info_who": {
                String prTel = r.any("tel_no", "pr_tel_no", "USER_TEL_NO");
                if (prTel.isEmpty()) {
                    x.put("CODE", "EN0003");
                    return x;
                }
                store.remove("prinfo", y -> num(y.get("TEL")).equals(num(prTel)));
                store.add("prinfo", Store.rec("TEL", num(prTel), "EMAIL", r.v("email"), "PR_I", r.v("pr_i"),
                        "COMMENT", r.any("pr_comment", "comment"), "INVISIBLE_FLG", r.any("pr_invisible_flg", "invisible_flg"), "VIEW_FLG", r.v("pr_view_flg"), "DATE", now()));
                x.put("CODE", "SN0002");
                return x;
            }
            // ---- CallAndroidSMSServlet
            case "sms_search_info": {
                Map<String, String> spam = latest("spamtexts", tel);
                boolean found = spam != null || dislikes(tel) + likes(tel) > 0 || numberInfo(tel) != null;
                x.put("CODE", found ? "SS0001" : "SS0002");
                x.put("TEL_NO", tel);
                x.put("INVISIBLE_FLG", "N");
                x.put("SPAM_TXT", spam == null ? mainInfo(tel) : spam.get("TEXT"));
                x.put("SPAM_YES", Integer.toString(dislikes(tel)));
                x.put("SPAM_NO", Integer.toString(likes(tel)));
                return x;
            }
            case "sms_get_smsinfo_list":
                return requestList(r, "sms", "SS0021");
            case "sms_regist_smsinfo":
                return addRequest(r, "sms", "SS0031", "CODE");
            default:
                return smsVoOps(r, tel, user);
        }
    }

    /** ConnectSMSHttpSevletClass ops whose action comes from a VO: told apart by their fields. */
    private Map<String, Object> smsVoOps(Req r, String tel, String user) {
        Map<String, Object> x = new LinkedHashMap<>();
        if (!r.v("spam_txt").isEmpty()) {
            store.add("spamtexts", Store.rec("TEL", num(tel), "USER", user, "TEXT", r.v("spam_txt"), "BODY", r.v("sms_body"), "DATE", now()));
            x.put("CODE", "SS0011");
            return x;
        }
        if (!r.v("spam_flg").isEmpty()) {
            vote(tel, user, "Y".equalsIgnoreCase(r.v("spam_flg")) || "1".equals(r.v("spam_flg")) ? "SPAM_YES" : "SPAM_NO", r.v("sms_body"));
            x.put("CODE", "SS0041");
            x.put("SPAM_YES", Integer.toString(dislikes(tel)));
            x.put("SPAM_NO", Integer.toString(likes(tel)));
            x.put("SPAM_FLG", r.v("spam_flg"));
            return x;
        }
        if (!r.v("infomodify_txt").isEmpty()) return addRequest(r, "sms", "SS0031", "CODE");
        if (r.p.containsKey("list_no")) return requestList(r, "sms", "SS0021");
        x.put("CODE", "E0002");
        return x;
    }

    private Map<String, Object> addRequest(Req r, String kind, String ok, String codeTag) {
        String tel = r.any("search_tel_no", "tel_no");
        Map<String, Object> x = new LinkedHashMap<>();
        if (tel.isEmpty()) {
            x.put(codeTag, "E0201");
            x.put("CODE", "E0201");
            return x;
        }
        store.add("inforeq", Store.rec("NO", store.nextNo("inforeq"), "KIND", kind, "TEL", num(tel), "USER", r.any("dev_no", "emailkey"), "USER_TEL", r.v("tel_no"),
                "EMAIL", r.v("email"), "TEXT", r.v("infomodify_txt"), "REASON", r.any("infomodify_reason", "req_reason"),
                "FLG", r.v("infomodify_flg"), "ORI_NAME", r.v("req_ori_name"), "ORI_GROUP", r.v("req_ori_group"),
                "ORI_ADDRESS", r.v("req_ori_address"), "NAME", r.v("req_name"), "GROUP", r.v("req_group"),
                "ADDRESS", r.v("req_address"), "DATE", commentDate(), "REPLY_FLG", "N", "REPLY_TXT", "", "REPLY_DATE", ""));
        x.put(codeTag, ok);
        x.put("CODE", ok);
        return x;
    }

    /** A number's info-change requests; an empty list is answered with the list's own code, as the screens read it. */
    private Map<String, Object> requestList(Req r, String kind, String ok) {
        String tel = r.any("search_tel_no", "tel_no");
        List<Map<String, String>> l = store.find("inforeq", y -> y.get("KIND").equals(kind) && num(y.get("TEL")).equals(num(tel)));
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("CODE", ok);
        x.put("TOTAL_COUNT", Integer.toString(l.size()));
        x.put("LIST_NO", r.v("list_no"));
        List<Object> items = new ArrayList<>();
        String shown = mainInfo(tel);
        for (Map<String, String> q : page(l, r.v("list_no"))) {
            // The app's REG_FLG: "1" the asked-for info is what the number shows now, "0" it is not
            // (no request is applied here); REQ_REPLY_FLG "1" once answered.
            String regFlg = shown.equals("com".equals(kind) ? q.get("NAME") : q.get("TEXT")) ? "1" : "0";
            q = new LinkedHashMap<>(q);
            q.put("REPLY_FLG", "Y".equals(q.get("REPLY_FLG")) ? "1" : "0");
            if ("com".equals(kind)) {
                items.add(tag("REQUEST", "REQ_NAME", q.get("NAME"), "REQ_ADDRESS", q.get("ADDRESS"), "REQ_GROUP", q.get("GROUP"),
                        "REQ_REASON", q.get("REASON"), "DATE", q.get("DATE"), "REG_USER", Req.poster(q.get("USER_TEL"), q.get("EMAIL")), "REG_FLG", regFlg,
                        "REQ_REPLY_FLG", q.get("REPLY_FLG"), "REQ_REPLY_TXT", q.get("REPLY_TXT"), "REQ_REPLY_DATE", q.get("REPLY_DATE")));
            } else {
                items.add(tag("REQUEST", "TEXT_MODIFY", q.get("TEXT"), "TEXT_REASON", q.get("REASON"), "REG_USER", Req.poster(q.get("USER_TEL"), q.get("EMAIL")),
                        "DATE", q.get("DATE"), "REG_FLG", regFlg, "REQ_REPLY_FLG", q.get("REPLY_FLG"),
                        "REQ_REPLY_TXT", q.get("REPLY_TXT"), "REQ_REPLY_DATE", q.get("REPLY_DATE")));
            }
        }
        x.put("REQUEST_LIST", items);
        return x;
    }

    /** list_no is the page the app asks for (1-based, 20 a page), or "start:count" (1-based); empty or 0 means all. */
    private static List<Map<String, String>> page(List<Map<String, String>> l, String listNo) {
        int colon = listNo.indexOf(':');
        if (colon > 0) {
            try {
                int from = Math.min(l.size(), Math.max(0, Integer.parseInt(listNo.substring(0, colon).trim()) - 1));
                return l.subList(from, Math.min(l.size(), from + Integer.parseInt(listNo.substring(colon + 1).trim())));
            } catch (NumberFormatException e) {
                return l;
            }
        }
        int no;
        try {
            no = Integer.parseInt(listNo);
        } catch (NumberFormatException e) {
            return l;
        }
        if (no <= 0) return l;
        int from = Math.min(l.size(), (no - 1) * 20);
        return l.subList(from, Math.min(l.size(), from + 20));
    }

    /** A nested XML element: name, then its children as tag/value pairs. */
    private static Map<String, Object> tag(String name, String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> children = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) children.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        m.put(name, children);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static String xml(Map<String, Object> m) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESULT>");
        xml(sb, m);
        return sb.append("</RESULT>").toString();
    }

    @SuppressWarnings("unchecked")
    private static void xml(StringBuilder sb, Map<String, Object> m) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            sb.append('<').append(e.getKey()).append('>');
            Object v = e.getValue();
            if (v instanceof List) {
                for (Object o : (List<Object>) v) xml(sb, (Map<String, Object>) o);
            } else if (v instanceof Map) {
                xml(sb, (Map<String, Object>) v);
            } else {
                sb.append(esc(String.valueOf(v)));
            }
            sb.append("</").append(e.getKey()).append('>');
        }
    }

    // ------------------------------------------------------------------ JSON

    private Map<String, Object> dispatchJson(Req r) {
        Map<String, Object> x = new LinkedHashMap<>();
        String op = r.op;
        x.put("MSG_ID", op);
        switch (op) {
            // ---- CallAndrServletWho2
            case "GetAppLastVersion":
                x.put("RES_ID", "ResAppLastVersion");
                x.put("RES_CODE", "S2001");
                x.put("LAST_VERSION", seed("app", "LAST_VERSION"));
                return x;
            case "ReqUserInfoList": {
                x.put("RES_ID", "ResUserInfoList");
                String utel = r.v("UTEL_NO");
                if (utel.isEmpty() && r.v("EMAILKEY").isEmpty()) {
                    x.put("RES_CODE", "EGC001");
                    return x;
                }
                String tel = r.v("TEL_NO");
                List<Map<String, String>> l = store.find("userinfo", y -> !"Y".equals(y.get("DELETED"))
                        && (tel.isEmpty() || num(y.get("TEL")).equals(num(tel))) && (!tel.isEmpty() || y.get("TYPE_FLG").equals(r.v("TYPE_FLG"))));
                List<Object> items = new ArrayList<>();
                for (Map<String, String> u : l) {
                    Map<String, String> mine = store.first("uservotes", y -> y.get("MST_NO").equals(u.get("NO")) && y.get("USER").equals(utel));
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("MST_NO", u.get("NO"));
                    item.put("CCODE", u.get("CCODE"));
                    item.put("TEL_NO", u.get("TEL"));
                    item.put("UTEL_NO", u.get("USER"));
                    item.put("USER_TXT", u.get("TEXT"));
                    item.put("VOTE_CNT", Integer.toString(store.find("uservotes", y -> y.get("MST_NO").equals(u.get("NO"))).size()));
                    item.put("VOTE_FLG", mine == null ? "0" : "1");
                    item.put("CMT_FLG", u.get("USER").equals(utel) ? "Y" : "N");
                    item.put("REG_DATE", u.get("DATE"));
                    items.add(item);
                }
                x.put("RES_CODE", "SG7001");
                x.put("UTXT_TOTAL", Integer.toString(items.size()));
                x.put("UTXT_LIST", items);
                return x;
            }
            case "ReqUserInfoVote":
            case "ReqUserInfo": {
                x.put("RES_ID", "ResUserInfo");
                String utel = r.any("UTEL_NO", "DEV_NO");
                if (utel.isEmpty()) {
                    x.put("RES_CODE", "EGC001");
                    return x;
                }
                if (op.equals("ReqUserInfoVote")) {
                    Map<String, String> u = store.first("userinfo", y -> y.get("NO").equals(r.v("MST_NO")));
                    if (u == null) {
                        x.put("RES_CODE", "EG5001");
                        return x;
                    }
                    store.remove("uservotes", y -> y.get("MST_NO").equals(r.v("MST_NO")) && y.get("USER").equals(utel));
                    if ("0".equals(r.v("VOTE_FLG"))) {
                        store.add("uservotes", Store.rec("MST_NO", r.v("MST_NO"), "USER", utel, "FLG", r.v("VOTE_FLG"), "DATE", now()));
                    }
                    x.put("RES_CODE", "SG6001");
                } else {
                    // A user text registered from the list's add popup (TYPE_FLG), listed from now on.
                    store.add("userinfo", Store.rec("NO", store.nextNo("userinfo"), "TEL", num(r.v("TEL_NO")), "USER", utel,
                            "TEXT", r.v("USER_TXT"), "CCODE", r.v("CCODE"), "TYPE_FLG", r.v("TYPE_FLG"), "DATE", today()));
                    x.put("RES_CODE", "SG5001");
                    x.put("RES_FLG", "0");
                }
                return x;
            }
            case "SetLineCallAuthInfo": {
                x.put("RES_ID", "ResSetLineCallAuthInfo");
                Map<String, String> a = store.add("linecall", Store.rec("NO", store.nextNo("linecall"), "REQ_USER", r.v("REQ_USER"),
                        "REQ_TEL_NO", num(r.v("REQ_TEL_NO")), "GCM_KEY", r.v("GCM_KEY"), "CCODE", r.v("CCODE"), "DATE", now()));
                x.put("RES_CODE", "SG8001");
                x.put("MST_NO", a.get("NO"));
                x.put("REQ_TEL_NO", a.get("REQ_TEL_NO"));
                x.put("REQ_TARGET_NO", a.get("REQ_TEL_NO"));
                return x;
            }
            case "DelLineCallAuthInfo":
                x.put("RES_ID", "ResDelLineCallAuthInfo");
                store.remove("linecall", y -> y.get("NO").equals(r.v("MST_NO")) && y.get("REQ_USER").equals(r.v("REQ_USER")));
                x.put("RES_CODE", "SG8101");
                return x;
            case "GetLineCallTelInfo":
                x.put("RES_ID", "ResGetLineCallTelInfo");
                x.put("RES_CODE", "SG1101");
                x.putAll(mentions(r.any("REQ_TEL_NO", "UTEL_NO", "TEL_NO")));
                return x;
            case "DelLineCallTelInfo":
                x.put("RES_ID", "ResDelLineCallTelInfo");
                deleteMentions(r.v("REQ_TEL_NO"), r.v("USER_TXT_FLAG"), r.v("COM_TXT_FLAG"), r.v("SMS_TXT_FLAG"));
                x.put("RES_CODE", "SG1301");
                x.put("MENT_CNT", mentions(r.v("REQ_TEL_NO")).get("MENT_CNT"));
                return x;
            case "GetMyNumberInfo": {
                x.put("RES_ID", "ResGetMyNumberInfo");
                x.put("RES_CODE", "SG5001");
                String tel = ownNumber(r.any("UTEL_NO", "USER_TEL_NO", "TEL_NO", "REQ_TEL_NO"));
                x.putAll(mentions(tel));
                // the same texts under the names the user page (whouserpagefragment ConnectHttpSevletClass) reads
                x.put("REG_TXT", x.get("USER_TXT"));
                x.put("REG_COM_TXT", x.get("COM_TXT"));
                x.put("REG_SMS_TXT", x.get("SMS_TXT"));
                x.put("REG_NUMBER", tel);
                x.put("REG_DATE", today());
                return x;
            }
            case "DelMyNumberInfo": {
                x.put("RES_ID", "ResDelMyNumberInfo");
                String tel = ownNumber(r.any("UTEL_NO", "USER_TEL_NO", "TEL_NO", "REQ_TEL_NO"));
                if (tel.isEmpty()) {
                    x.put("RES_CODE", "EG6001");
                    return x;
                }
                // DEL_TARGET (user page): "kind@text" items joined by ':', kind 0 user, 1 company, 2 SMS text
                String target = r.v("DEL_TARGET");
                deleteMentions(tel, target.matches("(^|.*:)0@.*") ? "1" : r.any("USER_TXT_FLAG", "USER_TXT_FLG"),
                        target.matches("(^|.*:)1@.*") ? "1" : r.any("COM_TXT_FLAG", "COM_TXT_FLG"),
                        target.matches("(^|.*:)2@.*") ? "1" : r.any("SMS_TXT_FLAG", "SMS_TXT_FLG"));
                x.put("RES_CODE", "SG6001");
                return x;
            }
            case "ReqCancelSpamYesNo": {
                // WhoCallLogDetailActivity withdraws the user's spam yes/no vote on TEL_NO.
                x.put("RES_ID", "ResCancelSpamYesNo");
                String user = r.v("USER_DEV_NO");
                String tel = r.v("TEL_NO");
                boolean had = !user.isEmpty() && store.first("votes", y -> num(y.get("TEL")).equals(num(tel)) && y.get("USER").equals(user)
                        && y.get("KIND").startsWith("SPAM")) != null;
                if (had) store.remove("votes", y -> num(y.get("TEL")).equals(num(tel)) && y.get("USER").equals(user) && y.get("KIND").startsWith("SPAM"));
                x.put("RES_CODE", had ? "SG9001" : "EG9001");
                return x;
            }
            case "PushBlockInfo": {
                // WhoCallLogDetailActivity (PushBlockInfoThread) tells of a number the user blocked.
                x.put("RES_ID", "ResPushBlockInfo");
                store.add("blockinfo", Store.rec("TEL", num(r.v("TEL_NO")), "USER", r.v("UTEL_NO"), "BLOCK_TYPE", r.v("BLOCK_TYPE"),
                        "COM_NM", r.v("COM_NM"), "COM_ADDRESS", r.v("COM_ADDRESS"), "USER_TXT", r.v("USER_TXT"), "COM_TYPE", r.v("COM_TYPE"),
                        "LIKE_CNT", r.v("LIKE_CNT"), "DISLIKE_CNT", r.v("DISLIKE_CNT"), "CCODE", r.v("CCODE"), "DATE", now()));
                x.put("RES_CODE", "SG9101");
                return x;
            }
            case "DelUserComment": {
                x.put("RES_ID", "ResDelUserComment");
                Map<String, String> c = store.first("comments", y -> y.get("NO").equals(r.v("MST_NO")));
                if (c == null) {
                    x.put("RES_CODE", "E4001");
                    return x;
                }
                c.put("DELETED", "Y");
                store.save("comments");
                x.put("RES_CODE", "S4001");
                return x;
            }
            case "JoinEmailAccount": {
                x.put("RES_ID", "ResJoinEmailAccount");
                String email = r.any("EMAIL", "ACCOUNT_EMAIL");
                Map<String, String> a = store.first("accounts", y -> y.get("EMAIL").equals(email));
                if (a == null) {
                    a = store.add("accounts", Store.rec("NO", store.nextNo("accounts"), "EMAIL", email,
                            "USER_ID", r.any("USER_ID", "EMAILKEY", "USER_KEY"), "DEV_NO", r.v("DEV_NO"), "DATE", now()));
                }
                x.put("RES_CODE", "S2001");
                x.put("EMAILKEY", "EK" + a.get("NO"));
                return x;
            }
            case "NoticeMain": {
                x.put("RES_ID", "ResNoticeMain");
                x.put("RES_CODE", "SG2001");
                x.put("AUTH_KEY", seed("app", "AUTH_KEY"));
                List<Object> items = new ArrayList<>(store.all("notices"));
                x.put("NOTICE_CNT", Integer.toString(items.size()));
                x.put("NOTICE_LIST", items);
                // the latest notice also flat, as fetch.NoticeFetcher reads it (type "0" text, "1" web)
                if (!items.isEmpty()) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> n = (Map<String, String>) items.get(items.size() - 1);
                    x.put("NOTICE_NO", n.getOrDefault("NOTICE_NO", ""));
                    x.put("NOTICE_DATE", n.getOrDefault("DATE", "").replace("-", ""));
                    x.put("NOTICE_TYPE", n.getOrDefault("TYPE", "0"));
                    x.put("NOTICE_TEXT", n.getOrDefault("TITLE", ""));
                    x.put("NOTICE_URL", n.getOrDefault("URL", ""));
                }
                return x;
            }
            // ---- CallAndrServletWho2Enc
            case "GetOfflineCacheDB":
                return offlineCache(r, x);
            // ---- WhoNewServlet
            case "BlockInfoBackUpLoad": {
                Map<String, String> b = store.first("backups", y -> y.get("USER").equals(r.v("BACK_U")));
                x.put("RES_CODE", b == null ? "NBIBU_001" : "SBIBU_001");
                x.put("BACK_NLIST", b == null ? "" : b.get("LIST"));
                return x;
            }
            case "BlockInfoBackUpSave":
                if (r.v("BACK_U").isEmpty()) {
                    x.put("RES_CODE", "EBIBU_001");
                    return x;
                }
                store.remove("backups", y -> y.get("USER").equals(r.v("BACK_U")));
                store.add("backups", Store.rec("USER", r.v("BACK_U"), "LIST", r.v("BACK_NLIST"), "DATE", now()));
                x.put("RES_CODE", "SBIBU_001");
                return x;
            case "EditComInfo":
            case "EditUserInfo":
            case "ReqEditPublicData": {
                String tel = r.any("TARGET", "CALLER_TEL");
                store.add("inforeq", Store.rec("NO", store.nextNo("inforeq"), "KIND", op, "TEL", num(tel), "USER", r.v("TARGETU"),
                        "ORI_NAME", r.any("ORI_INFO", "ORI_MAIN_INFO"), "ORI_ADDRESS", r.v("ORI_SUB_INFO"), "TEXT", r.v("REQ_INFO"),
                        "REASON", r.v("REQ_REASON"), "FLG", r.v("ACT_TYPE"), "DATE", today(), "REPLY_FLG", "N", "REPLY_TXT", "", "REPLY_DATE", ""));
                // EditComInfo / EditUserInfo answer SEI_001; the public-data request is accepted as "1".
                x.put("RES_CODE", op.equals("ReqEditPublicData") ? "1" : "SEI_001");
                return x;
            }
            case "RegInfo": {
                String tel = r.v("TARGET");
                Map<String, String> u = store.first("userinfo", y -> num(y.get("TEL")).equals(num(tel)) && y.get("USER").equals(r.v("TARGETU")) && !"Y".equals(y.get("DELETED")));
                if (u != null) {
                    u.put("TEXT", r.v("INFO"));
                    u.put("DATE", today());
                    store.save("userinfo");
                    x.put("RES_CODE", "SRRI_001");
                } else {
                    store.add("userinfo", Store.rec("NO", store.nextNo("userinfo"), "TEL", num(tel), "USER", r.v("TARGETU"),
                            "TEXT", r.v("INFO"), "CCODE", r.v("CCODE"), "TYPE_FLG", r.v("ACT_TYPE"), "DATE", today()));
                    x.put("RES_CODE", "SRI_001");
                }
                return x;
            }
            case "VoteInfo": {
                String type = r.v("INFO_TYPE");
                boolean dislike = type.contains("DIS") || type.equals("2") || type.equalsIgnoreCase("N");
                vote(r.v("TARGET"), r.v("TARGETU"), dislike ? "DISLIKE" : "LIKE", "");
                x.put("RES_CODE", "SVI_001");
                return x;
            }
            case "DoubtReport":
                // DOUBT_TYPE 1 (call) / 2 (SMS) reports, 3 / 4 cancels the same user's report; the
                // app's screens take RES_CODE "1" as accepted.
                store.remove("doubts", y -> num(y.get("TEL")).equals(num(r.v("TARGET"))) && y.get("USER").equals(r.v("TARGETU")));
                if (!r.v("DOUBT_TYPE").equals("3") && !r.v("DOUBT_TYPE").equals("4")) {
                    store.add("doubts", Store.rec("TEL", num(r.v("TARGET")), "USER", r.v("TARGETU"), "TYPE", r.v("DOUBT_TYPE"), "DATE", now()));
                }
                x.put("RES_CODE", "1");
                return x;
            case "EvalInfo":
                // The after-call popup's evaluation of the call (Y / N / O / C): kept per user,
                // number and call time; the popup takes RES_CODE "000" as accepted.
                store.remove("evals", y -> num(y.get("TEL")).equals(num(r.v("TARGET"))) && y.get("USER").equals(r.v("TARGET_U"))
                        && y.get("LOG_TIME").equals(r.v("LOG_TIME")));
                store.add("evals", Store.rec("TEL", num(r.v("TARGET")), "USER", r.v("TARGET_U"), "LOG_TIME", r.v("LOG_TIME"),
                        "EVAL", r.v("EVAL_INFO"), "DATE", now()));
                x.put("RES_CODE", "000");
                return x;
            case "SearchInfo":
            case "SearchInfoPublic":
                return searchInfo(r, x);
            case "GetPublicAd": {
                Map<String, String> ad = store.first("ads", y -> y.get("AD_NO").equals(r.v("AD_NO")));
                if (ad == null && !store.all("ads").isEmpty()) ad = store.all("ads").get(0);
                putAd(x, ad);
                x.put("RES_CODE", ad == null ? "EPA_001" : "SPA_001");
                return x;
            }
            case "SetPublicAdLog":
            case "AdTracking":
            case "PushWhoAnalytics":
            case "result_bizdata":
            case "reg_learn_log":
                log(r);
                x.put("RES_CODE", "S0000");
                return x;
            case "PushGCMTokenKey":
                store.remove("tokens", y -> y.get("DEV_NO").equals(r.v("DEV_NO")));
                store.add("tokens", Store.rec("DEV_NO", r.v("DEV_NO"), "UTEL_NO", r.v("UTEL_NO"), "GCM_KEY", r.v("GCM_KEY"),
                        "APP_VERSION", r.v("APP_VERSION"), "MODEL", r.v("MODEL"), "CCODE", r.v("CCODE"), "DATE", now()));
                x.put("RES_ID", "ResPushGCMTokenKey");
                x.put("RES_CODE", "SG9001");
                return x;
            // ---- GCM host: ads
            case "PushADService":
                x.put("RES_ID", "ResADService");
                x.put("RES_CODE", "SG10001");
                x.put("SERVICE_FLG", seed("app", "AD_SERVICE_FLG"));
                return x;
            case "PushADServiceDetail": {
                x.put("RES_ID", "ResADServiceDetail");
                Map<String, String> ad = store.first("ads", y -> y.get("AD_NO").equals(r.v("AD_NUMBER")));
                if (ad == null && !store.all("ads").isEmpty()) ad = store.all("ads").get(0);
                x.put("RES_CODE", ad == null ? "EG10001" : "SG10001");
                x.put("AD_VIEW_SET", r.v("AD_VIEW_TYPE"));
                x.put("AD_NO", ad == null ? "" : ad.get("AD_NO"));
                x.put("AD_TITLE", ad == null ? "" : ad.get("AD_TITLE"));
                x.put("AD_IMG_URL", ad == null ? "" : ad.get("AD_BANNER"));
                x.put("AD_URL", ad == null ? "" : ad.get("AD_CL_URL"));
                return x;
            }
            // ---- theme host
            case "GetThemeList": {
                x.put("RES_ID", "ResThemeList");
                boolean freeOnly = "1".equals(r.v("FREE_FLG"));
                List<Map<String, String>> l = store.find("themes", y -> !freeOnly || "N".equals(y.get("PAY_FLG")));
                List<Object> items = new ArrayList<>();
                for (Map<String, String> t : page(l, r.v("LIST_NO"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String k : new String[]{"THEME_NO", "THEME_NM", "THEME_TYPE", "THEME_CONTENT", "SKU", "THEME_VER", "PERIOD_FLG",
                            "PERIOD_OF_USE", "PAY_FLG", "PERIOD_END", "PRICE_FLG", "PRICE", "THUMBNAIL_URL", "DOWN_URL", "DESCRIPTION",
                            "APP_REQ_VER", "NEW_FLG", "REG_DATE"}) {
                        item.put(k, t.getOrDefault(k, ""));
                    }
                    items.add(item);
                }
                x.put("RES_CODE", "ST1001");
                x.put("TOTAL_CNT", Integer.toString(l.size()));
                x.put("LIST_NO", r.v("LIST_NO"));
                x.put("THEME_LIST", items);
                return x;
            }
            case "GetBannerImg": {
                x.put("RES_ID", "ResBannerImg");
                Map<String, String> b = store.first("banners", y -> y.get("IMG_NO").equals(r.v("IMG_NO")));
                x.put("RES_CODE", b == null ? "ET1002" : "ST1002");
                x.put("IMG_VER", b == null ? "" : b.get("IMG_VER"));
                x.put("IMG_URL", b == null ? "" : b.get("IMG_URL"));
                x.put("IMG_LINK_URL", b == null ? "" : b.get("IMG_LINK_URL"));
                return x;
            }
            case "GetDownloadThemeFile": {
                x.put("RES_ID", "ResDownloadThemeFile");
                Map<String, String> t = store.first("themes", y -> y.get("THEME_NO").equals(r.v("THEME_NO")));
                if (t == null) {
                    x.put("RES_CODE", "ET2001");
                    return x;
                }
                if ("Y".equals(t.get("PAY_FLG")) && store.first("purchases", y -> y.get("THEME_NO").equals(t.get("THEME_NO"))
                        && y.get("EMAIL").equals(r.v("EMAIL"))) == null) {
                    x.put("RES_CODE", "ET2002");
                    return x;
                }
                store.add("themedownloads", Store.rec("THEME_NO", t.get("THEME_NO"), "EMAIL", r.v("EMAIL"), "STATE", "FILE", "DATE", now()));
                x.put("RES_CODE", "ST2001");
                for (Map.Entry<String, String> e : t.entrySet()) {
                    if (e.getKey().contains("_COLOR") || e.getKey().contains("_FONTSIZE") || e.getKey().startsWith("FILE_")) {
                        x.put(e.getKey(), e.getValue());
                    }
                }
                x.put("THEME_NO", t.get("THEME_NO"));
                // The files the app asks for (its theme type's names) are the ones it downloads.
                if (!r.v("FILE_LIST").isEmpty()) {
                    x.put("FILE_LIST", r.v("FILE_LIST"));
                    x.put("FILE_CNT", Integer.toString(r.v("FILE_LIST").split(":").length));
                }
                return x;
            }
            case "GetDownloadThemeFIN":
                x.put("RES_ID", "ResDownloadThemeFIN");
                store.add("themedownloads", Store.rec("THEME_NO", r.v("THEME_NO"), "EMAIL", r.v("EMAIL"), "STATE", "FIN", "DATE", now()));
                x.put("RES_CODE", "ST3001");
                return x;
            case "GetPaySync":
            case "GetPayMst": {
                // Billing stays unpaid here: only purchases already in the data folder count.
                x.put("RES_ID", op.equals("GetPaySync") ? "ResPaySync" : "ResPayMst");
                List<Map<String, String>> bought = store.find("purchases", y -> y.get("EMAIL").equals(r.v("EMAIL")));
                StringBuilder skus = new StringBuilder();
                for (Map<String, String> b : bought) skus.append(skus.length() > 0 ? "," : "").append(b.get("SKU"));
                Map<String, String> mine = store.first("purchases", y -> y.get("EMAIL").equals(r.v("EMAIL")) && y.get("THEME_NO").equals(r.v("THEME_NO")));
                x.put("RES_CODE", mine == null ? "ET5001" : "ST5001");
                x.put("PAYLOAD", r.v("PAYLOAD"));
                x.put("SKUS", skus.toString());
                x.put("PERIOD_END", mine == null ? "" : mine.get("PERIOD_END"));
                return x;
            }
            case "GetThemeContent": {
                x.put("RES_ID", "ResThemeContent");
                Map<String, String> c = store.first("themecontents", y -> y.get("THEME_CONTENT").equals(r.v("THEME_CONTENT")));
                if (c == null) {
                    x.put("RES_CODE", "ET4001");
                    return x;
                }
                x.put("RES_CODE", "ST4001");
                x.put("RES_MSG_ID", "ResThemeContent");
                for (String k : new String[]{"THEME_CONTENT", "CONTENT_NO", "CONTENT", "CONTENT_TITLE"}) x.put(k, c.get(k));
                return x;
            }
            // ---- BIZ host
            case "request_bizdata": {
                Map<String, String> b = store.first("biz", y -> num(y.get("TEL_NO")).equals(num(r.v("SEARCH_TEL_NO"))));
                x.put("CODE", b == null ? "EU001" : "SU001");
                x.put("CCODE", r.v("CCODE"));
                if (b != null) x.putAll(b);
                return x;
            }
            case "request_regaccount":
            case "request_accountinfo": {
                Map<String, String> a = store.first("bizaccounts", y -> y.get("USER_ID").equals(r.v("USER_ID")));
                if (a == null && op.equals("request_regaccount")) {
                    a = store.add("bizaccounts", Store.rec("USER_ID", r.v("USER_ID"), "DEVNO", r.v("DEVNO"), "NOW_P", "0", "DATE", now()));
                }
                x.put("CODE", a == null ? "EU001" : "SU001");
                x.put("USER_ID", r.v("USER_ID"));
                x.put("NOW_P", a == null ? "0" : a.get("NOW_P"));
                return x;
            }
            case "WhoBIZSelParking":
            case "WhoBIZRegParking":
            case "WhoBIZModParking":
            case "WhoBIZDelParking":
                return parking(r, x);
            // ---- AI host
            case "sch_prem": {
                String tel = r.v("SCH_NUMBER");
                Map<String, String> u = latest("userinfo", tel);
                int spam = dislikes(tel);
                x.put("REG_TXT", mainInfo(tel));
                x.put("REG_TXT_TYPE", numberInfo(tel) != null ? "COM" : u != null ? "USER" : "");
                x.put("LIKE_CNT", Integer.toString(likes(tel)));
                x.put("DISLIKE_CNT", Integer.toString(spam));
                x.put("AI_ANALY_TXT", spam > 0 ? "spam reports: " + spam : "");
                x.put("AI_ANALY_TXT_TYPE", spam > 0 ? "SPAM" : "");
                x.put("AI_ANALY_SPAM_TYPE", spam > 0 ? "1" : "0");
                return x;
            }
            case "AIDetailAndrServletEnc":
                return aiDetail(r);
            case "AIReportAndrServletEnc":
                return aiReport(r.v("target"));
            default:
                if (op.contains("NayaInfo")) {
                    x.put("RES_ID", "ResNayaInfoApp");
                    Map<String, String> pr = store.first("prinfo", y -> num(y.get("TEL")).equals(num(r.any("UTEL_NO", "TEL_NO", "USER_TEL_NO"))));
                    x.put("RES_CODE", "SG1001");
                    x.put("PR_I", pr == null ? "" : pr.get("PR_I"));
                    x.put("PR_COMMENT", pr == null ? "" : pr.get("COMMENT"));
                    x.put("PR_INVISIBLE_FLG", pr == null ? "N" : pr.get("INVISIBLE_FLG"));
                    x.put("TEL_I", pr == null ? "" : pr.get("PR_I"));
                    x.put("TEL_COMMENT", pr == null ? "" : pr.get("COMMENT"));
                    x.put("VIEW_FLG", pr == null ? "0" : pr.get("VIEW_FLG"));
                    return x;
                }
                if (!r.v("SEARCH_TEL_NO").isEmpty()) {
                    // AI search ops (VOAiSearchInfo / VOAiExceptInfo / VOAiPayment) carry the number searched.
                    log(r);
                    String tel = r.v("SEARCH_TEL_NO");
                    x.put("RETURN_CODE", "S0000");
                    x.put("SPAM_CNT", Integer.toString(dislikes(tel)));
                    x.put("REG_TXT", mainInfo(tel));
                    return x;
                }
                log(r);
                x.put("RES_CODE", "E9999");
                return x;
        }
    }

    private Map<String, Object> searchInfo(Req r, Map<String, Object> x) {
        String tel = r.v("TARGET");
        Map<String, String> info = numberInfo(tel);
        Map<String, String> u = latest("userinfo", tel);
        int like = likes(tel);
        int dislike = dislikes(tel);
        int doubts = count("doubts", tel, "TYPE", null);
        store.add("searches", Store.rec("TEL", num(tel), "USER", r.v("TARGETU"), "OP", r.op, "DATE", now()));
        x.put("RES_CODE", "SSI_001");
        // A number nothing is known of still gets a headline (NONE): the call popups take an empty
        // MAIN_INFO as a failed lookup.
        x.put("MAIN_INFO", info != null ? info.get("NAME") : u != null ? u.get("TEXT") : "No information yet");
        x.put("MAIN_INFO_REG_FLG", info != null ? "SET_N" : u != null ? "SET_U" : "NONE");
        x.put("SUB_INFO", info == null ? "" : info.get("GROUP") + (info.get("ADDRESS").isEmpty() ? "" : " / " + info.get("ADDRESS")));
        x.put("LIKE", Integer.toString(like));
        x.put("DISLIKE", Integer.toString(dislike));
        boolean spam = dislike + doubts > like && dislike + doubts > 0;
        x.put("SAW_FLG", spam ? "WARN" : like > dislike ? "SAFE" : info != null || u != null ? "NORMAL" : "NONE");
        x.put("SAW_BLOCK_FLG", r.v("SAW_BLOCK_FLG"));
        x.put("SAW_MENT", spam ? "spam reports: " + (dislike + doubts) : "");
        x.put("SAW_MENT_DETAIL", "");
        x.put("SAW_CODE", spam ? "1" : "0");
        x.put("STAR_FLG", "N");
        int total = Math.max(1, like + dislike);
        x.put("RESP_VAL", Integer.toString(100 * like / total));
        x.put("AVEACT_VAL", Integer.toString(store.find("searches", y -> num(y.get("TEL")).equals(num(tel))).size()));
        x.put("RECERATE_VAL", "0");
        x.put("SP_PRED_INDX", Integer.toString(100 * (dislike + doubts) / Math.max(1, like + dislike + doubts)));
        x.put("BLOCK_POS_FLG", spam ? "Y" : "N");
        x.put("SRC", info == null ? "" : info.getOrDefault("SRC", ""));
        x.put("SRC_ICON", "");
        putAd(x, null);
        return x;
    }

    private static void putAd(Map<String, Object> x, Map<String, String> ad) {
        x.put("AD_USE", ad == null ? "N" : "Y");
        for (String k : new String[]{"AD_NO", "AD_TYPE", "AD_ICON", "AD_TITLE", "AD_CONTENT", "AD_BANNER", "AD_CL_URL"}) {
            x.put(k, ad == null ? "" : ad.getOrDefault(k, ""));
        }
    }

    /** What others have said about a number (my-number and line-call screens). */
    /** WhoNewMyTelNumActivity sends the user key ("_" + USER_KEY): the number regist_user kept under that key. */
    private String ownNumber(String sent) {
        Map<String, String> u = store.first("users", y -> sent.equals("_" + y.get("USER_KEY")));
        return u == null ? sent : u.get("TEL_NO");
    }

    private Map<String, Object> mentions(String tel) {
        Map<String, Object> x = new LinkedHashMap<>();
        Map<String, String> u = latest("userinfo", tel);
        Map<String, String> info = numberInfo(tel);
        Map<String, String> sms = latest("spamtexts", tel);
        x.put("USER_TXT", u == null ? "" : u.get("TEXT"));
        x.put("COM_TXT", info == null || "Y".equals(info.get("DELETED")) ? "" : info.get("NAME"));
        x.put("SMS_TXT", sms == null ? "" : sms.get("TEXT"));
        x.put("WEB_TXT", "");
        int n = (u == null ? 0 : 1) + (x.get("COM_TXT").toString().isEmpty() ? 0 : 1) + (sms == null ? 0 : 1);
        x.put("MENT_CNT", Integer.toString(n));
        return x;
    }

    private void deleteMentions(String tel, String userFlg, String comFlg, String smsFlg) {
        String n = num(tel);
        if ("Y".equals(userFlg) || "1".equals(userFlg)) {
            for (Map<String, String> u : store.find("userinfo", y -> num(y.get("TEL")).equals(n))) u.put("DELETED", "Y");
            store.save("userinfo");
        }
        if ("Y".equals(comFlg) || "1".equals(comFlg)) {
            for (Map<String, String> u : store.find("numbers", y -> num(y.get("TEL")).equals(n))) u.put("DELETED", "Y");
            store.save("numbers");
        }
        if ("Y".equals(smsFlg) || "1".equals(smsFlg)) {
            for (Map<String, String> u : store.find("spamtexts", y -> num(y.get("TEL")).equals(n))) u.put("DELETED", "Y");
            store.save("spamtexts");
        }
    }

    private Map<String, Object> offlineCache(Req r, Map<String, Object> x) {
        x.put("RES_ID", "ResOfflineCacheDB");
        if (r.v("CCODE").isEmpty()) {
            x.put("RES_CODE", "EG3003");
            return x;
        }
        // The cache version is the day it was made (yyyyMMdd): the app shows it as the cache date and
        // asks at most once a day (WhoOfflineCacheDBActivity).
        String ver = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (ver.equals(r.v("CACHE_VER"))) {
            x.put("RES_CODE", "EG3002");
            x.put("CACHE_VER", ver);
            return x;
        }
        List<Object> items = new ArrayList<>();
        java.util.Set<String> tels = new java.util.LinkedHashSet<>();
        for (Map<String, String> n : store.all("numbers")) if (!"Y".equals(n.get("DELETED"))) tels.add(num(n.get("TEL")));
        for (Map<String, String> n : store.all("userinfo")) if (!"Y".equals(n.get("DELETED"))) tels.add(num(n.get("TEL")));
        for (Map<String, String> n : store.all("votes")) tels.add(num(n.get("TEL")));
        for (String tel : tels) {
            Map<String, String> info = numberInfo(tel);
            Map<String, String> u = latest("userinfo", tel);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CCODE", r.v("CCODE"));
            // The app looks cached numbers up by their SHA-512 hash (crypto/Sha512Hash).
            item.put("TEL_NO", sha512(tel));
            item.put("COM_NM", info == null ? "" : info.get("NAME"));
            item.put("COM_TYPE", info == null ? "" : info.get("GROUP"));
            item.put("COM_ADDRESS", info == null ? "" : info.get("ADDRESS"));
            String enc = "";
            if (u != null) {
                try {
                    enc = new AesCipher(seed("app", "CACHE_TEXT_KEY")).encrypt(u.get("TEXT"));
                } catch (Exception e) {
                    enc = "";
                }
            }
            item.put("USER_TXT_ENC", enc);
            item.put("DISLIKE_CNT", Integer.toString(dislikes(tel)));
            item.put("LIKE_CNT", Integer.toString(likes(tel)));
            // the app keeps only entries with a user text (WhoCacheClient), so CACHE_CNT counts those
            if (!enc.isEmpty()) items.add(item);
        }
        store.add("cachedownloads", Store.rec("UTEL_NO", r.v("UTEL_NO"), "EMAIL", r.v("EMAIL"), "CACHE_VER", ver, "DATE", now()));
        x.put("RES_CODE", "SG3001");
        x.put("CACHE_CNT", Integer.toString(items.size()));
        x.put("CACHE_VER", ver);
        x.put("CACHE_LIST", items);
        return x;
    }

    private Map<String, Object> parking(Req r, Map<String, Object> x) {
        String key = r.v("EMAILKEY");
        switch (r.op) {
            case "WhoBIZSelParking": {
                List<Map<String, String>> l = store.find("safenums", y -> key.equals(y.get("EMAILKEY")));
                List<Object> items = new ArrayList<>();
                for (Map<String, String> s : l) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String k : new String[]{"EMAILKEY", "SAFETY_TEL_NO", "SERIAL_NO", "CAR_SERIAL_NO", "ALERT_MSG", "SERVICE_END_DATE",
                            "ADMIN_FLAG", "REG_DATE", "DEL_REQ_FLAG"}) {
                        item.put(k, s.getOrDefault(k, ""));
                    }
                    String days = remainDays(s.get("SERVICE_END_DATE"));
                    // The list shows the days left, or the expiry text the app checks for.
                    item.put("REMAIN_DAY", days.startsWith("-") ? "기간만료" : days);
                    items.add(item);
                }
                x.put("RES_CODE", items.isEmpty() ? "EU132" : "SU131");
                x.put("PARKINGLIST", items);
                return x;
            }
            case "WhoBIZRegParking": {
                // Only a safe number that was issued (seed/safenums.txt) and is still free can be taken.
                Map<String, String> s = store.first("safenums", y -> y.get("SAFETY_TEL_NO").equals(r.v("SAFETY_TEL_NO"))
                        && y.get("SERIAL_NO").equals(r.v("SERIAL_NO")) && y.getOrDefault("EMAILKEY", "").isEmpty());
                if (s == null && store.first("safenums", y -> y.get("SAFETY_TEL_NO").equals(r.v("SAFETY_TEL_NO"))) == null) {
                    s = issued(r.v("SAFETY_TEL_NO"), r.v("SERIAL_NO"));
                }
                if (s == null || key.isEmpty()) {
                    x.put("RES_CODE", "EU112");
                    return x;
                }
                s.put("EMAILKEY", key);
                s.put("CAR_SERIAL_NO", r.v("CAR_SERIAL_NO"));
                s.put("ALERT_MSG", r.v("ALERT_MSG"));
                s.put("TEL_NO", r.v("TEL_NO"));
                s.put("REG_DATE", today());
                s.put("DEL_REQ_FLAG", "0");
                store.save("safenums");
                x.put("RES_CODE", "SU111");
                return x;
            }
            case "WhoBIZModParking": {
                Map<String, String> s = store.first("safenums", y -> y.get("SAFETY_TEL_NO").equals(r.v("SAFETY_TEL_NO")) && key.equals(y.get("EMAILKEY")));
                if (s == null || remainDays(s.get("SERVICE_END_DATE")).startsWith("-")) {
                    x.put("RES_CODE", "EU122");
                    return x;
                }
                if (!r.v("CAR_SERIAL_NO").isEmpty()) s.put("CAR_SERIAL_NO", r.v("CAR_SERIAL_NO"));
                s.put("ALERT_MSG", r.v("ALERT_MSG"));
                if (!r.v("TEL_NO").isEmpty()) s.put("TEL_NO", r.v("TEL_NO"));
                store.save("safenums");
                x.put("RES_CODE", "SU121");
                return x;
            }
            default: {
                Map<String, String> s = store.first("safenums", y -> y.get("SAFETY_TEL_NO").equals(r.v("SAFETY_TEL_NO")) && key.equals(y.get("EMAILKEY")));
                if (s == null) {
                    x.put("RES_CODE", "EU142");
                    return x;
                }
                // "0" in use, "1" stop requested (the app toggles between them).
                s.put("DEL_REQ_FLAG", r.v("DEL_REQ_FLAG").isEmpty() ? "1" : r.v("DEL_REQ_FLAG"));
                store.save("safenums");
                x.put("RES_CODE", "SU141");
                return x;
            }
        }
    }

    /**
     * A number of an issued range (seed/safenumpools.txt) that no one holds yet: its card's serial
     * is "SN" and the number's last six digits. Added to the safe numbers as issued and free.
     */
    private Map<String, String> issued(String no, String serial) {
        Map<String, String> pool = store.first("safenumpools", y -> no.length() == y.get("POOL_FROM").length()
                && no.compareTo(y.get("POOL_FROM")) >= 0 && no.compareTo(y.get("POOL_TO")) <= 0);
        if (pool == null || !serial.equals("SN" + no.substring(no.length() - 6))) return null;
        return store.add("safenums", Store.rec("SAFETY_TEL_NO", no, "SERIAL_NO", serial,
                "SERVICE_END_DATE", pool.get("SERVICE_END_DATE"), "ADMIN_FLAG", "N", "EMAILKEY", ""));
    }

    /** Lower-case hex SHA-512, as crypto/Sha512Hash writes it (that class needs Android's Log). */
    static String sha512(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-512").digest(s.getBytes())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String remainDays(String end) {
        try {
            long endMs = new SimpleDateFormat("yyyy-MM-dd").parse(end).getTime();
            return Long.toString((endMs - System.currentTimeMillis()) / 86_400_000L);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * AI detail of one number, from the searches, votes and doubt reports kept for it. Its day figures: 하루 활동량
     * (day_act) its lookups per day on the days it was looked up, 하루 전화 (cnt_call_day) its lookups today and
     * 하루 연락한 사람 (cnt_usr_day) the users who looked it up today.
     */
    private Map<String, Object> aiDetail(Req r) {
        String tel = r.v("target");
        Map<String, Object> x = new LinkedHashMap<>();
        List<Map<String, String>> searches = store.find("searches", y -> num(y.get("TEL")).equals(num(tel)));
        String today = now().substring(0, 8);
        java.util.Set<String> days = new java.util.HashSet<>(), usersToday = new java.util.HashSet<>();
        int callsToday = 0;
        for (Map<String, String> s : searches) {
            days.add(s.get("DATE").substring(0, 8));
            if (s.get("DATE").startsWith(today)) {
                callsToday++;
                usersToday.add(s.get("USER"));
            }
        }
        int spam = dislikes(tel) + count("doubts", tel, "TYPE", null);
        x.put("day_act", Integer.toString(days.isEmpty() ? 0 : Math.round((float) searches.size() / days.size())));
        x.put("day_rect_call_rate", "0");
        x.put("cnt_call_day", Integer.toString(callsToday));
        x.put("per_rec", "0");
        x.put("cnt_usr_day", Integer.toString(usersToday.size()));
        x.put("per_ukn", Integer.toString(numberInfo(tel) == null ? 100 : 0));
        String[] tables = aiTables(searches);
        x.put("month_idx", tables[0]);
        x.put("week_idx", tables[1]);
        x.put("time_idx", tables[2]);
        x.put("noview_flg", searches.isEmpty() && spam == 0 ? "Y" : "N");
        x.put("noview_msg", searches.isEmpty() && spam == 0 ? "no data for this number yet" : "");
        return x;
    }

    /**
     * The AI detail's tables as WhoNewNumAiDetail reads them, from the number's lookups (each one a call of it that a
     * user received, as the AI report counts them): the last 12 months, this one first, as "yyMM@count@rate@ratio/...",
     * the weekdays (Sunday first, as AppUtils.getDayOfWeek) and the six slots of AppUtils.getTimeSlot (01-05h ...
     * 21-01h) as "count@rate/...". count (활동량) is the period's lookups, rate (수신율) their share of all the number's
     * lookups (%), ratio (비율) the month's lookups per user who made them ("." for a month with none).
     */
    private static String[] aiTables(List<Map<String, String>> lookups) {
        java.time.YearMonth now = java.time.YearMonth.now();
        int[] month = new int[12], week = new int[7], slots = new int[6];
        List<java.util.Set<String>> users = new ArrayList<>();
        for (int i = 0; i < 12; i++) users.add(new java.util.HashSet<>());
        for (Map<String, String> s : lookups) {
            java.time.LocalDateTime d = java.time.LocalDateTime.parse(s.get("DATE"), java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            long back = java.time.temporal.ChronoUnit.MONTHS.between(java.time.YearMonth.from(d), now);
            if (back >= 0 && back < 12) {
                month[(int) back]++;
                users.get((int) back).add(s.get("USER"));
            }
            week[d.getDayOfWeek().getValue() % 7]++;
            slots[(d.getHour() * 60 + d.getMinute() + 1380) % 1440 / 240]++;
        }
        int n = Math.max(1, lookups.size());
        StringBuilder m = new StringBuilder(), w = new StringBuilder(), t = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            m.append(i == 0 ? "" : "/").append(now.minusMonths(i).format(java.time.format.DateTimeFormatter.ofPattern("yyMM")))
                    .append('@').append(month[i]).append('@').append(100 * month[i] / n)
                    .append('@').append(users.get(i).isEmpty() ? "." : Integer.toString(Math.round((float) month[i] / users.get(i).size())));
        }
        for (int c : week) w.append(w.length() == 0 ? "" : "/").append(c).append('@').append(100 * c / n);
        for (int c : slots) t.append(t.length() == 0 ? "" : "/").append(c).append('@').append(100 * c / n);
        return new String[]{m.toString(), w.toString(), t.toString()};
    }

    /** Whether a number's reports make it spam: dislikes and doubt reports outweigh likes (as searchInfo's SAW_FLG). */
    private boolean isSpam(String tel) {
        int bad = dislikes(tel) + count("doubts", tel, "TYPE", null);
        return bad > likes(tel) && bad > 0;
    }

    /**
     * The report's two charts as the screen reads them ("n/n/..."): the given lookups per weekday (Monday first,
     * seven) and per four-hour slot of the day (six).
     */
    private static String[] chartCounts(List<Map<String, String>> lookups) {
        int[] week = new int[7], slots = new int[6];
        for (Map<String, String> s : lookups) {
            java.time.LocalDateTime d = java.time.LocalDateTime.parse(s.get("DATE"), java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            week[d.getDayOfWeek().getValue() - 1]++;
            slots[d.getHour() / 4]++;
        }
        StringBuilder w = new StringBuilder(), t = new StringBuilder();
        for (int n : week) w.append(w.length() == 0 ? "" : "/").append(n);
        for (int n : slots) t.append(t.length() == 0 ? "" : "/").append(n);
        return new String[]{w.toString(), t.toString()};
    }

    /**
     * The user's unknown calls in the given month ("yyyyMM"): each lookup (SearchInfo) of a number with no registered
     * name is one call, as the report labels its counts ("Unknown calls") and charts them.
     */
    private List<Map<String, String>> unknownCalls(String user, String month) {
        return store.find("searches", y -> user.equals(y.get("USER")) && y.get("DATE").startsWith(month) && numberInfo(y.get("TEL")) == null);
    }

    /** The report's figures of unknown calls: {unknown calls, spam calls, share of spam (%), mean spam index}. */
    private int[] reportFigures(List<Map<String, String>> calls) {
        int spam = 0, spix = 0;
        for (Map<String, String> c : calls) {
            String t = c.get("TEL");
            if (isSpam(t)) spam++;
            int bad = dislikes(t) + count("doubts", t, "TYPE", null);
            spix += 100 * bad / Math.max(1, likes(t) + bad);
        }
        int n = calls.size();
        return new int[]{n, spam, n == 0 ? 0 : 100 * spam / n, n == 0 ? 0 : spix / n};
    }

    /**
     * The monthly report of the user the app names (target, its user key), of the month before this one, which the
     * screen names (AppUtils.getLastMonthRange): its unknown calls (lookups) and how many of them are spam; its charts
     * count the same calls. The averages ("평균") are taken over the other users (user keys) with unknown calls in that
     * month. cur_cnt_* count this month's calls, cmp_cnt_ukn the change of unknown calls from the month before that
     * ("P" and the rise, "M" and the negative change, "0" none). The headline is of the types WhoNewMyReport reads:
     * "4" (spam among unknown calls, its share) when any was spam, "1" (what others did: their average count of
     * unknown calls) when it had any, else "5" (its message alone).
     */
    private Map<String, Object> aiReport(String user) {
        Map<String, Object> x = new LinkedHashMap<>();
        java.time.YearMonth now = java.time.YearMonth.now();
        java.time.format.DateTimeFormatter yyyyMM = java.time.format.DateTimeFormatter.ofPattern("yyyyMM");
        String month = now.minusMonths(1).format(yyyyMM);
        List<Map<String, String>> calls = unknownCalls(user, month);
        int[] mine = reportFigures(calls), cur = reportFigures(unknownCalls(user, now.format(yyyyMM)));
        int unknown = mine[0], spam = mine[1], perSpam = mine[2];
        int change = unknown - unknownCalls(user, now.minusMonths(2).format(yyyyMM)).size();
        java.util.Set<String> others = new java.util.HashSet<>();
        for (Map<String, String> s : store.find("searches", y -> !user.equals(y.get("USER")) && !y.get("USER").isEmpty()
                && y.get("DATE").startsWith(month) && numberInfo(y.get("TEL")) == null)) others.add(s.get("USER"));
        int[] sum = new int[4];
        for (String o : others) {
            int[] f = reportFigures(unknownCalls(o, month));
            for (int i = 0; i < sum.length; i++) sum[i] += f[i];
        }
        String[] avg = new String[sum.length];
        for (int i = 0; i < sum.length; i++) avg[i] = Integer.toString(others.isEmpty() ? 0 : Math.round((float) sum[i] / others.size()));
        String othersAvg = avg[0];
        int blocks = 0;
        for (Map<String, String> b : store.all("backups")) blocks += b.get("LIST").isEmpty() ? 0 : b.get("LIST").split("@").length;
        x.put("data_type", "W");
        x.put("headline_type", spam > 0 ? "4" : unknown > 0 ? "1" : "5");
        x.put("headline_msg", unknown == 0 ? "No unknown calls last month"
                : "Unknown calls last month: <b>" + unknown + "</b>, spam: <b>" + spam + "</b>");
        x.put("headline_val", spam > 0 ? perSpam + "%" : unknown > 0 ? othersAvg : "");
        x.put("cnt_ukn", Integer.toString(unknown));
        x.put("cur_cnt_ukn", Integer.toString(cur[0]));
        x.put("cnt_spam", Integer.toString(spam));
        x.put("cur_cnt_spam", Integer.toString(cur[1]));
        List<Map<String, String>> spamCalls = new ArrayList<>();
        for (Map<String, String> c : calls) if (isSpam(c.get("TEL"))) spamCalls.add(c);
        String[] uknCharts = chartCounts(calls), spamCharts = chartCounts(spamCalls);
        x.put("cnt_ukn_w", uknCharts[0]);
        x.put("cnt_ukn_t", uknCharts[1]);
        x.put("cnt_spam_w", spamCharts[0]);
        x.put("cnt_spam_t", spamCharts[1]);
        x.put("avg_cnt_ukn", othersAvg);
        x.put("cmp_cnt_ukn", change > 0 ? "P" + change : change < 0 ? "M" + change : "0");
        x.put("rank_cnt_ukn", "0");
        x.put("avg_cnt_spam", avg[1]);
        x.put("per_spam", Integer.toString(perSpam));
        x.put("avg_per_spam", avg[2]);
        x.put("rank_cnt_spam", "0");
        x.put("mean_spix", Integer.toString(mine[3]));
        x.put("avg_mean_spix", avg[3]);
        x.put("rank_mean_spix", "0");
        x.put("spam_w_msg", "");
        x.put("spam_t_msg", "");
        x.put("blk_msg", "blocked numbers backed up: " + blocks);
        for (String k : new String[]{"cnt_blk_auto", "cnt_blk_simple", "cnt_blk80", "cnt_blk85", "cnt_blk90", "cnt_blk95"}) x.put(k, "0");
        x.put("cnt_blk_direct", Integer.toString(blocks));
        return x;
    }

    private void log(Req r) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("OP", r.op);
        rec.put("PATH", r.path);
        rec.put("DATE", now());
        rec.putAll(r.p);
        store.add("logs", rec);
    }

    /** A setting of the stub (seed/app.txt, KEY=... records). */
    private String seed(String collection, String key) {
        Map<String, String> m = store.first(collection, y -> y.containsKey(key));
        return m == null ? "" : m.get(key);
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
