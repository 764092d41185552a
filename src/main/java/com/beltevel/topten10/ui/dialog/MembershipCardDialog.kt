/*
 * Shows a member's card as a dialog with a greeting title built from the member name, a CODE_128
 * barcode of the member number, a fading notice and an optional pager of store coupons. onCreate
 * sets the layout, sizes the window and then runs initView, which sets up every view once. The
 * barcode is drawn only after its views are laid out, because their sizes decide the bitmap size.
 * Coupons must be given through the constructor or setStoreCoupon before the dialog is shown,
 * since initView reads mStoreCoupon only once.
 */
package com.beltevel.topten10.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.core.view.doOnLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.DialogMembershipCardBinding
import com.beltevel.topten10.model.StoreCoupon
import com.beltevel.topten10.ui.main.MembershipStoreCouponAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MembershipCardDialog(context: Context,
                           themeResId: Int,
                           val memberNm: String = "",
                           var memberNo: String,
                           val couponIdentity: String = "",
                           var mStoreCoupon: List<StoreCoupon>? = null) : Dialog(context, themeResId) {

    /**
     * Created only when mStoreCoupon is non-null during initView; reading it in any other case
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mMembershipStoreCouponAdapter: MembershipStoreCouponAdapter

    /**
     * Inflated on first access with the dialog's layoutInflater, so onCreate and initView work on
     * the same view tree.
     */
    val binding : DialogMembershipCardBinding by lazy{
        DialogMembershipCardBinding.inflate(layoutInflater)
    }

    /**
     * Treats width and height as dp and converts them to pixels for the display density, so 150 dp
     * at density 2.0 becomes 300 px; toInt then truncates any fraction before encoding.
     */
    @SuppressLint("RestrictedApi")
    fun createBarcode(contents: String, width: Float, height: Float): Bitmap {
        val w = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            width,
            context.resources.displayMetrics
        )

        val h = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            height,
            context.resources.displayMetrics
        )

        val multiFormatWriter = MultiFormatWriter()
        val bitMatrix: BitMatrix = multiFormatWriter.encode(contents, BarcodeFormat.CODE_128, w.toInt(), h.toInt())
        return createBitmap(bitMatrix)
    }


    fun createBitmap(matrix: BitMatrix): Bitmap {
        val barcodeEncoder = BarcodeEncoder()
        return barcodeEncoder.createBitmap(matrix)
    }

    @SuppressLint("CheckResult")
    fun initView(){
        // Blocks back press and outside touches, so the confirm button is the only way to close
        // the dialog.
        setCancelable(false)
        // Removes the default window background so only the layout itself is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setToast()

        //멤버십 제목 설정
        if(memberNm.isEmpty()) {
            binding.tvMembershipTitle.text = context.resources.getString(R.string.membership_empty_title)
        }
        else{
            // The spans assume the formatted title starts with the name: for a three-letter name,
            // color and bold cover characters 0 to 3, and characters 3 to 5 are drawn at 87.5%
            // size.
            val spannable = SpannableStringBuilder(context.resources.getString(R.string.membership_title, memberNm))
            spannable.setSpan(
                ForegroundColorSpan(context.getColor(R.color.toastBackgroundColor)),
                0,
                memberNm.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                memberNm.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(0.875f),
                memberNm.length,
                memberNm.length + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            binding.tvMembershipTitle.text = spannable
        }

        //회원 번호에 맞지 바코드 생성
        if(!memberNo.startsWith(context.getString(R.string.membership_start_code_mb))){
            memberNo = String.format("%07d", memberNo.toInt())
            memberNo = context.getString(R.string.membership_start_code_gw20230621) + memberNo
        }

        // The nested doOnLayout calls wait for finished layouts, so the barcode gets the
        // container's measured width and the image view's height rather than zero. Glide caching
        // is off, so each bitmap is shown fresh and never stored.
        binding.clMembershipBarcode.doOnLayout { barcodeLayout ->
            binding.ivMembershipBarcode.doOnLayout { imageView ->
                Glide.with(binding.ivMembershipBarcode.context)
                    .load(createBarcode(memberNo, barcodeLayout.measuredWidth.toFloat(), imageView.height.toFloat()))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.ivMembershipBarcode)
            }
        }

        binding.tvMembershipBarcodeNumber.text = memberNo

        binding.tvMembershipConfirm.setOnClickListener{
            CoroutineScope(Dispatchers.Main).launch{
                dismiss()
            }
        }

        //배너쿠폰관리 연동
        if(mStoreCoupon == null){
            binding.clMembershipCoupon.visibility = View.GONE
        }
        else {
            mMembershipStoreCouponAdapter = MembershipStoreCouponAdapter()
            mMembershipStoreCouponAdapter.submitList(mStoreCoupon)

            binding.vpMembershipStoreCoupon.adapter = mMembershipStoreCouponAdapter

            with(binding) {
                // The empty tab callback leaves the tabs without text. The loop reaches each tab
                // view through the TabLayout's first child, its tab strip, and gives it a 24-pixel
                // right margin.
                TabLayoutMediator(tlMembershipStoreCoupon, vpMembershipStoreCoupon, true) { _, _ -> }.attach()
                for (index in 0 until tlMembershipStoreCoupon.tabCount) {
                    val tabView = (tlMembershipStoreCoupon.getChildAt(0) as ViewGroup).getChildAt(index)
                    val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, 0, 24, 0)
                    tabView.requestLayout()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Uses 90% of the screen width in pixels, so a 1080 px screen gives 972.
        val calulationWidth = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
        setDialogSize(calulationWidth)
        initView()
    }

    fun setDialogSize(calculationWidth : Int) {
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = calculationWidth
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        window?.attributes = lp as WindowManager.LayoutParams
    }

    /**
     * Keeps the notice fully visible for 2000 ms, fades it out over 1000 ms, then sets it
     * INVISIBLE so it stays hidden once the animation ends.
     */
    fun setToast(){
        with(binding) {
            val animation = AlphaAnimation(1.0f, 0.0f).apply {
                startOffset = 2000
                duration = 1000
                interpolator = AccelerateInterpolator()
            }
            tvMembershipToast.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    tvMembershipToast.visibility = View.INVISIBLE
                }
            })
        }
    }

    fun setUsedCoupon(usedCoupon: String?) {
    }

    /**
     * Only stores the list; it changes the view only when called before onCreate runs initView.
     */
    fun setStoreCoupon(storeCoupon: List<StoreCoupon>) {
        mStoreCoupon = storeCoupon
    }
}
