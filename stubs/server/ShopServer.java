/*
 * Replacement server (not part of the app) for the shop API https://www.shop.example/m/ and the gateway
 * https://gateway.example/: answers from its data file (stubs/data/shop.json), keeps what the app sends.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves fixed answers for the app's shop and gateway paths. handle dispatches each request on its
 * exact path, reads the data file through data(), which reloads it only when its modification time
 * changes, and wraps values in the RESULT_CD/RESULT_MSG envelope built by result. Bodies the app
 * posts are appended under a lock on state to its in-memory lists, which /admin/state returns.
 * Images posted to imageUpload are kept in uploaded and served back at their path, and any other
 * path falls through to the files folder beside the data file or to a 404. Nothing recorded is
 * written to disk, so it is lost on restart.
 */
public final class ShopServer {
    private static Path dataFile;
    private static FileTime loaded;
    private static Map<String, Object> data;
    /** What the app sent: appPushAgrees, pushAgrees, couponPushes, uploads; GET /admin/state. */
    private static final Map<String, List<Object>> state = new LinkedHashMap<>();
    private static final Map<String, byte[]> uploaded = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        dataFile = Path.of(args.length > 0 ? args[0] : "stubs/data/shop.json");
        for (String key : new String[]{"appPushAgrees", "pushAgrees", "couponPushes", "uploads"}) {
            state.put(key, new ArrayList<>());
        }
        data();
        HttpsServer server = StubHttp.https(443);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                StubHttp.json(ex, 500, Map.of("error", String.valueOf(e)));
            }
        });
        server.start();
        System.out.println("ShopServer on https://127.0.0.1:443, data " + dataFile);
    }

    /** The data file, read again whenever it changed on disk. */
    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> data() throws IOException {
        FileTime time = Files.getLastModifiedTime(dataFile);
        if (!time.equals(loaded)) {
            data = (Map<String, Object>) StubHttp.load(dataFile);
            loaded = time;
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = StubHttp.body(ex);
        Map<String, Object> d = data();
        String base = (String) d.get("baseUrl");
        switch (path) {
            case "/m/mobileApp/checkAppVersion.json":
                StubHttp.json(ex, 200, result("200", "RESULT_DATA", d.get("appVersion")));
                return;
            case "/m/mobileApp/getPopupInfo.json": {
                Map<String, Object> popup = (Map<String, Object>) d.get("popup");
                if (popup != null) {
                    popup = new LinkedHashMap<>(popup);
                    popup.putIfAbsent("baseImgUrl", base);
                }
                StubHttp.json(ex, 200, result(popup == null ? "500" : "200", "RESULT_DATA", popup));
                return;
            }
            case "/m/mobileApp/getSplashImage.json": {
                List<Object> entries = new ArrayList<>();
                for (Object o : (List<Object>) d.get("splash")) {
                    Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) o);
                    String url = (String) entry.get("url");
                    entry.put("url", url.startsWith("/") ? base + url : url);
                    entries.add(entry);
                }
                StubHttp.json(ex, 200, result("200", "RESPONSE_DATA", entries));
                return;
            }
            case "/m/mobileApp/updatePushAgree.json": {
                Map<String, Object> sent = (Map<String, Object>) keep("appPushAgrees", json(body));
                StubHttp.json(ex, 200, result("200", "RESULT_DATA", Map.of("isAgree", sent.get("appPushAgree"))));
                return;
            }
            case "/m/search/api/barcodeGod.json": {
                Object goods = ((Map<String, Object>) d.get("barcodes")).get(StubHttp.form(ex, body).get("barcode"));
                StubHttp.json(ex, 200, goods == null ? d.get("barcodeNotFound")
                        : result("200", "RESPONSE_DATA", Map.of("godDetailUrl", goods)));
                return;
            }
            case "/m/search/api/imageUpload.json":
                upload(ex, body, base);
                return;
            case "/user-application-data-stage/app/notification-settings/days":
                StubHttp.json(ex, 200, d.get("days"));
                return;
            case "/user-application-data-stage/storeCoupon": {
                Object coupons = ((Map<String, Object>) d.get("storeCoupons")).get(StubHttp.form(ex, body).get("memberNo"));
                StubHttp.json(ex, 200, coupons == null ? List.of() : coupons);
                return;
            }
            case "/user-application-data-stage/pushAgree":
                StubHttp.json(ex, 200, Map.of("Data", keep("pushAgrees", ((Map<?, ?>) json(body)).get("Data"))));
                return;
            case "/user-application-data-stage/couponPush": {
                Object coupon = ((Map<?, ?>) json(body)).get("Data");
                if ("".equals(coupon)) {
                    StubHttp.json(ex, 400, Map.of("error", "no coupon id"));
                    return;
                }
                StubHttp.json(ex, 200, Map.of("Data", keep("couponPushes", coupon)));
                return;
            }
            case "/admin/state":
                synchronized (state) {
                    StubHttp.json(ex, 200, state);
                }
                return;
            default:
        }
        byte[] file;
        synchronized (state) {
            file = uploaded.get(path);
        }
        Path served = dataFile.toAbsolutePath().getParent().resolve("files").resolve(path.replaceFirst("^/files/", ""));
        if (file == null && path.startsWith("/files/") && !path.contains("..") && Files.isRegularFile(served)) {
            file = Files.readAllBytes(served);
        }
        if (file == null) {
            StubHttp.json(ex, 404, Map.of("error", "no route " + path));
        } else {
            String ext = path.substring(path.lastIndexOf('.') + 1);
            StubHttp.reply(ex, 200, ext.equals("mp4") ? "video/mp4" : ext.equals("png") ? "image/png" : "image/jpeg", file);
        }
    }

    /** The "file" part of the multipart body is kept and served at /uploads/N.ext. */
    private static void upload(HttpExchange ex, byte[] body, String base) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";,\\s]+)")
                .matcher(String.join(";", ex.getRequestHeaders().getOrDefault("Content-Type", List.of())));
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : m.find() ? all.split(Pattern.quote("--" + m.group(1))) : new String[0]) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            if (!head.contains("name=\"file\"")) {
                continue;
            }
            byte[] bytes = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            String contentType = type.find() ? type.group(1) : "image/jpeg";
            Map<String, Object> record = new LinkedHashMap<>();
            synchronized (state) {
                String path = "/uploads/" + (uploaded.size() + 1) + (contentType.endsWith("png") ? ".png" : ".jpg");
                uploaded.put(path, bytes);
                record.put("url", base + path);
            }
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            record.put("fileName", name.find() ? name.group(1) : "");
            record.put("contentType", contentType);
            record.put("size", bytes.length);
            keep("uploads", record);
            StubHttp.json(ex, 200, result("200", "RESPONSE_DATA", Map.of("imgFileUrl", record.get("url"))));
            return;
        }
        StubHttp.json(ex, 200, result("400", "RESPONSE_DATA", null));
    }

    private static Map<String, Object> result(String code, String key, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("RESULT_CD", code);
        out.put("RESULT_MSG", "");
        out.put(key, value);
        return out;
    }

    private static Object json(byte[] body) {
        return StubHttp.parse(new String(body, StandardCharsets.UTF_8));
    }

    private static Object keep(String list, Object value) {
        synchronized (state) {
            state.get(list).add(value);
        }
        return value;
    }
}
