/*
 * On each push, builds a MainActivity intent carrying the message tag, mode, label and link, shows
 * the notification with that intent as its tap action, then broadcasts "badge" to this app.
 */
package com.beltevel.topten10

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belnovex.android.ssts.BelnoVexFcmListener
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.FingerNotification
import com.beltevel.topten10.ui.main.MainActivity

/** 푸시 수신: 알림을 띄우고(탭하면 MainActivity) 뱃지 브로드캐스트를 보냅니다. */
class PushService : BelnoVexFcmListener() {
    override fun onMessage(context: Context, fcmBundle: Bundle) {
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, closing activities above it and
        // passing the extras to onNewIntent.
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("msgTag", BelnoVexManager.getMessageId(fcmBundle))
            .putExtra("mode", BelnoVexManager.getPushMode(fcmBundle))
            .putExtra("lCode", BelnoVexManager.getMessageLabel(fcmBundle))
            .putExtra("link", fcmBundle.getString("data.link"))
        // Every push uses request code 0, so FLAG_UPDATE_CURRENT refreshes one PendingIntent with
        // this push's extras; FLAG_IMMUTABLE keeps other apps from filling in the intent.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // createChannel on this instance, or the notification goes to the default "channel_01".
        FingerNotification(context).apply { createChannel("notification_channel", "알림") }
            .showNotification(fcmBundle, pendingIntent)
        // setPackage keeps the broadcast to this app's receivers.
        context.sendBroadcast(Intent("badge").setPackage(context.packageName))
    }
}
