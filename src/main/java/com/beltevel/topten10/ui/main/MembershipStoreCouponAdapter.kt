/*
 * Shows a list of StoreCoupon items in a RecyclerView. The list is replaced through ListAdapter's
 * submitList, and the diff callback below decides which rows change. For each visible row,
 * onBindViewHolder takes the coupon at that position from currentList and passes it to
 * ViewHolder.bind. bind fills the row's text, link and image views from that coupon, clearing any
 * view whose field is missing.
 */
package com.beltevel.topten10.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.databinding.ItemMembershipCardCouponBinding
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.StoreCoupon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MembershipStoreCouponAdapter : ListAdapter<StoreCoupon, MembershipStoreCouponAdapter.ViewHolder>(diffUtil) {

    companion object {
        /**
         * Both checks use the same == test. So a coupon that is not equal to its old version is
         * never matched as the same item, and DiffUtil treats it as a removal plus an insertion
         * rather than an in-place content change.
         */
        private val diffUtil = object : DiffUtil.ItemCallback<StoreCoupon>() {
            override fun areItemsTheSame(oldItem: StoreCoupon, newItem: StoreCoupon): Boolean {
                "areItemsTheSame=${oldItem == newItem}".debug()
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: StoreCoupon, newItem: StoreCoupon): Boolean {
                "areContentsTheSame=${oldItem == newItem}".debug()
                return oldItem == newItem
            }
        }
    }

    /**
     * The holder keeps the generated binding, and the binding's rootView serves as the
     * RecyclerView item view.
     */
    inner class ViewHolder(val binding: ItemMembershipCardCouponBinding) : RecyclerView.ViewHolder(binding.rootView) {

        fun bind(item: StoreCoupon) {
            // The view updates run in a coroutine dispatched to the main thread, so the row is
            // filled when that coroutine runs rather than inside the bind call itself.
            CoroutineScope(Dispatchers.Main).launch {
                // The link label appears only when a landing URL exists; tapping opens it in an
                // external browser. Each field is reset when absent, as a recycled holder keeps the
                // previous coupon's views.
                if (item.landingurl.isNullOrEmpty().not()) {
                    binding.tvMembershipAvailableStore.visibility = View.VISIBLE
                    binding.tvMembershipAvailableStore.setOnClickListener {
                        Utils.startExternalBrowser(binding.rootView.context, item.landingurl)
                    }
                } else {
                    binding.tvMembershipAvailableStore.visibility = View.GONE
                }

                binding.tvMembershipStoreCouponTitle.text = item.title
                binding.tvMembershipCouponContent.text = item.content

                if ( item.date.isNullOrEmpty().not() ){
                    binding.tvMembershipStoreCouponDate.text = item.date
                } else {
                    binding.tvMembershipStoreCouponDate.text = ""
                }

                if ( item.endDt.isNullOrEmpty().not() ){
                    // The expiry text comes from the push_list_expire_date string resource, with
                    // endDt as its format argument.
                    binding.tvMembershipExpireDate.text = binding.rootView.context.getString(R.string.push_list_expire_date, item.endDt)
                } else {
                    binding.tvMembershipExpireDate.text = ""
                }

                if (item.imgUrl.isNullOrEmpty().not()) {
                    // RoundedCorners(25) crops the loaded image with a corner radius of 25 pixels.
                    Glide.with(binding.ivMembershipStoreCoupon.context)
                        .load(item.imgUrl)
                        .transform(RoundedCorners(25))
                        .into(binding.ivMembershipStoreCoupon)
                } else {
                    // Clearing cancels any pending Glide load on this view and removes the image
                    // the recycled holder still shows.
                    Glide.with(binding.ivMembershipStoreCoupon.context).clear(binding.ivMembershipStoreCoupon)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemMembershipCardCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        // The count comes from currentList, the same list that onBindViewHolder indexes, so every
        // position passed in falls within it.
        return currentList.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(currentList[position])
    }
}
