/*
 * Shows the push message inbox in four tabs, merging server push messages with store coupons and
 * hiding entries older than a per-category keep period. A tab selection or onResume calls setList,
 * which fetches store coupons for the member number and then calls getPushList. getPushList
 * fetches the push list, filters, expires, merges, sorts and caps it, then passes it to setData.
 * setData checks notification permission, the device activity flag and the device tags before
 * setAdapter fills the list or a turn-off message is shown. tabStatus is shared state: tab
 * selection sets it, onResume reloads from it, and setData drops tag answers for a tab no longer
 * current.
 */
package com.beltevel.topten10.ui.pushlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.NetworkUtility
import com.belnovex.android.ssts.dataset.DeviceInfo
import com.belnovex.android.ssts.dataset.PushList
import com.beltevel.topten10.BaseActivity
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.ActivityPushListBinding
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.Push
import com.beltevel.topten10.model.PushDetails
import com.beltevel.topten10.model.StoreCoupon
import com.beltevel.topten10.ui.dialog.MembershipCardDialog
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads the mbrNm, mbrNo and isStoreCoupon extras, which the companion's buildIntent overloads
 * set.
 */
class PushListActivity : BaseActivity() {
    val viewModel: PushListViewModel by viewModels()
    /**
     * Inflated on first access, which is setContentView in onCreate, so views must not be touched
     * before that.
     */
    val binding: ActivityPushListBinding by lazy {
        ActivityPushListBinding.inflate(layoutInflater)
    }
    /**
     * Replaced with a new PushAdapter each time setAdapter receives a non-empty list.
     */
    var mAdapter: PushAdapter? = null
    /**
     * Selected tab position, 0 to 3, starting at the first tab. onResume reloads the list for it,
     * and setData compares against it to ignore answers for an older tab.
     */
    var tabStatus = 0

