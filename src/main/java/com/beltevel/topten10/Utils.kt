/*
 * Groups app-wide helpers. They parse and compare dates in fixed patterns, compare dotted
 * versions, and read the install UUID and deleted push tags from the "MY_PREFS" preferences. Other
 * helpers launch store, browser and toast UI. getUniqueId goes through PreferenceHelper, while
 * getDeletePushItem reads the same file directly. The popup listener factories tie dialog
 * callbacks to an activity, so choosing update opens the store listing and either choice ends with
 * finishAffinity.
 */
package com.beltevel.topten10

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import com.beltevel.topten10.ui.dialog.AnnouncementImagePopupDialog
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import org.json.JSONArray
import org.json.JSONException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

object Utils {

    /**
     * The current time is formatted and reparsed, which drops its milliseconds, and is then moved
     * back five calendar days. An unparsable arriveDate is caught as a ParseException and yields
     * false.
     */
    fun calculateDate(arriveDate: String?): Boolean {
        try {
            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")

            val curCalendar = Calendar.getInstance()
            val date = Date(System.currentTimeMillis())
            curCalendar.time = date
            val curDate = dateFormat.format(curCalendar.time)
            val currSimple = SimpleDateFormat("yyyyMMddHHmmss").parse(curDate)

            val cal = Calendar.getInstance()
            cal.time = currSimple
            // Calendar.DATE keeps the time of day, so an arrival exactly five days ago to the
            // second is excluded by the strict comparison.
            cal.add(Calendar.DATE, -5)
            // arrived within the last five days and not in the future
            return SimpleDateFormat("yyyyMMddHHmmss").parse(arriveDate).time >
                    cal.timeInMillis &&
                    curCalendar.timeInMillis > SimpleDateFormat("yyyyMMddHHmmss").parse(arriveDate).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Does a linear scan of the stored deleted-tag array with exact string matching. An empty
     * store returns false, and a malformed element also ends in false through the JSONException
     * handler.
     */
    fun checkDeletedData(context: Context, msgTag: String): Boolean {
        try {
            val deleteMsgIds = getDeletePushItem(context)
            for (i in 0 until deleteMsgIds.length()) {
                if (msgTag == deleteMsgIds.getString(i)) {
                    return true
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Works at whole-day precision. The arrival day plus expireAt days, and today, are both
     * truncated by formatting and reparsing with yyyyMMdd. For expireAt 3 the result is false
     * through arrival+3 and true from arrival+4. The Long arithmetic keeps large day counts from
     * overflowing Int.
     */
    fun checkExpireDate(
        arriveDate: String, expireAt: Long
    ): Boolean {
        val curDate = System.currentTimeMillis()
        val date = Date(curDate)
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val expiredAt =
            simpleDateFormat.parse(arriveDate)!!.time + (expireAt * 1000 * 60 * 60 * 24)
        val expiryDate = Date(expiredAt)
        val today = simpleDateFormat.parse(simpleDateFormat.format(date))
        val expiryDay =
            simpleDateFormat.parse(simpleDateFormat.format(expiryDate))
        return if (today == expiryDay) {
            false
        } else
            today.after(expiryDay)
    }

    /**
     * Returns true only when compareVer is newer. Identical strings or different segment counts
     * give false. Segments are compared as integers, so "1.2.9" vs "1.2.10" is true, and a
     * non-numeric segment throws NumberFormatException.
     */
    fun compareVersion(currentVer: String, compareVer: String): Boolean {
        if (currentVer == compareVer) return false

        val currentVersion = currentVer.split(".")
        val postVersion = compareVer.split(".")

        if (currentVersion.size != postVersion.size) return false

        if (currentVer.split(".")[0].toInt() < compareVer.split(".")[0].toInt()) {
            return true
        } else if (currentVer.split(".")[0].toInt() > compareVer.split(".")[0].toInt()) {
            return false
        } else {
            if (currentVer.split(".")[1].toInt() < compareVer.split(".")[1].toInt()) {
                if (currentVer.split(".")[0].toInt() <= compareVer.split(".")[0].toInt()) {
                    return true
                }
            } else if (currentVer.split(".")[1].toInt() > compareVer.split(".")[1].toInt()) {
                return false
            }
        }
        // Reached only with equal majors and equal minors, since a smaller minor already returned
        // true and a larger one false, so the third segment decides.
        return currentVer.split(".")[2].toInt() < compareVer.split(".")[2].toInt()
                && currentVer.split(".")[1].toInt() <= compareVer.split(".")[1].toInt()
                && currentVer.split(".")[0].toInt() <= compareVer.split(".")[0].toInt()
    }

    /**
     * Regroups yyyyMMdd digits with dots. Empty or unparsable input gives an empty string.
     */
    fun convertDate(date: String): String {
        if (date.isEmpty()) return ""
        return try {
            val from = SimpleDateFormat("yyyyMMdd").parse(date)
            SimpleDateFormat("yyyy.MM.dd").format(from)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy년 MM월 dd일").format(
            Date(
                System.currentTimeMillis()
            )
        )
    }

    fun getCurrentDateTime(): String {
        val curDate = System.currentTimeMillis()
        val date = Date(curDate)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(date)
    }

    /**
     * Returns a new array on each call, empty when the key is missing, blank or malformed. Changes
     * to it are not saved unless written back.
     */
    fun getDeletePushItem(context: Context): JSONArray {
        val preferences = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        val arrayJSON = preferences.getString("delete_push_item", null)
        var jsonArray = JSONArray()
        try {
            if (!TextUtils.isEmpty(arrayJSON)) {
                jsonArray = JSONArray(arrayJSON)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonArray
    }

    /**
     * A failed package lookup returns an empty string, never null.
     */
    fun getInstallDate(context: Context): String? {
        try {
            val installTime =
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            val date = Date(installTime)
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(date)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Any value other than the three codes falls through to bottom-to-top.
     */
    fun getSplashAnimation(context: Context, animType: String): Animation {
        return when (animType) {
            "ltr" ->
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.anim_left_to_right
                )
            "rtl" ->
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.anim_right_to_left
                )
            "ttb" ->
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.anim_top_to_bottom
                )
            else ->
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.anim_bottom_to_top
                )
        }
    }

    /**
     * Creates and stores a random UUID on first use. The returned value is re-read from
     * preferences, so later calls give the same id until the preferences are cleared.
     */
    fun getUniqueId(context: Context): String {
        val helper = PreferenceHelper.getInstance(context)

        var id = helper.getString("uuid", "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            helper.putString("uuid", id)
        }
        return helper.getString("uuid","")
    }

    /**
     * Returns true when either string is empty. Equal dates give false because after is strict,
     * and unparsable text propagates ParseException.
     */
    fun isAfterDate(format: String, strDate1 : String, strDate2 : String) : Boolean{
        if(strDate1 .isNotEmpty() && strDate2.isNotEmpty()){
            val dateFormat = SimpleDateFormat(format)
            return dateFormat.parse(strDate1).after(dateFormat.parse(strDate2))
        }else{
            return true
        }
    }

    /**
     * Uses a round trip: lenient parsing rolls a month of 13 into the next year and ignores
     * trailing text. In those cases the reformatted string differs from the input, and the result
     * is false.
     */
    fun isDateFormatValid(dateStr: String, dateFormat: String): Boolean {
        val sdf = SimpleDateFormat(dateFormat)
        try {
            return dateStr == sdf.format(sdf.parse(dateStr))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Builds the market: link from the running package name.
     */
    fun moveToStore(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data =
            Uri.parse("market://details?id=" + context.packageName)
        context.startActivity(intent)
    }

    /**
     * Inflates toast_custom with no parent and puts the message into tvToastDesc before showing it
     * for a short duration.
     */
    fun showPushStatusToast(context: Context, message: String) {
        val toast = Toast(context)
        val layoutInflater = LayoutInflater.from(context)
        val layout: View = layoutInflater.inflate(R.layout.toast_custom, null)
        val tvToastDesc = layout.findViewById(R.id.tvToastDesc) as TextView
        tvToastDesc.text = message
        toast.view = layout
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    /**
     * Null or empty urls are logged and ignored rather than launched.
     */
    fun startExternalBrowser(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) {
            Log.e("startExternalBrowser", "StartExternalBrowser url is null")
            return
        }
        val intentWeb = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(intentWeb)
    }

    /**
     * Uses the caller's pattern with the default locale, unlike the fixed-pattern overload above.
     */
    fun getCurrentDate(format: String): String {
        val curDate = System.currentTimeMillis()
        val date = Date(curDate)
        val sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

    /**
     * Indexes 1 to 3 map to fixed strings. Every other index, including 0 and negatives, maps to
     * the Korean label.
     */
    fun convertIntToStringAboutTab(tabIndex: Int): String {
        return when (tabIndex) {
            1 -> {
                "L5yBf7Eqm4"
            }
            2 -> {
                "klkNPLxHBB"
            }
            3 -> {
                "Dc4dxB452M"
            }
            else -> {
                "전체"
            }
        }
    }

    /**
     * onUpdate opens the store listing for this package and then calls finishAffinity. That call
     * finishes this activity and the ones below it with the same affinity in its task. Both
     * callbacks therefore close those activities.
     */
    fun getPopupListener(activity: Activity): AnnouncementTextPopupDialog.PopupDialogListener {
        return object : AnnouncementTextPopupDialog.PopupDialogListener() {
            override fun onUpdate() {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                )
                activity.finishAffinity()
            }

            override fun onFinishAffinity() {
                activity.finishAffinity()
            }
        }
    }

    /**
     * Behaves the same as getPopupListener but for the image dialog's listener type.
     */
    fun getImagePopupListener(activity: Activity): AnnouncementImagePopupDialog.PopupDialogListener {
        return object : AnnouncementImagePopupDialog.PopupDialogListener() {
            override fun onUpdate() {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                )
                activity.finishAffinity()
            }

            override fun onFinishAffinity() {
                activity.finishAffinity()
            }
        }
    }
}
