/*
 * Holds direct references to every view of the item_push_list layout: a LinearLayout root with one
 * button, three nested LinearLayouts, four ImageViews and ten TextViews. Callers reach these views
 * without repeated lookups. Both inflate overloads end in bind, which looks up each required id
 * under the root and builds the instance through the constructor; the constructor itself checks
 * nothing. Every field is final and set once, so an instance stays tied to the one view tree it
 * was bound to. A layout that lacks any listed id makes bind throw instead of returning a partial
 * binding.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

/**
 * getRoot returns the same LinearLayout that was passed to the constructor, and that is the view a
 * list adapter or parent must attach.
 */
public final class ItemPushListBinding implements ViewBinding {
  /**
   * This is the layout root, and bind casts it to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btPushListItemStoreCoupon;

  @NonNull
  public final LinearLayout clPushItemRestContainer;

  @NonNull
  public final LinearLayout clPushItemStoreCouponContainer;

  @NonNull
  public final LinearLayout clPushListItemVarietyEvent;

  @NonNull
  public final ImageView ivPushListItemArrowView;

  @NonNull
  public final ImageView ivPushListItemNotice;

  @NonNull
  public final ImageView ivPushListItemStoreCoupon;

  @NonNull
  public final ImageView ivPushListItemStoreCouponState;

  @NonNull
  public final TextView tvPushListContent;

  @NonNull
  public final TextView tvPushListItemAvailableStore;

  @NonNull
  public final TextView tvPushListItemDate;

  @NonNull
  public final TextView tvPushListItemExpireDate;

  @NonNull
  public final TextView tvPushListItemStoreCouponContent;

  @NonNull
  public final TextView tvPushListItemStoreCouponDate;

  @NonNull
  public final TextView tvPushListItemStoreCouponTitle;

  @NonNull
  public final TextView tvPushListItemTitle;

  @NonNull
  public final TextView tvPushListItemVarietyEvent;

  /**
   * Arguments are stored in the order of the fields without any check. Two views of the same type
   * passed in swapped positions still compile and bind the wrong widgets to the fields.
   */
  public ItemPushListBinding(@NonNull LinearLayout rootView,
      @NonNull Button btPushListItemStoreCoupon, @NonNull LinearLayout clPushItemRestContainer,
      @NonNull LinearLayout clPushItemStoreCouponContainer,
      @NonNull LinearLayout clPushListItemVarietyEvent, @NonNull ImageView ivPushListItemArrowView,
      @NonNull ImageView ivPushListItemNotice, @NonNull ImageView ivPushListItemStoreCoupon,
      @NonNull ImageView ivPushListItemStoreCouponState, @NonNull TextView tvPushListContent,
      @NonNull TextView tvPushListItemAvailableStore, @NonNull TextView tvPushListItemDate,
      @NonNull TextView tvPushListItemExpireDate,
      @NonNull TextView tvPushListItemStoreCouponContent,
      @NonNull TextView tvPushListItemStoreCouponDate,
      @NonNull TextView tvPushListItemStoreCouponTitle, @NonNull TextView tvPushListItemTitle,
      @NonNull TextView tvPushListItemVarietyEvent) {
    this.rootView = rootView;
    this.btPushListItemStoreCoupon = btPushListItemStoreCoupon;
    this.clPushItemRestContainer = clPushItemRestContainer;
    this.clPushItemStoreCouponContainer = clPushItemStoreCouponContainer;
    this.clPushListItemVarietyEvent = clPushListItemVarietyEvent;
    this.ivPushListItemArrowView = ivPushListItemArrowView;
    this.ivPushListItemNotice = ivPushListItemNotice;
    this.ivPushListItemStoreCoupon = ivPushListItemStoreCoupon;
    this.ivPushListItemStoreCouponState = ivPushListItemStoreCouponState;
    this.tvPushListContent = tvPushListContent;
    this.tvPushListItemAvailableStore = tvPushListItemAvailableStore;
    this.tvPushListItemDate = tvPushListItemDate;
    this.tvPushListItemExpireDate = tvPushListItemExpireDate;
    this.tvPushListItemStoreCouponContent = tvPushListItemStoreCouponContent;
    this.tvPushListItemStoreCouponDate = tvPushListItemStoreCouponDate;
    this.tvPushListItemStoreCouponTitle = tvPushListItemStoreCouponTitle;
    this.tvPushListItemTitle = tvPushListItemTitle;
    this.tvPushListItemVarietyEvent = tvPushListItemVarietyEvent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params from parent and leaves the
    // attach to the next step. A true attachToParent needs a non-null parent, because addView is
    // called on it with no null check.
    View root = inflater.inflate(R.layout.item_push_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws while the view is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemPushListBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed, and the error path turns it into a resource name.
    int id;
    // Each lookup assigns id first and then searches, and the first null result breaks out of the
    // block. Only the first missing id in this order is reported: a layout lacking both
    // tvPushListItemDate and tvPushListItemTitle reports tvPushListItemDate.
    missingId: {
      id = R.id.btPushListItemStoreCoupon;
      // findChildViewById returns null when no view with that id exists under rootView. The result
      // is assigned to a Button unchecked, so a view of another type with this id fails with
      // ClassCastException, not with the missing-id error.
      Button btPushListItemStoreCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btPushListItemStoreCoupon == null) {
        break missingId;
      }

      id = R.id.clPushItemRestContainer;
      LinearLayout clPushItemRestContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPushItemRestContainer == null) {
        break missingId;
      }

      id = R.id.clPushItemStoreCouponContainer;
      LinearLayout clPushItemStoreCouponContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPushItemStoreCouponContainer == null) {
        break missingId;
      }

