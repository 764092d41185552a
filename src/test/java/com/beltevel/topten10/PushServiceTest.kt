/*
 * Delivers push messages to PushService as a Firebase RemoteMessage. It then checks the resulting
 * notification, its opening intent, the badge broadcast and the receipt that the stub server
 * records. Each test resets the push SDK first and settles its background requests afterwards,
 * using the helpers from PushSdkTest. The message tag is new for every test instance, so receipts
 * and repeat checks do not match a message from another test.
 */
package com.beltevel.topten10

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import com.belnovex.android.ssts.Answer
import com.belnovex.android.ssts.FingerNotification
import com.belnovex.android.ssts.call
import com.belnovex.android.ssts.idleUntil
import com.belnovex.android.ssts.objects
import com.belnovex.android.ssts.pushState
import com.belnovex.android.ssts.registerDevice
import com.belnovex.android.ssts.resetPushSdk
import com.belnovex.android.ssts.settle
import com.beltevel.topten10.ui.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are getters, so every read returns the current notifications and badge broadcasts.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val badges get() = shadowOf(app).broadcastIntents.count { it.action == "badge" }
    private val tag = "T" + System.nanoTime()

    @Before
    fun setUp() = resetPushSdk()

    @After
    fun tearDown() = settle()

    /**
     * Base message data; entries passed to deliver replace the ones with the same key.
     */
    private val data = mapOf(
        "data.msgTag" to tag, "data.code" to "PT%3ASTOS", "data.labelCode" to "L5yBf7Eqm4",
        "data.title" to "주말 특가", "data.time" to "2024-05-01 10:00:00",
        "data.bgcolor" to "#FFFFFF", "data.rcvchkUrl" to "https://push.service.example:7100/receipt?msgTag=$tag",
    )

    /**
     * Each delivery creates a new service instance, so any suppression of a repeated tag must come
     * from state kept outside the service.
     */
    private fun deliver(vararg changes: Pair<String, String>) = Robolectric.buildService(PushService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("push@fcm.example").setData(data + changes).build())

    @Test
    fun messageShowsNotificationOpeningMainActivitySendsReceiptAndBadgeOnce() {
        deliver()
        val notification = notifications.single()
        assertEquals("notification_channel", notification.channelId)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf(tag, "STOS", "L5yBf7Eqm4"), listOf("msgTag", "mode", "lCode").map { intent.getStringExtra(it) })
        assertEquals(1, badges)
        // A second delivery with the same msgTag must not send another badge.
        deliver()
        assertEquals(1, badges)
        // The receipt may arrive after onMessageReceived returns, so the stub's recorded receipts
        // are polled for this tag.
        idleUntil("the receipt") { pushState().getJSONArray("receipts").objects().any { it.getJSONObject("form").optString("msgTag") == tag } }
    }

    @Test
    fun shortColorsAndAnEmptyCodeValueStillShowTheNotification() {
        // Three-digit colors and a code ending in an empty value must still produce a notification
        // whose mode is STOS.
        deliver("data.code" to "PT%3ASTOS%3BENC%3A", "data.fontcolor" to "#333", "data.bgcolor" to "#FFF")
        assertEquals("STOS", shadowOf(notifications.single().contentIntent).savedIntent.getStringExtra("mode"))
    }

    @Test
    fun notificationWithoutCreateChannelGetsItsChannel() {
        val manager = app.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel("other", "기타", NotificationManager.IMPORTANCE_LOW))
        // Called directly when only an unrelated channel exists. The notification's channel must
        // then be registered with the manager.
        FingerNotification(app).showNotification(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } },
            PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        assertNotNull(manager.getNotificationChannel(notifications.single().channelId))
    }

    @Test
    fun messageIsDroppedWhenPushIsOff() {
        registerDevice()
        // Push is switched off through the SDK first, so the delivery below must show nothing and
        // send no badge.
        assertEquals(Answer(true, "200"), call { setPushEnable(false, it) })
        deliver()
        assertEquals(0, notifications.size)
        assertEquals(0, badges)
    }
}
