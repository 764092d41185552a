/*
 * Binds one membership card coupon item: a root LinearLayout with an ImageView and five TextViews
 * for title, content, dates and available store. inflate builds the tree from
 * R.layout.item_membership_card_coupon and hands the root to bind. bind resolves the six children
 * by ID in a fixed order and constructs the binding only when all are found, so every field of an
 * instance is non-null.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class ItemMembershipCardCouponBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMembershipStoreCoupon;

  @NonNull
  public final TextView tvMembershipAvailableStore;

  @NonNull
  public final TextView tvMembershipCouponContent;

  @NonNull
  public final TextView tvMembershipExpireDate;

  @NonNull
  public final TextView tvMembershipStoreCouponDate;

  @NonNull
  public final TextView tvMembershipStoreCouponTitle;

  /**
   * Assigns all six views without checks; only bind ensures they are non-null and share one tree.
   */
  public ItemMembershipCardCouponBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMembershipStoreCoupon, @NonNull TextView tvMembershipAvailableStore,
      @NonNull TextView tvMembershipCouponContent, @NonNull TextView tvMembershipExpireDate,
      @NonNull TextView tvMembershipStoreCouponDate,
      @NonNull TextView tvMembershipStoreCouponTitle) {
    this.rootView = rootView;
    this.ivMembershipStoreCoupon = ivMembershipStoreCoupon;
    this.tvMembershipAvailableStore = tvMembershipAvailableStore;
    this.tvMembershipCouponContent = tvMembershipCouponContent;
    this.tvMembershipExpireDate = tvMembershipExpireDate;
    this.tvMembershipStoreCouponDate = tvMembershipStoreCouponDate;
    this.tvMembershipStoreCouponTitle = tvMembershipStoreCouponTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipCardCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root without parent-derived layout parameters; callers that need the
    // item sized by a container should pass that container to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMembershipCardCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be turned into parameters for that parent,
    // while false keeps the inflater from attaching; attaching happens below only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_membership_card_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMembershipCardCouponBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ivMembershipStoreCoupon, tvMembershipAvailableStore,
    // tvMembershipCouponContent, tvMembershipExpireDate, tvMembershipStoreCouponDate,
    // tvMembershipStoreCouponTitle; the first miss exits the block with id still naming it, so a
    // layout missing the content and title views reports tvMembershipCouponContent.
    missingId: {
      id = R.id.ivMembershipStoreCoupon;
      // The generic lookup is cast to ImageView on assignment, so a view of another class with
      // this ID throws ClassCastException instead of the missing-ID error.
      ImageView ivMembershipStoreCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivMembershipStoreCoupon == null) {
        break missingId;
      }

      id = R.id.tvMembershipAvailableStore;
      // Every TextView lookup casts the same way, so a view with one of these IDs must be a
      // TextView or a subclass.
      TextView tvMembershipAvailableStore = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipAvailableStore == null) {
        break missingId;
      }

      id = R.id.tvMembershipCouponContent;
      TextView tvMembershipCouponContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipCouponContent == null) {
        break missingId;
      }

      id = R.id.tvMembershipExpireDate;
      TextView tvMembershipExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipExpireDate == null) {
        break missingId;
      }

      id = R.id.tvMembershipStoreCouponDate;
      TextView tvMembershipStoreCouponDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipStoreCouponDate == null) {
        break missingId;
      }

      id = R.id.tvMembershipStoreCouponTitle;
      TextView tvMembershipStoreCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipStoreCouponTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed; another root type
      // throws ClassCastException here.
      return new ItemMembershipCardCouponBinding((LinearLayout) rootView, ivMembershipStoreCoupon,
          tvMembershipAvailableStore, tvMembershipCouponContent, tvMembershipExpireDate,
          tvMembershipStoreCouponDate, tvMembershipStoreCouponTitle);
    }
    // getResourceName turns the last tried id into its package:type/entry name for the thrown
    // message, and no partly filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
