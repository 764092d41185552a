/*
 * Replacement for the integrity-check server of com.belnovex.appdog (not part of the app): hands out
 * an RSA public key, the listed apps, and the verify answer. Port 7300; data: stubs/data/appdog.json.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Cipher;

public class AppDogServer {
    static Map<?, ?> data;
    static KeyPair keys;

    public static void main(String[] args) throws Exception {
        data = (Map<?, ?>) StubHttp.load(Path.of(args.length > 0 ? args[0] : "stubs/data/appdog.json"));
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        HttpsServer server = StubHttp.https(7300);
        server.createContext("/key", ex -> handle(ex, 1));
        server.createContext("/blackapps", ex -> handle(ex, 2));
        server.createContext("/verify", ex -> handle(ex, 3));
        server.start();
        System.out.println("AppDogServer on 127.0.0.1:7300");
    }

    static void handle(HttpExchange ex, int step) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Map<String, String> form = StubHttp.form(ex, StubHttp.body(ex));
            if (!String.valueOf(data.get("apiKey")).equals(form.get("api_key"))) {
                out.put("code", "401");
                out.put("message", "invalid api key");
            } else if (step == 1) {
                out.put("code", "200");
                out.put("message", "OK");
                out.put("key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            } else {
                Map<?, ?> payload = decrypt(form);
                System.out.println("AppDogServer step " + step + ": " + StubHttp.write(payload));
                out.put("code", "200");
                out.put("message", "OK");
                if (step == 2) {
                    out.put("black_apps", data.get("listedApps"));
                } else {
                    boolean block = yes(payload.get("be_rooted")) || yes(payload.get("be_debuggable"))
                            || yes(payload.get("be_black_app"));
                    out.put("be_blocked", block ? "Y" : "N");
                    out.put("beblock", block ? "Y" : "N");
                }
            }
        } catch (Exception e) {
            out.clear();
            out.put("code", "400");
            out.put("message", "bad request: " + e);
        }
        try {
            StubHttp.json(ex, 200, out);
        } catch (Exception e) {
            ex.close();
        }
    }

    /** Chunks "1".."enc_count": Base64 RSA/PKCS#1 of hex text, joined, then the hex of the JSON's UTF-8. */
    static Map<?, ?> decrypt(Map<String, String> form) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        StringBuilder hex = new StringBuilder();
        int n = Integer.parseInt(form.get("enc_count"));
        for (int i = 1; i <= n; i++) {
            hex.append(new String(cipher.doFinal(Base64.getDecoder().decode(form.get(String.valueOf(i)))), StandardCharsets.US_ASCII));
        }
        byte[] json = new byte[hex.length() / 2];
        for (int i = 0; i < json.length; i++) {
            json[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return (Map<?, ?>) StubHttp.parse(new String(json, StandardCharsets.UTF_8));
    }

    static boolean yes(Object value) {
        return Boolean.TRUE.equals(value) || "Y".equals(value) || "true".equals(value);
    }
}
