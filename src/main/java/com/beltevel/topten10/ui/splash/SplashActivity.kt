package com.beltevel.topten10.ui.splash

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.ActivitySplashBinding
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.SplashImageData
import com.beltevel.topten10.model.SplashImageResponse
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import com.beltevel.topten10.ui.dialog.PopupCategory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Shows the splash picture or video cached from the previous launch, or the bundled default one,
 * and finishes after a delay with RESULT_OK. Meanwhile it asks the server for the current splash
 * item, so the file and its "splashImageInfo" record are ready for the next launch.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which happens in onCreate just before setContentView, so the views
     * exist before setImage touches them.
     */
    val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }
    /**
     * Refers to this activity, so code inside the Retrofit callback object can reach the activity
     * without writing this@SplashActivity.
     */
    val mContext: SplashActivity by lazy {
        this
    }

    companion object {
        /**
         * Fallback wait in milliseconds (3000 ms = 3 s), used with the default image and when the
         * stored duration is not a whole number.
         */
        const val defaultDelayResult = 3000L
        /**
         * Builds an explicit intent with no extras.
         */
        fun buildIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }


    }

    /**
     * Returns true only when the active network reports a cellular or Wi-Fi transport. Other
     * transports, such as ethernet, give false.
     */
    fun isNetworkStatus(): Boolean {
        // 서비스 초기화
        val connectivityManager =
            getSystemService(ConnectivityManager::class.java)

        // 네트워크 상태 확인을 위한 activeNetwork -> Network 타입
        val activeNetwork = connectivityManager.activeNetwork

        // Network 객체에 상태 정보를 담습니다.
        val actNw = connectivityManager.getNetworkCapabilities(activeNetwork)

        // getNetworkCapabilities gives null when there is no active network, which counts as
        // offline.
        if (actNw != null) {
            var isNetwork = when {
                // 셀룰러 상태 확인
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                // wifi 상태 확인
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                else -> false
            }

            if (isNetwork) {
                return true
            } else {
                return false
            }


        } else {
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = binding.root
        setContentView(view)

        // When offline, setImage is skipped, so no timed finish is scheduled. What happens next
        // depends on the listener returned by Utils.getPopupListener.
        if (!isNetworkStatus()) {
            val dialog = AnnouncementTextPopupDialog(mContext, PopupCategory.NETWORK).apply {
                setListener(Utils.getPopupListener(mContext))
            }
            dialog.show()
            return
        }


        setImage()

    }

    /**
     * Releases the cached video's player, if one was set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.vvSplash.player?.release()
    }

    /**
     * The override does not call super, so the back key cannot leave the splash screen early.
     */
    override fun onBackPressed() {
        //no-back press
    }


    /**
     * Used as the fallback on every path that has no usable cached file. It also schedules the
     * finish itself, so callers return right after calling it.
     */
    fun setDefaultImage() {
        binding.ivDefaultSplash.visibility = View.VISIBLE
        next(defaultDelayResult)
    }

    /**
     * Reads the record that downloadImage saves under "splashImageInfo". If there is no record, or
     * it has expired, the default image is shown. Otherwise the cached file is shown for the
     * stored duration. Each path schedules exactly one call to next, and each path starts a
     * download to refresh the cache.
     */
    fun setImage() {
        val splashImageInfo =
            JSONObject(
                PreferenceHelper.getInstance(this)
                    .getString("splashImageInfo", "{}")
            )

        // The stored default is "{}", so an empty object means no item has been downloaded yet.
        if (splashImageInfo.toString() == "{}") {
            setDefaultImage()
            downloadImage()
            return
        }

        // getString throws JSONException if the key is missing. checkExpireDate expects the value
        // in yyyy-MM-dd form.
        val expireDate = splashImageInfo.getString("expireDate")
        if (!checkExpireDate(expireDate)) {
            val splashImageInfoAsString =
                PreferenceHelper.getInstance(this).getString("splashImageInfo", "{}")

            setDefaultImage()

            if (splashImageInfoAsString != "{}") {
                val splashImageInfo = JSONObject(splashImageInfoAsString)

                val splashImageId = splashImageInfo.getString("id")
                val splashImageType = splashImageInfo.getString("type")
                // Any type other than "IMG" is treated as video. This naming rule must match the
                // file names that downloadImage writes.
                val splashImageFileExtension = if (splashImageType == "IMG") ".jpg" else ".mp4"

                // File.delete returns false when the file is already gone, so a missing file is
                // not an error here.
                File(filesDir, "$splashImageId$splashImageFileExtension").delete()
            }

            downloadImage()
            return
        }

        // Called even when the cache is valid. downloadImage returns early when the server still
        // sends the same id and its file exists, so usually nothing is fetched.
        downloadImage()

        //입력값 세팅
        val duration = splashImageInfo.getString("duration")
        val type = splashImageInfo.getString("type")
        val id = splashImageInfo.getString("id")
        val animationType = splashImageInfo.getString("animType")
        // fileList returns the names of the files in filesDir. It is used to check that the cached
        // file named id plus extension exists.
        val files = mContext.fileList()

        if (type == "IMG") {
            binding.apply {
                vvSplash.visibility = View.GONE
                vvSplash.alpha = 0F
                ivSplash.visibility = View.VISIBLE
            }

            val fileName = "$id.jpg"
            // The record can exist without its file, for example after the file was removed. In
            // that case the default is shown and the file is fetched again.
            if (!files.contains(fileName)) {
                setDefaultImage()
                downloadImage()
                return
            }
            val fileInput = mContext.openFileInput(fileName)
            val file = File(mContext.filesDir, fileName)

            val bitmap = file.inputStream().use { BitmapFactory.decodeStream(it) }
            fileInput.close()

            binding.apply {
                ivSplash.setImageBitmap(bitmap)

                //Splash Image ZoomIn Effect : 기본 크기에서 5%확대
                ivSplash.scaleX = 1.05f
                // A 5% zoom: a view 1000 px wide is drawn 1050 px wide, around its centre pivot.
                ivSplash.scaleY = 1.05f


                // "none" skips the animation. Any other value goes to Utils.getSplashAnimation and
                // runs for 1000 ms.
                if (animationType != "none") {
                    //애니메이션 세팅
                    val animation = Utils.getSplashAnimation(this@SplashActivity, animationType)
                    animation.duration = 1000
                    ivSplash.startAnimation(animation)
                }

            }


        } else {
            binding.apply {
                ivSplash.visibility = View.GONE
                vvSplash.visibility = View.VISIBLE

                vvSplash.alpha = 100F

                //Splash Image ZoomIn Effect : 기본 크기에서 5%확대
                vvSplash.scaleX = 1.05f
                vvSplash.scaleY = 1.05f
            }
            val fileName = "$id.mp4"
            if (!files.contains(fileName)) {
                setDefaultImage()
                downloadImage()
                return
            }
            val fileInput = mContext.openFileInput(fileName)
            val file = File(mContext.filesDir, fileName)
            fileInput.close()


            //내부 저장소 파일에서 가져오는 동영상은 FileProvider로 가져오시면됩니다.
            val videoURI =
                FileProvider.getUriForFile(
                    mContext,
                    packageName + ".fileprovider",
                    File(file.absolutePath)
                )


            // A new player is built on each launch and released in onDestroy through
            // vvSplash.player.
            val exoPlayer = SimpleExoPlayer.Builder(this).build()
            binding.apply {
                vvSplash.player = exoPlayer
            }
            exoPlayer.setMediaItem(MediaItem.fromUri(videoURI))
            // With playWhenReady set before prepare, playback starts as soon as the player has
            // buffered the file.
            exoPlayer.playWhenReady = true
            exoPlayer.prepare()
        }


        try {
            // The duration is stored as text. "5000" waits 5 s, while "null" or "2.5" makes toLong
            // throw, and the code falls back to 3000 ms.
            next(duration.toLong())
        } catch (exception: Exception) {
            Timber.e(exception)
            next(defaultDelayResult)
        }


    }


    @Throws(ParseException::class)
    fun checkExpireDate(expireDate: String): Boolean {
        var isValid = false
        val currentMilliSecond = System.currentTimeMillis()
        val nowDate = Date(currentMilliSecond)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val nowDateFormat = sdf.parse(sdf.format(nowDate))
        val expireDateFormat = sdf.parse(expireDate)

        // Date.equals compares millisecond values. Both sides are midnight, so an item expiring
        // today matches here.
        if (expireDateFormat == nowDateFormat) {
            isValid = true
        } else {
            if (expireDateFormat.after(nowDateFormat)) {
                isValid = true
            }
        }

        return isValid

    }


    fun delayMain(duration: Duration) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(duration)
        }
    }

    // 지정한 시간 후 결과를 설정하고 화면을 종료합니다.
    fun next(duration: Long) {
        // Runs on the main dispatcher, so setResult and finish are called on the UI thread after
        // the delay.
        CoroutineScope(Dispatchers.Main).launch {
            delay(duration)
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Fetches the server's splash list and caches only its first entry. The file is saved as
     * id.jpg or id.mp4 in filesDir, and its fields are then stored as the JSON record that
     * setImage reads.
     */
    fun downloadImage() {
        ApiManager.getInstance().getSplashImage(this, object : Callback<SplashImageResponse> {
            override fun onResponse(
                call: Call<SplashImageResponse>,
                response: Response<SplashImageResponse>
            ) {
                debug(response.toString(), "getSplashImage")
                // A null body gives null, which is not "200", so the method returns without
                // changes.
                if (response.body()?.RESULT_CD != "200") return

                val responseData: List<SplashImageData> = response.body()?.RESPONSE_DATA!!
                val savedSplashImageInfo =
                    JSONObject(
                        PreferenceHelper.getInstance(this@SplashActivity)
                            .getString("splashImageInfo", "{}")
                    )

                if (responseData.isNotEmpty()) {
                    try {
                        // When nothing is saved yet, getString on "{}" throws JSONException. The
                        // error is only logged, so the download still goes ahead.
                        val fileName =
                            if (savedSplashImageInfo.getString("type") == "IMG") savedSplashImageInfo.getString(
                                "id"
                            ) + ".jpg"
                            else savedSplashImageInfo.getString("id") + ".mp4"

                        // The download is skipped only when both the id matches and its file
                        // exists. A new id, or a missing file for the same id, is fetched again.
                        if (responseData[0].id.toString() == savedSplashImageInfo.getString("id")) {
                            if (mContext.fileList().contains(fileName)) {
                                return
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                } else {
                    // An empty list keeps the current record and file unchanged.
                    return
                }

                val data: SplashImageData = responseData[0]

                // toString on a null field yields the text "null", which is stored as is. setImage
                // then falls back to the default delay when it reads such a duration.
                val dataFiledDuration = data.duration.toString()
                val dataFiledExpireDate = data.expireDate.toString()
                val dataFiledId = data.id.toString()
                val dataFiledType = data.type.toString()
                val dataFiledUrl = data.url.toString()
                val dataFiledAnimType = data.animType.toString()

                // Network and file I/O run on the IO dispatcher, keeping the main thread free.
                CoroutineScope(Dispatchers.IO).launch {
                    var outputStream: FileOutputStream? = null
                    var inputStream: InputStream? = null
                    try {
                        lateinit var file: File
                        file = if (dataFiledType == "IMG") {
                            File(mContext.filesDir, "$dataFiledId.jpg")
                        } else {
                            File(mContext.filesDir, "$dataFiledId.mp4")
                        }

                        //파일의 OutputStream생성
                        outputStream = FileOutputStream(file)
                        //URL Connection 생성 및 데이터 전송 및 데이터를 읽습니다.
                        val url = URL(dataFiledUrl) // string 형태 url변환
                        val conn: URLConnection = url.openConnection()
                        conn.connect()
                        inputStream = conn.getInputStream()
                        // Copies in 1 KB chunks. read returns -1 at end of stream, and the count
                        // <= 0 check also stops on 0.
                        val buf = ByteArray(1024)
                        //읽은 데이터를 내부 저장소에 저장합니다.
                        while (true) {
                            val count = inputStream.read(buf)
                            if (count <= 0) break
                            outputStream.write(buf, 0, count)
                        }
                        // The record is written only after the copy loop finishes. If the copy
                        // fails, the exception skips this step and the earlier record stays in
                        // place.
                        val splashImageInfoJson = JSONObject()
                        splashImageInfoJson.put("duration", dataFiledDuration)
                        splashImageInfoJson.put("expireDate", dataFiledExpireDate)
                        splashImageInfoJson.put("id", dataFiledId)
                        splashImageInfoJson.put("type", dataFiledType)
                        splashImageInfoJson.put("url", dataFiledUrl)
                        splashImageInfoJson.put("animType", dataFiledAnimType)

                        PreferenceHelper.getInstance(this@SplashActivity).putString(
                            "splashImageInfo",
                            splashImageInfoJson.toString()
                        )
                        outputStream.close() //파일 스트림을 닫아줍니다.
                        inputStream.close() //인풋 스트림을 닫아줍니다.
                    } catch (e: Exception) {
                        Timber.e(e)
                        // A failed copy closes the streams it opened.
                        outputStream?.close()
                        inputStream?.close()
                    }
                }

            }

            // A failed request is ignored, which leaves the stored record and file as they were.
            override fun onFailure(call: Call<SplashImageResponse>, t: Throwable) {
            }


        })
    }
}
