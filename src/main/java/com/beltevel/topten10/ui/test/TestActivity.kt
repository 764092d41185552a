/*
 * Provides a screen of buttons that open other screens, show announcement dialogs with fixed
 * sample content, or trigger the update-popup request, so these flows can be exercised by hand.
 * onCreate sets the binding's root as the content view before wiring the listeners. Each dialog
 * gets its listener from Utils before show().
 */
package com.beltevel.topten10.ui.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.ActivityTestBinding
import com.beltevel.topten10.ui.dialog.AnnouncementBottomSheetDialog
import com.beltevel.topten10.ui.dialog.AnnouncementImagePopupDialog
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import com.beltevel.topten10.ui.dialog.PopupCategory
import com.beltevel.topten10.ui.pushlist.PushListActivity
import com.beltevel.topten10.ui.setting.PushSettingsActivity
import com.beltevel.topten10.ui.setting.SettingsActivity

class TestActivity : AppCompatActivity() {

    /**
     * Inflated on first access in onCreate; every listener below uses this same instance.
     */
    private val binding by lazy { ActivityTestBinding.inflate(layoutInflater) }

    private fun initListener() {
        //푸시 목록 테스트
        binding.btTest2.setOnClickListener {
            startActivity(PushListActivity.buildIntent(this))
        }

        //앱 설정 정보 테스트
        binding.btTest3.setOnClickListener {
            startActivity(SettingsActivity.buildIntent(this))
        }

        binding.btTest4.setOnClickListener {
            AnnouncementBottomSheetDialog(this).show()
        }

        //푸시 설정 테스트
        binding.btTest5.setOnClickListener {
            startActivity(PushSettingsActivity.buildIntent(this))
        }

        //동작 없는 버튼
        binding.btTest6.setOnClickListener { }
        binding.btTest7.setOnClickListener { }

        //공통 이미지 팝업 테스트1
        binding.btTest8.setOnClickListener {
            // Image popup built from a theme, an image address, a label and a boolean flag, with
            // its listener set before it is shown.
            AnnouncementImagePopupDialog(
                this,
                R.style.DialogTheme,
                "https://img.hankyung.com/photo/202110/20211006102230_615cfa5653798_1.jpg",
                "TEST",
                true
            ).apply {
                // this@TestActivity is needed because plain this inside apply refers to the
                // dialog.
                setListener(Utils.getImagePopupListener(this@TestActivity))
                show()
            }
        }

        //공통 텍스트 팝업 테스트1
        binding.btTest9.setOnClickListener {
            AnnouncementTextPopupDialog(
                this,
                PopupCategory.FORCE_UPDATE,
                "Title",
                "content"
            ).apply {
                setListener(Utils.getPopupListener(this@TestActivity))
                show()
            }
        }

        //실제 업데이트 테스트1
        binding.btTest11.setOnClickListener {
            // Unlike the other dialog buttons, this builds no popup here and hands the activity
            // and false to the ApiManager singleton.
            ApiManager.getInstance().getUpdatePopupInfo(this, false)
        }

        //공통 텍스트 팝업 테스트1
        binding.btTest13.setOnClickListener {
            // Same text popup as btTest9 but with SELECT_UPDATE instead of FORCE_UPDATE.
            AnnouncementTextPopupDialog(
                this,
                PopupCategory.SELECT_UPDATE,
                "Title",
                "content"
            ).apply {
                setListener(Utils.getPopupListener(this@TestActivity))
                show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here forces the lazy inflation before initListener touches the buttons.
        setContentView(binding.rootView)

        initListener()
    }

}