    /**
     * Holds the open membership card dialog. While it is non-null, a second dialog is not opened;
     * the dismiss listener clears it.
     */
    private var mMembershipCardDialog: MembershipCardDialog? = null
    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires. When the detail screen returns RESULT_OK with isEventLink
     * true, its pushItemDetailLink is passed on to this screen's caller under the same keys and
     * this screen finishes; any other result is ignored.
     */
    val pushItemDetailLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result ->
            if (result.resultCode != RESULT_OK) return@ActivityResultCallback
            if (result.data?.getBooleanExtra("isEventLink", false) == true) {
                val pushItemDetailLink = result.data?.getStringExtra("pushItemDetailLink")
                val intent = Intent()
                intent.putExtra("isEventLink", true)
                intent.putExtra("pushItemDetailLink", pushItemDetailLink)
                setResult(RESULT_OK, intent)
                finish()
            }
        })

    /**
     * Member name and number from the launching intent. They are empty strings when missing, which
     * blocks the membership card dialog and the coupon tab list.
     */
    var mMemberNm: String = ""
    var mMemberNo: String = ""

    /**
     * Hides both status views before reloading, so a message from the previous tab does not stay
     * visible while the new fetch runs.
     */
    private fun changePushListStatus(category: String) {

        binding.tvPushNotExist.visibility = View.GONE
        binding.llTurnOffTextViewContainer.visibility = View.GONE
        setList(category)

    }

    /**
     * Returns true when the current local day is strictly after receivedDate (yyyyMMdd) plus
     * keepDate days. Both sides are formatted and reparsed to drop the time of day, and the same
     * day counts as not expired. Example: an item received on day D with keepDate 15 is kept
     * through day D+15 and expired from day D+16. A receivedDate the format cannot parse throws
     * ParseException.
     */
    fun checkExpireDate(receivedDate: String, keepDate: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val date = Date(currentTime)
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val receivedTime = simpleDateFormat.parse(receivedDate).time
        val keptUntil = Date(receivedTime + (keepDate * 86400000L))
        val currentTimeStr = simpleDateFormat.format(date)
        val currentDate = simpleDateFormat.parse(currentTimeStr)
        val expireDate = simpleDateFormat.parse(simpleDateFormat.format(keptUntil))
        if (currentDate == expireDate) return false
        return currentDate.after(expireDate)
    }

    /**
     * Reports a push item interaction to BelnoVexManager; the result is neither awaited nor used,
     * so click handling continues at once.
     */
    fun checkPush(
        msgTag: String,
        mode: String,
        lcode: String
    ) {
        // With both msgTag and mode empty, nothing is reported.
        if (msgTag.isEmpty() && mode.isEmpty()) return
        val listener = object : NetworkUtility.ObjectListener {
            override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
            }

            override fun onError(code: String?, message: String?) {
            }

        }
        BelnoVexManager.getInstance(this).checkPush(msgTag, mode, lcode, listener)

    }

    /**
     * Loads the push list for category, merges in storeCoupons on the coupon tab, and hands the
     * result to setData. The keep period comes from a per-category preference; it is "15" by
     * default and for any other category. It is shown in tvPushListDesc and used for expiry.
     */
    fun getPushList(category: String, storeCoupons: List<StoreCoupon>) {
        var expireDays = "15"
        val preferenceHelper = PreferenceHelper.getInstance(this)
        when (category) {
            "L5yBf7Eqm4" -> expireDays = preferenceHelper.getString("APP_KEEP_BENEFIT", "15")
            "klkNPLxHBB" -> expireDays = preferenceHelper.getString("APP_KEEP_STORE_NEWS", "15")
            "Dc4dxB452M" -> expireDays = preferenceHelper.getString("APP_KEEP_STORE_COUPON", "15")
            "전체" -> expireDays = preferenceHelper.getString("APP_KEEP_ALL", "15")
        }

        // Set before the asynchronous fetch, so the text updates even when the fetch fails.
        binding.tvPushListDesc.text =
            String.format(
                getString(R.string.push_list_desc_format), expireDays
            )

        val listener = object : NetworkUtility.ObjectListener {
            override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                // Non-200 codes and onError leave the screen as it was.
                if ("200" == code) {
                    obj ?: return
                    try {
                        // When both sources are empty, parsing is skipped: for example, total 0
                        // with no coupons calls setData(null), which shows the not-exist message
                        // if notifications and tags allow. A missing total throws JSONException,
                        // which is handled below the same way.
                        if (obj.getInt("total") + storeCoupons.size <= 0) {
                            setData(null, category)
                            return
                        }
                        // A missing or non-array push list is treated as empty, so coupons can
                        // still be shown.
                        val pushList = try {
                            obj.getJSONArray(PushList.PUSHLIST)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            JSONArray()
                        }
                        pushList.toString().debug("Push")
                        val pushFilterData = ArrayList<Push>()

                        // Coupons are added only on the coupon tab and are placed before server
                        // items. They expire by the same keep period, using the first eight
                        // characters of their date.
                        if (category == "Dc4dxB452M") {
                            storeCoupons.forEach { coupon ->
                                val promId: String = coupon.promId
                                val title: String = coupon.title
                                val content: String = coupon.content
                                val imgUrl: String = coupon.imgUrl
                                val endyn: String = coupon.endYn
                                val useyn: String = coupon.useYn
                                val displayDate: String = Utils.convertDate(coupon.date.substring(0, 8))
                                val rawDate: String = coupon.date
                                val startDt: String = coupon.startDt
                                val endDt: String = coupon.endDt
                                val landingurl: String = coupon.landingurl
                                // A non-numeric keep period preference makes toLong throw, and the
                                // check is repeated with 15 days.
                                var isExpired: Boolean = try {
                                    checkExpireDate(
                                        rawDate.substring(0, 8),
                                        expireDays.toLong()
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                    checkExpireDate(
                                        rawDate.substring(0, 8),
                                        15L //기본값 : 15일
                                    )
                                }
                                if (isExpired) return@forEach
                                // Start and end dates are shown only when Utils.isDateFormatValid
                                // accepts them as yyyyMMddHHmmss; otherwise the fields are blank.
                                val formattedStartDt = if (Utils.isDateFormatValid(startDt, "yyyyMMddHHmmss")) {
                                    Utils.convertDate(startDt.substring(0, 8))
                                } else {
                                    ""
                                }
                                val formattedEndDt = if (Utils.isDateFormatValid(endDt, "yyyyMMddHHmmss")) {
                                    Utils.convertDate(endDt.substring(0, 8))
                                } else {
                                    ""
                                }
                                // Coupon entries have no msgTag, opened, mode or image flag. They
                                // carry the coupon tab code as lcode, the code that onEventClick
                                // handles with the membership card dialog.
                                val push = Push(
                                    null,
                                    displayDate,
                                    title,
                                    content,
                                    null,
                                    null,
                                    null,
                                    imgUrl,
                                    "Dc4dxB452M",
                                    landingurl,
                                    promId,
                                    formattedStartDt,
                                    formattedEndDt,
                                    endyn,
                                    useyn,
                                    rawDate
                                )
                                pushFilterData.add(push)

                            }

                        }
                        // Server items are filtered by lcode against category and dropped when
                        // expired. On the coupon tab they are also skipped when a coupon with the
                        // same promId is already listed.
                        for (i in 0 until pushList.length()) {
                            var isExpired: Boolean
                            val data = pushList.getJSONObject(i)
                            val rawDate = data.optString("date")
                            // rawDate is expected to start with yyyyMMdd; only those eight
                            // characters are used for display and expiry.
                            val displayDate = Utils.convertDate(rawDate.substring(0, 8))
                            val lcode = data.optString("lcode")
                            // 목록에서 필터링 한다.
                            if (category != lcode && category != "전체")
                                continue
                            // On the "전체" tab, coupon-code items are left out, so they appear only
                            // on their own tab.
                            if (category == "전체" && (lcode == "Dc4dxB452M" || lcode == "Dc4dxB452M")) {
                                continue
                            }
                            try {
                                isExpired = checkExpireDate(
                                    rawDate.substring(0, 8),
                                    expireDays.toLong()
                                )
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                                isExpired = checkExpireDate(
                                    rawDate.substring(0, 8),
                                    15L //기본값 : 15일
                                )
                            }
                            if (isExpired) {
                                continue
                            }

                            val promId = data.optString("promId")
                            var endDt: String
                            var startDt: String
                            // A missing or short endDt or startDt gives an empty string instead of
                            // failing the whole list.
                            try {
                                endDt = Utils.convertDate(data.optString("endDt").substring(0, 8))
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                endDt = ""
                            }
                            try {
                                startDt = Utils.convertDate(data.optString("startDt").substring(0, 8))
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                startDt = ""
                            }
                            // Keeps a server push and a store coupon for the same promotion from
                            // both showing; the coupon entry is the one kept.
                            if (category == "Dc4dxB452M" && lcode == "Dc4dxB452M" ||
                                category == "Dc4dxB452M" && lcode == "Dc4dxB452M"
                            ) {
                                if (storeCoupons.any { it.promId == promId }) {
                                    continue
                                }
                            }
                            val push = Push(
                                data.optString("msgTag"),
                                displayDate,
                                data.optString("title"),
                                data.optString("content"),
                                data.optString("opened"),
                                data.optString("mode"),
                                data.optString("image_yn"),
                                data.optString("imgUrl"),
                                lcode,
                                data.optString("link"),
                                promId,
                                startDt,
                                endDt,
                                rawDate = rawDate
                            )

                            pushFilterData.add(push)
                        }
                        // Only the coupon tab is re-sorted, newest first by the numeric value of
                        // rawDate, so coupons and server items interleave by date; other tabs keep
                        // server order. A rawDate that is not a number makes the sort throw, and
                        // the exception is only printed.
                        if (isStoreCouponCategory(category)) {
                            try {
                                pushFilterData.sortByDescending { it.rawDate?.toLong() }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Caps the list at GET_PUSH_LIMIT: with 60 items the first 50 are kept,
                        // and with 50 or fewer all are kept.
                        val filteredPushData =
                            if (GET_PUSH_LIMIT <= pushFilterData.size) pushFilterData.subList(
                                0,
                                GET_PUSH_LIMIT
                            ) else pushFilterData
                        setData(filteredPushData, category)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        setData(null, category)
                    }

                }
            }

            override fun onError(code: String?, message: String?) {
            }
        }

        BelnoVexManager.getInstance(this).getPushList(listener)
    }

    /**
     * Wires the back button and the tabs. Each tab position sets tabStatus and reloads with its
     * category code; positions outside 0 to 3 do nothing.
     */
    private fun initListener() {
        binding.ibPushListBack.setOnClickListener {
            finish()
        }

        binding.tlPushList.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        tabStatus = 0
                        changePushListStatus("전체")
                    }
                    1 -> {
                        tabStatus = 1
                        changePushListStatus("L5yBf7Eqm4")
                    }
                    2 -> {
                        tabStatus = 2
                        changePushListStatus("klkNPLxHBB")
                    }
                    3 -> {
                        tabStatus = 3
                        changePushListStatus("Dc4dxB452M")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Selecting tab 3 fires onTabSelected, which loads the coupon category during onCreate;
        // onResume then loads the same tab again from tabStatus.
        if (intent.getBooleanExtra("isStoreCoupon", false)) {
            binding.tlPushList.selectTab(binding.tlPushList.getTabAt(3))
        }
    }

    /**
     * setMemberInfo must run before initListener, since the tab selection that initListener may
     * trigger calls setList with mMemberNo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.rvPushList.addItemDecoration(decoration)
        setMemberInfo()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        "tabStatus = $tabStatus".debug()
        // Reloads on every resume, so returning from the detail screen or from notification
        // settings refreshes the list and the turn-off message.
        setList(Utils.convertIntToStringAboutTab(tabStatus))
    }

    /**
     * A null or empty list shows the not-exist message. Otherwise a new adapter with click
     * handlers replaces the old one.
     */
    private fun setAdapter(pushList: List<Push>?) {
        if (pushList.isNullOrEmpty()) {
            binding.llTurnOffTextViewContainer.visibility = View.GONE
            binding.tvPushNotExist.visibility = View.VISIBLE
            binding.rvPushList.visibility = View.GONE
            return
        }
        binding.llTurnOffTextViewContainer.visibility = View.GONE
        binding.tvPushNotExist.visibility = View.GONE
        binding.rvPushList.visibility = View.VISIBLE
        mAdapter = PushAdapter().apply {
            setOnPushClickListener(object : OnPushClickListener {
                override fun onEventClick(
                    msgTag: String?,
                    mode: String?,
                    lcode: String?,
                    pushDetails: PushDetails
                ) {
                    checkPush(
                        msgTag.orEmpty(),
                        mode.orEmpty(),
                        lcode.orEmpty()
                    )
                    // Coupon entries open the membership card dialog only when member name and
                    // number are present and no dialog is open. Benefit and store news entries
                    // open the detail screen, whose result pushItemDetailLauncher handles. Other
                    // codes only report the click.
                    when (lcode) {
                        "Dc4dxB452M" -> {
                            if (mMemberNm.isNotEmpty() && mMemberNo.isNotEmpty() && mMembershipCardDialog == null) {
                                mMembershipCardDialog = MembershipCardDialog(
                                    binding.root.context,
                                    R.style.MembershipDialogTheme,
                                    mMemberNm,
                                    mMemberNo
                                ).also {
                                    // Clearing the field on dismiss lets the next coupon click
                                    // open a new dialog.
                                    it.setOnDismissListener {
                                        mMembershipCardDialog = null
                                    }
                                    it.show()
                                }
                            }
                            return
                        }

                        "L5yBf7Eqm4", "klkNPLxHBB" -> {
                            pushItemDetailLauncher.launch(
                                PushItemDetailActivity.buildIntent(
                                    this@PushListActivity,
                                    msgTag.orEmpty(), mode.orEmpty()
                                )
                            )
                            return
                        }

                        else -> return

                    }
                }

                // Without msgTag or mode nothing is reported or forwarded. A link is sent back
                // to the caller as "pushItemLink" with "isRestLink", and this screen closes.
                override fun onRestClick(msgTag: String?, mode: String?, lcode: String?, link: String?) {
                    msgTag ?: return
                    mode ?: return
                    checkPush(msgTag, mode, lcode.orEmpty())
                    if (link.isNullOrEmpty()) return
                    val intent = Intent()
                    intent.putExtra("isRestLink", true)
                    intent.putExtra("pushItemLink", link)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
        }
        mAdapter?.setData(pushList)
        binding.rvPushList.adapter = mAdapter
    }

    /**
     * Chooses between the list and the turn-off message. System notification permission is checked
     * first. Then device info gives pushEnable, true only for activity flag "A", and the device
     * tags must include the tag for the category. The list is shown only when both hold, and the
     * coupon tab also needs member name and number. Errors from either request change nothing.
     */
    fun setData(pushList: List<Push>?, category: String) {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            binding.llTurnOffTextViewContainer.visibility = View.VISIBLE
            binding.tvPushNotExist.visibility = View.GONE
            binding.rvPushList.visibility = View.GONE
            return
        }
        BelnoVexManager.getInstance(this).getDeviceInfo(object : NetworkUtility.ObjectListener {
            override fun onComplete(statusCode: String?, message: String?, obj: JSONObject?) {
                if ("200" == statusCode) {
                    obj ?: return
                    val pushEnable: Boolean = obj.optString(DeviceInfo.ACTIVITY) == "A"
                    BelnoVexManager.getInstance(this@PushListActivity)
                        .getDeviceTag(object : NetworkUtility.ObjectListener {
                            override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                                if (code != "200") return
                                obj ?: return
                                // The answer for a tab no longer selected changes nothing.
                                if (category != Utils.convertIntToStringAboutTab(tabStatus)) return
                                var hasCategoryTag = false
                                val tagList = try {
                                    obj.getJSONArray("tagList")
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    JSONArray()
                                }

                                // Maps the category to the device tag that must be present; the
                                // same name is put into the turn-off title.
                                var tagName: String? = null
                                if (category == "L5yBf7Eqm4") {
                                    tagName = "혜택/이벤트"
                                } else if (category == "klkNPLxHBB" || category == "Dc4dxB452M") {
                                    tagName = "매장"
                                } else if (category == "전체") {
                                    tagName = ""
                                }
                                for (i in 0 until tagList.length()) {
                                    val tag = tagList.getJSONObject(i)
                                    // For "전체" the tag name is "", so any tag sets hasCategoryTag. With an
                                    // empty tagList, hasCategoryTag stays false and the turn-off message
                                    // is shown. An unknown category leaves tagName null, which never
                                    // matches.
                                    if (tagName == tag.getString("tag")) {
                                        hasCategoryTag = true
                                    } else if (tagName == "") {
                                        hasCategoryTag = true
                                        break
                                    }
                                }
                                // Example: pushEnable true with a matching tag on the L5yBf7Eqm4
                                // tab shows the list, while pushEnable false on any tab shows the
                                // turn-off title with tagName.
                                if (pushEnable && hasCategoryTag) {
                                    if (isStoreCouponCategory(category)) {
                                        // On the coupon tab without member name or number, both
                                        // the list and the not-exist message are hidden and
                                        // nothing replaces them.
                                        if (mMemberNm.isEmpty()) {
                                            binding.tvPushNotExist.visibility = View.GONE
                                            binding.rvPushList.visibility = View.GONE
                                            return
                                        }
                                        if (mMemberNo.isEmpty()) {
                                            binding.tvPushNotExist.visibility = View.GONE
                                            binding.rvPushList.visibility = View.GONE
                                            return
                                        }
                                    }
                                    setAdapter(pushList)
                                    return
                                }
                                // Reached when device push is off or the category tag is missing,
                                // including when tagList is empty.
                                binding.llTurnOffTextViewContainer.visibility = View.VISIBLE
                                binding.tvPushListTurnOffTitle.text =
                                    getString(R.string.push_list_push_off, tagName)
                                binding.tvPushNotExist.visibility = View.GONE
                                binding.rvPushList.visibility = View.GONE

                            }

                            override fun onError(code: String?, message: String?) {

                            }
                        })
                }
            }

            override fun onError(code: String?, message: String?) {
            }
        })


    }

    /**
     * Fetches store coupons before the push list, so getPushList can merge and deduplicate them. A
     * failed request, or a null body as Retrofit gives for a non-2xx response, continues with no
     * coupons, so the push list still loads.
     */
    private fun setList(category: String) {
        ApiManager.getInstance()
            .getStoreCoupon(this, mMemberNo, object : Callback<List<StoreCoupon>> {

                override fun onFailure(call: Call<List<StoreCoupon>>, t: Throwable) {
                    getPushList(category, ArrayList())

                }

                override fun onResponse(
                    call: Call<List<StoreCoupon>>,
                    response: Response<List<StoreCoupon>>
                ) {
                    val storeCouponList: List<StoreCoupon> = response.body() ?: ArrayList()
                    getPushList(category, storeCouponList)


                }
            })
    }

    /**
     * Missing extras become empty strings, never null.
     */
    private fun setMemberInfo() {
        mMemberNm = intent.extras?.getString("mbrNm").orEmpty()
        mMemberNo = intent.extras?.getString("mbrNo").orEmpty()
    }

    /**
     * Appends one fixed push entry to the given array.
     */
    private fun addTestJsonData(pushList: JSONArray) {
        pushList.put(
            JSONObject(
                "{\"date\":\"20231120153326\",\n" +
                        "\"mode\":\"STOS\",\n" +
                        "\"imgUrl\":\"\",\n" +
                        "\"code_yn\":\"N\",\n" +
                        "\"link\":\"http:\\/\\/www.google.co.kr\",\n" +
                        "\"lcode\":\"AW5ViIyuu8\",\n" +
                        "\"opened\":\"Y\",\n" +
                        "\"image_yn\":\"N\",\n" +
                        "\"title\":\"nbuna\",\n" +
                        "\"type\":\"\",\n" +
                        "\"msgTag\":\"17004620012217378\",\n" +
                        "\"content\":\"[TEST] suis\"\n" +
                        "}"
            )
        )
    }

    /**
     * True for the coupon tab code; it selects the sorting in getPushList and the member checks in
     * setData.
     */
    fun isStoreCouponCategory(category: String): Boolean {
        return category == "Dc4dxB452M" || category == "Dc4dxB452M"
    }

    companion object {
        /**
         * Maximum number of entries shown per tab.
         */
        private const val GET_PUSH_LIMIT = 50

        /**
         * Carries member name and number, which the coupon tab and the membership card need.
         */
        fun buildIntent(context: Context, memberNm: String, memberNo: String): Intent {
            return Intent(context, PushListActivity::class.java).apply {
                putExtra("mbrNm", memberNm)
                putExtra("mbrNo", memberNo)
            }
        }

        /**
         * Without extras the member fields stay empty, so coupons are fetched with an empty member
         * number and the coupon tab stays blank.
         */
        fun buildIntent(context: Context): Intent {
            return Intent(context, PushListActivity::class.java)
        }

        /**
         * isStoreCoupon true makes initListener select the coupon tab at start.
         */
        fun buildIntent(context: Context, isStoreCoupon: Boolean): Intent {
            return Intent(context, PushListActivity::class.java).putExtra("isStoreCoupon", isStoreCoupon)
        }
    }
}
