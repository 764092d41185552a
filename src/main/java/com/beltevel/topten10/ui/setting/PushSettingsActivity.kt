/*
 * Shows four push-notification switches (a master switch and three topic switches) and keeps them
 * in step with device tags and a push-enable flag held by BelnoVexManager. Every change is also
 * written to PreferenceHelper, ApiManager and, on load, Braze user attributes. On each resume the
 * screen either puts all switches in their inactive look, when system notifications are off, or
 * reads the device's tags and activity state to set them. A switch change sets mIsSwitchLock,
 * disables every switch and then runs a chain of asynchronous callbacks; the callback that
 * finishes the chain clears the lock again. Turning a topic on also enables push, and turning the
 * last topic off disables it. The night topic pulls the event topic on, and removing the event
 * topic also removes the night one.
 */
package com.beltevel.topten10.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.braze.Braze
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.NetworkUtility
import com.belnovex.android.ssts.dataset.DeviceInfo
import com.beltevel.topten10.BaseActivity
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.ActivityPushSettingsBinding
import com.beltevel.topten10.extentions.debug
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no state beyond the view binding and the lock flag. Switch states live in the views and
 * are re-read from BelnoVexManager on every resume.
 */
class PushSettingsActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which happens in onCreate through setContentView. All later
     * callbacks reach the same views through this instance.
     */
    private val binding by lazy { ActivityPushSettingsBinding.inflate(layoutInflater) }
    /**
     * True while a switch change is in flight. Every switch listener returns early while it is
     * set. It is always paired with setSettingClickable(mIsSwitchLock.not()), so a set lock means
     * no switch can be clicked.
     */
    private var mIsSwitchLock = false

    companion object {
        /**
         * Explicit intent for opening this screen from any Context.
         */
        fun buildIntent(context: Context) = Intent(context, PushSettingsActivity::class.java)
    }

    /**
     * Listeners are attached once here. Switch states are filled in onResume instead, so they are
     * refreshed each time the screen comes back to the foreground, for example after the user
     * changes system notification settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // When the system blocks notifications for this app, the hint view is shown and no server
        // request is made; otherwise the hint is hidden and the switches are loaded from the
        // server.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            binding.deviceNotiSetting.visibility = View.GONE
            initView()
        } else {
            binding.deviceNotiSetting.visibility = View.VISIBLE
            initInActivityView()
        }
    }

    /**
     * Applies one clickability value to all four switches. Callers pass mIsSwitchLock.not(), so
     * taking the lock (true) disables the switches and releasing it (false) enables them.
     */
    private fun setSettingClickable(isClickable: Boolean) {
        if (isClickable) {
            binding.alarmSetting.setSwitchClickable(true)
            binding.eventSetting.setSwitchClickable(true)
            binding.storeSetting.setSwitchClickable(true)
            binding.nightNoticeSetting.setSwitchClickable(true)
        } else {
            binding.alarmSetting.setSwitchClickable(false)
            binding.eventSetting.setSwitchClickable(false)
            binding.storeSetting.setSwitchClickable(false)
            binding.nightNoticeSetting.setSwitchClickable(false)
        }
    }

    /**
     * Fills the switches from two chained requests. First, the device's tag list turns on each
     * topic switch whose tag is present. Then the device info decides the master switch. Switches
     * whose tag is absent keep their current state rather than being turned off. If the tag
     * request does not return code "200" with a JSON object, neither step runs.
     */
    private fun initView() {
        BelnoVexManager.getInstance(this)
                .getDeviceTag(object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, jsonObject: JSONObject?) {
                        "getDeviceTag onComplete [ Code : $code | Message : $message | JSONObject : $jsonObject ]".debug()
                        if ("200" != code || null == jsonObject) {
                            return
                        }
                        // A missing tagList is treated as empty, so the loop does nothing and no
                        // topic switch is turned on.
                        val tagList = jsonObject.optJSONArray("tagList") ?: JSONArray()
                        "taglist : $tagList".debug()
                        // Each entry's "tag" string is compared with the three topic tags:
                        // "혜택/이벤트" drives eventSetting, "매장" drives storeSetting and "야간" drives
                        // nightNoticeSetting.
                        for (i in 0 until tagList.length()) {
                            if ("혜택/이벤트" == tagList.getJSONObject(i).getString("tag")) {
                                binding.eventSetting.setOnOff(true)
                            }
                            if ("매장" == tagList.getJSONObject(i).getString("tag")) {
                                binding.storeSetting.setOnOff(true)
                            }
                            if ("야간" == tagList.getJSONObject(i).getString("tag")) {
                                binding.nightNoticeSetting.setOnOff(true)
                            }
                        }

                        // Reads the switch state as left by the tag loop. The device info request
                        // below has not answered yet when these attributes are sent.
                        if (binding.eventSetting.isOn()) {
                            Braze.getInstance(this@PushSettingsActivity).currentUser?.setCustomAttribute("toptenmall_mobile_agree", true)
                        } else {
                            Braze.getInstance(this@PushSettingsActivity).currentUser?.setCustomAttribute("toptenmall_mobile_agree", false)
                        }

                        if (binding.nightNoticeSetting.isOn()) {
                            Braze.getInstance(this@PushSettingsActivity).currentUser?.setCustomAttribute("toptenmall_mobile_night_agree", true)
                        } else {
                            Braze.getInstance(this@PushSettingsActivity).currentUser?.setCustomAttribute("toptenmall_mobile_night_agree", false)
                        }

                        // Started only after the tags are applied, so its answer can override
                        // them. A device whose activity state is not "A" gets all four switches
                        // turned off.
                        BelnoVexManager.getInstance(this@PushSettingsActivity).getDeviceInfo(object : NetworkUtility.ObjectListener {
                            override fun onComplete(code: String?, message: String?, jsonObject: JSONObject?) {
                                "BelnoVex getDeviceInfo onComplete [ Code : $code | Message : $message ]".debug()
                                if ("200" == code && null != jsonObject) {
                                    // Example: ACTIVITY "A" gives true, so the master switch goes
                                    // on and the topic switches keep their tag-derived state. Any
                                    // other value turns all four off.
                                    val isActivityOn: Boolean = jsonObject.optString(DeviceInfo.ACTIVITY) == "A"
                                    binding.alarmSetting.setOnOff(isActivityOn)
                                    if (!isActivityOn) {
                                        binding.eventSetting.setOnOff(isActivityOn)
                                        binding.storeSetting.setOnOff(isActivityOn)
                                        binding.nightNoticeSetting.setOnOff(isActivityOn)
                                    }
                                }
                            }

                            override fun onError(code: String?, message: String?) {
                            }
                        })
                    }

                    // An error on the tag request leaves the switches as they already are, and the
                    // device info request is skipped.
                    override fun onError(code: String?, message: String?) {}
                })
    }

    /**
     * Used instead of initView when system notifications are off. It only changes how the four
     * switches look.
     */
    private fun initInActivityView() {
        binding.alarmSetting.setInActivity()
        binding.eventSetting.setInActivity()
        binding.storeSetting.setInActivity()
        binding.nightNoticeSetting.setInActivity()
    }

    /**
     * Attaches the four switch listeners, which share one pattern. Each ignores the change while
     * locked, takes the lock and calls BelnoVexManager. On success it updates the switch, the
     * preference, ApiManager and a toast, then hands on to a helper that later releases the lock.
     * Other failures release the lock right away.
     */
    private fun initListener() {
        binding.alarmSetting.setCheckedChangeListener { isChecked ->
            if (mIsSwitchLock) {
                return@setCheckedChangeListener
            }

            // Taken before the request starts, so a second tap cannot begin an overlapping chain.
            mIsSwitchLock = true
            setSettingClickable(mIsSwitchLock.not())

            // Turns push on or off for the whole device. The topic switches follow the master
            // value only after the server answers.
            BelnoVexManager.getInstance(this@PushSettingsActivity).setPushEnable(isChecked, object : NetworkUtility.ObjectListener {

                override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                    // A non-"200" answer leaves all four switches unchanged and only releases the
                    // lock.
                    if ("200" != code) {
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                        return
                    }

                    binding.alarmSetting.setOnOff(isChecked)
                    binding.eventSetting.setOnOff(isChecked)
                    binding.storeSetting.setOnOff(isChecked)
                    binding.nightNoticeSetting.setOnOff(isChecked)
                    // Reports the new state to ApiManager twice: once as the overall agreement and
                    // once for all topics at once with the same flag.
                    ApiManager.getInstance().updatePushAgree(this@PushSettingsActivity)
                    ApiManager.getInstance().setAllUpdateTagPushAgree(this@PushSettingsActivity, isChecked)

                    run {
                        // The toast text is filled with the current date, the str_all label and
                        // either the agreement or the rejection string, depending on the new
                        // state.
                        val toastContent = getString(R.string.toast_changed_push_status_desc, Utils.getCurrentDate(), getString(R.string.str_all), if (isChecked) getString(R.string.str_received_agreement) else getString(R.string.str_received_rejection))
                        Utils.showPushStatusToast(this@PushSettingsActivity, toastContent)
                    }

                    // setAllTag or removeAllTag releases the lock when its own request answers, so
                    // the lock is held until the tags have been changed to match the master
                    // switch.
                    if (isChecked) {
                        setAllTag()
                    } else {
                        removeAllTag()
                    }
                }

                override fun onError(code: String?, message: String?) {
                    mIsSwitchLock = false
                    setSettingClickable(mIsSwitchLock.not())
                }
            })
        }


        // Adds or removes the event tag, depending on the new switch state.
        binding.eventSetting.setCheckedChangeListener { isChecked ->
            if (mIsSwitchLock) {
                return@setCheckedChangeListener
            }

            mIsSwitchLock = true
            setSettingClickable(mIsSwitchLock.not())

            if (isChecked) {
                BelnoVexManager.getInstance(this@PushSettingsActivity).setTag("혜택/이벤트", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        if ("200" == code) {

                            binding.eventSetting.setOnOff(isChecked)
                            // The "benefitAndEvent" preference key holds the event topic locally;
                            // removeAllTag, setAllTag and checkBenefitAndNightOnOff write the same
                            // key.
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("benefitAndEvent", true)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "혜택/이벤트", isChecked)

                            run {
                                val toastContent = getString(R.string.toast_changed_push_status_desc, Utils.getCurrentDate(), getString(R.string.settings_event_title), if (isChecked) getString(R.string.str_received_agreement) else getString(R.string.str_received_rejection))
                                Utils.showPushStatusToast(this@PushSettingsActivity, toastContent)
                            }

                            // Passing true makes checkCategoryOnOff call setPushEnable(true),
                            // which also releases the lock. So turning a topic on while push is
                            // off turns the master switch on too.
                            checkCategoryOnOff(isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }

                    override fun onError(code: String?, message: String?) {
                        // Code "505" takes the local success path (switch, preference,
                        // checkCategoryOnOff) but sends nothing to ApiManager and shows no toast.
                        // Any other error releases the lock at once.
                        if ("505" == code) {
                            binding.eventSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("benefitAndEvent", true)
                            checkCategoryOnOff(isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }
                })
            } else {
                BelnoVexManager.getInstance(this@PushSettingsActivity).removeTag("혜택/이벤트", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        if ("200" == code) {

                            binding.eventSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("benefitAndEvent", false)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "혜택/이벤트", isChecked)

                            run {
                                val toastContent = getString(R.string.toast_changed_push_status_desc, Utils.getCurrentDate(), getString(R.string.settings_event_title), if (isChecked) getString(R.string.str_received_agreement) else getString(R.string.str_received_rejection))
                                Utils.showPushStatusToast(this@PushSettingsActivity, toastContent)
                            }

                            // Two follow-ups start at the same time. checkCategoryOnOff either
                            // releases the lock or turns push off, based on the remaining tags.
                            // checkBenefitAndNightOnOff also removes the night tag.
                            checkCategoryOnOff(isChecked)
                            checkBenefitAndNightOnOff("혜택/이벤트", isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }

                    // A failed removal keeps the switch and preference as they were and only
                    // unlocks.
                    override fun onError(code: String?, message: String?) {
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    }
                })
            }
        }

        // Same flow as the event switch, but for the store tag with preference key "store". Unlike
        // the event switch, removing it has no effect on the other topics.
        binding.storeSetting.setCheckedChangeListener { isChecked ->
            if (mIsSwitchLock) {
                return@setCheckedChangeListener
            }

            mIsSwitchLock = true
            setSettingClickable(mIsSwitchLock.not())

            if (isChecked) {
                BelnoVexManager.getInstance(this@PushSettingsActivity).setTag("매장", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        if ("200" == code) {

                            binding.storeSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("store", true)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "매장", isChecked)

                            run {
                                val toastContent = getString(R.string.toast_changed_push_status_desc, Utils.getCurrentDate(), getString(R.string.settings_store_title), if (isChecked) getString(R.string.str_received_agreement) else getString(R.string.str_received_rejection))
                                Utils.showPushStatusToast(this@PushSettingsActivity, toastContent)
                            }

                            checkCategoryOnOff(isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }

                    override fun onError(code: String?, message: String?) {
                        // As with the event tag, "505" updates the switch and preference and
                        // continues to checkCategoryOnOff without an ApiManager call or toast.
                        if ("505" == code) {
                            binding.storeSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("store", true)
                            checkCategoryOnOff(isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }
                })
            } else {
                BelnoVexManager.getInstance(this@PushSettingsActivity).removeTag("매장", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        if ("200" == code) {

                            binding.storeSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("store", false)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "매장", isChecked)

                            run {
                                val toastContent = getString(R.string.toast_changed_push_status_desc, Utils.getCurrentDate(), getString(R.string.settings_store_title), if (isChecked) getString(R.string.str_received_agreement) else getString(R.string.str_received_rejection))
                                Utils.showPushStatusToast(this@PushSettingsActivity, toastContent)
                            }

                            checkCategoryOnOff(isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }

                    override fun onError(code: String?, message: String?) {
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    }
                })
            }
        }

        // Same flow for the night tag with preference key "night". Turning it on also adds the
        // event tag.
        binding.nightNoticeSetting.setCheckedChangeListener { isChecked ->
            if (mIsSwitchLock) {
                return@setCheckedChangeListener
            }

            mIsSwitchLock = true
            setSettingClickable(mIsSwitchLock.not())

            if (isChecked) {
                BelnoVexManager.getInstance(this@PushSettingsActivity).setTag("야간", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        "setTag onComplete [ Code : $code | Message : $message ]".debug()
                        if ("200" == code) {

                            binding.nightNoticeSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("night", true)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "야간", isChecked)

                            run {
                                val toastContent = getString(R.string.toast_changed_push_status_desc, Utils.getCurrentDate(), getString(R.string.str_night_benefit), if (isChecked) getString(R.string.str_received_agreement) else getString(R.string.str_received_rejection))
                                Utils.showPushStatusToast(this@PushSettingsActivity, toastContent)
                            }

                            checkCategoryOnOff(isChecked)
                            // The event tag is added only after a "200" answer. The "505" path
                            // below does not call checkBenefitAndNightOnOff.
                            checkBenefitAndNightOnOff("야간", true)

                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }

                    override fun onError(code: String?, message: String?) {
                        "setTag onError [ Code : $code | Message : $message ]".debug()

                        if ("505" == code) {
                            binding.nightNoticeSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("night", true)
                            checkCategoryOnOff(isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }
                })
            } else {
                BelnoVexManager.getInstance(this@PushSettingsActivity).removeTag("야간", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        if ("200" == code) {

                            binding.nightNoticeSetting.setOnOff(isChecked)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("night", false)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "야간", isChecked)

                            run {
                                val toastContent = getString(R.string.toast_changed_push_status_desc, Utils.getCurrentDate(), getString(R.string.str_night_benefit), if (isChecked) getString(R.string.str_received_agreement) else getString(R.string.str_received_rejection))
                                Utils.showPushStatusToast(this@PushSettingsActivity, toastContent)
                            }

                            // Turning the night topic off leaves the event tag untouched.
                            checkCategoryOnOff(isChecked)
                        } else {
                            mIsSwitchLock = false
                            setSettingClickable(mIsSwitchLock.not())
                        }
                    }

                    override fun onError(code: String?, message: String?) {
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    }
                })
            }
        }
    }

    /**
     * Keeps the night topic tied to the event topic. Only two cases act: night turned on adds the
     * event tag, and event turned off removes the night tag; every other pairing of tag and flag
     * does nothing. It never sets mIsSwitchLock itself and runs beside the caller's own
     * checkCategoryOnOff call.
     */
    private fun checkBenefitAndNightOnOff(tag: String, isChecked: Boolean) {
        if (isChecked) {
            if (tag == "야간") {
                BelnoVexManager.getInstance(this@PushSettingsActivity).setTag("혜택/이벤트", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        "setTag onComplete [ Code : $code | Message : $message ]".debug()
                        // On "200" the event switch, its preference and ApiManager are all set to
                        // on, without a toast.
                        if ("200" == code) {
                            binding.eventSetting.setOnOff(true)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("benefitAndEvent", true)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "혜택/이벤트", true)
                        }
                    }

                    override fun onError(code: String?, message: String?) {
                        "setTag onError [ Code : $code | Message : $message ]".debug()
                        // On "505" only the event switch is turned on. The preference and
                        // ApiManager keep their values.
                        if ("505" == code) {
                            binding.eventSetting.setOnOff(true)
                        }
                    }
                })
            }
        } else {
            if (tag == "혜택/이벤트") {
                BelnoVexManager.getInstance(this@PushSettingsActivity).removeTag("야간", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                        if ("200" == code) {

                            // Turns the night switch, preference and ApiManager agreement off
                            // together, but only when the server confirms the removal.
                            binding.nightNoticeSetting.setOnOff(false)
                            PreferenceHelper.getInstance(this@PushSettingsActivity).putBoolean("night", false)
                            ApiManager.getInstance().updateTagPushAgree(this@PushSettingsActivity, "야간", false)
                        }

                        // Runs for every onComplete code after the night tag request has answered.
                        // This lets the remaining-tag check run after the night removal.
                        checkCategoryOnOff(false)
                    }

                    // Errors are ignored here. The event switch's own checkCategoryOnOff call
                    // still handles the lock.
                    override fun onError(code: String?, message: String?) {
                    }
                })
            }
        }
    }

    /**
     * Decides whether the master push flag should follow a topic change. When a topic was turned
     * on, push is enabled straight away. When one was turned off, the device tags are fetched and
     * counted. Push is disabled only if none of the three topic tags remain; otherwise the lock is
     * released and push stays as it is.
     */
    private fun checkCategoryOnOff(isChecked: Boolean) {
        // A local counter set up for each call and increased inside the tag callback, so counts
        // from earlier calls never carry over.
        var tagCount = 0

        if (isChecked) {
            setPushEnable(isChecked)
        } else {
            BelnoVexManager.getInstance(this@PushSettingsActivity).getDeviceTag(object : NetworkUtility.ObjectListener {
                override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                    "getDeviceTag onComplete [ Code : $code | Message : $message | JSONObject : $json ]".debug()
                    // A non-"200" answer or a missing body releases the lock without touching
                    // push.
                    if ("200" != code) {
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                        return
                    }

                    if (null == json) {
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                        return
                    }

                    // getJSONArray throws when tagList is missing or is not an array. That case
                    // releases the lock and also calls setPushEnable with false, since isChecked
                    // is false in this branch.
                    val tagList: JSONArray
                    try {
                        tagList = json.getJSONArray("tagList")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                        setPushEnable(isChecked)
                        return
                    }

                    "taglist : $tagList".debug()
                    // Example: tags for event and night give tagCount 2, so the lock is released
                    // and push stays on. An empty list gives 0, so push is turned off. Tags other
                    // than the three are not counted.
                    for (i in 0 until tagList.length()) {
                        if ("혜택/이벤트" == tagList.getJSONObject(i).getString("tag")) {
                            tagCount += 1
                        }
                        if ("매장" == tagList.getJSONObject(i).getString("tag")) {
                            tagCount += 1
                        }
                        if ("야간" == tagList.getJSONObject(i).getString("tag")) {
                            tagCount += 1
                        }
                    }

                    if (tagCount != 0) {
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    } else {
                        // setPushEnable releases the lock when its request answers.
                        setPushEnable(isChecked)
                    }
                }

                override fun onError(code: String?, message: String?) {
                    mIsSwitchLock = false
                    setSettingClickable(mIsSwitchLock.not())
                }
            })
        }
    }

    /**
     * Closes the screen. The View parameter gives it the shape of a click handler and is not used.
     */
    fun onBack(view: View) {
        finish()
    }

    // 전체 태그삭제 - SSTS용
    private fun removeAllTag() {
        // Removes all three topic tags in one call by joining them with commas. The preferences
        // are cleared only on code "200". The lock is released on every outcome, because this is
        // the last step of switching the master off.
        BelnoVexManager.getInstance(this@PushSettingsActivity)
                .removeTag("혜택/이벤트,매장,야간", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, jsonObject: JSONObject?) {
                        "removeTag for SSTS onComplete [ Code : $code | Message : $message ]".debug()
                        if (code == "200") {
                            PreferenceHelper.getInstance(this@PushSettingsActivity).let {
                                it.putBoolean("benefitAndEvent", false)
                                it.putBoolean("store", false)
                                it.putBoolean("night", false)
                            }
                        }
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    }

                    override fun onError(code: String?, message: String?) {
                        "removeTag for SSTS onError [ Code : $code | Message : $message ]".debug()
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    }
                })
    }

    // 전체 태그추가 - SSTS용
    private fun setAllTag() {
        // Counterpart of removeAllTag, used when the master switch is turned on. The same
        // comma-joined string names all three tags. Both callbacks store all three preference
        // flags as true and then release the lock, ending that chain.
        BelnoVexManager.getInstance(this@PushSettingsActivity)
                .setTag("혜택/이벤트,매장,야간", object : NetworkUtility.ObjectListener {
                    override fun onComplete(code: String?, message: String?, jsonObject: JSONObject?) {
                        "setTag for SSTS onComplete [ Code : $code | Message : $message | JsonObject : $jsonObject]".debug()
                        PreferenceHelper.getInstance(this@PushSettingsActivity).let {
                            it.putBoolean("benefitAndEvent", true)
                            it.putBoolean("store", true)
                            it.putBoolean("night", true)
                        }
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    }

                    override fun onError(code: String?, message: String?) {
                        "setTag for SSTS onError [ Code : $code | Message : $message ]".debug()
                        PreferenceHelper.getInstance(this@PushSettingsActivity).let {
                            it.putBoolean("benefitAndEvent", true)
                            it.putBoolean("store", true)
                            it.putBoolean("night", true)
                        }
                        mIsSwitchLock = false
                        setSettingClickable(mIsSwitchLock.not())
                    }
                })
    }

    /**
     * Sets the device-level push flag. On "200" it moves the master switch to match and reports to
     * ApiManager. Every outcome releases the lock, so callers use it as the last step of a chain.
     */
    private fun setPushEnable(isChecked: Boolean) {
        BelnoVexManager.getInstance(this@PushSettingsActivity).setPushEnable(isChecked, object : NetworkUtility.ObjectListener {

            override fun onComplete(code: String?, message: String?, json: JSONObject?) {
                if ("200" != code) {
                    mIsSwitchLock = false
                    setSettingClickable(mIsSwitchLock.not())
                    return
                }

                // Only the master switch changes here. A topic switch that led to this call keeps
                // the state its own listener gave it.
                binding.alarmSetting.setOnOff(isChecked)
                ApiManager.getInstance().updatePushAgree(this@PushSettingsActivity)
                mIsSwitchLock = false
                setSettingClickable(mIsSwitchLock.not())
            }

            override fun onError(code: String?, message: String?) {
                mIsSwitchLock = false
                setSettingClickable(mIsSwitchLock.not())
            }
        })
    }

}
