/*
 * Replacement for the push server that the push SDK (com.belnovex.android.ssts) calls at
 * https://push.service.example:7100/rest/v3/<name>.jsp (form POSTs, HTTP 200, JSON {"code","message",...}).
 *
 * Run: java -cp target/stubs/classes PushServer stubs/data/push.json   (127.0.0.1:7100, state in memory)
 * Data file: {"messages":[{msgTag, date (yyyyMMddHHmmss) or daysAgo, title, content, mode, lcode, imgUrl, link,
 *   image_yn, promId, startDt, endDt, lngt_message}]}: messages every device receives.
 * POST /admin/addMessage  form: the message fields above (date defaults to now, msgTag to a new one) and
 *   token_idx (only that device; without it every device) -> {"code":"200","msgTag":...}
 * GET  /admin/state       devices, installs, messages and the delivery receipts, as JSON
 * POST /receipt?...       delivery receipt (the FCM data.rcvchkUrl): its form is recorded
 */
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
    private static final String[] FIELDS = {"msgTag", "date", "title", "content", "mode", "lcode", "imgUrl", "link",
            "image_yn", "promId", "startDt", "endDt", "lngt_message"};
    private static final String[] DEVICE_DATA = {"device", "appver", "appintver", "osver", "sdkver", "timezone", "country"};
    private static final List<Map<String, Object>> messages = new ArrayList<>();
    private static final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private static final Map<String, Object> installs = new LinkedHashMap<>();
    private static final List<Object> receipts = new ArrayList<>();
    private static int nextIdx = 1001;
    private static int nextTag = 1;

    public static void main(String[] args) throws Exception {
        Map<?, ?> data = (Map<?, ?>) StubHttp.load(Path.of(args.length > 0 ? args[0] : "stubs/data/push.json"));
        for (Object m : (List<?>) data.get("messages")) {
            Map<String, String> form = new LinkedHashMap<>();
            ((Map<?, ?>) m).forEach((k, v) -> form.put(String.valueOf(k), String.valueOf(v)));
            messages.add(message(form));
        }
        HttpServer server = StubHttp.https(7100);
        server.createContext("/", ex -> {
            try {
                Map<String, String> form = StubHttp.form(ex, StubHttp.body(ex));
                Object answer;
                synchronized (PushServer.class) {
                    answer = handle(ex.getRequestURI().getPath(), form);
                }
                if (answer == null) {
                    StubHttp.reply(ex, 404, "text/plain", new byte[0]);
                } else {
                    StubHttp.json(ex, 200, answer);
                }
            } catch (Exception e) {
                e.printStackTrace();
                StubHttp.reply(ex, 500, "text/plain", new byte[0]);
            }
        });
        server.start();
        System.out.println("PushServer on https://push.service.example:7100 with " + messages.size() + " messages");
    }

    private static Object handle(String path, Map<String, String> f) {
        switch (path) {
            case "/admin/addMessage": {
                Map<String, Object> m = message(f);
                String idx = f.getOrDefault("token_idx", "");
                if (idx.isEmpty()) {
                    messages.add(m);
                } else if (devices.containsKey(idx)) {
                    list(devices.get(idx), "messages").add(m);
                } else {
                    return result("404", "등록되지 않은 단말입니다.");
                }
                return result("200", "추가되었습니다.", "msgTag", m.get("msgTag"));
            }
            case "/admin/state":
                return result("200", "", "devices", new ArrayList<>(devices.values()), "installs", installs,
                        "messages", messages, "receipts", receipts);
            case "/receipt":
                receipts.add(result(null, null, "form", f, "time", now()));
                return result("200", "수신 확인되었습니다.");
            default:
        }
        if (!path.startsWith("/rest/v3/") || !path.endsWith(".jsp")) {
            return null;
        }
        String api = path.substring(9, path.length() - 4);
        String app = f.getOrDefault("appid", "");
        if (app.isEmpty() || f.getOrDefault("appkey", "").isEmpty()) {
            return result("401", "앱 인증 정보가 없습니다.");
        }
        switch (api) {
            case "setDevice": {
                String token = f.getOrDefault("device", "");
                for (Map<String, Object> d : devices.values()) {
                    if (app.equals(d.get("appid")) && token.equals(d.get("device"))) {
                        update(d, f);
                        return result("504", "이미 등록된 단말입니다.", "token_idx", d.get("token_idx"));
                    }
                }
                String idx = String.valueOf(nextIdx++);
                Map<String, Object> d = result(null, null, "token_idx", idx, "appid", app, "identity", "",
                        "activity", "A", "ad_activity", "A", "tags", new ArrayList<>(), "opened", new ArrayList<>(),
                        "messages", new ArrayList<>(), "connected", 0L, "lastConnected", "");
                update(d, f);
                devices.put(idx, d);
                return result("200", "등록되었습니다.", "token_idx", idx);
            }
            case "setInstallApp":
                installs.merge(app, 1L, (a, b) -> (Long) a + 1);
                return result("200", "설치 정보가 등록되었습니다.");
            case "getAppReport": {
                long count = 0, on = 0, adOn = 0, identities = 0;
                for (Map<String, Object> d : devices.values()) {
                    if (app.equals(d.get("appid"))) {
                        count++;
                        on += "A".equals(d.get("activity")) ? 1 : 0;
                        adOn += "A".equals(d.get("ad_activity")) ? 1 : 0;
                        identities += "".equals(d.get("identity")) ? 0 : 1;
                    }
                }
                return result("200", "", "info", result(null, null, "devices", count, "installs",
                        installs.getOrDefault(app, 0L), "push_on", on, "ad_push_on", adOn, "identities", identities,
                        "messages", (long) messages.size()));
            }
            default:
        }
        Map<String, Object> d = devices.get(f.getOrDefault("token_idx", ""));
        if (d == null || !app.equals(d.get("appid"))) {
            return result("404", "등록되지 않은 단말입니다.");
        }
        List<Object> tags = list(d, "tags");
        switch (api) {
            case "chgDeviceToken":
                update(d, f);
                if ("A".equals(f.get("active"))) {
                    d.put("activity", "A");
                }
                return result("200", "변경되었습니다.");
            case "beConnected":
                d.put("connected", (Long) d.get("connected") + 1);
                d.put("lastConnected", now());
                return result("200", "접속이 기록되었습니다.");
            case "getDeviceInfo":
                return result("200", "", "info", result(null, null, "identity", d.get("identity"),
                        "activity", d.get("activity"), "ad_activity", d.get("ad_activity")));
            case "getTagList": {
                List<Object> names = new ArrayList<>();
                for (Map<String, Object> other : devices.values()) {
                    if (other == d || "app".equals(f.get("type")) && app.equals(other.get("appid"))) {
                        for (Object t : list(other, "tags")) {
                            if (!names.contains(t)) {
                                names.add(t);
                            }
                        }
                    }
                }
                List<Object> items = new ArrayList<>();
                names.forEach(t -> items.add(result(null, null, "tag", t)));
                return result("200", "", "total", (long) items.size(), "tagList", items);
            }
            case "setTag":
                for (String t : split(f.get("tag"))) {
                    if (!tags.contains(t)) {
                        tags.add(t);
                    }
                }
                return result("200", "등록되었습니다.");
            case "removeTag":
                tags.removeAll(split(f.get("tag")));
                return result("200", "삭제되었습니다.");
            case "removeAllTag":
                tags.clear();
                return result("200", "삭제되었습니다.");
            case "getPushList":
            case "getPushListPage": {
                List<Object> inbox = inbox(d);
                if (api.equals("getPushList")) {
                    return result("200", "", "total", (long) inbox.size(), "pushList", inbox);
                }
                int page = Math.max(1, number(f.get("page"), 1));
                int count = Math.max(1, number(f.get("listcnt"), 20));
                int from = Math.min(inbox.size(), (page - 1) * count);
                return result("200", "", "total", (long) inbox.size(), "totalpage", (long) (inbox.size() + count - 1) / count,
                        "pushList", inbox.subList(from, Math.min(inbox.size(), from + count)));
            }
            case "getPushContent":
            case "checkPush": {
                for (Object o : inbox(d)) {
                    Map<?, ?> m = (Map<?, ?>) o;
                    if (m.get("msgTag").equals(f.get("tag"))) {
                        if (api.equals("getPushContent")) {
                            return result("200", "", "push", m);
                        }
                        if (!list(d, "opened").contains(m.get("msgTag"))) {
                            list(d, "opened").add(m.get("msgTag"));
                        }
                        return result("200", "확인되었습니다.");
                    }
                }
                return result("404", "메시지가 없습니다.");
            }
            case "setBePush":
            case "setBeAdPush": {
                String active = f.getOrDefault("active", "");
                if (!active.equals("A") && !active.equals("D")) {
                    return result("400", "active 값이 잘못되었습니다.");
                }
                d.put(api.equals("setBePush") ? "activity" : "ad_activity", active);
                return result("200", "변경되었습니다.");
            }
            case "setIdentity":
            case "setIdentity4Uniq": {
                String identity = f.getOrDefault("identity", "").trim();
                if (identity.isEmpty()) {
                    return result("505", "식별자가 없습니다.");
                }
                if (identity.equals(d.get("identity"))) {
                    return result("504", "이미 등록된 ID입니다.");
                }
                if ("Y".equals(f.get("mflag"))) {
                    for (Map<String, Object> other : devices.values()) {
                        if (app.equals(other.get("appid")) && identity.equals(other.get("identity"))) {
                            other.put("identity", "");
                        }
                    }
                }
                d.put("identity", identity);
                return result("200", "등록되었습니다.");
            }
            case "removeIdentity":
                if ("".equals(d.get("identity"))) {
                    return result("404", "등록된 식별자가 없습니다.");
                }
                d.put("identity", "");
                return result("200", "삭제되었습니다.");
            default:
                return null;
        }
    }

    /** A message from the data file or /admin/addMessage: every field as a string, the missing ones filled. */
    private static Map<String, Object> message(Map<String, String> f) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : FIELDS) {
            m.put(key, f.getOrDefault(key, ""));
        }
        if ("".equals(m.get("msgTag"))) {
            m.put("msgTag", "M" + System.currentTimeMillis() + nextTag++);
        }
        if ("".equals(m.get("date"))) {
            long ago = Long.parseLong(f.getOrDefault("daysAgo", "0")) * 86_400_000L;
            m.put("date", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - ago)));
        }
        if ("".equals(m.get("image_yn"))) {
            m.put("image_yn", "".equals(m.get("imgUrl")) ? "N" : "Y");
        }
        return m;
    }

    /** The device's messages, newest first, each with its "opened" flag. */
    private static List<Object> inbox(Map<String, Object> d) {
        List<Map<String, Object>> all = new ArrayList<>(messages);
        for (Object m : list(d, "messages")) {
            all.add(cast(m));
        }
        all.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            Map<String, Object> item = new LinkedHashMap<>(m);
            item.put("opened", list(d, "opened").contains(m.get("msgTag")) ? "Y" : "N");
            out.add(item);
        }
        return out;
    }

    private static void update(Map<String, Object> d, Map<String, String> f) {
        for (String key : DEVICE_DATA) {
            if (f.containsKey(key)) {
                d.put(key, f.get(key));
            }
        }
    }

    /** {"code","message"} and the given key/value pairs; a null code leaves both out. */
    private static Map<String, Object> result(String code, String message, Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (code != null) {
            out.put("code", code);
            out.put("message", message);
        }
        for (int i = 0; i < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> d, String key) {
        return (List<Object>) d.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object m) {
        return (Map<String, Object>) m;
    }

    private static List<String> split(String csv) {
        return csv == null || csv.isEmpty() ? List.of() : Arrays.asList(csv.split(","));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
