/*
 * Drives the push SDK through BelnoVexManager, as the app does, against the local PushServer stub,
 * and provides helpers that PushServiceTest imports too. Each test clears the SDK singletons and
 * last message tag with resetPushSdk first and ends with settle, so neither state nor late answers
 * reach the next test. call starts one request and pumps the main looper until the listener
 * answers. registerDevice and device then read what the server stored through pushState. Repeated
 * or invalid requests answer through onError, so answers are matched by their code.
 */
package com.belnovex.android.ssts

import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Looper
import com.belnovex.android.ssts.dataset.DeviceInfo
import com.belnovex.android.ssts.dataset.PushList
import com.belnovex.android.ssts.dataset.TagList
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.host.HostFcmToken
import com.beltevel.topten10.host.HostPlayServices
import com.google.android.gms.common.ConnectionResult
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/** A listener's one answer; ok is true for onComplete. */
data class Answer(val ok: Boolean, val code: String, val body: JSONObject? = null)

fun resetPushSdk() {
    SPUtility.instance = null
    BelnoVexManager.instance = null
    BelnoVexFcmListener.lastMsgTag = ""
    StubServers.start("PushServer")
}

/** Lets the SDK's trailing requests (AsyncTasks, run one at a time) finish, so that none answers in the next test. */
fun settle() = repeat(4) {
    // The serial executor runs one task at a time, so this marker counts down only after every
    // task queued before it; idling the main looper then delivers their results. A result can
    // start another request, so each of the four rounds drains one more link of such a chain. A
    // round that waits 20 s moves on, because await's result is ignored.
    val done = CountDownLatch(1)
    AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
    done.await(20, TimeUnit.SECONDS)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Idles the main looper (where AsyncTask results arrive) until [done], for at most 20 s. */
fun idleUntil(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        // check throws IllegalStateException naming what was awaited, which fails the test instead
        // of hanging it.
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Calls the SDK as the app does and waits for the listener's answer. */
fun call(start: BelnoVexManager.(NetworkUtility.ObjectListener) -> Unit): Answer {
    val answer = AtomicReference<Answer>()
    BelnoVexManager.getInstance(RuntimeEnvironment.getApplication()).start(object : NetworkUtility.ObjectListener {
        override fun onComplete(code: String, message: String, obj: JSONObject?) = answer.set(Answer(true, code, obj))
        override fun onError(code: String, message: String) = answer.set(Answer(false, code))
    })
    idleUntil("an answer") { answer.get() != null }
    return answer.get()
}

fun pushState() = JSONObject(URL("https://push.service.example:7100/admin/state").readText())

fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

/** Registers this (fresh) app as a new device and returns its server record. */
fun registerDevice(): JSONObject {
    // A fresh app's first setDevice must complete with 200; any other answer fails here, before
    // the record is looked up.
    assertEquals(Answer(true, "200"), call { setDevice(it) })
    return device()
}

/**
 * The default idx is read each time device is called, so it follows the latest registration.
 * single throws unless exactly one device has that token_idx.
 */
fun device(idx: String = GCMConstants.getDeviceIDX(RuntimeEnvironment.getApplication())) =
    pushState().getJSONArray("devices").objects().single { it.getString("token_idx") == idx }

@RunWith(RobolectricTestRunner::class)
class PushSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = SPUtility.getInstance(app)

    @Before
    fun setUp() = resetPushSdk()

    @After
    fun tearDown() = settle()

    @Test
    fun registrationNewUnchangedAndTokenChange() {
        val idx = registerDevice().getString("token_idx")
        assertTrue(device(idx).getString("device").startsWith("host-"))
        // Registering again with an unchanged token answers onError with 504. The loop after it
        // waits for the server to mark the device connected.
        assertEquals(Answer(false, "504"), call { setDevice(it) })
        idleUntil("beConnected") { device(idx).getLong("connected") == 1L }
        // A new token for the same app must update the existing record: the idx stays the same and
        // the server's device field becomes the new token.
        HostFcmToken.setToken(app, "refreshed-$idx")
        assertEquals(Answer(true, "200"), call { setDevice(it) })
        assertEquals(idx, GCMConstants.getDeviceIDX(app))
        assertEquals("refreshed-$idx", device(idx).getString("device"))
    }

    @Test
    fun noRegistrationWhilePlayServicesNeedsAnUpdate() {
        HostPlayServices.setResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)
        try {
            // setDevice gets no listener, so only the stored idx shows the outcome. The finally
            // block restores SUCCESS, so later tests register normally even if this call throws.
            BelnoVexManager.getInstance(app).setDevice(null)
        } finally {
            HostPlayServices.setResult(ConnectionResult.SUCCESS)
        }
        assertEquals("", GCMConstants.getDeviceIDX(app))
    }

    @Test
    fun appInfoFileIsWrittenAndRepaired() {
        // The file is deleted first, so its content must come from this registration. It is
        // removed again in finally, with file access turned off, for later tests.
        val file = File(SPUtility.xmlPath).apply { parentFile!!.mkdirs(); delete() }
        BelnoVexManager.setFileAccess(true)
        try {
            val idx = registerDevice().getString("token_idx")
            val appId = GCMConstants.getPushAppId(app)
            assertEquals(Build.VERSION.RELEASE, prefs.getXmlValue(app, appId, "SDK", 4))
            // After the file is blanked, the unchanged registration still answers 504. The IDX
            // read back afterwards shows that the file was written again.
            file.writeText("")
            assertEquals(Answer(false, "504"), call { setDevice(it) })
            assertEquals(idx, prefs.getXmlValue(app, appId, "IDX", 4))
        } finally {
            BelnoVexManager.setFileAccess(false)
            file.delete()
        }
    }

    @Test
    fun failedRequestAnswersOnTheMainThreadAndFreesItsInstance() {
        val net = NetworkUtility(app)
        val answers = mutableListOf<String>()
        val listener = object : NetworkUtility.ObjectListener {
            // Both callbacks record into answers, so a completion with any code shows up the same
            // way as an error.
            override fun onComplete(code: String, message: String, obj: JSONObject?) = onError(code, message)
            override fun onError(code: String, message: String) {
                answers += "$code ${Looper.myLooper() == Looper.getMainLooper()}"
            }
        }
        val params = hashMapOf<String, Any>("appid" to "a", "appkey" to "b", "token_idx" to "0")
        // An unknown path gives 400 and a token_idx with no device gives 404. Each entry also
        // records true when the answer ran on the main looper. The second request reuses net after
        // the first one failed.
        net.getDeviceInfo(GCMConstants.baseUrl + "/none", params, listener)
        idleUntil("the error") { answers.size == 1 }
        net.getDeviceInfo(GCMConstants.getDeviceInfoUrl, params, listener)
        idleUntil("the second answer") { answers.size == 2 }
        assertEquals(listOf("400 true", "404 true"), answers)
    }

    @Test
    fun deviceInfoAndPushOnOff() {
        val idx = registerDevice().getString("token_idx")
        val info = call { getDeviceInfo(it) }.body!!
        assertEquals(listOf("A", "A", ""), listOf(DeviceInfo.ACTIVITY, DeviceInfo.AD_ACTIVITY, DeviceInfo.IDENTITY).map { info.getString(it) })
        assertTrue(prefs.getBooleanPref("ENABLE", false))
        assertEquals(Answer(true, "200"), call { setPushEnable(false, it) })
        assertFalse(prefs.getBooleanPref("ENABLE", true))
        assertEquals("D", device(idx).getString("activity"))
        // Turning push off when it is already off changes nothing and answers onError with 201.
        assertEquals(Answer(false, "201"), call { setPushEnable(false, it) })
        assertEquals(Answer(true, "200"), call { setAdvertisePushEnable(false, it) })
        assertFalse(prefs.getBooleanPref("AD_ENABLE", true))
        assertEquals("D", device(idx).getString("ad_activity"))
        assertEquals(Answer(true, "200"), call { setPushEnable(true, it) })
        assertEquals("A", call { getDeviceInfo(it) }.body!!.getString(DeviceInfo.ACTIVITY))
    }

    @Test
    fun setGetAndRemoveTags() {
        registerDevice()
        // Returns null, not an empty set, when the answer has no tag list.
        fun tags() = call { getDeviceTag(it) }.body!!.optJSONArray(TagList.TAGLIST)?.objects()?.map { it.getString(TagList.TAG) }?.toSet()
        // One comma-separated string sets two tags. Setting a tag that is already present answers
        // 505, and removing one that is already gone answers 504.
        assertEquals(Answer(true, "200"), call { setTag("혜택/이벤트,매장", it) })
        assertEquals(Answer(false, "505"), call { setTag("매장", it) })
        assertEquals(setOf("혜택/이벤트", "매장"), tags())
        assertEquals(Answer(true, "200"), call { removeTag("매장", it) })
        assertEquals(Answer(false, "504"), call { removeTag("매장", it) })
        assertEquals(setOf("혜택/이벤트"), tags())
    }

    @Test
    fun setAndRemoveIdentity() {
        val idx = registerDevice().getString("token_idx")
        // An identity with markup characters is refused with 505. The padded one is stored
        // trimmed, a repeat answers 504, and removing an identity that is absent answers 404.
        assertEquals(Answer(false, "505"), call { setIdentity("M1<!--", it) })
        assertEquals(Answer(true, "200"), call { setIdentity(" M123 ", it) })
        assertEquals("M123", device(idx).getString("identity"))
        assertEquals(Answer(false, "504"), call { setIdentity("M123", it) })
        assertEquals(Answer(true, "200"), call { removeIdentity(it) })
        assertEquals("", device(idx).getString("identity"))
        assertEquals(Answer(false, "404"), call { removeIdentity(it) })
    }

    @Test
    fun pushListContentAndCheckPush() {
        registerDevice()
        fun item(tag: String) = call { getPushList(it) }.body!!.getJSONArray(PushList.PUSHLIST).objects().single { it.getString(PushList.MSGTAG) == tag }
        val listed = item("P1001")
        assertEquals(listOf("N", "이번 주말 전 상품 20% 할인\n지금 확인하세요.", "L5yBf7Eqm4"),
            listOf(PushList.OPENED, PushList.CONTENT, PushList.LABELCODE).map { listed.getString(it) })
        val content = call { getPushContent("P1001", "STOS", it) }.body!!
        assertEquals("주말 특가 안내", content.getString("title"))
        assertEquals("https://www.shop.example/m/event/1001", content.getString("link"))
        // An empty intent with no listener must return without throwing, before the real checkPush
        // below.
        BelnoVexManager.getInstance(app).checkPush(Intent(), null)
        assertEquals(Answer(true, "200"), call { checkPush("P1001", "STOS", "L5yBf7Eqm4", it) })
        assertEquals("Y", item("P1001").getString(PushList.OPENED))
        assertEquals("N", item("P1003").getString(PushList.OPENED))
        val page = call { getPushListPage(2, 2, it) }.body!!
        assertEquals(2, page.getJSONArray(PushList.PUSHLIST).length())
        // totalpage is total divided by the page size of 2, rounded up: a total of 5 gives (5 + 1)
        // / 2 = 3.
        assertEquals((page.getInt("total") + 1) / 2, page.getInt("totalpage"))
    }
}
