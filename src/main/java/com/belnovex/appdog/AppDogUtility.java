/*
 * Gathers device and app facts for the integrity check and RSA-encrypts short text for
 * NetworkManager. One shared instance keeps the latest application context, replaced on every
 * getInstance call, and every method reads through it. Each failure maps to a fixed fallback
 * (false, 0, "" or null), so callers cannot tell a failed lookup from a real negative answer.
 */
package com.belnovex.appdog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Device checks and the chunk encryption used by NetworkManager. None of them throws. */
public class AppDogUtility {
    private static AppDogUtility instance = null;

    private Context context;

    public static synchronized AppDogUtility getInstance(Context context) {
        if (instance == null) {
            instance = new AppDogUtility();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives null, which counts as not connected; any exception, such as
            // a missing service, also returns false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the package is installed and enabled. */
    public boolean isAppEnabled(String packageName, PackageManager pm) {
        try {
            // An installed but disabled package returns false, the same as one that is not
            // installed.
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Encrypts text (one chunk, at most 100 bytes) with RSA/ECB/PKCS1Padding under key, the Base64
     * of an X.509 public key. Returns the cipher text in Base64, or "" if that fails.
     */
    public String encryptRsa(String key, String text) {
        try {
            // The key must be the Base64 of an X.509 SubjectPublicKeyInfo; a malformed key, or
            // text too long for the key size, lands in the catch and returns "".
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding is random, so the same text encrypts differently each call; a
            // 2048-bit key gives 256 bytes, which is 344 Base64 characters on one line.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Milliseconds since the epoch (UTC). */
    public long getUtcTimestamp() {
        // Reads the device clock, so a wrong device time gives a wrong value.
        return System.currentTimeMillis();
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // 0 stands for any failure to read this package.
            return 0;
        }
    }

    /** Base64 of the SHA-256 of the app's first signing certificate, or "" if there is none. */
    public String getSignatureHash() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, and an empty array throws and returns ""; the
            // 32-byte digest becomes 44 Base64 characters.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** A build signed with test keys, or an su binary or Superuser app in the usual places. */
    public boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Checked in order; the first path that exists returns true.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The app's manifest allows debugging. */
    public boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit of the installed app's flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Settings.Secure.ANDROID_ID (null when the device has none). */
    public String getDeviceId() {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
