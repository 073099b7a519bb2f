/*
 * Part of the local replacement servers (stubs/server): a plain stand-in for the ad server that the
 * app's native ad SDK (ads/controller, app/ads/view) asks. It is not the real ad server: each ad is
 * made from the request (the unit id and the assets asked for), every unit fills unless the store
 * marks it paused (collection "adunits", STATUS=PAUSED), and impression and click pixels are kept
 * (collection "adevents") so they can be counted.
 *
 *   GET /ads/v1/ad?unit=&format=native|banner|interstitial&assets=title,desc,...   200 JSON ad, or 204 no fill
 *   GET /ads/v1/imp?req=   GET /ads/v1/click?req=    tracking pixels
 *   GET /ads/v1/landing?req=                          the landing page a click opens
 *   GET /ads/v1/img?kind=icon|main                    a small solid PNG
 *   GET /ads/v1/video?req=&dur=                       the media file: a silent MP4 clip of dur seconds (default 20)
 *   GET /ads/v1/events?req=                           {"imp":n,"click":n} for one ad
 *   GET /ads/v1/vast?unit=&dur=                       a VAST 4 InLine video ad made for the unit (dur seconds,
 *                                                     default 20), or an empty VAST (no fill)
 *   GET /ads/v1/wrapper?unit=                         a VAST Wrapper that points at vast?unit= with its own impression
 *   GET /ads/v1/track?req=&ev=                        a VAST tracking or error call (ev: start, firstQuartile, ...)
 *   GET /ads/v1/tracked?req=                          {"<ev>":n,...} every event kept for one ad
 *   GET /gfp/v1?u=&...                                the GFP SDK's ad call (app.ads3.AdCallRequest): a JSON answer
 *                                                     (AdCallResponse) with one NDA native ad made for the unit u, its
 *                                                     event trackers pointing at track?ev=; no ads (no fill) for an
 *                                                     empty or paused unit
 */
package whostub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

final class AdStub {
    static final String PREFIX = "/ads/v1/";
    static final String GFP_PATH = "/gfp/v1";
    private static final List<String> ALL_ASSETS = Arrays.asList("title", "desc", "ctatext", "icon", "main", "rating");

    private final Store store;
    private static final AtomicLong seq = new AtomicLong(System.currentTimeMillis());

