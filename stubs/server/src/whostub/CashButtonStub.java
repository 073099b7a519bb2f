/*
 * Part of the local replacement of the app's servers (stubs/server): a plain stand-in for the
 * reward SDK's API (com/zenrovel/sdk/cashbutton/core/network/Envelope), which the SDK reaches at
 * <who.server>/cashbutton/... It keeps the apps (app ID and secret, registered on first use, with
 * their settings) and users (one per guest login, with token, profile, cash and button coins) it is
 * sent, and answers from them in the JSON the SDK's response classes read. Failures answer with
 * the status the SDK maps (401 unauthenticated, 403 forbidden, 503 inspection) and a code/message.
 */
package whostub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CashButtonStub {
    private static final String APPS = "cashbutton_apps";
    private static final String USERS = "cashbutton_users";

    private final Store store;

    CashButtonStub(Store store) {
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
        String path = ex.getRequestURI().getPath().substring("/cashbutton".length());
        String op = ex.getRequestMethod() + " " + path;
        try {
            Map<String, String> p = fields(ex);
            store.add("cashbutton_requests", Store.rec("DATE", now(), "OP", op));
            String answer;
            switch (op) {
                case "GET /app/settings": answer = settings(ex, p); break;
                case "PUT /account/login/guest": answer = loginGuest(ex); break;
                case "GET /account/token": answer = "{\"userID\":" + q(bearer(ex).get("USER_ID")) + "}"; break;
                case "GET /account/users/me": answer = me(bearer(ex)); break;
                case "GET /account/nickname": answer = nickname(ex, p); break;
                case "PUT /account/users/me/withdraw": answer = withdraw(ex); break;
                case "POST /account/users/me/age": answer = update(ex, "BIRTH_DATE", p.get("birthDay"), "AGE_VERIFIED", "true"); break;
                case "POST /account/users/me/adid": answer = update(ex, "ADID", p.get("adid")); break;
                case "POST /account/users/me/zenvitec": answer = update(ex, "ZENVITEC_USER_ID", p.get("zenvitecUserID")); break;
                case "GET /cash/balance": answer = "{\"balance\":" + cash(bearer(ex)) + "}"; break;
                case "GET /cash/button": answer = button(ex); break;
                case "POST /cash/button": answer = saveButton(ex); break;
                case "PUT /account/users/me": answer = putMe(ex, p); break;
                case "POST /account/users/me/link": answer = link(ex, p); break;
                case "GET /app/main": answer = main(ex); break;
                case "GET /support/popups": answer = popups(ex); break;
                case "GET /client/event": answer = event(ex); break;
                case "POST /log/event": answer = log(ex, "event", p.get("eventKey"), p.get("params")); break;
                case "POST /log/crash": answer = log(ex, "crash", p.get("subject"), p.get("message")); break;
                case "GET /inventory/ticket": answer = ticket(ex, p); break;
                case "POST /inventory/ticket": answer = receiveTicket(ex, p); break;
                case "GET /inventory/ticket/count": answer = ticketCount(ex, p); break;
                case "GET /cash-box/user": case "GET /poppop-box/user": case "GET /attendance-box/user":
                    answer = box(ex, path.substring(1, path.indexOf("/", 1))); break;
                case "POST /cash-box/use": case "POST /poppop-box/use": case "POST /attendance-box/use":
                    answer = openBox(ex, path.substring(1, path.indexOf("/", 1))); break;
                case "GET /app/dashboard": answer = dashboard(ex); break;
                case "GET /app/dashboard/offerwalls": answer = dashboardOfferwalls(ex); break;
                case "GET /app/referrer": answer = "{\"needUpdate\":" + bearer(ex).getOrDefault("REFERRER", "").isEmpty() + "}"; break;
                case "POST /app/referrer": answer = update(ex, "REFERRER", Json.write(new LinkedHashMap<>(p))); break;
                case "GET /account/apps": answer = apps(ex, p); break;
                case "POST /account/login/auth-code": answer = loginByAuthCode(ex, p); break;
                case "POST /account/switch/verify": answer = switchVerify(ex, p); break;
                case "GET /account/users/me/consent": answer = consent(bearer(ex)); break;
                case "POST /account/users/me/consent": update(ex, "CONSENT_DATE", Long.toString(System.currentTimeMillis())); answer = consent(bearer(ex)); break;
                case "GET /device/info": answer = bearer(ex).getOrDefault("DEVICE_INFO", "{}"); break;
                case "POST /device/info": answer = update(ex, "DEVICE_INFO", Json.write(new LinkedHashMap<>(p))); break;
                case "GET /invite/inviting": answer = update(ex, "INVITED_BY", p.get("appID") + ":" + p.get("userID")); break;
                case "POST /exchange": answer = exchange(ex, p); break;
                case "GET /mission/user": answer = mission(bearer(ex), ""); break;
                case "GET /mission/user/popup": answer = mission(bearer(ex), ""); break;
                case "POST /mission/action": answer = attend(ex); break;
                case "POST /mission/give": answer = give(ex); break;
                case "GET /roulette/ranking": answer = ranking(ex); break;
                case "GET /advertising/cpc/house": answer = ad(ex, "house"); break;
                case "GET /advertising/cpc/external": answer = ad(ex, "external"); break;
                case "GET /advertising/cpc/internal": answer = ad(ex, p.getOrDefault("key", "")); break;
                case "GET /advertising/random-reward": answer = ad(ex, "random"); break;
                case "GET /advertising/banner/direct": answer = directBanner(ex); break;
                case "POST /advertising/cpc/internal": answer = click(ex, p.get("cpcID")); break;
                case "POST /advertising/random-reward/participate": answer = click(ex, p.get("advertiseID")); break;
                case "PUT /advertising/cpc/internal": case "PUT /advertising/random-reward": answer = payClick(ex, p.get("clickID")); break;
                case "POST /advertising/cpc/external": answer = payAd(ex, p.get("bannerID")); break;
                case "POST /advertising/banner/direct": answer = payDirectBanner(ex); break;
                case "GET /advertising/offerwalls/available-reward": answer = availableReward(ex); break;
                case "GET /advertising/offerwalls/tabs": answer = offerwallTabs(ex); break;
                case "GET /itempick/items": answer = pickItems(ex, p.getOrDefault("type", "pick")); break;
                case "GET /banking/products": answer = bankingProducts(ex); break;
                case "GET /advertising/offerwalls": answer = offerwalls(ex); break;
                case "GET /advertising/offerwalls/external": bearer(ex); answer = "{\"useExternal\":false,\"outList\":[]}"; break;
                case "POST /advertising/offerwalls/impression": answer = offerwallImpression(ex, p.getOrDefault("advertiseID", "")); break;
                case "POST /advertising/offerwalls/click": answer = offerwallClick(ex, p.getOrDefault("advertiseID", "")); break;
                case "POST /advertising/offerwalls/conversion": throw new Refusal(409, "err_not_converted", "the advertiser reported no conversion");
                case "POST /advertising/offerwalls/close": answer = offerwallClose(ex, p.getOrDefault("advertiseID", "")); break;
                case "GET /news": answer = news(ex, Integer.parseInt(p.getOrDefault("page", "1"))); break;
                case "GET /news/item": answer = newsItem(ex, p.getOrDefault("newsID", "")); break;
                case "POST /news/reward": answer = newsReward(ex, p.getOrDefault("newsID", "")); break;
                case "GET /naverpay/exchanges": answer = naverPayItems(ex, null); break;
                case "GET /naverpay/exchange": answer = naverPayItems(ex, p.getOrDefault("exchangeItemID", "")); break;
                case "POST /naverpay/transaction": throw new Refusal(503, "err_transfer_unavailable", "Naver Pay is not available on this server");
                case "GET /banking/banks": answer = banks(ex); break;
                case "GET /banking/real-name": answer = realName(ex, p); break;
                case "POST /banking/transfer": throw new Refusal(503, "err_transfer_unavailable", "bank transfers are not available on this server");
                case "GET /itempick/item": answer = pickItemJson(pickItem(ex, p.get("pickItemID"))); break;
                case "POST /itempick/pick": answer = pick(ex, p.get("pickItemID")); break;
                case "GET /itempick/winners": answer = pickWinners(ex, p); break;
                case "POST /verification": answer = sendCode(ex, p); break;
                case "PUT /verification": answer = checkCode(ex, p); break;
                default: answer = screens(ex, op, p); break;
            }
            send(ex, 200, answer);
        } catch (Refusal r) {
            send(ex, r.status, "{\"code\":" + q(r.code) + ",\"message\":" + q(r.getMessage()) + "}");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":\"error\",\"message\":" + q(String.valueOf(e)) + "}");
        }
    }

    // ------------------------------------------------------------------ operations

    /**
     * The reward screens' operations (ui/): cash history, exchange list, notices, reward inquiries,
     * inventory, roulette, terms pages, account recovery and password check, friend invitation.
     * Nothing here grants anything paid: vouchers, exchanges and roulette spins are refused.
     */
    private String screens(HttpExchange ex, String op, Map<String, String> p) throws Refusal, IOException {
        String[] parts = op.split(" ", 2);
        String method = parts[0], path = parts[1];
        if (op.equals("GET /cash/history")) return cashHistory(ex, p);
        if (op.equals("GET /exchange/items")) return list("items", "cashbutton_exchange_items",
                r -> "{\"exchangeItemID\":" + q(r.get("ITEM_ID")) + ",\"title\":" + q(r.get("TITLE")) + ",\"exchangeAmount\":" + r.get("WON")
                        + ",\"useAmount\":" + r.get("AMOUNT") + ",\"imageUrl\":\"\"}");
        if (op.equals("GET /support/notices")) return list("notices", "cashbutton_notices",
                r -> "{\"noticeID\":" + q(r.get("NOTICE_ID")) + ",\"subject\":" + q(r.get("SUBJECT")) + ",\"noticeDate\":" + q(r.get("DATE")) + "}");
        if (method.equals("GET") && path.startsWith("/support/notices/")) {
            Map<String, String> n = store.first("cashbutton_notices", r -> r.get("NOTICE_ID").equals(path.substring(17)));
            if (n == null) throw new Refusal(404, "err_no_notice", "no such notice");
            return "{\"subject\":" + q(n.get("SUBJECT")) + ",\"body\":" + q(n.get("BODY")) + ",\"noticeDateTime\":"
                    + parseDay(n.get("DATE")) + "}";
        }
        if (op.equals("GET /support/contacts/reward")) {
            Map<String, String> user = bearer(ex);
            return list("contacts", store.find("cashbutton_contacts", r -> r.get("USER_ID").equals(user.get("USER_ID"))),
                    r -> "{\"contactID\":" + q(r.get("CONTACT_ID")) + ",\"advertiseID\":" + q(r.get("ADVERTISE_ID")) + ",\"title\":" + q(r.get("TITLE")) + ",\"state\":0}");
        }
        if (method.equals("GET") && path.startsWith("/support/contacts/reward/")) {
            bearer(ex);
            return "{\"contactRequireMsg\":" + q("참여한 날짜와 참여 방법을 적어 주세요.") + "}";
        }
        if (op.equals("POST /support/contacts/reward")) {
            Map<String, String> user = bearer(ex);
            if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("phoneNum", "").isEmpty()) throw new Refusal(400, "err_invalid", "name and phone are required");
            store.add("cashbutton_contacts", Store.rec("CONTACT_ID", UUID.randomUUID().toString(), "USER_ID", user.get("USER_ID"),
                    "ADVERTISE_ID", p.getOrDefault("contactID", ""), "TITLE", p.getOrDefault("title", ""), "CONTENT", p.getOrDefault("content", ""), "DATE", now()));
            return "{}";
        }
        if (op.equals("GET /inventory/items")) {
            Map<String, String> user = bearer(ex);
            return list("items", store.find("cashbutton_inventory", r -> r.get("USER_ID").equals(user.get("USER_ID"))),
                    r -> "{\"storeID\":" + q(r.get("STORE_ID")) + ",\"name\":" + q(r.get("NAME")) + ",\"itemType\":\"voucher\",\"status\":" + q(r.get("STATUS")) + "}");
        }
        if (path.startsWith("/inventory/items/")) {
            Map<String, String> user = bearer(ex);
            String id = path.substring(17).split("/")[0];
            Map<String, String> item = store.first("cashbutton_inventory", r -> r.get("USER_ID").equals(user.get("USER_ID")) && r.get("STORE_ID").equals(id));
            if (item == null) throw new Refusal(404, "err_no_item", "no such inventory item: " + id);
            return "{\"storeID\":" + q(id) + ",\"name\":" + q(item.get("NAME")) + ",\"itemType\":\"voucher\",\"status\":" + q(item.get("STATUS")) + "}";
        }
        if (op.equals("GET /roulette/games")) {
            bearer(ex);
            return list("games", "cashbutton_roulettes", r -> "{\"rouletteID\":" + q(r.get("ROULETTE_ID")) + ",\"displayTitle\":" + q(r.get("TITLE"))
                    + ",\"participateItems\":[{\"amount\":" + r.get("AMOUNT") + "}]}");
        }
        if (method.equals("POST") && path.startsWith("/roulette/games/")) {
            bearer(ex);
            throw new Refusal(409, "err_no_ticket", "no roulette ticket to spend");
        }
        if (method.equals("GET") && path.startsWith("/terms/")) {
            return "<html><body><h1>" + path.substring(7) + "</h1><p>Terms of the cash button service.</p></body></html>";
        }
        if (op.equals("POST /account/recovery")) {
            Map<String, String> user = store.first(USERS, r -> r.getOrDefault("PHONE", "").equals(p.getOrDefault("phoneNumber", "")) && !r.getOrDefault("PHONE", "").isEmpty());
            if (user == null) throw new Refusal(404, "err_no_user", "no account for this number");
            return "{\"email\":" + q(user.getOrDefault("EMAIL", "")) + ",\"recoveryCode\":" + q(user.getOrDefault("PROVIDER_USER_ID", "")) + "}";
        }
        if (op.equals("PUT /account/login/recovery")) {
            Map<String, String> app = app(ex);
            Map<String, String> user = store.first(USERS, r -> r.get("APP_ID").equals(app.get("APP_ID")) && p.getOrDefault("recoveryCode", "").equals(r.get("PROVIDER_USER_ID")));
            if (user == null) throw new Refusal(404, "err_invalid_recovery_code", "no account with this recovery code");
            return "{\"accessToken\":" + q(user.get("TOKEN")) + ",\"userID\":" + q(user.get("USER_ID")) + "}";
        }
        if (op.equals("POST /account/password/compare")) {
            app(ex);
            throw new Refusal(401, "err_wrong_password", "the password does not match");
        }
        if (op.equals("POST /invite/user")) {
            Map<String, String> user = bearer(ex);
            String code = p.getOrDefault("inviteCode", "");
            Map<String, String> inviter = store.first(USERS, r -> r.get("APP_ID").equals(user.get("APP_ID")) && r.get("USER_ID").equals(code));
            if (inviter == null || inviter == user) throw new Refusal(404, "err_invalid_invite_code", "no such invite code");
            return update(ex, "INVITED_BY", code);
        }
        throw new Refusal(404, "not-found", "no such cash button operation: " + op);
    }

    /** One day's cash history of the user, newest first, a page at a time. */
    private String cashHistory(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String day = String.format("%04d%02d%02d", Integer.parseInt(p.getOrDefault("year", "0")), Integer.parseInt(p.getOrDefault("month", "0")),
                Integer.parseInt(p.getOrDefault("date", "0")));
        List<Map<String, String>> rows = new ArrayList<>(store.find("cashbutton_cash_history", r -> r.get("USER_ID").equals(user.get("USER_ID")) && r.get("DATE").startsWith(day)));
        java.util.Collections.reverse(rows);
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))), count = Math.max(1, Integer.parseInt(p.getOrDefault("count", "20")));
        int button = rows.stream().filter(r -> r.get("SUBJECT").equals("캐시버튼")).mapToInt(r -> Integer.parseInt(r.get("CASH"))).sum();
        List<Map<String, String>> pageRows = rows.subList(Math.min(rows.size(), (page - 1) * count), Math.min(rows.size(), page * count));
        return list("history", pageRows, r -> "{\"type\":" + q(r.get("TYPE")) + ",\"relationType\":" + q(r.get("TYPE")) + ",\"subject\":" + q(r.get("SUBJECT"))
                + ",\"description\":\"\",\"cash\":" + r.get("CASH") + ",\"createDateTime\":" + parseDay(r.get("DATE")) + "}")
                .replaceFirst("^\\{", "{\"button\":" + button + ",\"totalCount\":" + rows.size() + ",");
    }

    private void history(Map<String, String> user, String type, String subject, int cash) {
        store.add("cashbutton_cash_history", Store.rec("USER_ID", user.get("USER_ID"), "TYPE", type, "SUBJECT", subject, "CASH", Integer.toString(cash), "DATE", now()));
    }

    private String list(String key, String collection, java.util.function.Function<Map<String, String>, String> row) {
        return list(key, store.all(collection), row);
    }

    private static String list(String key, List<Map<String, String>> rows, java.util.function.Function<Map<String, String>, String> row) {
        StringBuilder sb = new StringBuilder("{").append(q(key)).append(":[");
        for (int i = 0; i < rows.size(); i++) sb.append(i > 0 ? "," : "").append(row.apply(rows.get(i)));
        return sb.append("]}").toString();
    }

    /** yyyyMMdd[HHmmss] as epoch milliseconds (0 when unreadable). */
    private static long parseDay(String date) {
        try {
            return new SimpleDateFormat(date.length() > 8 ? "yyyyMMddHHmmss" : "yyyyMMdd").parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }


    /**
     * The app's settings, kept per app (defaults written on its first request); "keys" narrows the
     * answer to the named sections. An app in inspection answers 503.
     */
    private String settings(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> app = app(ex);
        Map<String, String> sections = new LinkedHashMap<>();
        sections.put("appInfo", "{\"name\":" + q(app.get("APP_ID")) + ",\"sdkType\":" + q(app.get("SDK_TYPE"))
                + ",\"useCashButtonCashUse\":true,\"useUserConsent\":false}");
        sections.put("buttonRefresh", "{\"term\":" + app.get("REFRESH_TERM") + ",\"cash\":" + app.get("REFRESH_CASH")
                + ",\"maximumCash\":" + app.get("MAXIMUM_CASH") + ",\"animationInterval\":250}");
        sections.put("snooze", "{\"period\":" + app.get("SNOOZE_PERIOD") + "}");
        sections.put("notificationBar", "{\"use\":true,\"guide\":{\"guide\":true}}");
        sections.put("channelTalk", "{\"use\":true}");
        sections.put("tutorial", "{\"use\":false}");
        // the news articles and the roulette tickets this stand-in serves
        sections.put("news", "{\"pick\":{\"use\":true}}");
        sections.put("ticket", "{\"use\":true}");
        // the ad benefit (feed) unit the app's dashboard screens open with (apps kept before it had one get the default)
        sections.put("adNetwork", "{\"zenvitec\":{\"use\":true,\"feedUnitID\":" + q(app.getOrDefault("FEED_UNIT", "feed-" + app.get("APP_ID"))) + "}}");
        sections.put("adPlacement", "{}");
        List<String> keys = p.containsKey("keys") ? Arrays.asList(p.get("keys").split(",")) : null;
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : sections.entrySet()) {
            if (keys != null && !keys.contains(e.getKey())) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(q(e.getKey())).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    /** A new guest user of the app, signed in with a new token. */
    private String loginGuest(HttpExchange ex) throws Refusal {
        Map<String, String> app = app(ex);
        String no = store.nextNo(USERS);
        Map<String, String> user = store.add(USERS, Store.rec("NO", no, "APP_ID", app.get("APP_ID"),
                "USER_ID", "guest-" + no, "TOKEN", UUID.randomUUID().toString(), "PROVIDER", "guest",
                "STATE", "active", "CASH", "0", "BUTTON_SINCE", Long.toString(System.currentTimeMillis()),
                "GROUP", "basic", "DATE", now()));
        return "{\"accessToken\":" + q(user.get("TOKEN")) + ",\"userID\":" + q(user.get("USER_ID")) + "}";
    }

    private String me(Map<String, String> user) {
        return "{\"userID\":" + q(user.get("USER_ID")) + ",\"providerType\":" + q(user.get("PROVIDER"))
                + ",\"providerUserID\":" + q(user.getOrDefault("PROVIDER_USER_ID", "")) + ",\"email\":" + q(user.getOrDefault("EMAIL", "")) + ",\"emailVerified\":false"
                + ",\"phone\":" + q(user.getOrDefault("PHONE", "")) + ",\"phoneVerified\":" + Boolean.parseBoolean(user.getOrDefault("PHONE_VERIFIED", "false")) + ",\"userGroupName\":" + q(user.get("GROUP"))
                + ",\"ageVerified\":" + Boolean.parseBoolean(user.getOrDefault("AGE_VERIFIED", "false"))
                + ",\"appUser\":{\"nickname\":" + q(user.getOrDefault("NICKNAME", "")) + ",\"gender\":\"X\",\"birthDate\":"
                + q(user.getOrDefault("BIRTH_DATE", "")) + ",\"inviteCode\":" + q(user.get("NO")) + "}"
                + ",\"terms\":{\"type\":\"\",\"content\":\"\"}}";
    }

    /** Success when no user of the app holds the nickname; 409 when one does. */
    private String nickname(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String name = p.getOrDefault("nickname", "");
        if (name.isEmpty()) throw new Refusal(400, "err_invalid_nickname", "nickname is empty");
        if (store.first(USERS, r -> r.get("APP_ID").equals(user.get("APP_ID")) && name.equals(r.get("NICKNAME"))) != null) {
            throw new Refusal(409, "err_duplicate_nickname", "nickname is taken: " + name);
        }
        return "{}";
    }

    /** The user leaves: its token stays known, and every later call with it is forbidden. */
    private String withdraw(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        user.put("STATE", "withdrawn");
        store.save(USERS);
        return "{}";
    }

    private String update(HttpExchange ex, String... kv) throws Refusal {
        Map<String, String> user = bearer(ex);
        for (int i = 0; i + 1 < kv.length; i += 2) user.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        store.save(USERS);
        return "{}";
    }

    /**
     * The coins on the button: those left at the last save (BUTTON_COIN) and those gathered since
     * (BUTTON_SINCE), the app's refresh cash per refresh term (seconds), up to its maximum.
     */
    private int coins(Map<String, String> user) {
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        long since = Long.parseLong(user.get("BUTTON_SINCE"));
        long terms = (System.currentTimeMillis() - since) / termMillis(app);
        return (int) Math.min(Integer.parseInt(app.get("MAXIMUM_CASH")),
                Integer.parseInt(user.getOrDefault("BUTTON_COIN", "0")) + terms * Integer.parseInt(app.get("REFRESH_CASH")));
    }

    private static long termMillis(Map<String, String> app) {
        return 1000L * Math.max(1, Integer.parseInt(app.get("REFRESH_TERM")));
    }

    private static int cash(Map<String, String> user) {
        return Integer.parseInt(user.get("CASH"));
    }

    private String button(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        int coin = coins(user);
        return "{\"coin\":" + coin + ",\"availableCoin\":" + coin + ",\"balance\":" + coin + ",\"currentCash\":" + cash(user) + "}";
    }

    /**
     * Moves one coin of the button into the user's cash, as the SDK saves a coin a tap (it adds 1 to
     * the cash shown), and answers the coins left; the current term's gathering goes on.
     */
    private String saveButton(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        int coin = coins(user);
        int saved = Math.min(1, coin);
        user.put("CASH", Integer.toString(cash(user) + saved));
        user.put("BUTTON_COIN", Integer.toString(coin - saved));
        long since = Long.parseLong(user.get("BUTTON_SINCE"));
        long term = termMillis(store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID"))));
        user.put("BUTTON_SINCE", Long.toString(since + (System.currentTimeMillis() - since) / term * term));
        store.save(USERS);
        if (saved > 0) history(user, "accumulate", "캐시버튼", saved);
        int left = coin - saved;
        return "{\"coin\":" + left + ",\"availableCoin\":" + left + ",\"accumulatedCash\":" + saved + ",\"balance\":" + left + ",\"currentCash\":" + cash(user) + "}";
    }

    /** Changes the profile fields sent. */
    private String putMe(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String[][] fields = {{"nickname", "NICKNAME"}, {"email", "EMAIL"}, {"phoneNumber", "PHONE"},
                {"phoneVerified", "PHONE_VERIFIED"}, {"gender", "GENDER"}, {"age", "BIRTH_DATE"}, {"providerUserID", "PROVIDER_USER_ID"}};
        for (String[] f : fields) if (p.containsKey(f[0])) user.put(f[1], p.get(f[0]));
        store.save(USERS);
        return "{}";
    }

    /** The guest becomes a member of the provider sent, with the profile sent and a new token. */
    private String link(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        if (!"guest".equals(user.get("PROVIDER"))) throw new Refusal(409, "err_already_linked", "the user is already a member");
        putMe(ex, p);
        user.put("PROVIDER", p.getOrDefault("providerType", "direct"));
        user.put("TOKEN", UUID.randomUUID().toString());
        store.save(USERS);
        return "{\"accessToken\":" + q(user.get("TOKEN")) + "}";
    }

    /** The user's step in an offerwall ad (cashbutton_offerwall_journeys): none, participate (clicked) or closed. */
    private Map<String, String> journey(Map<String, String> user, String adId) {
        return store.first("cashbutton_offerwall_journeys", r -> r.get("USER_ID").equals(user.get("USER_ID")) && r.get("AD_ID").equals(adId));
    }

    private String offerwallJson(Map<String, String> user, Map<String, String> r, String extra) {
        Map<String, String> j = journey(user, r.get("AD_ID"));
        return "{\"advertiseID\":" + q(r.get("AD_ID")) + ",\"title\":" + q(r.get("TITLE")) + ",\"displayTitle\":" + q(r.get("TITLE"))
                + ",\"iconUrl\":" + q(r.get("IMAGE_URL")) + ",\"reward\":" + r.getOrDefault("REWARD", "0") + ",\"productID\":\"cpi\""
                + ",\"journeyState\":" + q(j == null ? "none" : j.get("STATE")) + ",\"sectionID\":\"\""
                + ",\"clickID\":" + q(j == null ? "" : j.get("CLICK_ID")) + ",\"clickDateTime\":" + q(j == null ? "" : j.get("DATE")) + extra + "}";
    }

    private String offerwalls(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        StringBuilder sb = new StringBuilder("{\"items\":[");
        int n = 0;
        for (Map<String, String> r : ads(user, "offerwall")) {
            Map<String, String> j = journey(user, r.get("AD_ID"));
            if (j != null && "closed".equals(j.get("STATE"))) continue;
            if (n++ > 0) sb.append(',');
            sb.append(offerwallJson(user, r, ""));
        }
        return sb.append("]}").toString();
    }

    private Map<String, String> offerwallAd(Map<String, String> user, String adId) throws Refusal {
        for (Map<String, String> r : ads(user, "offerwall")) if (r.get("AD_ID").equals(adId)) return r;
        throw new Refusal(404, "err_no_ad", "no such offerwall ad: " + adId);
    }

    private String offerwallImpression(HttpExchange ex, String adId) throws Refusal {
        Map<String, String> user = bearer(ex);
        return offerwallJson(user, offerwallAd(user, adId), ",\"impressionID\":" + q(UUID.randomUUID().toString())
                + ",\"actionName\":\"참여하기\",\"actionGuide\":\"\",\"userGuide\":\"\",\"packageName\":\"\",\"contactState\":0");
    }

    /** A click: the user takes part (journey participate) under a new click ID; the ad's page opens. */
    private String offerwallClick(HttpExchange ex, String adId) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> ad = offerwallAd(user, adId);
        Map<String, String> j = journey(user, adId);
        if (j == null) j = store.add("cashbutton_offerwall_journeys", Store.rec("USER_ID", user.get("USER_ID"), "AD_ID", adId));
        j.put("STATE", "participate");
        j.put("CLICK_ID", UUID.randomUUID().toString());
        j.put("DATE", now());
        store.save("cashbutton_offerwall_journeys");
        return "{\"clickID\":" + q(j.get("CLICK_ID")) + ",\"landingUrl\":" + q(ad.get("LANDING_URL")) + "}";
    }

    private String offerwallClose(HttpExchange ex, String adId) throws Refusal {
        Map<String, String> user = bearer(ex);
        offerwallAd(user, adId);
        Map<String, String> j = journey(user, adId);
        if (j == null) j = store.add("cashbutton_offerwall_journeys", Store.rec("USER_ID", user.get("USER_ID"), "AD_ID", adId));
        j.put("STATE", "closed");
        store.save("cashbutton_offerwall_journeys");
        return "{}";
    }

    private static final int NEWS_PAGE_SIZE = 10;

    /** The app's news articles (cashbutton_news), defaults written on first request. */
    private List<Map<String, String>> newsRows(HttpExchange ex) throws Refusal {
        String appId = bearer(ex).get("APP_ID");
        List<Map<String, String>> items = store.find("cashbutton_news", r -> r.get("APP_ID").equals(appId));
        if (items.isEmpty()) {
            for (String title : new String[]{"오늘의 날씨", "주간 경제", "스포츠 소식"}) {
                items.add(store.add("cashbutton_news", Store.rec("APP_ID", appId, "NEWS_ID", UUID.randomUUID().toString(), "TITLE", title,
                        "AUTHOR", "뉴스", "DATE", now())));
            }
        }
        return items;
    }

    private static String newsJson(Map<String, String> r) {
        return "{\"newsID\":" + q(r.get("NEWS_ID")) + ",\"title\":" + q(r.get("TITLE")) + ",\"author\":" + q(r.get("AUTHOR"))
                + ",\"image\":\"\",\"link\":\"about:blank\",\"pubDate\":" + q(r.get("DATE")) + "}";
    }

    /** One page of the articles, with the cash an article pays (the app's button cash) and the scroll share (70%) that earns it. */
    private String news(HttpExchange ex, int page) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        List<Map<String, String>> items = newsRows(ex);
        int from = Math.max(0, (page - 1) * NEWS_PAGE_SIZE), to = Math.min(items.size(), from + NEWS_PAGE_SIZE);
        StringBuilder sb = new StringBuilder("{\"page\":" + page + ",\"hasMore\":" + (to < items.size()) + ",\"cash\":"
                + app.get("REFRESH_CASH") + ",\"scroll\":70,\"items\":[");
        for (int i = from; i < to; i++) {
            if (i > from) sb.append(',');
            sb.append(newsJson(items.get(i)));
        }
        return sb.append("]}").toString();
    }

    private String newsItem(HttpExchange ex, String id) throws Refusal {
        for (Map<String, String> r : newsRows(ex)) if (r.get("NEWS_ID").equals(id)) return newsJson(r);
        throw new Refusal(404, "err_no_item", "no such article: " + id);
    }

    /** Pays an article's cash once per user. */
    private String newsReward(HttpExchange ex, String id) throws Refusal {
        Map<String, String> user = bearer(ex);
        String article = newsItem(ex, id);
        if (store.first("cashbutton_news_rewards", r -> r.get("USER_ID").equals(user.get("USER_ID")) && r.get("NEWS_ID").equals(id)) != null) {
            throw new Refusal(409, "err_already_rewarded", "this article was paid already");
        }
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        user.put("CASH", Integer.toString(cash(user) + Integer.parseInt(app.get("REFRESH_CASH"))));
        store.save(USERS);
        store.add("cashbutton_news_rewards", Store.rec("USER_ID", user.get("USER_ID"), "NEWS_ID", id, "DATE", now()));
        return article;
    }

    /** The bank transfer products of the app: the won sent for the cash (the app's exchange rate, 1 cash = 1 won). */
    private String bankingProducts(HttpExchange ex) throws Refusal {
        bearer(ex);
        StringBuilder sb = new StringBuilder("{\"products\":[");
        int[] wons = {5000, 10000, 30000};
        for (int i = 0; i < wons.length; i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"productID\":\"bank-").append(wons[i]).append("\",\"name\":").append(q(wons[i] + "원"))
                    .append(",\"won\":").append(wons[i]).append(",\"cash\":").append(wons[i]).append(",\"iconUrl\":\"\"}");
        }
        return sb.append("]}").toString();
    }

    private String banks(HttpExchange ex) throws Refusal {
        bearer(ex);
        String[][] banks = {{"004", "국민은행"}, {"088", "신한은행"}, {"020", "우리은행"}, {"090", "카카오뱅크"}};
        StringBuilder sb = new StringBuilder("{\"banks\":[");
        for (int i = 0; i < banks.length; i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"bankCode\":").append(q(banks[i][0])).append(",\"name\":").append(q(banks[i][1])).append(",\"iconUrl\":\"\",\"imageUrl\":\"\"}");
        }
        return sb.append("]}").toString();
    }

    /** The Naver Pay point products (the app's exchange rate, 1 cash = 1 point), or one of them with its login page (none here). */
    private String naverPayItems(HttpExchange ex, String id) throws Refusal {
        bearer(ex);
        int[] points = {1000, 5000, 10000};
        StringBuilder sb = new StringBuilder("{\"items\":[");
        for (int i = 0; i < points.length; i++) {
            String item = "{\"exchangeItemID\":\"naverpay-" + points[i] + "\",\"title\":" + q(points[i] + "P") + ",\"exchangeAmount\":" + points[i]
                    + ",\"useAmount\":" + points[i] + ",\"imageUrl\":\"\",\"commission\":0,\"loginUrl\":\"\"}";
            if (id != null && id.equals("naverpay-" + points[i])) return item;
            if (i > 0) sb.append(',');
            sb.append(item);
        }
        if (id != null) throw new Refusal(404, "err_no_item", "no such exchange item: " + id);
        return sb.append("]}").toString();
    }

    /** The holder's name of an account: no bank is asked here, the user's own nickname is named holder. */
    private String realName(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String number = p.getOrDefault("accountNumber", "");
        if (number.replaceAll("[^0-9]", "").length() < 6) throw new Refusal(400, "err_invalid_account", "not an account number");
        return "{\"bankCode\":" + q(p.getOrDefault("bankCode", "")) + ",\"accountNumber\":" + q(number)
                + ",\"accountName\":" + q(user.getOrDefault("NICKNAME", "")) + "}";
    }

    /** Every this-many-th entry of a draw wins it. */
    private static final int PICK_WIN_EVERY = 10;

    /** The app's cash items (cashbutton_pick_items), draws ("pick") and purchases; defaults written on first request. */
    private List<Map<String, String>> pickRows(HttpExchange ex) throws Refusal {
        String appId = bearer(ex).get("APP_ID");
        List<Map<String, String>> items = store.find("cashbutton_pick_items", r -> r.get("APP_ID").equals(appId));
        if (items.isEmpty()) {
            String[][] defaults = {{"pick", "카페", "아메리카노", "50", ""}, {"pick", "편의점", "상품권 1천원", "30", ""},
                    {"purchase", "카페", "아메리카노", "4500", "음료"}, {"purchase", "편의점", "상품권 5천원", "5000", "상품권"}};
            for (String[] d : defaults) {
                items.add(store.add("cashbutton_pick_items", Store.rec("APP_ID", appId, "ITEM_ID", UUID.randomUUID().toString(),
                        "TYPE", d[0], "BRAND", d[1], "TITLE", d[2], "AMOUNT", d[3], "CATEGORY", d[4])));
            }
        }
        return items;
    }

    private String pickItems(HttpExchange ex, String type) throws Refusal {
        StringBuilder sb = new StringBuilder("{\"items\":[");
        int n = 0;
        for (Map<String, String> r : pickRows(ex)) {
            if (!r.get("TYPE").equals(type)) continue;
            if (n++ > 0) sb.append(',');
            sb.append(pickItemJson(r));
        }
        return sb.append("]}").toString();
    }

    private Map<String, String> pickItem(HttpExchange ex, String id) throws Refusal {
        for (Map<String, String> r : pickRows(ex)) if (r.get("ITEM_ID").equals(id)) return r;
        throw new Refusal(404, "err_no_item", "no such item: " + id);
    }

    private String pickItemJson(Map<String, String> r) {
        List<Map<String, String>> entries = store.find("cashbutton_pick_entries", e -> e.get("ITEM_ID").equals(r.get("ITEM_ID")));
        Map<String, String> win = null;
        for (Map<String, String> e : entries) if ("true".equals(e.get("WIN"))) win = e;
        return "{\"pickItemID\":" + q(r.get("ITEM_ID")) + ",\"brandName\":" + q(r.get("BRAND")) + ",\"title\":" + q(r.get("TITLE"))
                + ",\"amount\":" + r.get("AMOUNT") + ",\"imageUrl\":\"\",\"absolute\":" + r.get("TYPE").equals("purchase")
                + ",\"categoryName\":" + q(r.get("CATEGORY")) + ",\"entryCount\":" + entries.size()
                + ",\"nickname\":" + q(win == null ? "" : win.get("NICKNAME")) + ",\"winDateTime\":" + q(win == null ? "" : win.get("DATE")) + "}";
    }

    /** One draw entry paid from the cash: every PICK_WIN_EVERY-th entry wins; purchases are refused, as exchanges are. */
    private String pick(HttpExchange ex, String id) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> item = pickItem(ex, id);
        if (item.get("TYPE").equals("purchase")) throw new Refusal(402, "err_purchase_unavailable", "purchases are not carried out by this server");
        int amount = Integer.parseInt(item.get("AMOUNT"));
        if (cash(user) < amount) throw new Refusal(409, "err_lack_of_cash", "not enough cash");
        user.put("CASH", Integer.toString(cash(user) - amount));
        store.save(USERS);
        int entry = store.find("cashbutton_pick_entries", e -> e.get("ITEM_ID").equals(id)).size() + 1;
        boolean win = entry % PICK_WIN_EVERY == 0;
        store.add("cashbutton_pick_entries", Store.rec("ITEM_ID", id, "USER_ID", user.get("USER_ID"), "NICKNAME", user.getOrDefault("NICKNAME", ""),
                "TITLE", item.get("TITLE"), "WIN", Boolean.toString(win), "DATE", now()));
        return "{\"balance\":" + cash(user) + ",\"isWin\":" + win + "}";
    }

    private String pickWinners(HttpExchange ex, Map<String, String> p) throws Refusal {
        String appId = bearer(ex).get("APP_ID");
        String id = p.get("pickItemID");
        java.util.Set<String> appItems = new java.util.HashSet<>();
        for (Map<String, String> r : pickRows(ex)) appItems.add(r.get("ITEM_ID"));
        List<Map<String, String>> wins = store.find("cashbutton_pick_entries", e -> "true".equals(e.get("WIN"))
                && appItems.contains(e.get("ITEM_ID")) && (id == null || id.equals(e.get("ITEM_ID"))));
        java.util.Collections.reverse(wins);
        int start = Integer.parseInt(p.getOrDefault("startIndex", "0")), size = Integer.parseInt(p.getOrDefault("pageSize", "50"));
        StringBuilder sb = new StringBuilder("{\"winners\":[");
        for (int i = start; i < Math.min(wins.size(), start + size); i++) {
            Map<String, String> w = wins.get(i);
            if (i > start) sb.append(',');
            sb.append("{\"nickname\":").append(q(w.get("NICKNAME"))).append(",\"rewardText\":").append(q(w.get("TITLE")))
                    .append(",\"createDateTime\":").append(q(w.get("DATE"))).append('}');
        }
        return sb.append("]}").toString();
    }

    /** The offerwall's tabs, kept per app (one tab of every ad, written on first request). */
    private String offerwallTabs(HttpExchange ex) throws Refusal {
        String appId = bearer(ex).get("APP_ID");
        List<Map<String, String>> tabs = store.find("cashbutton_offerwall_tabs", r -> r.get("APP_ID").equals(appId));
        if (tabs.isEmpty()) {
            tabs.add(store.add("cashbutton_offerwall_tabs", Store.rec("APP_ID", appId, "TAB_ID", "all", "NAME", "전체", "LIST_TYPE", "1", "SORT", "0")));
        }
        StringBuilder sb = new StringBuilder("{\"tabs\":[");
        for (int i = 0; i < tabs.size(); i++) {
            Map<String, String> r = tabs.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"tabID\":").append(q(r.get("TAB_ID"))).append(",\"tabName\":").append(q(r.get("NAME")))
                    .append(",\"listType\":").append(r.get("LIST_TYPE")).append(",\"sortOrder\":").append(r.get("SORT"))
                    .append(",\"sectionList\":\"\"}");
        }
        return sb.append("]}").toString();
    }

    /** The app's main-screen tabs and menu, kept per app (its defaults written on first request). */
    private String main(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        String appId = user.get("APP_ID");
        List<Map<String, String>> items = store.find("cashbutton_menu", r -> r.get("APP_ID").equals(appId));
        if (items.isEmpty()) {
            // the types the SDK's CashMore screen draws (MainMenuTabItem.TabType, MainMenuItem.MenuType)
            String[][] defaults = {{"tab", "offerwall", "충전소", "offerwall"}, {"tab", "news", "뉴스적립", "news"},
                    {"menu", "invite", "친구초대", "invite"}};
            for (String[] d : defaults) {
                items.add(store.add("cashbutton_menu", Store.rec("APP_ID", appId, "GROUP", d[0], "TYPE", d[1], "TITLE", d[2], "CODE", d[3])));
            }
        }
        StringBuilder sb = new StringBuilder("{\"items\":[");
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> r = items.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"groupName\":").append(q(r.get("GROUP"))).append(",\"type\":").append(q(r.get("TYPE")))
                    .append(",\"title\":").append(q(r.get("TITLE"))).append(",\"code\":").append(q(r.get("CODE"))).append('}');
        }
        return sb.append("]}").toString();
    }

    /** The app's notice popups that are kept (none unless written to the data). */
    private String popups(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        StringBuilder sb = new StringBuilder("{\"popups\":[");
        List<Map<String, String>> items = store.find("cashbutton_popups", r -> r.get("APP_ID").equals(user.get("APP_ID")));
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> r = items.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"popupID\":").append(q(r.get("POPUP_ID"))).append(",\"title\":").append(q(r.get("TITLE")))
                    .append(",\"imageUrl\":").append(q(r.get("IMAGE_URL"))).append(",\"displayType\":")
                    .append(r.getOrDefault("DISPLAY_TYPE", "1")).append(",\"landing\":").append(q(r.get("LANDING")))
                    .append(",\"landingDetail\":").append(q(r.get("LANDING_DETAIL"))).append('}');
        }
        return sb.append("]}").toString();
    }

    /** The oldest event kept for the user, taken off its queue; {} when there is none. */
    private String event(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> e = store.first("cashbutton_events", r -> r.get("USER_ID").equals(user.get("USER_ID")));
        if (e == null) return "{}";
        store.remove("cashbutton_events", r -> r == e);
        return "{\"onEvent\":{\"event\":" + q(e.get("EVENT")) + ",\"data\":" + e.getOrDefault("DATA", "{}") + "}}";
    }

    private String log(HttpExchange ex, String kind, String key, String text) throws Refusal {
        Map<String, String> user = bearer(ex);
        store.add("cashbutton_logs", Store.rec("DATE", now(), "USER_ID", user.get("USER_ID"), "KIND", kind, "KEY", key, "TEXT", text));
        return "{}";
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Tickets of one code and type the user received today, and may still receive (5 a day). */
    private String ticket(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        int held = tickets(user, p.get("inventoryCode"), p.get("typeCode"), false);
        int today = tickets(user, p.get("inventoryCode"), p.get("typeCode"), true);
        return "{\"ticketCount\":" + held + ",\"receivableQuantity\":" + Math.max(0, DAILY_TICKETS - today)
                + ",\"needAgeVerification\":false}";
    }

    private static final int DAILY_TICKETS = 5;

    private int tickets(Map<String, String> user, String code, String type, boolean todayOnly) {
        String day = today();
        return store.find("cashbutton_tickets", r -> r.get("USER_ID").equals(user.get("USER_ID")) && r.get("CODE").equals(code)
                && (type == null || r.get("TYPE").equals(type)) && (!todayOnly || r.get("DATE").startsWith(day))).size();
    }

    private String receiveTicket(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String code = p.getOrDefault("inventoryCode", "");
        String type = p.getOrDefault("typeCode", "1");
        if (tickets(user, code, type, true) >= DAILY_TICKETS) throw new Refusal(409, "err_ticket_limit", "no more tickets today");
        store.add("cashbutton_tickets", Store.rec("USER_ID", user.get("USER_ID"), "CODE", code, "TYPE", type, "DATE", now()));
        return "{}";
    }

    private String ticketCount(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        StringBuilder sb = new StringBuilder("{\"items\":[");
        String[] codes = p.getOrDefault("inventoryCodes", "").split(",");
        for (int i = 0; i < codes.length; i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"code\":").append(q(codes[i])).append(",\"quantity\":").append(tickets(user, codes[i], null, false)).append('}');
        }
        return sb.append("]}").toString();
    }

    /** A reward box can be opened once a day; the first time ever is flagged. */
    private String box(HttpExchange ex, String box) throws Refusal {
        Map<String, String> user = bearer(ex);
        String last = user.getOrDefault("BOX_" + box, "");
        return "{\"isAvailable\":" + !last.equals(today()) + ",\"isFirst\":" + last.isEmpty()
                + ",\"showInterstitial\":false,\"needAgeVerification\":false}";
    }

    /** Opens the box: the app's box reward (its refresh cash x 10) goes to the user's cash. */
    private String openBox(HttpExchange ex, String box) throws Refusal {
        Map<String, String> user = bearer(ex);
        if (user.getOrDefault("BOX_" + box, "").equals(today())) throw new Refusal(409, "err_already_used", "the box was opened today");
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        int reward = 10 * Integer.parseInt(app.get("REFRESH_CASH"));
        user.put("BOX_" + box, today());
        user.put("CASH", Integer.toString(cash(user) + reward));
        store.save(USERS);
        history(user, "accumulate", box.equals("cash-box") ? "캐시박스" : box.equals("poppop-box") ? "팝팝박스" : "출석박스", reward);
        store.add("cashbutton_winners", Store.rec("APP_ID", user.get("APP_ID"), "NICKNAME", user.getOrDefault("NICKNAME", user.get("USER_ID")),
                "REWARD_TEXT", reward + " 캐시", "DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return "{\"rewardText\":" + q(reward + " 캐시") + "}";
    }

    /** The dashboard: the user's cash first, then the dashboard items kept for the app (cashbutton_dashboard: TYPE, TITLE). */
    private String dashboard(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        StringBuilder sb = new StringBuilder("{\"items\":[{\"type\":\"default_cash\",\"cash\":" + cash(user) + "}");
        for (Map<String, String> r : store.find("cashbutton_dashboard", r -> r.get("APP_ID").equals(user.get("APP_ID")))) {
            sb.append(",{\"type\":").append(q(r.get("TYPE"))).append(",\"title\":").append(q(r.get("TITLE"))).append('}');
        }
        return sb.append("]}").toString();
    }

    /** The ads kept for the app (cashbutton_ads: TYPE, AD_ID, TITLE, REWARD, SCRIPT, IMAGE_URL, LANDING_URL). */
    private List<Map<String, String>> ads(Map<String, String> user, String type) {
        return store.find("cashbutton_ads", r -> r.get("APP_ID").equals(user.get("APP_ID")) && r.get("TYPE").equals(type));
    }

    private String dashboardOfferwalls(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        StringBuilder sb = new StringBuilder("{\"offerwalls\":[");
        List<Map<String, String>> items = ads(user, "offerwall");
        // none kept: "no ad", as for the other ad types (the dashboard then shows its offerwall entry without a campaign)
        if (items.isEmpty()) throw new Refusal(404, "err_no_ad", "no offerwall ad");
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> r = items.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"itemID\":").append(q(r.get("AD_ID"))).append(",\"title\":").append(q(r.get("TITLE")))
                    .append(",\"amount\":").append(r.getOrDefault("REWARD", "0")).append(",\"imageUrl\":").append(q(r.get("IMAGE_URL")))
                    .append(",\"actionName\":\"참여하기\",\"actionBGColor\":\"#3f51b5\"}");
        }
        return sb.append("]}").toString();
    }

    private String availableReward(HttpExchange ex) throws Refusal {
        int total = 0;
        for (Map<String, String> r : ads(bearer(ex), "offerwall")) total += Integer.parseInt(r.getOrDefault("REWARD", "0"));
        return "{\"totalAvailableReward\":" + total + "}";
    }

    /** The first ad of the type kept for the app; 404 when there is none. */
    private String ad(HttpExchange ex, String type) throws Refusal {
        List<Map<String, String>> items = ads(bearer(ex), type);
        if (items.isEmpty()) throw new Refusal(404, "err_no_ad", "no " + type + " ad");
        Map<String, String> r = items.get(0);
        int reward = Integer.parseInt(r.getOrDefault("REWARD", "0"));
        return "{\"cpcID\":" + q(r.get("AD_ID")) + ",\"advertiseID\":" + q(r.get("AD_ID")) + ",\"width\":320,\"height\":100"
                + ",\"reward\":" + reward + ",\"rewardAble\":" + (reward > 0) + ",\"rewardDelay\":3000"
                + ",\"script\":" + q(r.get("SCRIPT")) + ",\"imageUrl\":" + q(url(ex, r.get("IMAGE_URL"))) + ",\"landingUrl\":" + q(url(ex, r.get("LANDING_URL")))
                + ",\"displayInterval\":10,\"limitSeconds\":30}";
    }

    /** An ad's link: a path (as the seed writes one) is on this server. */
    private static String url(HttpExchange ex, String value) {
        if (value == null || !value.startsWith("/")) return value;
        String scheme = ex.getHttpContext().getServer() instanceof com.sun.net.httpserver.HttpsServer ? "https" : "http";
        return scheme + "://" + ex.getRequestHeaders().getFirst("Host") + value;
    }

    /** A click on an ad: kept with a new click ID until it is confirmed (paid once). */
    private String click(HttpExchange ex, String adId) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> ad = store.first("cashbutton_ads", r -> r.get("APP_ID").equals(user.get("APP_ID")) && r.get("AD_ID").equals(adId));
        if (ad == null) throw new Refusal(404, "err_no_ad", "no such ad: " + adId);
        Map<String, String> click = store.add("cashbutton_clicks", Store.rec("CLICK_ID", UUID.randomUUID().toString(), "USER_ID", user.get("USER_ID"),
                "AD_ID", adId, "PAID", "false", "DATE", now()));
        return "{\"clickID\":" + q(click.get("CLICK_ID")) + ",\"landingUrl\":" + q(url(ex, ad.get("LANDING_URL")))
                + ",\"rewardAble\":" + (Integer.parseInt(ad.getOrDefault("REWARD", "0")) > 0) + "}";
    }

    private String payClick(HttpExchange ex, String clickId) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> click = store.first("cashbutton_clicks", r -> r.get("CLICK_ID").equals(clickId) && r.get("USER_ID").equals(user.get("USER_ID")));
        if (click == null) throw new Refusal(404, "err_no_click", "no such click: " + clickId);
        if (Boolean.parseBoolean(click.get("PAID"))) throw new Refusal(409, "err_already_rewarded", "the click was rewarded");
        click.put("PAID", "true");
        store.save("cashbutton_clicks");
        return payAd(ex, click.get("AD_ID"));
    }

    private String payAd(HttpExchange ex, String adId) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> ad = store.first("cashbutton_ads", r -> r.get("APP_ID").equals(user.get("APP_ID")) && r.get("AD_ID").equals(adId));
        if (ad == null) throw new Refusal(404, "err_no_ad", "no such ad: " + adId);
        user.put("CASH", Integer.toString(cash(user) + Integer.parseInt(ad.getOrDefault("REWARD", "0"))));
        store.save(USERS);
        return "{}";
    }

    /** The direct banner pays once a day: its reward is the app's box reward. */
    private String directBanner(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        return "{\"rewardable\":" + !today().equals(user.get("DIRECT_BANNER")) + ",\"reward\":" + app.get("REFRESH_CASH") + "}";
    }

    private String payDirectBanner(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        if (today().equals(user.get("DIRECT_BANNER"))) throw new Refusal(409, "err_already_rewarded", "the banner paid today");
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        user.put("DIRECT_BANNER", today());
        user.put("CASH", Integer.toString(cash(user) + Integer.parseInt(app.get("REFRESH_CASH"))));
        store.save(USERS);
        return "{}";
    }

    /** The host apps whose users are the host's oAuth user: the apps of users linked with it. */
    private String apps(HttpExchange ex, Map<String, String> p) throws Refusal {
        app(ex);
        String oauth = p.getOrDefault("oAuth", "");
        StringBuilder sb = new StringBuilder("{\"apps\":[");
        int n = 0;
        for (Map<String, String> u : store.find(USERS, r -> !oauth.isEmpty() && oauth.equals(r.get("HOST_CODE")))) {
            if (n++ > 0) sb.append(',');
            sb.append("{\"appID\":").append(q(u.get("APP_ID"))).append(",\"appName\":").append(q(u.get("APP_ID")))
              .append(",\"authCode\":").append(q(u.getOrDefault("HOST_CODE", ""))).append('}');
        }
        return sb.append("]}").toString();
    }

    /** The host's auth code names its user: that user of the app signs in (made on first use). */
    private String loginByAuthCode(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> app = app(ex);
        String code = p.getOrDefault("authCode", "");
        if (code.isEmpty()) throw new Refusal(400, "err_invalid_auth_code", "auth code is empty");
        Map<String, String> user = store.first(USERS, r -> r.get("APP_ID").equals(app.get("APP_ID")) && code.equals(r.get("HOST_CODE")));
        if (user == null) {
            String no = store.nextNo(USERS);
            user = store.add(USERS, Store.rec("NO", no, "APP_ID", app.get("APP_ID"), "USER_ID", "member-" + no, "TOKEN", UUID.randomUUID().toString(),
                    "PROVIDER", "direct", "HOST_CODE", code, "STATE", "active", "CASH", "0",
                    "BUTTON_SINCE", Long.toString(System.currentTimeMillis()), "GROUP", "basic", "DATE", now()));
        }
        return "{\"accessToken\":" + q(user.get("TOKEN")) + ",\"switchAvailable\":true,\"appID\":" + q(app.get("APP_ID"))
                + ",\"appName\":" + q(app.get("APP_ID")) + ",\"appSecret\":" + q(app.get("SECRET")) + "}";
    }

    /** A user may switch to the auth code's account unless it is already another host user. */
    private String switchVerify(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String mine = user.getOrDefault("HOST_CODE", "");
        return "{\"switchAvailable\":" + (mine.isEmpty() || mine.equals(p.getOrDefault("authCode", ""))) + "}";
    }

    private String consent(Map<String, String> user) {
        String date = user.getOrDefault("CONSENT_DATE", "");
        return "{\"agreement\":" + !date.isEmpty() + ",\"applyDateTime\":" + (date.isEmpty() ? "0" : date) + "}";
    }

    /** Exchanges cash into the host's points by an exchange item kept for the app (ITEM_ID, AMOUNT). */
    private String exchange(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String id = p.getOrDefault("exchangeItemID", "");
        Map<String, String> item = store.first("cashbutton_exchange_items", r -> r.get("ITEM_ID").equals(id));
        if (item == null) throw new Refusal(404, "err_no_item", "no such exchange item: " + id);
        int amount = Integer.parseInt(item.get("AMOUNT"));
        if (cash(user) < amount) throw new Refusal(409, "err_lack_of_cash", "not enough cash");
        // A stand-in: no host points can be paid out here, so every exchange is refused and no cash is taken.
        store.add("cashbutton_exchanges", Store.rec("USER_ID", user.get("USER_ID"), "ITEM_ID", id, "STATE", "refused", "DATE", now()));
        throw new Refusal(402, "err_exchange_unavailable", "exchanges are not carried out by this server");
    }

    private static final int ATTENDANCE_DAYS = 7;

    /** The attendance mission: days attended (of 7), done at 7, its reward taken or not. */
    private String mission(Map<String, String> user, String rewardMessage) {
        String days = user.getOrDefault("ATTEND_DATES", "");
        int count = days.isEmpty() ? 0 : days.split(",").length;
        boolean given = Boolean.parseBoolean(user.getOrDefault("ATTEND_GIVEN", "false"));
        return "{\"missionStates\":[{\"giveID\":\"attendance-" + user.get("USER_ID") + "\",\"itemName\":\"7일 출석\""
                + ",\"missionActionValue\":" + count + ",\"isDone\":" + (count >= ATTENDANCE_DAYS) + ",\"isRewardGived\":" + given + "}]"
                + ",\"show\":" + !days.contains(today()) + ",\"noticeID\":\"\",\"popupImgUrl\":\"\",\"rewardMessage\":" + q(rewardMessage)
                + ",\"isComplete\":" + given + ",\"participateDateTime\":" + q(days.isEmpty() ? "" : days.substring(days.lastIndexOf(',') + 1)) + "}";
    }

    private String attend(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        String days = user.getOrDefault("ATTEND_DATES", "");
        if (!days.contains(today())) {
            user.put("ATTEND_DATES", days.isEmpty() ? today() : days + "," + today());
            store.save(USERS);
        }
        return mission(user, "");
    }

    private String give(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        String days = user.getOrDefault("ATTEND_DATES", "");
        if ((days.isEmpty() ? 0 : days.split(",").length) < ATTENDANCE_DAYS) throw new Refusal(409, "err_mission_not_done", "the mission is not done");
        if (Boolean.parseBoolean(user.getOrDefault("ATTEND_GIVEN", "false"))) throw new Refusal(409, "err_already_rewarded", "the reward was taken");
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        int reward = 10 * Integer.parseInt(app.get("REFRESH_CASH"));
        user.put("ATTEND_GIVEN", "true");
        user.put("CASH", Integer.toString(cash(user) + reward));
        store.save(USERS);
        return mission(user, reward + " 캐시 적립");
    }

    /** Recent winners: the users of the app who opened a box, with the box reward. */
    private String ranking(HttpExchange ex) throws Refusal {
        Map<String, String> user = bearer(ex);
        StringBuilder sb = new StringBuilder("{\"rankings\":[");
        int n = 0;
        for (Map<String, String> r : store.find("cashbutton_winners", r -> r.get("APP_ID").equals(user.get("APP_ID")))) {
            if (n++ > 0) sb.append(',');
            sb.append("{\"nickname\":").append(q(r.get("NICKNAME"))).append(",\"rewardText\":").append(q(r.get("REWARD_TEXT")))
                    .append(",\"createDateTime\":").append(q(r.get("DATE"))).append('}');
        }
        return sb.append("]}").toString();
    }

    /** Whether another member of the app holds the number (verified). */
    private boolean inUse(Map<String, String> user, String phone) {
        return store.first(USERS, r -> r.get("APP_ID").equals(user.get("APP_ID")) && !r.get("USER_ID").equals(user.get("USER_ID"))
                && phone.equals(r.get("PHONE")) && Boolean.parseBoolean(r.getOrDefault("PHONE_VERIFIED", "false"))) != null;
    }

    /**
     * A verification of the number: a six-digit code is kept with it (no SMS goes out from this
     * machine; the code stands in cashbutton_verifications).
     */
    private String sendCode(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String phone = p.getOrDefault("phoneNumber", "").replaceAll("[^0-9]", "");
        if (!phone.matches("01[0-9]{8,9}")) throw new Refusal(400, "err_invalid_phone_number", "not a mobile number: " + phone);
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        Map<String, String> v = store.add("cashbutton_verifications", Store.rec("VERIFICATION_ID", UUID.randomUUID().toString(),
                "USER_ID", user.get("USER_ID"), "PHONE", phone, "PURPOSE", p.getOrDefault("purpose", ""), "CODE", code, "DONE", "false", "DATE", now()));
        return "{\"verificationID\":" + q(v.get("VERIFICATION_ID")) + ",\"isInUse\":" + inUse(user, phone) + "}";
    }

    private String checkCode(HttpExchange ex, Map<String, String> p) throws Refusal {
        Map<String, String> user = bearer(ex);
        String id = p.getOrDefault("verificationID", "");
        Map<String, String> v = store.first("cashbutton_verifications", r -> r.get("VERIFICATION_ID").equals(id) && r.get("USER_ID").equals(user.get("USER_ID")));
        if (v == null) throw new Refusal(404, "err_no_verification", "no such verification: " + id);
        if (!v.get("CODE").equals(p.getOrDefault("code", ""))) throw new Refusal(400, "err_invalid_code", "the code does not match");
        v.put("DONE", "true");
        store.save("cashbutton_verifications");
        return "{\"isInUse\":" + inUse(user, v.get("PHONE")) + "}";
    }

    // ------------------------------------------------------------------ transport

    private static String authorization(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        return a == null ? "" : a.trim();
    }

    /** The app of a basic key; an app's first key is kept, another secret is refused. */
    private Map<String, String> app(HttpExchange ex) throws Refusal {
        String a = authorization(ex);
        if (!a.toLowerCase().startsWith("basic ")) throw new Refusal(401, "unauthenticated", "basic authorization required");
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Refusal(401, "unauthenticated", "malformed basic authorization");
        }
        int colon = pair.indexOf(':');
        if (colon <= 0 || colon == pair.length() - 1) throw new Refusal(401, "unauthenticated", "app ID and secret required");
        String id = pair.substring(0, colon);
        String secret = pair.substring(colon + 1);
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(id));
        if (app == null) {
            app = store.add(APPS, Store.rec("APP_ID", id, "SECRET", secret, "SDK_TYPE", "cashbutton", "REFRESH_TERM", "60",
                    "REFRESH_CASH", "1", "MAXIMUM_CASH", "100", "SNOOZE_PERIOD", "1", "INSPECTION", "false", "FEED_UNIT", "feed-" + id, "DATE", now()));
        } else if (!app.get("SECRET").equals(secret)) {
            throw new Refusal(401, "unauthenticated", "wrong secret for " + id);
        }
        inspection(app);
        return app;
    }

    private static void inspection(Map<String, String> app) throws Refusal {
        if (Boolean.parseBoolean(app.getOrDefault("INSPECTION", "false"))) {
            throw new Refusal(503, "err_inspection", "the service is under inspection");
        }
    }

    /** The user of a bearer token: unknown tokens are unauthenticated, withdrawn users forbidden. */
    private Map<String, String> bearer(HttpExchange ex) throws Refusal {
        String a = authorization(ex);
        String token = a.toLowerCase().startsWith("bearer ") ? a.substring(7).trim() : "";
        Map<String, String> user = token.isEmpty() ? null : store.first(USERS, r -> r.get("TOKEN").equals(token));
        if (user == null) throw new Refusal(401, "err_invalid_token", "unknown or expired token");
        Map<String, String> app = store.first(APPS, r -> r.get("APP_ID").equals(user.get("APP_ID")));
        if (app != null) inspection(app);
        if ("withdrawn".equals(user.get("STATE"))) throw new Refusal(403, "err_withdrawn_user", "the user has left");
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

    private static String q(String s) {
        return Json.write(s == null ? "" : s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
