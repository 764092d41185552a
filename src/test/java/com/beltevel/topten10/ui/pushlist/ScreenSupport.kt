/*
 * Helpers shared by the screen tests that work against the stub servers: a polling wait,
 * registering a fresh push device, reading its tags and gateway agreements, posting admin forms,
 * restoring shop data keys and making past timestamps. The helpers are independent, but
 * newPushDevice must run before any helper that takes the token_idx it returns.
 */
package com.beltevel.topten10.ui.pushlist

import android.os.Looper
import com.belnovex.android.ssts.GCMConstants
import com.belnovex.android.ssts.call
import com.belnovex.android.ssts.device
import com.belnovex.android.ssts.objects
import com.belnovex.android.ssts.registerDevice
import com.belnovex.android.ssts.resetPushSdk
import com.beltevel.topten10.StubServers
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Shared by the screen tests: a wait that runs the main looper's clock, and this test's device on the replacement servers. */
fun waitFor(what: String, condition: () -> Boolean) {
    // The limit is 20 seconds of real time. The condition is checked first, so a condition that
    // already holds returns without moving the looper.
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out: $what" }
        // Each round advances the main looper's clock by 100 ms and runs the tasks posted for that
        // span. It then sleeps 20 ms of real time so work on other threads can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Starts the servers and registers this test's app as a new push device with [tags]; returns its token_idx. */
fun newPushDevice(vararg tags: String): String {
    StubServers.start()
    resetPushSdk()
    registerDevice()
    // All tags go in one setTag call, joined by commas, so ("매장", "야간") becomes "매장,야간". With no
    // tags the call is skipped.
    if (tags.isNotEmpty()) call { setTag(tags.joinToString(","), it) }
    return GCMConstants.getDeviceIDX(RuntimeEnvironment.getApplication())
}

fun tags(idx: String) = device(idx).getJSONArray("tags").let { a -> (0 until a.length()).map { a.getString(it) }.toSet() }

/**
 * Passing a form turns the request into a POST. Values are URL-encoded but keys are sent as given.
 * The response body must be a JSON object or parsing throws.
 */
fun http(url: String, form: Map<String, String>? = null): JSONObject {
    val c = URL(url).openConnection() as HttpURLConnection
    if (form != null) {
        c.doOutput = true
        c.outputStream.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
    }
    return JSONObject(c.inputStream.reader().readText())
}

/** Adds a message for this device only. */
fun addPush(idx: String, vararg fields: Pair<String, String>) =
    http("https://push.service.example:7100/admin/addMessage", mapOf("token_idx" to idx, *fields))

/** The tag agreements the app sent the gateway for this device, as "tag=Y|N". */
fun pushAgrees(idx: String) = http("https://www.shop.example/admin/state").getJSONArray("pushAgrees").objects()
    .filter { it.optString("token_idx") == idx }.map { it.getString("tag") + "=" + it.getString("tagAgree") }

/** Puts [keys] of the given stub data back into the running ShopServer's data file, then applies [change]. */
fun shopData(vararg keys: String, change: (JSONObject) -> Unit = {}) {
    val file = StubServers.dataFile("ShopServer")
    val given = JSONObject(File("stubs/data/shop.json").readText())
    // The given keys overwrite the current file's values before change runs. A key missing from
    // shop.json makes get throw.
    file.writeText(JSONObject(file.readText()).apply { keys.forEach { put(it, given.get(it)) }; change(this) }.toString())
}

/**
 * The Long literal makes the product a Long, so 30 days gives 2,592,000,000 ms without Int
 * overflow.
 */
fun daysAgo(days: Int): String = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis() - days * 86_400_000L))
