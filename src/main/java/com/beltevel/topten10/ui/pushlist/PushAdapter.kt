/*
 * Binds a list of Push records into RecyclerView rows, each showing either a store-coupon layout
 * or a general notice layout chosen by the label code. setData stores the list and redraws it.
 * bind fills the chosen layout, applies the opened look from the opend flag and, for coupons,
 * works out the used or expired state. Taps call checkOpenedPush to gray the row, then pass the
 * item's fields to the OnPushClickListener given to setOnPushClickListener.
 */
package com.beltevel.topten10.ui.pushlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.databinding.ItemPushListBinding
import com.beltevel.topten10.model.Push
import com.beltevel.topten10.model.PushDetails

class PushAdapter : RecyclerView.Adapter<PushAdapter.ViewHolder>() {

    /**
     * Must be assigned through setData before the RecyclerView asks for the item count, because
     * reading a lateinit before assignment throws.
     */
    lateinit var pushlist: List<Push>
    /**
     * Only read inside click handlers, so setOnPushClickListener must run before the first tap.
     */
    lateinit var mOnPushClickListener: OnPushClickListener

    /**
     * Replaces the list reference as a whole, and notifyDataSetChanged makes every row bind again.
     */
    fun setData(list: List<Push>) {
        pushlist = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(pushlist[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPushListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // No holder is recycled, so each one is bound once and setData's rows get new holders.
        return ViewHolder(binding).apply { setIsRecyclable(false) }
    }

    override fun getItemCount(): Int {
        return pushlist.size
    }

    /**
     * Every position becomes its own view type. Bind never resets views it showed earlier, so no
     * holder is recycled (see onCreateViewHolder).
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(val binding: ItemPushListBinding) : RecyclerView.ViewHolder(binding.rootView) {

        /**
         * Label code "Dc4dxB452M" selects the coupon layout and hides the notice container. Every
         * other code uses the notice layout, where "L5yBf7Eqm4" and "klkNPLxHBB" also show a tag
         * with its own text and tap target.
         */
        fun bind(item: Push) {
            // Runs first so the opened styling is in place before the branch-specific views are
            // set.
            initCheckOpenedPush(item.opend)

            if (item.labelCode == "Dc4dxB452M") {
                binding.clPushItemStoreCouponContainer.visibility = View.VISIBLE
                binding.clPushItemRestContainer.visibility = View.GONE

                binding.tvPushListItemStoreCouponTitle.text = item.title
                binding.tvPushListItemStoreCouponContent.text = item.content

                // The store link appears only for a non-empty link; checkCouponActivity runs after
                // this and hides it again for used or expired coupons.
                if (!item.link.isNullOrEmpty()) {
                    binding.tvPushListItemAvailableStore.visibility = View.VISIBLE

                    binding.tvPushListItemAvailableStore.setOnClickListener {
                        Utils.startExternalBrowser(binding.rootView.context, item.link)
                    }
                }

                checkCouponActivity(binding.rootView.context, item)

                if (!item.date.isNullOrEmpty()) {
                    binding.tvPushListItemStoreCouponDate.text = item.date
                }

                // With no endDate the expiry text is blanked, and checkCouponActivity then treats
                // the coupon as expired.
                if (!item.endDate.isNullOrEmpty()) {
                    binding.tvPushListItemExpireDate.text = binding.tvPushListItemExpireDate.context.getString(R.string.push_list_expire_date, item.endDate)
                } else {
                    binding.tvPushListItemExpireDate.text = ""
                }

                if (!item.imgUrl.isNullOrEmpty()) {
                    // The image loads only for a non-empty URL, with its corners rounded by a
                    // 25-pixel radius.
                    Glide.with(binding.ivPushListItemStoreCoupon.context)
                        .load(item.imgUrl)
                        .transform(RoundedCorners(25))
                        .into(binding.ivPushListItemStoreCoupon)
                }

                binding.btPushListItemStoreCoupon.setOnClickListener {
                    checkOpenedPush()
                    // Nulls become empty strings, so PushDetails never receives a null field.
                    mOnPushClickListener.onEventClick(
                        item.msgTag,
                        item.mode,
                        "Dc4dxB452M",
                        PushDetails(item.date ?: "", item.title ?: "", item.content ?: "", item.imgUrl ?: "")
                    )
                }
            } else {

                // Title and content taps both gray the row and pass the raw fields, link included,
                // to onRestClick.
                binding.tvPushListItemTitle.setOnClickListener {
                    checkOpenedPush()
                    mOnPushClickListener.onRestClick(item.msgTag, item.mode, item.labelCode, item.link)
                }

                binding.tvPushListContent.setOnClickListener {
                    checkOpenedPush()
                    mOnPushClickListener.onRestClick(item.msgTag, item.mode, item.labelCode, item.link)
                }

                if (item.labelCode == "L5yBf7Eqm4") {
                    binding.tvPushListItemVarietyEvent.text = binding.rootView.context.getString(R.string.push_list_benefit)
                    binding.clPushListItemVarietyEvent.visibility = View.VISIBLE

                }

                if (item.labelCode == "klkNPLxHBB") {
                    binding.tvPushListItemVarietyEvent.text = binding.rootView.context.getString(R.string.push_list_store_news)
                    binding.clPushListItemVarietyEvent.visibility = View.VISIBLE

                }
            }

            // These notice views are filled for every item, even when the coupon branch has hidden
            // their container.
            binding.tvPushListItemDate.text = item.date
            binding.tvPushListItemTitle.text = item.title
            binding.tvPushListContent.text = item.content

            // Only the two tag label codes get a tag tap handler, matching the branch above that
            // shows the tag.
            if (item.labelCode == "L5yBf7Eqm4" || item.labelCode == "klkNPLxHBB") {
                binding.clPushListItemVarietyEvent.setOnClickListener {
                    checkOpenedPush()
                    mOnPushClickListener.onEventClick(
                        item.msgTag,
                        item.mode,
                        item.labelCode,
                        PushDetails(item.date ?: "", item.title ?: "", item.content ?: "", item.imgUrl ?: "")
                    )
                }
            }
        }

        /**
         * Order makes "used" win. An empty endDate, or Utils.isAfterDate(format, now, endDate)
         * returning true, first marks the coupon expired. A useYn equal to the
         * R.string.upper_case_y text then overwrites the text and icon with the used state. For
         * example, a null endDate with a matching useYn ends with the used text and icon, still
         * disabled and dimmed.
         */
        fun checkCouponActivity(context: Context, push: Push) {
            val endDate: String? = push.endDate

            // Both dates given to Utils.isAfterDate follow this one format string.
            val now = Utils.getCurrentDate(context.getString(R.string.date_format_dot))

            if (endDate.isNullOrEmpty()) {
                setUsedCoupon(UsedCouponText.EXPIRATION)
            } else if (Utils.isAfterDate(context.getString(R.string.date_format_dot), now, endDate)) {
                setUsedCoupon(UsedCouponText.EXPIRATION)
            }

            if (push.useYn == context.getString(R.string.upper_case_y)) {
                setUsedCoupon(UsedCouponText.USED)
            }
        }

        /**
         * Grays the arrow, the notice icon, the title and the tag text to mark the row as opened.
         * It changes only these views, not the Push item, and runs before each listener callback.
         */
        fun checkOpenedPush() {
            val context = binding.rootView.context

            binding.ivPushListItemArrowView.setImageDrawable(context.getDrawable(R.drawable.btn_arrow_off))
            binding.ivPushListItemNotice.setImageDrawable(context.getDrawable(R.drawable.app_notice_off))
            binding.tvPushListItemTitle.setTextColor(context.getColor(R.color.gray))
            binding.tvPushListItemVarietyEvent.setTextColor(context.getColor(R.color.gray))
        }

        /**
         * Null, empty or "N" keep the unopened look; any other value, such as "Y", applies
         * checkOpenedPush.
         */
        fun initCheckOpenedPush(opendYn: String?) {
            if (opendYn.isNullOrEmpty() || opendYn == "N") return

            checkOpenedPush()
        }

        /**
         * Only the text and icon depend on the state. Both states then select and disable the
         * button, dim the coupon views to half opacity and hide the store link.
         */
        fun setUsedCoupon(text: UsedCouponText) {
            val context = binding.btPushListItemStoreCoupon.context

            when (text) {
                UsedCouponText.USED -> {
                    binding.btPushListItemStoreCoupon.text = context.getString(R.string.push_list_used_store_coupon)
                    binding.ivPushListItemStoreCouponState.setImageResource(R.drawable.ic_used_coupon)
                }
                UsedCouponText.EXPIRATION -> {
                    binding.btPushListItemStoreCoupon.text = context.getString(R.string.push_list_expiration_store_coupon)
                    binding.ivPushListItemStoreCouponState.setImageResource(R.drawable.ic_expiration_coupon)
                }
            }

            binding.btPushListItemStoreCoupon.isSelected = true
            binding.btPushListItemStoreCoupon.setTextColor(context.getColor(R.color.black))
            binding.tvPushListItemExpireDate.setTextColor(context.getColor(R.color.color_store_coupon_expire_date_inactivity))
            binding.btPushListItemStoreCoupon.isEnabled = false
            binding.ivPushListItemStoreCoupon.alpha = 0.5f
            binding.tvPushListItemStoreCouponTitle.alpha = 0.5f
            binding.tvPushListItemStoreCouponContent.alpha = 0.5f
            binding.tvPushListItemExpireDate.alpha = 0.5f
            binding.btPushListItemStoreCoupon.alpha = 0.5f
            binding.tvPushListItemStoreCouponDate.alpha = 0.5f
            binding.tvPushListItemAvailableStore.visibility = View.GONE
        }
    }

    /**
     * The inactive coupon states that setUsedCoupon can draw.
     */
    enum class UsedCouponText {
        USED,
        EXPIRATION,
    }

    fun setOnPushClickListener(listener: OnPushClickListener) {
        mOnPushClickListener = listener
    }
}
