/*
 * Hosts the app's shopping site in a single GoodWearWebView and routes every way into the app to a
 * URL in that view: Branch referral links, push and in-app links carried by intents, camera and
 * barcode search results, and push list selections. goodwearWebviewListener is the bridge from
 * page to activity. Page events come in through it, and the activity answers with permission
 * requests, file choosers, downloads, popup WebViews, full-screen video, haptics and membership
 * card dialogs. Android permission codes and startActivityForResult codes share the numbers 9002
 * to 9007, so a request made in requestPermission comes back in onRequestPermissionsResult and
 * then in onActivityResult. Badge state is kept in isShowBadge and pushed into the page by script.
 * It is refreshed on resume, after each page load and on a local "badge" broadcast.
 */
package com.beltevel.topten10.ui.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CombinedVibration
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belnovex.android.ssts.FingerNotification
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.NetworkUtility
import com.belnovex.android.ssts.dataset.DeviceInfo
import com.belnovex.android.ssts.dataset.PushList
import com.beltevel.topten10.BaseActivity
import com.beltevel.topten10.Constant
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.config.Url
import com.beltevel.topten10.databinding.ActivityMainBinding
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.Days
import com.beltevel.topten10.model.StoreCoupon
import com.beltevel.topten10.ui.camera.CameraActivity
import com.beltevel.topten10.ui.dialog.AppPushBottomSheetDialog
import com.beltevel.topten10.ui.dialog.AppPushBottomSheetDialogListener
import com.beltevel.topten10.ui.dialog.MembershipCardDialog
import com.beltevel.topten10.ui.dialog.NetworkErrorPopupDialog
import com.beltevel.topten10.ui.dialog.PermissionBottomSheetDialog
import com.beltevel.topten10.ui.dialog.PermissionBottomSheetDialogConfirmListener
import com.beltevel.topten10.ui.pushlist.PushListActivity
import com.beltevel.topten10.ui.splash.SplashActivity
import com.beltevel.topten10.ui.view.ErrorPageView
import com.beltevel.topten10.ui.view.GoodWearWebView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class MainActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        val TAG: String = this::class.java.simpleName
    }

    /**
     * Assigned in onCreate from Firebase.analytics. sendUtmData and the app instance id callback
     * both rely on it, so neither may run before onCreate.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Created again in every onStart and removed in onStop. This keeps exactly one scroll listener
     * attached while the activity is visible.
     */
    private lateinit var mOnScrollChangedListener: ViewTreeObserver.OnScrollChangedListener
    /**
     * Lazy, so the layout is inflated on first access. onCreate passes binding.root to
     * setContentView before any other view work.
     */
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    private val webView by lazy { binding.wvMain }
    private val errorPage by lazy { binding.viewErrorPage }
    /**
     * The file chooser callback the WebView is waiting on. It must receive exactly one
     * onReceiveValue call, a result or null, or the page cannot open another chooser. Every path
     * that finishes it resets it to null.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Kept across errors so that repeated disconnect errors reuse one dialog instead of stacking
     * several.
     */
    private var mNetworkErrorPopupDialog: NetworkErrorPopupDialog? = null
    private var mErrorPopupDialog: AlertDialog? = null
    /**
     * The full-screen view handed over by the page, for example a video. While it is non-null it
     * sits on top of the decor view, and the next show request closes it instead of opening a
     * second one.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Saved in onShowCustomView and restored in onHideCustomView, so that leaving full screen puts
     * back the system bars and orientation the user had before.
     */
    private var mOriginalSystemUiVisibility = 0
    private var mOriginalOrientation = 0
    /**
     * Set on the first back press at an exit point and cleared 3000 ms later. A second press
     * inside that window finishes the activity.
     */
    private var mBackPressed = false
    private val mBadgeReceiver by lazy { BadgeReceiver() }
    /**
     * The last known unread-push state. showBadge sends it to the page, so each writer updates it
     * first and then calls showBadge.
     */
    private var isShowBadge: Boolean = false
    // 사진 저장 관련
    private var mCurrentPhotoPath: String? = null
    /**
     * Id of the most recent DownloadManager request, or -1 when there is none. The completion
     * receiver reacts only to a broadcast that carries this id.
     */
    private var mDownloadId: Long = -1
    /**
     * Non-null from the moment a membership card is requested until that dialog is dismissed.
     * memberShipCoroutine checks it so that only one card is fetched and shown at a time.
     */
    private var mMembershipCardDialog: MembershipCardDialog? = null

    /**
     * Handles the result of a Branch session start. "+non_branch_link" takes priority over
     * "$deeplink_url", and only http or https targets are ever loaded. The error argument is not
     * read. Any parameters that are present are used.
     */
    private val mBranchReferralInitListener = object : Branch.BranchReferralInitListener {
        override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
            Log.e(TAG, "referringParams : $referringParams")
            try {
                referringParams?.let {
                    var link: String? = null

                    if (it.has("+non_branch_link")) {
                        link = it.getString("+non_branch_link")
                        link.toString().debug(tag = "branchTag")
                    }

                    var deepLink: String? = null
                    if (it.has("\$deeplink_url")) {
                        deepLink = it.getString("\$deeplink_url")
                    }

                    Log.e(TAG, "link : $link")
                    Log.e(TAG, "deepLink : $deepLink")

                    if (!TextUtils.isEmpty(link)) {
                        var decodedLink = link

                        // A custom-scheme link carries the real address percent-encoded after its
                        // "open?encodeUrl=" prefix. Stripping the prefix leaves only the encoded
                        // part, which is decoded on the next step.
                        if (link?.startsWith("shopapp://") == true) {
                            decodedLink = link.replace("shopapp://open?encodeUrl=", "")
                        }

                        // Decoding turns "%3A%2F%2F" into "://", so an encoded web address now
                        // starts with the http or https scheme checked below. A malformed percent
                        // sequence throws IllegalArgumentException, which the catch below absorbs,
                        // and nothing is loaded.
                        decodedLink = URLDecoder.decode(decodedLink, "UTF-8")
                        decodedLink.toString().debug(tag = "branchTag")

                        if (decodedLink.startsWith("http://") || decodedLink.startsWith("https://")) {
                            webView.setUrl(decodedLink)
                        }
                    } else if (!TextUtils.isEmpty(deepLink)) {
                        "deepLink=$deepLink".debug(tag = "branchTag")
                        // Campaign parameters are logged only for the deep link path, never for
                        // the non-Branch link path above.
                        sendUtmData(deepLink?:"")

                        if (deepLink!!.startsWith("http://") || deepLink.startsWith("https://")) {
                            webView.setUrl(deepLink)
                        }
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses a page from a Branch universal object's control parameters. "$android_deeplink_url"
     * wins over "$deeplink_url". When no universal object is returned, or neither key has a value,
     * the WebView is left as it is.
     */
    private val mBranchUniversalReferralInitListener = object : Branch.BranchUniversalReferralInitListener {
        override fun onInitFinished(branchUniversalObject: BranchUniversalObject?, linkProperties: LinkProperties?, error: BranchError?) {
            Log.d(TAG, "---------BranchReferralInitListener---------")
            Log.d(TAG, "BUO : $branchUniversalObject")
            Log.d(TAG, "linkProperties : $linkProperties")

            when {
                branchUniversalObject == null -> {
                    Log.d(TAG, "onInitFinished: No Branch parameters returned")
                }
                linkProperties != null && !TextUtils.isEmpty(linkProperties.controlParams["\$android_deeplink_url"]) -> {
                    val androidDeepLinkUrl = linkProperties.controlParams["\$android_deeplink_url"]
                    webView.setUrl(androidDeepLinkUrl)
                }
                linkProperties != null && !TextUtils.isEmpty(linkProperties.controlParams["\$deeplink_url"]) -> {
                    val androidDeepLinkUrl = linkProperties.controlParams["\$deeplink_url"]
                    webView.setUrl(androidDeepLinkUrl)
                }
            }
        }
    }

    /**
     * Receives page and WebChromeClient events from GoodWearWebView and turns them into activity
     * work. Calls arrive from the WebView, and the handlers that may run off the UI thread wrap
     * their work in runOnUiThread.
     */
    private val goodwearWebviewListener = object : GoodWearWebView.Listener() {
        override fun onPageStarted(url: String?) {
            // The pull-to-refresh spinner doubles as the page loading indicator. It is switched on
            // here and off in onPageFinished.
            binding.swipeRefreshLayout.isRefreshing = true
        }

        override fun onPageFinished(url: String?) {
            binding.swipeRefreshLayout.isRefreshing = false
            // Refreshes the badge after every load, because a newly loaded page starts without the
            // badge state the script sets.
            getNotifications()
        }

        override fun onHideCustomView() {
            "onHideCustomView".debug()

            // Hide custom space.
            val decor = window.decorView as FrameLayout
            // Reverses onShowCustomView step by step. The view is removed from the decor, then the
            // bars and orientation are restored, then the WebView is told the view is gone.
            decor.removeView(mCustomView)
            mCustomView = null

            // Show system bars.
            window.decorView.systemUiVisibility = mOriginalSystemUiVisibility

            // Restore rotation.
            requestedOrientation = mOriginalOrientation

            // Notify webview that hiding was successful
            mCustomViewCallback!!.onCustomViewHidden()
            mCustomViewCallback = null
        }

        override fun onRequestBarcodeSearch() {
            // Opens the barcode camera flow. When the camera and media permissions are granted,
            // onRequestPermissionsResult launches CameraActivity in mode 1.
            requestPermission(9002)
        }

        override fun onRequestImageSearch() {
            // Opens the image search flow, which is CameraActivity in mode 0 once permissions are
            // granted.
            requestPermission(9003)
        }

        override fun onShowFileChooser(filePath: ValueCallback<Array<Uri>>?) {
            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null) {
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
            }
            mFilePathCallback = filePath

            // The chooser itself opens only after permissions. On grant, selectUploadType starts
            // it. On denial, the stored callback is cancelled with null.
            requestPermission(9005)
        }

        override fun onShowCustomView(view: View?, customViewCallback: WebChromeClient.CustomViewCallback?) {
            "onShowCustomView".debug()

            // A second show request while one view is already full screen only closes the current
            // view. The new view is not shown.
            if (mCustomView != null) {
                "onShowCustomView : mCustomView is null".debug()
                onHideCustomView()
                return
            }

            mCustomView = view
            mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
            mOriginalOrientation = this@MainActivity.requestedOrientation
            mCustomViewCallback = customViewCallback
            val decor = window.decorView as FrameLayout
            decor.addView(mCustomView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            // Immersive full screen hides the status and navigation bars and lays the content out
            // behind them. mOriginalSystemUiVisibility was saved above so onHideCustomView can
            // undo this.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        // Pull-to-refresh is on only when the WebView's own mSwipeRefreshEnabled flag is set, the
        // page asks for it and the page is scrolled to the very top. For example, enabled=true at
        // scrollY 40 still disables it.
        override fun onSwipeRefreshEnabled(enabled: Boolean) {
            if(webView.mSwipeRefreshEnabled) {
                binding.swipeRefreshLayout.isEnabled = enabled && webView.scrollY() == 0
            } else {
                binding.swipeRefreshLayout.isEnabled = false
            }
        }

        override fun onMainWebView(strUrl: String) {
            super.onMainWebView(strUrl)
            runOnUiThread {
                webView.setUrl(strUrl)
            }
        }

        // Opens the URL in a separate popup WebView dialog instead of the main view.
        override fun onNewWebView(strUrl: String) {
            super.onNewWebView(strUrl)
            runOnUiThread {
                val webView = createWebViewPopup()
                webView.loadUrl(strUrl)
            }
        }

        // Offers a retry that loads the main page, or a cancel that keeps the current page. It is
        // skipped once the activity is finishing, because a dialog cannot be shown then.
        override fun handlerReceivedError() {
            if (!isFinishing) {
                val alertBuilder = AlertDialog.Builder(this@MainActivity)
                alertBuilder.setMessage(getString(R.string.alert_page_cannot_loaded))

                alertBuilder.setPositiveButton(getString(R.string.alert_confirm)) { _, _ ->
                    webView.setUrl("https://shop.example/m/main")
                }

                alertBuilder.setNegativeButton(getString(R.string.alert_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }

                alertBuilder.show()
            }
        }

        override fun onReceivedError(error: WebResourceError?) {
            val errorCode = error?.errorCode

            if (isFinishing) {
                return
            }

            val errorDescription = error?.description

            // A lost connection is recognised by Chromium's error text, not by the error code.
            // Every other error falls through to the code check below.
            val isNetworkDisconnected = "net::ERR_INTERNET_DISCONNECTED" == errorDescription
            if (isNetworkDisconnected) {
                if (mNetworkErrorPopupDialog == null) {
                    mNetworkErrorPopupDialog =
                        NetworkErrorPopupDialog(this@MainActivity, this@MainActivity)
                    mNetworkErrorPopupDialog?.show()
                } else if (mNetworkErrorPopupDialog?.isShowing == false) {
                    mNetworkErrorPopupDialog?.show()
                }
                return
            }

            // Only unsupported-scheme errors get a dialog. It cannot be cancelled, and its one
            // button returns to the main page. Other error codes are ignored here.
            if (errorCode != null && errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                if (mErrorPopupDialog == null) {
                    val alertBuilder =
                        AlertDialog.Builder(this@MainActivity)
                            .setMessage(R.string.popup_page_error_description)
                    mErrorPopupDialog = alertBuilder.setPositiveButton("확인") { dialog, _ ->
                        webView.setUrl("https://shop.example/m/main")
                        dialog.dismiss()
                    }
                        .setCancelable(false)
                        .create()
                    mErrorPopupDialog?.show()
                } else if (mErrorPopupDialog?.isShowing == false) {
                    mErrorPopupDialog?.show()
                }
                return
            }
        }

        override fun sendEventLog(eventName: String) {
            super.sendEventLog(eventName)
        }

        // Plays one short tick. On each API level the newest vibration API available there is
        // used.
        override fun onPlayHaptic() {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

            when {
                // API 1 ~ API 25
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                    "API 1 ~ API 25 Vibration".debug()
                    // Before API 26 only a duration can be given, so this pulse is 100 ms at
                    // default strength.
                    vibrator.vibrate(100L)
                }
                // API 26 ~ API 30
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.R -> {
                    "O(API 26) ~ R(API 30) Vibration".debug()
                    // Amplitude ranges from 1 to 255, so 122 is a little under half strength,
                    // played for 10 ms.
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            10L,
                            122
                        )
                    )
                }
                // API 31 이상은 VibratorManager 사용
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    // From API 31 the vibrator is reached through VibratorManager. createParallel
                    // plays the same one-shot on every vibrator the device has.
                    val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager

                    val combineVibration = CombinedVibration.createParallel(
                        VibrationEffect.createOneShot(10L, 122)
                    )
                    vibratorManager.vibrate(combineVibration)
                }
            }
        }

        // Starts a page download through the system DownloadManager. Without the storage or media
        // permissions it only requests them and returns, so the user has to start the download
        // again after granting.
        override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
            val hasAllowed = isGrantDownloadPermission()
            if (!hasAllowed) {
                requestPermission(9007)
                return
            }

            val request: DownloadManager.Request
            val filename: String
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            URLDecoder.decode(contentDisposition.orEmpty(), "UTF-8")
            val path: String = URI(url).path
            // The file name is the last path segment. A path of "/files/a/report.pdf" gives
            // "report.pdf", and a path ending in "/" gives an empty name.
            filename = path.substring(path.lastIndexOf('/') + 1)
            request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimetype)
            request.addRequestHeader("User-Agent", userAgent)
            request.setAllowedOverMetered(true) //셀루러 네트워크에서 다운로드 할 수 있는지 여부
            request.setAllowedOverRoaming(true)
            request.setTitle(filename)
            request.setDescription(getString(R.string.downloading_file))
            request.setRequiresCharging(false)
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file is saved into the public Downloads folder. The system notification stays
            // visible after the download completes.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename) //다운로드 위치 지정

            //다운로드 시작
            registerDownloadReceiver(downloadManager, this@MainActivity)
            mDownloadId = downloadManager.enqueue(request)
            Toast.makeText(this@MainActivity, getString(R.string.downloading_file_kr), Toast.LENGTH_SHORT).show()
            return
        }



        // Answers a page's window.open. A popup WebView is created and placed in the
        // WebViewTransport, and the message is sent back so the WebView attaches the new window to
        // it. resultMsg must be non-null.
        override fun onCreateWindow(resultMsg: Message?) {
            val newWebView = createWebViewPopup()
            val transport = resultMsg!!.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
        }

        override fun onGoPushList(memberNm: String, memberNo: String) {
            super.onGoPushList(memberNm, memberNo)
            // The push list result returns to pushListResult, which may load the chosen link in
            // the main WebView.
            pushListLauncher.launch(PushListActivity.buildIntent(this@MainActivity, memberNm, memberNo))
        }

        override fun onGoPushList() {
            pushListLauncher.launch(PushListActivity.buildIntent(this@MainActivity))
        }


        override fun onShowMemberShip(name: String, memberCode: String) {
            super.onShowMemberShip(name, memberCode)
            // The coroutine runs on the main dispatcher because memberShipCoroutine creates a
            // dialog. The network calls it starts deliver their results through callbacks.
            CoroutineScope(Dispatchers.Main).launch {
                memberShipCoroutine(this@MainActivity, name, memberCode)
            }
        }

        override fun onFinish() {
            finish()
        }
    }

    /**
     * The error page's "move to main" action only hides the error view. Whatever the WebView
     * currently holds shows through again.
     */
    private val errorPageListener = object : ErrorPageView.Listener() {
        override fun onMoveToMain() {
            errorPage.visibility = View.GONE
        }
    }

    /**
     * Runs when the splash screen returns. Coupon extras in the launch intent are handled in every
     * case, and the app version check runs only when the splash finished with RESULT_OK.
     */
    private val splashLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        checkCoupon()

        if (it.resultCode == RESULT_OK) {
            ApiManager.getInstance().checkAppVersion(this, AppVersionCallback(this))
        }

    }

    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        cameraResult(it)
    }

    private val pushListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        pushListResult(it)
    }

    /**
     * Downloads need both media permissions on API 33 and later, and both legacy storage
     * permissions below that. One missing permission means false.
     */
    private fun isGrantDownloadPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Asks for the permission set each feature needs, keyed by request code. The same code comes
     * back in onRequestPermissionsResult, where the matching feature continues. An unknown code
     * does nothing.
     */
    fun requestPermission(requestPermission: Int) {
        when(requestPermission) {
            // 바코드 검색
            9002 -> {
                // On API 33 and later the camera is paired with the granular media permissions.
                // Below that it is paired with external storage read and write. The result handler
                // checks only the first two entries of this list.
                val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 (Android Tiramisu - Android 13)
                    arrayListOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayListOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                ActivityCompat.requestPermissions(
                    this,
                    permissionList.toTypedArray(),
                    requestPermission
                )
            }

            // 이미지 검색
            9003 -> {
                val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 (Android Tiramisu - Android 13)
                    arrayListOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayListOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                ActivityCompat.requestPermissions(
                    this,
                    permissionList.toTypedArray(),
                    requestPermission
                )
            }

            // 파일 선택
            9005 -> {
                val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 (Android Tiramisu - Android 13)
                    arrayListOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayListOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                ActivityCompat.requestPermissions(
                    this,
                    permissionList.toTypedArray(),
                    requestPermission
                )
            }

            // 앱 푸쉬
            9006 -> {
                // Before API 33, notifications need no runtime permission, so nothing is requested
                // and no result callback follows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 (Android Tiramisu - Android 13)
                    val permissionList = arrayListOf(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    ActivityCompat.requestPermissions(
                        this,
                        permissionList.toTypedArray(),
                        requestPermission
                    )
                }
            }
            // 다운로드
            9007 -> {
                val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayListOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }

                ActivityCompat.requestPermissions(
                    this,
                    permissionList.toTypedArray(),
                    requestPermission
                )
            }
        }
    }

    /**
     * The Branch session is started on every start with the launching intent's data, and its
     * result lands in mBranchReferralInitListener.
     */
    override fun onStart() {
        super.onStart()

        Branch.sessionBuilder(this).withCallback(mBranchReferralInitListener).withData(intent?.data).init()

        // 웹뷰 최상단에서만 당겨서 새로고침을 활성화 한다.

        mOnScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            "MA scrollY : ${webView.scrollY()}".debug()
            // Each scroll tells the WebView whether it sits at the very top, which decides whether
            // pull-to-refresh may start.
            webView.setRefreshEnable(webView.url, webView.scrollY() == 0)
        }

        // 위에서 아래로 스크롤 새로고침
        binding.swipeRefreshLayout.viewTreeObserver.addOnScrollChangedListener(
            mOnScrollChangedListener
        )

    }

    /**
     * Handles intents delivered to the running activity. The Branch session restarts only when
     * forced, then push tracking, coupons and the three link sources are checked in turn.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // checkCoupon reads getIntent(), so the new intent must replace the stored one first.
        // Without this the old extras would be checked again.
        setIntent(intent)

        val bForceNewSession =
            intent.hasExtra("branch_force_new_session") && intent.getBooleanExtra(
                "branch_force_new_session",
                false
            )

        if (bForceNewSession) {
            "kodaline".debug(tag = "branchTag")
            Branch.sessionBuilder(this).withCallback(mBranchReferralInitListener).reInit()
        }

        val msgTag = intent.getStringExtra("msgTag") ?: ""
        val mode = intent.getStringExtra("mode") ?: ""
        val lCode = intent.getStringExtra("lCode") ?: ""

        // Missing extras become empty strings. checkPush then does nothing unless both msgTag and
        // mode are present.
        checkPush(msgTag, mode, lCode)
        checkCoupon()
        // moveLink, moveBrazeWebLink and moveBrazeInAppMessageLink each call setUrl when they find
        // a link. If several match, the last call made is the one that stays loaded.
        moveLink(intent)
        moveBrazeWebLink(intent)
        moveBrazeInAppMessageLink(intent)
    }

    /**
     * 브레이즈 웹 링크 이동
     *
     * @param intent
     */
    private fun moveBrazeWebLink(intent: Intent) {
        // 웹 링크가 있는지 여부를 확인 후 webview load
        val link = intent.getStringExtra("uri") ?: ""
        // Only absolute http or https values are loaded. An empty or relative "uri" extra is
        // ignored.
        if (link.isNotEmpty() &&
            (link.startsWith("http://") || link.startsWith("https://"))
        ) {
            webView.setUrl(link)
        }
    }

    /**
     * 브레이즈 인앱메시지 링크 이동
     *
     * @param intent
     */
    private fun moveBrazeInAppMessageLink(intent: Intent) {
        // 인앱메시지 링크가 있는지 여부를 확인 후 webview load
        if (intent.data?.toString()?.startsWith("shopappforbraze://") == true) {
            // The data URI carries an encoded address after the "open?encodeUrl=" prefix. Removing
            // the prefix leaves only the encoded part, ready for decoding.
            val json = intent.data.toString().replace("shopappforbraze://open?encodeUrl=", "")

            try {
                val decodedLink = URLDecoder.decode(json, "UTF-8")

                if (decodedLink.startsWith("http://") || decodedLink.startsWith("https://")) {
                    webView.setUrl(decodedLink)
                }
            } catch(e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads an http or https "link" extra. A view intent without such an extra has its data string
     * logged and is otherwise left alone.
     */
    private fun moveLink(intent: Intent) {
        val link = intent.getStringExtra("link") ?: ""

        if (!TextUtils.isEmpty(link) &&
            (link.startsWith("http://") || link.startsWith("https://"))
        ) {
            webView.setUrl(link)
        } else if(intent.action === Intent.ACTION_VIEW) {
            val dataString = intent.dataString
            Log.e(TAG, "브랜치 링크 이동 : $dataString")

            if (!TextUtils.isEmpty(dataString)) {
                dataString!!.startsWith("file://")
            }
        }
    }

    /**
     * Opens the membership card dialog for a coupon passed in the current intent. "coupon1" takes
     * precedence, and "coupon2" is checked only when coupon1 is absent or empty.
     */
    private fun checkCoupon() {
        val coupon1 = intent.getStringExtra("coupon1")
        val coupon2 = intent.getStringExtra("coupon2")

        if (!coupon1.isNullOrEmpty()) {
            val membershipCardDialog = MembershipCardDialog(this, R.style.MembershipDialogTheme, memberNo = coupon1, couponIdentity = "coupon1")
            membershipCardDialog.show()
        } else if (!coupon2.isNullOrEmpty()) {
            val membershipCardDialog = MembershipCardDialog(this, R.style.MembershipDialogTheme, memberNo = coupon2, couponIdentity = "coupon2")
            membershipCardDialog.show()
        }

    }

    /**
     * Turns the CameraActivity result into a search URL on the host of the page currently loaded.
     * isIvBack is checked first, then isCamera chooses between an image search and a product
     * detail page.
     */
    private fun cameraResult(it: ActivityResult) {
        if (it.resultCode != RESULT_OK) {
            return
        }

        // Both flags are read from the result intent, so an OK result must carry data.
        val isCamera = it.data?.getBooleanExtra("isCamera", false)!!
        val isIvBack = it.data?.getBooleanExtra("isIvBack", false)!!

        val currentUri = URI(webView.url)
        val mUrl = currentUri.scheme + "://" + currentUri.host + "/m"

        if (isIvBack) {
            val url = Url.searchPage(mUrl)
            // Loading is skipped when the WebView already shows the search page, so no duplicate
            // history entry is added.
            if (webView.url != url) {
                webView.setUrl(url)
            }
            return
        }
        if (isCamera) {
            // 업로드한 이미지 url 이동
            val imgFileUrl = it.data?.getStringExtra("imgFileUrl")
            if (imgFileUrl == null) {
                toastMessage("에러발생")
                return
            }
            val url = Url.search(mUrl) + imgFileUrl
            webView.setUrl(url)
        } else {
            // 업로드한 이미지 상품 상세 페이지 url 이동
            val goodDetailUrl = it.data?.getStringExtra("godDetailUrl")
            if (goodDetailUrl == null) {
                toastMessage("에러발생")
                return
            }
            val url = mUrl + goodDetailUrl
            webView.setUrl(url)
        }
    }

    /**
     * Opens the link selected in the push list. A REST link is checked before an event link, and
     * an empty link leaves the page unchanged.
     */
    private fun pushListResult(it: ActivityResult) {
        if (it.resultCode != RESULT_OK) {
            return
        }

        val isEventLink = it.data?.getBooleanExtra("isEventLink", false) ?: false
        val isRestLink = it.data?.getBooleanExtra("isRestLink", false) ?: false

        if (isRestLink) {
            val restLink = it.data?.getStringExtra("pushItemLink")
            if (restLink.isNullOrEmpty()) {
                return
            }

            webView.setUrl(restLink)
            return
        }

        if (isEventLink) {
            val eventLink = it.data?.getStringExtra("pushItemDetailLink")

            if (eventLink.isNullOrEmpty()) {
                return
            }

            webView.setUrl(eventLink)
        }
    }

    /**
     * Opens the arrival notification push list only for one fixed coupon value. Any other value
     * does nothing.
     */
    private fun checkStoreCoupon(coupon: String) {
        if (coupon == "Dc4dxB452M") {
            // 도착상품 알림 페이지 이동
            val intent = PushListActivity.buildIntent(this, true)
            startActivity(intent)
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from API 26, so older devices skip this step.
            FingerNotification(this).createChannel("notification_channel", "알림")
        }
    }

    /**
     * Builds a full-screen dialog with its own WebView for pages that open new windows, and
     * returns that WebView so the caller can load a URL or attach it to a window request. The
     * dialog is already showing when this returns.
     */
    fun createWebViewPopup(): WebView {
        val dialog = Dialog(this, R.style.Theme_Beltevel_NoActionBar)
        val view = View.inflate(this, R.layout.popup_webview, null)
        val popupWebView = view.findViewById<WebView>(R.id.webView)

        val settings = popupWebView.settings
        // Scripts and DOM storage are on. File access is off, mixed content is refused, and
        // scripts cannot open further windows by themselves.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.setSupportMultipleWindows(true)
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // The user agent keeps the WebView's default string and adds the app version, device model
        // and OS release through the R.string.user_agent format.
        settings.userAgentString = getString(
            R.string.user_agent,
            settings.userAgentString,
            "1.1.5",
            Build.MODEL,
            Build.VERSION.RELEASE
        )

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are accepted for this WebView only. The popup shares the
        // process-wide CookieManager with the main view, so a session carries over.
        cookieManager.setAcceptThirdPartyCookies(popupWebView, true)

        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            popupWebView.reload()
        }

        // BlendModeColorFilter needs API 29. Older versions tint the progress bar black with the
        // equivalent PorterDuff mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressBar.progressDrawable.colorFilter = BlendModeColorFilter(Color.BLACK, BlendMode.SRC_IN)
        } else {
            progressBar.progressDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }

        dialog.setContentView(view)

        // WebViewPopupClient receives the dialog along with the progress bar and refresh layout,
        // so it can manage them from page events.
        popupWebView.webViewClient = WebViewPopupClient(progressBar, swipeRefreshLayout, this, dialog)

        popupWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar.progress = newProgress
            }

            // A page that calls window.close() dismisses the dialog and destroys the WebView,
            // which releases it.
            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                dialog.dismiss()
                popupWebView.destroy()
            }
        }

        // Back 키 입력 시 팝업 웹뷰 뒤로가기, 더 이상 뒤로 갈 수 없으면 웹뷰 정리
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                // Back moves through the popup's own history first. true consumes the key, so the
                // dialog stays open.
                if (popupWebView.canGoBack()) {
                    popupWebView.goBack()
                    return@setOnKeyListener true
                }
                // With no history left, the WebView is destroyed and false is returned, so the
                // dialog's default back handling closes it.
                popupWebView.destroy()
            }
            false
        }

        dialog.show()
        return popupWebView
    }

    /**
     * Sets up the main screen. The listener is attached before the first setUrl, so that load
     * already reaches goodwearWebviewListener. The splash screen is then launched over the
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createNotificationChannel()

        setContentView(binding.root)

        webView.setListener(goodwearWebviewListener)
        // An empty Url.TEST_DOMAIN_GATE falls back to the default site base, and "main" is
        // appended in either case.
        webView.setUrl(Url.TEST_DOMAIN_GATE.ifEmpty { "https://shop.example/m/" } + "main")

        mFirebaseAnalytics = Firebase.analytics

        // Firebase app instance id 조회
        FirebaseAnalytics.getInstance(this).appInstanceId.addOnCompleteListener {
            if (it.isSuccessful) {
                mFirebaseAnalytics.setUserProperty("member_cid", it.result)

                // Branch.io 설정
                val fid = it.result
                if (fid != null) {
                    Branch.getInstance().setRequestMetadata("\$firebase_app_instance_id", fid)
                }
            }
        }

        // The WebView's user agent is copied into a shared constant for code outside this
        // activity.
        Constant.userAgentString = webView.userAgent

        splashLauncher.launch(SplashActivity.buildIntent(this))

        Branch.getAutoInstance(this)

        setDevice()

        binding.swipeRefreshLayout.setOnRefreshListener(this)

        // remove cookie
        webView.removeSpecificCookie(Url.getWildCardCookieDomain(), "MBSESSION")

        errorPage.setListener(errorPageListener)

        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // Fetches how many days each kind of push is kept and stores each value in preferences
        // under its config name. Only the four known names are stored, and a failed call or empty
        // body leaves the earlier values unchanged.
        ApiManager.getInstance().getPushDays(object : Callback<List<Days>> {
            override fun onResponse(call: Call<List<Days>>, response: Response<List<Days>>) {
                val daysList = response.body()
                if (daysList != null) {
                    val pref = PreferenceHelper.getInstance(this@MainActivity)

                    for (item in daysList) {
                        when(item.config_nm) {
                            "APP_KEEP_ALL" -> {
                                pref.putString("APP_KEEP_ALL", item.days)
                            }
                            "APP_KEEP_BENEFIT" -> {
                                pref.putString("APP_KEEP_BENEFIT", item.days)
                            }
                            "APP_KEEP_STORE_NEWS" -> {
                                pref.putString("APP_KEEP_STORE_NEWS", item.days)
                            }
                            "APP_KEEP_STORE_COUPON" -> {
                                pref.putString("APP_KEEP_STORE_COUPON", item.days)
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<List<Days>>, t: Throwable) {
                t.printStackTrace()
            }

        })

        initListener()

        // A cold start handles push tracking and the web link extra. Coupons are handled later,
        // when the splash screen returns.
        intent?.let {
            val msgTag = it.getStringExtra("msgTag") ?: ""
            val mode = it.getStringExtra("mode") ?: ""
            val lCode = it.getStringExtra("lCode") ?: ""

            checkPush(msgTag, mode, lCode)
            moveBrazeWebLink(it)
        }
    }

    /**
     * Continues the feature that asked for permissions, after the user answers. For the camera and
     * file codes only the first two results are checked, which are CAMERA and the first media or
     * storage permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode) {
            // 바코드 검색
            9002 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    // Mode 1 opens CameraActivity for barcode search and mode 0 for image search.
                    // Both return to cameraResult through cameraLauncher.
                    val intent = CameraActivity.buildIntent(this, 1)
                    cameraLauncher.launch(intent)
                } else {
                    showCameraPermissionDeniedAlertDialog()
                }
            }
            // 이미지 검색
            9003 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    val intent = CameraActivity.buildIntent(this, 0)
                    cameraLauncher.launch(intent)
                } else {
                    showCameraPermissionDeniedAlertDialog()
                }
            }
            // 파일 선택
            9005 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    selectUploadType()
                } else {
                    // A denied chooser must still answer the WebView. Passing null cancels the
                    // pending upload request.
                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(null)
                        mFilePathCallback = null
                    }
                    showCameraPermissionDeniedAlertDialog()
                }
            }

            // 다운로드
            9007 -> {
                // A denial only shows a toast. The download is not retried, so the user has to
                // start it again.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        getString(R.string.request_download_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Delivers results of activities started with startActivityForResult. Most of them are file
     * chooser results for mFilePathCallback, and a non-OK result cancels any pending chooser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.w(TAG, "requestCode : $requestCode")

        // 결과 값이 공통된다면 if 사용 아니면 when을 변경 하면 됨.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                9004 -> {
                    if (data == null) {
                        return
                    }

                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(
                            WebChromeClient.FileChooserParams.parseResult(
                                resultCode,
                                data
                            )
                        )
                    }
                    mFilePathCallback = null
                }
                9003 -> {
                    if (mFilePathCallback != null) {
                        // The photo was written to mCurrentPhotoPath by the camera app, so its
                        // file URI is returned. galleryAddPic then asks the media scanner to index
                        // it.
                        val results = arrayOf(Uri.fromFile(File(mCurrentPhotoPath!!)))
                        mFilePathCallback!!.onReceiveValue(results)
                    }
                    mFilePathCallback = null
                    galleryAddPic()
                }
                8003 -> {
                    if (data == null) {
                        return
                    }

                    // Restarts MainActivity with the scanned link as the "branch" extra and a
                    // forced new Branch session, which onNewIntent acts on when the intent reaches
                    // this activity.
                    val qrUrl = data.getStringExtra("link")
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("branch", qrUrl)
                    intent.putExtra("branch_force_new_session", true)
                    startActivity(intent)
                }
                9005 -> {
                    // The chooser returns in one of three forms, handled in this order: several
                    // gallery items in clipData, no data at all when the camera wrote to
                    // EXTRA_OUTPUT, or a single item in data.
                    var results: Array<Uri>? = null
                    val intentData = data ?: Intent()
                    val clipData = intentData.clipData
                    if (clipData != null) {
                        val uris = ArrayList<Uri>()
                        val count = clipData.itemCount
                        for (i in 0 until count) {
                            uris.add(clipData.getItemAt(i).uri)
                        }
                        results = uris.toTypedArray()

                        mFilePathCallback?.onReceiveValue(results)
                    } else if (intentData.data == null) {
                        if (mFilePathCallback != null) {
                            // A camera capture returns no data because the photo went to the file
                            // created in createImageFile. That path is used as the result.
                            val results1 = arrayOf(Uri.fromFile(File(mCurrentPhotoPath!!)))
                            mFilePathCallback!!.onReceiveValue(results1)
                        }
                    } else {
                        if (mFilePathCallback != null) {
                            mFilePathCallback!!.onReceiveValue(
                                WebChromeClient.FileChooserParams.parseResult(
                                    resultCode,
                                    data
                                )
                            )
                        }
                    }

                    mFilePathCallback = null
                }
                else -> {}
            }

        } else {
            // A cancelled or failed activity answers the chooser with null, so the WebView can
            // open a new chooser later.
            if (mFilePathCallback != null) {
                mFilePathCallback!!.onReceiveValue(null)
                mFilePathCallback = null
            }
            mFilePathCallback = null
        }
    }

    override fun onPause() {
        super.onPause()

        try {
            // onPause can run when onResume did not register the receiver, and unregistering an
            // unregistered receiver throws. The exception is logged and ignored.
            unregisterReceiver(mBadgeReceiver)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onStop() {
        val vto = binding.swipeRefreshLayout.viewTreeObserver
        // Pairs with the registration in onStart. The listener is removed while the activity is
        // stopped, and the next onStart creates a new one.
        vto.removeOnScrollChangedListener(mOnScrollChangedListener)
        super.onStop()
    }

    /**
     * Back is handled for the WebView. On the main page, or when there is no history left, a first
     * press warns and a second press within 3000 ms finishes. Otherwise a few search pages map to
     * fixed targets before normal back navigation.
     */
    override fun onBackPressed() {
        if (webView == null) {
            return
        }

        if(!binding.wvMain.canGoBack() && binding.wvMain.url != "https://shop.example/m/main") {
            if (!mBackPressed) {
                mBackPressed = true
                Toast.makeText(this, "'뒤로가기'버튼을 한번 더 누르면 종료됩니다", Toast.LENGTH_SHORT).show()
                // The reset is posted on the main looper. If no second press comes within 3000 ms,
                // the next press warns again instead of exiting.
                Handler(Looper.getMainLooper()).postDelayed(Runnable { mBackPressed = false }, 3000)
            } else {
                finish()
            }
        } else if (binding.wvMain.url == "https://shop.example/m/main") {
            if (!mBackPressed) {
                mBackPressed = true
                Toast.makeText(this, "'뒤로가기'버튼을 한번 더 누르면 종료됩니다", Toast.LENGTH_SHORT).show()
                Handler(Looper.getMainLooper()).postDelayed(Runnable { mBackPressed = false }, 3000)
            } else {
                finish()
            }
        } else {
            // This branch is reached only when the WebView can go back and is not on the main
            // page, because the two branches above cover every other case.
            val uri = Uri.parse(binding.wvMain.url)
            uri.queryParameterNames.toString()

            if (binding.wvMain.canGoBack()) {
                val list = uri.queryParameterNames  // 쿼리 파라미터 이름 목록
                // Back from the search layer always goes to the main page, whatever the history
                // holds.
                if (uri.path == "/m/search/form/layer") {
                    binding.wvMain.setUrl("https://shop.example/m/main")
                    return
                }
                // A result page with the "researchWords" parameter goes back to the search layer.
                // Any other result page uses normal history.
                if (uri.path == "/m/search/form/result") {
                    for (item in list) {
                        if(item == "researchWords") {
                            // 재검색어인 경우로 검색 레이어로 이동
                            binding.wvMain.setUrl("https://shop.example/m/search/form/layer")
                            return
                        }
                    }
                }
                binding.wvMain.goBack()
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // Only broadcasts with the action "badge" reach BadgeReceiver. It is registered here and
        // removed in onPause, so it listens only while the activity is in the foreground.
        val intentFilter = IntentFilter("badge")

        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // android.os.Build.VERSION_CODES.O == 26(오레오) 이상 버전은 flag 값과 함께 리시버를 등록
            registerReceiver(mBadgeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mBadgeReceiver, intentFilter)
        }

        // 뱃지 확인하는로직
        getNotifications()
    }

    /**
     * The spinner is set before the reload starts, and onPageFinished clears it when the reload
     * completes.
     */
    override fun onRefresh() {
        binding.swipeRefreshLayout.isRefreshing = true
        binding.wvMain.reload()
    }

    /**
     * Creates the membership card, then fetches the member's store coupons and the coupon pushes
     * before showing it.
     */
    private fun memberShipCoroutine(activity: MainActivity, name: String, memberCode: String) {
        // A second request while a card is pending or open is ignored. The field is cleared only
        // by the dismiss listener set in showMembershipCardDialog.
        if (mMembershipCardDialog != null) return
        mMembershipCardDialog = MembershipCardDialog(activity, R.style.MembershipDialogTheme, name, memberCode)
        // Store coupons are fetched next. A failure passes an empty list, so the push list step
        // and the card still follow.
        ApiManager.getInstance().getStoreCoupon(activity, memberCode, object : Callback<List<StoreCoupon>> {
            override fun onResponse(call: Call<List<StoreCoupon>>, response: Response<List<StoreCoupon>>) {
                getPushList(response.body() ?: emptyList())
            }

            override fun onFailure(call: Call<List<StoreCoupon>>, t: Throwable) {
                getPushList(emptyList())
            }
        })
    }

    /**
     * Reads the keep period for store coupon pushes. It defaults to "15" when getPushDays has not
     * stored "APP_KEEP_STORE_COUPON", and is handed to PushListListener with the coupons.
     */
    private fun getPushList(storeCouponList: List<StoreCoupon>) {
        val days = PreferenceHelper.getInstance(this).getString("APP_KEEP_STORE_COUPON", "15")
        //Show PushList
        BelnoVexManager.getInstance(this)
            .getPushList(PushListListener(storeCouponList, this, days))
    }

    /**
     * Shows the pending membership card on the main thread and clears mMembershipCardDialog when
     * it closes, so the next request builds a new card. A null list shows the card without
     * coupons.
     */
    fun showMembershipCardDialog(unusedStoreCouponList: List<StoreCoupon>? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            mMembershipCardDialog?.setOnDismissListener {
                mMembershipCardDialog = null
            }

            if (unusedStoreCouponList == null) {
                mMembershipCardDialog?.show()
                return@launch
            }

            mMembershipCardDialog?.setStoreCoupon(unusedStoreCouponList)
            mMembershipCardDialog?.show()
        }
    }

    /**
     * Explains permissions first. Confirming moves on to the push permission sheet.
     */
    fun showPermissionPopup() {
        if (isFinishing) return

        val appPushTypeBottomSheet = PermissionBottomSheetDialog(this, object : PermissionBottomSheetDialogConfirmListener {
            override fun onConfirm() {
                // 푸쉬 허용
                showAppPushPopup()
            }
        })

        appPushTypeBottomSheet.show()
    }

    fun showAppPushPopup() {
        val appPushBottomSheet = AppPushBottomSheetDialog(this, object : AppPushBottomSheetDialogListener {
            override fun onClick() {
                // "isFirst" is set to false before the permission request, so the flag is stored
                // whatever the user answers.
                PreferenceHelper.getInstance(this@MainActivity)
                    .putBoolean("isFirst", false)
                // 푸쉬 권한 요청
                requestPermission(9006)

            }
        })

        appPushBottomSheet.show()
    }

    /**
     * Reports a push open to BelnoVexManager only when both msgTag and mode are present. The
     * result is only logged.
     */
    private fun checkPush(msgTag: String, mode: String, lCode: String) {
        if (!TextUtils.isEmpty(msgTag) && !TextUtils.isEmpty(mode)) {
            BelnoVexManager.getInstance(this).checkPush(msgTag, mode, lCode, object : NetworkUtility.ObjectListener {
                override fun onComplete(
                    statusCode: String?,
                    resultMessage: String?,
                    objData: JSONObject?
                ) {
                    Log.e(TAG, "BelnoVex checkPush onComplete [ Code : $statusCode | Message : $resultMessage ]")
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    Log.e(TAG, "BelnoVex checkPush onError [ Code : $errorCode | Message : $errorMessage ]")
                }
            })
        }
    }

    /**
     * 뱃지 관련 함수
     * */
    private fun checkBadge() {
        // Sets the badge from the full push list. It is on when at least one push passes
        // Utils.calculateDate, has not been deleted locally by its msgTag, and has opened equal to
        // "n" in any case. A non-200 status or bad JSON leaves the badge as it was.
        BelnoVexManager.getInstance(this).getPushList(object : NetworkUtility.ObjectListener {
            override fun onComplete(statusCode: String?, resultMessage: String?, objData: JSONObject?) {
                "PushList : $objData".debug()
                if ("200" != statusCode) return
                try {
                    /* 4-1. Push 메시지 전체 수신 개수 확인 */
                    if (objData!!.getInt("total") > 0) {
                        val arr: JSONArray = objData.getJSONArray(PushList.PUSHLIST)
                        val listLen = arr.length()
                        val checkDataList: MutableList<PushList> = ArrayList()
                        for(i in 0 until listLen) {
                            val datePushList = arr.getJSONObject(i).optString(PushList.DATE)
                            val isCheckData = Utils.calculateDate(datePushList)
                            if(isCheckData) {
                                val push = PushList()
                                push.opened = arr.getJSONObject(i).optString(PushList.OPENED)
                                val msgTag =  arr.getJSONObject(i).optString(PushList.MSGTAG)
                                val isDeleteData = Utils.checkDeletedData(this@MainActivity, msgTag)
                                if(!isDeleteData && push.opened.equals("n", true)) checkDataList.add(push)
                            }
                        }
                        // One qualifying push is enough to turn the badge on. The early return
                        // skips the reset to false below.
                        if(checkDataList.size > 0) {
                            isShowBadge = true
                            showBadge()
                            "Push List Badge Ok".debug()
                            return
                        }
                    }
                    // Reached when total is 0 or when every push was filtered out by date,
                    // deletion or opened state.
                    isShowBadge = false
                    showBadge()
                    "PushList Badge No".debug()
                } catch (e: JSONException) {
                    Timber.e(e)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }

        })
    }

    /**
     * Gets device info first. Only an ACTIVITY value of "A" leads on to the push list check, and
     * any other value turns the badge off. A non-200 status or error changes nothing.
     */
    private fun getNotifications() {
        BelnoVexManager.getInstance(this).getDeviceInfo(object : NetworkUtility.ObjectListener {
            override fun onComplete(statusCode: String?, resultMessage: String?, objData: JSONObject?) {
                if ("200" != statusCode) return

                if (objData?.optString(DeviceInfo.ACTIVITY) == "A") {
                    checkBadge()
                } else {
                    isShowBadge = false
                    showBadge()
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }
        })
    }

    /**
     * Badge Receiver
     */
    inner class BadgeReceiver : BroadcastReceiver() {
        /**
         * Any "badge" broadcast turns the badge on without checking the push list. The list is
         * checked again on the next getNotifications call.
         */
        override fun onReceive(context: Context, intent: Intent) {
            isShowBadge = true
            showBadge()
        }
    }

    private fun initListener() {
        binding.btBadgeT.setOnClickListener {
            showBadgeTrue()
        }
        binding.btBadgeF.setOnClickListener {
            showBadgeFalse()
        }
        binding.btCamera.setOnClickListener {
            requestPermission(9003)
        }
        binding.btCamera2.setOnClickListener {

        }
        binding.bt2.setOnClickListener {

        }
    }

    private fun showBadgeTrue() {
        // The script comes from the R.string.script_badge_format template with the boolean filled
        // in. This sets the page badge directly and leaves isShowBadge untouched.
        webView.evaluatejavascript(getString(R.string.script_badge_format, true))
    }
    private fun showBadgeFalse() {
        webView.evaluatejavascript(getString(R.string.script_badge_format, false))
    }
    private fun showBadge() {
        "Badge : $isShowBadge".debug()
        // The page badge is set from isShowBadge, so callers assign the field before calling this.
        webView.evaluatejavascript(getString(R.string.script_badge_format, isShowBadge))
    }

    /**
     * Registers the device with BelnoVexManager, then updates the push agreement. On error the
     * update runs only when the code is "504". Every other error stops after logging.
     */
    private fun setDevice() {
        BelnoVexManager.getInstance(this).setDevice(object : NetworkUtility.ObjectListener {
            override fun onComplete(statusCode: String?, resultMessage: String?, objData: JSONObject?) {
                Log.i(
                    TAG,
                    "BelnoVex SSTS setDevice onComplete [ Code : $statusCode | Message : $resultMessage ]"
                )
                ApiManager.getInstance().updatePushAgree(this@MainActivity)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                Log.i(TAG, "BelnoVex SSTS setDevice onError [ Code : $errorCode | Message : $errorMessage ]")
                if (errorCode != "504") {
                    return
                }
                ApiManager.getInstance().updatePushAgree(this@MainActivity)
            }
        })
    }

    /**
     * Logs the deep link's campaign parameters as one "campaign_details" event. Only parameters
     * that are present are added, and a repeated parameter keeps its first value, so
     * "utm_source=a&utm_source=b" logs source "a".
     */
    private fun sendUtmData(deepLink: String) {
        // utm_source=meta&utm_medium=social&utm_campaign="20230109"&utm_content="1A"&utm_term="search"
        val uri = Uri.parse(deepLink)
        val bundle = Bundle()

        uri.getQueryParameters("utm_source").takeIf { it.size >= 1 }?.let {
            bundle.putString("source", uri.getQueryParameters("utm_source")[0])
        }
        uri.getQueryParameters("utm_medium").takeIf { it.size >= 1 }?.let {
            bundle.putString("medium", uri.getQueryParameters("utm_medium")[0])
        }
        uri.getQueryParameters("utm_campaign").takeIf { it.size >= 1 }?.let {
            bundle.putString("campaign", uri.getQueryParameters("utm_campaign")[0])
        }

        uri.getQueryParameters("utm_content").takeIf { it.size >= 1 }?.let {
            bundle.putString("content", uri.getQueryParameters("utm_content")[0])
        }
        uri.getQueryParameters("utm_term").takeIf { it.size >= 1 }?.let {
            bundle.putString("term", uri.getQueryParameters("utm_term")[0])
        }

        mFirebaseAnalytics.logEvent("campaign_details", bundle)
    }

    private fun toastMessage(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /* 파일 업로드 */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("IMG_$timeStamp", ".jpg", storageDir)
        // Remembered so that onActivityResult can return this file and galleryAddPic can scan it
        // after the camera writes to it.
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Opens a chooser with gallery image selection, which allows several items, as the main
     * choice, and photo and video capture as extra choices. The result returns to onActivityResult
     * with code 9005.
     */
    private fun selectUploadType() {
        var photoFile: File? = null
        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // EXTRA_OUTPUT is added only when a camera app exists and the temp file could be created.
        // Without it, the camera path in onActivityResult has no file to return.
        if (intentCamera.resolveActivity(this.packageManager) != null) {
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            if (photoFile != null) {
                intentCamera.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        this,
                        "$packageName.fileprovider",
                        photoFile
                    )
                )
            }
        }

        // Intent for video.
        val intentVideo = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        // Intent for gallery.
        val intentContent = Intent(Intent.ACTION_GET_CONTENT)
        intentContent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intentContent.addCategory(Intent.CATEGORY_OPENABLE)
        intentContent.type = "image/*"

        // Initial intent for video, camera.
        val initialIntents = arrayOf(intentCamera, intentVideo)

        // Chooser.
        val chooser = Intent(Intent.ACTION_CHOOSER)
        chooser.putExtra(Intent.EXTRA_INTENT, intentContent)
        chooser.putExtra(Intent.EXTRA_TITLE, "작업 선택")
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
        startActivityForResult(chooser, 9005)
    }

    private fun galleryAddPic() {
        // Asks the media scanner to index the captured photo so it shows up in media apps. It
        // depends on mCurrentPhotoPath set by createImageFile.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(mCurrentPhotoPath!!)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }

    private fun showCameraPermissionDeniedAlertDialog() {
        val alertBuilder = AlertDialog.Builder(
            this
        )
        alertBuilder.setMessage(getString(R.string.alert_denied_camera_permission))
        // Confirm opens this app's system settings page, where the denied permission can be
        // granted by hand.
        alertBuilder.setPositiveButton(getString(R.string.alert_confirm)) { dialog, _ ->
            startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                )
            )
            dialog.dismiss()
        }
        val alertDialog = alertBuilder.create()
        alertDialog.show()
    }

    /**
     * Listens for download completion and shows a toast for failed, paused or successful status. A
     * new receiver is registered for each download.
     */
    private fun registerDownloadReceiver(
        downloadManager: DownloadManager,
        activity: Activity
    ) {
        val br = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val referenceId = intent?.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID,
                    -1
                ) ?: -1L

                when (intent?.action) {
                    // Only the download whose id matches mDownloadId is handled, and then the
                    // receiver unregisters itself, so it runs at most once.
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE -> if (mDownloadId == referenceId) {
                        unregisterReceiver(this)
                        val query = DownloadManager.Query()
                        query.setFilterById(referenceId)
                        val cursor = downloadManager.query(query)
                        // An empty cursor means the download record no longer exists, so the
                        // cursor is closed and no toast is shown.
                        if (!cursor.moveToFirst()) {
                            cursor.close()
                            return
                        }

                        // The status column gives the final state. Statuses not listed below
                        // produce no toast.
                        val colStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        when (colStatus) {
                            DownloadManager.STATUS_FAILED -> {
                                Toast.makeText(this@MainActivity, getString(R.string.download_failed), Toast.LENGTH_SHORT).show()
                            }

                            DownloadManager.STATUS_PAUSED -> {
                                Toast.makeText(this@MainActivity, getString(R.string.download_paused), Toast.LENGTH_SHORT).show()
                            }

                            DownloadManager.STATUS_SUCCESSFUL -> {
                                Toast.makeText(this@MainActivity, getString(R.string.download_success), Toast.LENGTH_SHORT).show()
                            }
                        }
                        cursor.close()
                    }
                }
            }
        }

        // android Oreo 이상 일 시 flag값 추가해야함
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From API 26 the registration passes an explicit exported flag, and below that the plain
        // overload is used.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // android.os.Build.VERSION_CODES.O == 26(오레오) 이상 버전
            registerReceiver(br, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(br, filter)
        }
    }

}
