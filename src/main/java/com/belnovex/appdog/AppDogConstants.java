/*
 * One shared instance hands out the three step URLs and the JSON field names each step uses; no
 * method reads state, so every call returns the same string.
 */
package com.belnovex.appdog;

/** Step URLs and the field names of the integrity-check protocol. */
public class AppDogConstants {
    private static final AppDogConstants instance = new AppDogConstants();
    /**
     * Every URL method appends its step name to this root, e.g. v() returns SERVER + "verify", so
     * changing it moves all three steps at once.
     */
    private static final String SERVER = "https://api.appdog.example:7300/";

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    public static AppDogConstants getInstance() {
        return instance;
    }

    public String k() { return SERVER + "key"; }
    public String b() { return SERVER + "blackapps"; }
    public String v() { return SERVER + "verify"; }

    public String pk() { return "key"; }
    public String pak() { return "api_key"; }
    public String pe() { return "enc_count"; }
    public String pcd() { return "current_date"; }
    public String pba() { return "black_apps"; }
    public String pot() { return "os_type"; }
    public String ppn() { return "package_name"; }
    public String pan() { return "app_name"; }
    public String pvc() { return "version_code"; }
    public String ph() { return "hash"; }
    public String pbr() { return "be_rooted"; }
    public String pbba() { return "be_black_app"; }
    public String pbd() { return "be_debuggable"; }
    public String pdm() { return "device_model"; }
    public String pdal() { return "detected_app_list"; }
    public String pi() { return "install_id"; }
    public String pdi() { return "device_id"; }
    public String pbb() { return "be_blocked"; }
}
