/*
 * Gives typed access to the twelve child views of the dialog_membership_card layout: three nested
 * ConstraintLayouts, an ImageView, a TabLayout, four TextViews, two plain Views and a ViewPager2,
 * under a ConstraintLayout root. inflate creates the view tree and passes its root to bind, which
 * resolves the twelve ids one at a time and constructs the binding only after all of them succeed.
 * The first id that cannot be found ends the lookups and is reported by resource name in a
 * NullPointerException. The class only holds and returns references; it sets no adapters,
 * listeners or content.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.beltevel.topten10.R;
import com.google.android.material.tabs.TabLayout;

public final class DialogMembershipCardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind fills it by casting the view it receives.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMembership;

  @NonNull
  public final ConstraintLayout clMembershipBarcode;

  @NonNull
  public final ConstraintLayout clMembershipCoupon;

  @NonNull
  public final ImageView ivMembershipBarcode;

  /**
   * The TabLayout and the ViewPager2 below are held as independent references; nothing in this
   * class connects them, so any link between tabs and pages is up to the code using the binding.
   */
  @NonNull
  public final TabLayout tlMembershipStoreCoupon;

  @NonNull
  public final TextView tvMembershipBarcodeNumber;

  @NonNull
  public final TextView tvMembershipConfirm;

  @NonNull
  public final TextView tvMembershipTitle;

  @NonNull
  public final TextView tvMembershipToast;

  /**
   * view2 and view3 are plain View references; bind requires them just as strictly as the typed
   * views, so removing either id from the layout makes bind throw.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final ViewPager2 vpMembershipStoreCoupon;

  /**
   * Stores the thirteen references without checks; bind passes them in declaration order, and
   * several share a type, so swapped arguments here would still compile.
   */
  public DialogMembershipCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMembership, @NonNull ConstraintLayout clMembershipBarcode,
      @NonNull ConstraintLayout clMembershipCoupon, @NonNull ImageView ivMembershipBarcode,
      @NonNull TabLayout tlMembershipStoreCoupon, @NonNull TextView tvMembershipBarcodeNumber,
      @NonNull TextView tvMembershipConfirm, @NonNull TextView tvMembershipTitle,
      @NonNull TextView tvMembershipToast, @NonNull View view2, @NonNull View view3,
      @NonNull ViewPager2 vpMembershipStoreCoupon) {
    this.rootView = rootView;
    this.clMembership = clMembership;
    this.clMembershipBarcode = clMembershipBarcode;
    this.clMembershipCoupon = clMembershipCoupon;
    this.ivMembershipBarcode = ivMembershipBarcode;
    this.tlMembershipStoreCoupon = tlMembershipStoreCoupon;
    this.tvMembershipBarcodeNumber = tvMembershipBarcodeNumber;
    this.tvMembershipConfirm = tvMembershipConfirm;
    this.tvMembershipTitle = tvMembershipTitle;
    this.tvMembershipToast = tvMembershipToast;
    this.view2 = view2;
    this.view3 = view3;
    this.vpMembershipStoreCoupon = vpMembershipStoreCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMembershipCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMembershipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // never done here and is handled by hand below.
    View root = inflater.inflate(R.layout.dialog_membership_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMembershipCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path with id naming the
    // culprit; the return inside is reached only when all twelve lookups succeed.
    missingId: {
      id = R.id.clMembership;
      // findChildViewById is generic over the target type, so a view with this id but another
      // class fails with ClassCastException at this assignment rather than giving null.
      ConstraintLayout clMembership = ViewBindings.findChildViewById(rootView, id);
      if (clMembership == null) {
        break missingId;
      }

      id = R.id.clMembershipBarcode;
      ConstraintLayout clMembershipBarcode = ViewBindings.findChildViewById(rootView, id);
      if (clMembershipBarcode == null) {
        break missingId;
      }

      id = R.id.clMembershipCoupon;
      ConstraintLayout clMembershipCoupon = ViewBindings.findChildViewById(rootView, id);
      if (clMembershipCoupon == null) {
        break missingId;
      }

      id = R.id.ivMembershipBarcode;
      ImageView ivMembershipBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivMembershipBarcode == null) {
        break missingId;
      }

      id = R.id.tlMembershipStoreCoupon;
      TabLayout tlMembershipStoreCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tlMembershipStoreCoupon == null) {
        break missingId;
      }

      id = R.id.tvMembershipBarcodeNumber;
      TextView tvMembershipBarcodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipBarcodeNumber == null) {
        break missingId;
      }

      id = R.id.tvMembershipConfirm;
      TextView tvMembershipConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipConfirm == null) {
        break missingId;
      }

      id = R.id.tvMembershipTitle;
      TextView tvMembershipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipTitle == null) {
        break missingId;
      }

      id = R.id.tvMembershipToast;
      TextView tvMembershipToast = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipToast == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.vpMembershipStoreCoupon;
      ViewPager2 vpMembershipStoreCoupon = ViewBindings.findChildViewById(rootView, id);
      if (vpMembershipStoreCoupon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      return new DialogMembershipCardBinding((ConstraintLayout) rootView, clMembership,
          clMembershipBarcode, clMembershipCoupon, ivMembershipBarcode, tlMembershipStoreCoupon,
          tvMembershipBarcodeNumber, tvMembershipConfirm, tvMembershipTitle, tvMembershipToast,
          view2, view3, vpMembershipStoreCoupon);
    }
    // Only the first missing id is named: if view3 were absent, the first ten lookups have already
    // passed, vpMembershipStoreCoupon is never tried, and the message ends in :id/view3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