      id = R.id.clPushListItemVarietyEvent;
      LinearLayout clPushListItemVarietyEvent = ViewBindings.findChildViewById(rootView, id);
      if (clPushListItemVarietyEvent == null) {
        break missingId;
      }

      id = R.id.ivPushListItemArrowView;
      ImageView ivPushListItemArrowView = ViewBindings.findChildViewById(rootView, id);
      if (ivPushListItemArrowView == null) {
        break missingId;
      }

      id = R.id.ivPushListItemNotice;
      ImageView ivPushListItemNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivPushListItemNotice == null) {
        break missingId;
      }

      id = R.id.ivPushListItemStoreCoupon;
      ImageView ivPushListItemStoreCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivPushListItemStoreCoupon == null) {
        break missingId;
      }

      id = R.id.ivPushListItemStoreCouponState;
      ImageView ivPushListItemStoreCouponState = ViewBindings.findChildViewById(rootView, id);
      if (ivPushListItemStoreCouponState == null) {
        break missingId;
      }

      id = R.id.tvPushListContent;
      TextView tvPushListContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListContent == null) {
        break missingId;
      }

      id = R.id.tvPushListItemAvailableStore;
      TextView tvPushListItemAvailableStore = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemAvailableStore == null) {
        break missingId;
      }

      id = R.id.tvPushListItemDate;
      TextView tvPushListItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemDate == null) {
        break missingId;
      }

      id = R.id.tvPushListItemExpireDate;
      TextView tvPushListItemExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemExpireDate == null) {
        break missingId;
      }

      id = R.id.tvPushListItemStoreCouponContent;
      TextView tvPushListItemStoreCouponContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemStoreCouponContent == null) {
        break missingId;
      }

      id = R.id.tvPushListItemStoreCouponDate;
      TextView tvPushListItemStoreCouponDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemStoreCouponDate == null) {
        break missingId;
      }

      id = R.id.tvPushListItemStoreCouponTitle;
      TextView tvPushListItemStoreCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemStoreCouponTitle == null) {
        break missingId;
      }

      id = R.id.tvPushListItemTitle;
      TextView tvPushListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemTitle == null) {
        break missingId;
      }

      id = R.id.tvPushListItemVarietyEvent;
      TextView tvPushListItemVarietyEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListItemVarietyEvent == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The root cast throws ClassCastException
      // if the inflated root is not a LinearLayout.
      return new ItemPushListBinding((LinearLayout) rootView, btPushListItemStoreCoupon,
          clPushItemRestContainer, clPushItemStoreCouponContainer, clPushListItemVarietyEvent,
          ivPushListItemArrowView, ivPushListItemNotice, ivPushListItemStoreCoupon,
          ivPushListItemStoreCouponState, tvPushListContent, tvPushListItemAvailableStore,
          tvPushListItemDate, tvPushListItemExpireDate, tvPushListItemStoreCouponContent,
          tvPushListItemStoreCouponDate, tvPushListItemStoreCouponTitle, tvPushListItemTitle,
          tvPushListItemVarietyEvent);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException with the view's name appended, so whoever
    // catches it sees which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