    AdStub(Store store) {
        this.store = store;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + PREFIX;
        if (path.startsWith(GFP_PATH)) {
            gfp(ex, q, base);
            return;
        }
        String op = path.substring(path.indexOf(PREFIX) + PREFIX.length());
        switch (op) {
            case "ad":
                ad(ex, q, base);
                return;
            case "vast":
                vast(ex, q, base);
                return;
            case "wrapper":
                wrapper(ex, q, base);
                return;
            case "track":
                store.add("adevents", Store.rec("EVENT", q.getOrDefault("ev", ""), "REQ", q.getOrDefault("req", "")));
                send(ex, 200, "text/plain", new byte[0]);
                return;
            case "tracked":
                Map<String, Object> counts = new LinkedHashMap<>();
                String forReq = q.getOrDefault("req", "");
                for (Map<String, String> r : store.find("adevents", r -> forReq.equals(r.get("REQ")))) {
                    counts.merge(r.get("EVENT"), 1, (a, b) -> (Integer) a + (Integer) b);
                }
                send(ex, 200, "application/json", Json.write(counts).getBytes(StandardCharsets.UTF_8));
                return;
            case "imp":
            case "click":
                store.add("adevents", Store.rec("EVENT", op, "REQ", q.getOrDefault("req", "")));
                send(ex, 200, "text/plain", new byte[0]);
                return;
            case "landing":
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>Landing page</h1><p>ad " + esc(q.get("req"))
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            case "img":
                send(ex, 200, "image/png", png("main".equals(q.get("kind")) ? 0x3366cc : 0xff9900));
                return;
            case "video":
                send(ex, 200, "video/mp4", silentMp4(Integer.parseInt(q.getOrDefault("dur", "20"))));
                return;
            case "events":
                String req = q.getOrDefault("req", "");
                int imp = store.find("adevents", r -> req.equals(r.get("REQ")) && "imp".equals(r.get("EVENT"))).size();
                int click = store.find("adevents", r -> req.equals(r.get("REQ")) && "click".equals(r.get("EVENT"))).size();
                send(ex, 200, "application/json", ("{\"imp\":" + imp + ",\"click\":" + click + "}").getBytes(StandardCharsets.UTF_8));
                return;
            default:
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void ad(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        String unit = q.getOrDefault("unit", "").trim();
        String format = q.getOrDefault("format", "banner");
        boolean paused = store.first("adunits", r -> unit.equals(r.get("UNIT")) && "PAUSED".equals(r.get("STATUS"))) != null;
        store.add("adrequests", Store.rec("UNIT", unit, "FORMAT", format, "FILL", unit.isEmpty() || paused ? "N" : "Y"));
        if (unit.isEmpty() || paused) {
            send(ex, 204, "text/plain", new byte[0]);
            return;
        }
        String req = Long.toString(seq.incrementAndGet(), 36);
        String click = base + "landing?req=" + req;
        List<String> clickTrackers = List.of(base + "click?req=" + req);
        Map<String, Object> ad = new LinkedHashMap<>();
        if ("native".equals(format)) {
            List<String> asked = new ArrayList<>(ALL_ASSETS);
            if (q.get("assets") != null && !q.get("assets").isEmpty()) asked = Arrays.asList(q.get("assets").split(","));
            Map<String, Object> assets = new LinkedHashMap<>();
            for (String a : asked) {
                switch (a) {
                    case "title": assets.put("title", "Ad for " + unit); break;
                    case "desc": assets.put("desc", "A " + format + " ad made for unit " + unit); break;
                    case "ctatext": assets.put("ctatext", "Open"); break;
                    case "icon": assets.put("icon", base + "img?kind=icon&req=" + req); break;
                    case "main": assets.put("main", base + "img?kind=main&req=" + req); break;
                    case "rating": assets.put("rating", "4.5"); break;
                    case "video": assets.put("video", base + "video?req=" + req); break;
                    default: break;
                }
            }
            assets.put("imptracker", List.of(base + "imp?req=" + req));
            assets.put("clktracker", clickTrackers);
            ad.put("adType", "STATIC_NATIVE");
            ad.put("content", assets);
        } else {
            ad.put("adType", "HTML");
            ad.put("content", "<html><body style=\"margin:0\"><a href=\"" + click + "\">Ad for " + esc(unit)
                    + "</a><img src=\"" + base + "imp?req=" + req + "\" width=\"1\" height=\"1\"></body></html>");
        }
        ad.put("clickUrl", click);
        ad.put("clickTrackers", clickTrackers.get(0));
        ad.put("pageId", unit);
        ad.put("requestId", req);
        ad.put("campaignId", "c-" + unit);
        ad.put("creativeId", "cr-" + req);
        ad.put("openExternally", true);
        send(ex, 200, "application/json; charset=utf-8", Json.write(ad).getBytes(StandardCharsets.UTF_8));
    }

    /** The GFP ad call's answer: one NDA native ad for the unit u, or no ads when it is empty or paused. */
    private void gfp(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        String unit = q.getOrDefault("u", "").trim();
        boolean paused = store.first("adunits", r -> unit.equals(r.get("UNIT")) && "PAUSED".equals(r.get("STATUS"))) != null;
        boolean fill = !unit.isEmpty() && !paused;
        store.add("adrequests", Store.rec("UNIT", unit, "FORMAT", "gfp", "FILL", fill ? "Y" : "N"));
        String req = Long.toString(seq.incrementAndGet(), 36);
        List<Object> ads = new ArrayList<>();
        if (fill) {
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("curl", base + "landing?req=" + req);
            link.put("trackers", List.of(base + "click?req=" + req));
            Map<String, Object> nativeData = new LinkedHashMap<>();
            nativeData.put("link", link);
            nativeData.put("title", Map.of("text", "Ad for " + unit));
            nativeData.put("desc", Map.of("text", "A native ad made for unit " + unit));
            nativeData.put("cta", Map.of("text", "Open"));
            nativeData.put("icon", Map.of("src", base + "img?kind=icon&req=" + req, "width", 64, "height", 64));
            nativeData.put("media", Map.of("type", "IMAGE", "src", base + "img?kind=main&req=" + req, "width", 320, "height", 180));
            Map<String, Object> adInfo = new LinkedHashMap<>();
            adInfo.put("nativeData", nativeData);
            adInfo.put("adStyle", Map.of("type", "banner_native"));
            adInfo.put("crid", "cr-" + req);
            Map<String, Object> events = new LinkedHashMap<>();
            for (String ev : List.of("ackImp", "renderedImp", "viewableImp", "click", "loadError", "startError")) {
                events.put(ev, List.of(Map.of("url", base + "track?req=" + req + "&ev=" + ev)));
            }
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("encrypted", req);
            ad.put("connectionType", "S2S");
            ad.put("adProviderName", "NDA");
            ad.put("creativeType", "NATIVE");
            ad.put("renderType", "NDA_NATIVE_NORMAL");
            ad.put("adInfo", adInfo);
            ad.put("eventTracking", events);
            ads.add(ad);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("requestId", req);
        answer.put("head", Map.of("version", "1", "description", "stand-in"));
        answer.put("adUnit", unit);
        answer.put("ads", ads);
        answer.put("randomNumber", (int) (seq.get() % 100));
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A VAST 4 InLine ad for the unit; an empty VAST when the unit is empty or paused. */
    private void vast(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        String unit = q.getOrDefault("unit", "").trim();
        boolean paused = store.first("adunits", r -> unit.equals(r.get("UNIT")) && "PAUSED".equals(r.get("STATUS"))) != null;
        store.add("adrequests", Store.rec("UNIT", unit, "FORMAT", "vast", "FILL", unit.isEmpty() || paused ? "N" : "Y"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"4.0\">");
        if (!unit.isEmpty() && !paused) {
            String req = Long.toString(seq.incrementAndGet(), 36);
            int dur = Integer.parseInt(q.getOrDefault("dur", "20"));
            String t = base + "track?req=" + req + "&ev=";
            x.append("<Ad id=\"").append(req).append("\"><InLine><AdSystem version=\"1\">who stub</AdSystem>")
                    .append("<AdTitle>Video ad for ").append(esc(unit)).append("</AdTitle>")
                    .append("<Impression><![CDATA[").append(base).append("imp?req=").append(req).append("]]></Impression>")
                    .append("<Error><![CDATA[").append(t).append("error&code=[ERRORCODE]]]></Error>")
                    .append("<Creatives><Creative id=\"cr-").append(req).append("\"><Linear skipoffset=\"00:00:05\">")
                    .append(String.format("<Duration>00:%02d:%02d</Duration>", dur / 60, dur % 60))
                    .append("<TrackingEvents>");
            for (String ev : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause", "resume", "mute"}) {
                x.append("<Tracking event=\"").append(ev).append("\"><![CDATA[").append(t).append(ev)
                        .append("]]></Tracking>");
            }
            x.append("</TrackingEvents><VideoClicks><ClickThrough><![CDATA[").append(base).append("landing?req=").append(req)
                    .append("]]></ClickThrough><ClickTracking><![CDATA[").append(base).append("click?req=").append(req)
                    .append("]]></ClickTracking></VideoClicks><MediaFiles>")
                    .append("<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"800\">")
                    .append("<![CDATA[").append(base).append("video?req=").append(req).append("&dur=").append(dur).append("]]></MediaFile>")
                    .append("</MediaFiles></Linear></Creative></Creatives></InLine></Ad>");
        }
        x.append("</VAST>");
        send(ex, 200, "application/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A VAST Wrapper pointing at vast?unit=, with an impression of its own (req w-<n>). */
    private void wrapper(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        String unit = q.getOrDefault("unit", "").trim();
        String req = "w" + Long.toString(seq.incrementAndGet(), 36);
        String x = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"4.0\"><Ad id=\"" + req + "\"><Wrapper>"
                + "<AdSystem>who stub</AdSystem><Impression><![CDATA[" + base + "imp?req=" + req + "]]></Impression>"
                + "<VASTAdTagURI><![CDATA[" + base + "vast?unit=" + java.net.URLEncoder.encode(unit, StandardCharsets.UTF_8)
                + "]]></VASTAdTagURI></Wrapper></Ad></VAST>";
        send(ex, 200, "application/xml; charset=utf-8", x.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /**
     * A silent clip of the given seconds that ExoPlayer's Mp4Extractor reads: an MP4 with one sound
     * track of 16-bit mono PCM ("sowt") at 8 kHz, one chunk a second, all samples zero.
     */
    static byte[] silentMp4(int seconds) throws IOException {
        int rate = 8000;
        int samples = rate * seconds;
        byte[] ftyp = box("ftyp", ascii("isom"), u32(512), ascii("isommp41"));
        byte[] matrix = cat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
        byte[] mvhd = box("mvhd", u32(0), u32(0), u32(0), u32(1000), u32(seconds * 1000L), u32(0x10000), u16(0x100), new byte[10],
                matrix, new byte[24], u32(2));
        byte[] tkhd = box("tkhd", u32(3), u32(0), u32(0), u32(1), u32(0), u32(seconds * 1000L), new byte[8], u16(0), u16(0),
                u16(0x100), u16(0), matrix, u32(0), u32(0));
        byte[] mdhd = box("mdhd", u32(0), u32(0), u32(0), u32(rate), u32(samples), u16(0x55c4), u16(0));
        byte[] hdlr = box("hdlr", u32(0), u32(0), ascii("soun"), new byte[12], ascii("SoundHandler\0"));
        byte[] sowt = box("sowt", new byte[6], u16(1), new byte[8], u16(1), u16(16), u16(0), u16(0), u32((long) rate << 16));
        byte[] stsd = box("stsd", u32(0), u32(1), sowt);
        byte[] stts = box("stts", u32(0), u32(1), u32(samples), u32(1));
        byte[] stsc = box("stsc", u32(0), u32(1), u32(1), u32(rate), u32(1));
        byte[] stsz = box("stsz", u32(0), u32(2), u32(samples));
        byte[] dinf = box("dinf", box("dref", u32(0), u32(1), box("url ", u32(1))));
        // chunk offsets: mdat's data follows ftyp and moov, whose size does not depend on the offsets' values
        byte[][] offsets = new byte[seconds][];
        for (int i = 0; i < seconds; i++) offsets[i] = u32(0);
        int moovSize = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", box("smhd", u32(0), u32(0)), dinf,
                box("stbl", stsd, stts, stsc, stsz, box("stco", u32(0), u32(seconds), cat(offsets))))))).length;
        long data = ftyp.length + moovSize + 8;
        for (int i = 0; i < seconds; i++) offsets[i] = u32(data + 2L * rate * i);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", box("smhd", u32(0), u32(0)), dinf,
                box("stbl", stsd, stts, stsc, stsz, box("stco", u32(0), u32(seconds), cat(offsets)))))));
        return cat(ftyp, moov, box("mdat", new byte[2 * samples]));
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = cat(parts);
        return cat(u32(8L + body.length), ascii(type), body);
    }

    private static byte[] cat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p);
        return out.toByteArray();
    }

    private static byte[] u32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
