/*
 * Gives typed access to the push detail screen: a LinearLayout root with an event button, two
 * ImageViews, three TextViews for content, date and title, and a WebView. Both inflate overloads
 * end in bind, which finds the seven children by id in order and builds the binding only when
 * every one is present. Any missing child stops the search and throws with its resource name, so
 * no field is ever null.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class ActivityPushItemDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btPushDetailsEvent;

  @NonNull
  public final ImageView ibPushDetailsBack;

  @NonNull
  public final ImageView ivPushDetailsImage;

  @NonNull
  public final TextView tvPushDetailsContent;

  @NonNull
  public final TextView tvPushDetailsDate;

  @NonNull
  public final TextView tvPushDetailsTitle;

  @NonNull
  public final WebView webView;

  public ActivityPushItemDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btPushDetailsEvent, @NonNull ImageView ibPushDetailsBack,
      @NonNull ImageView ivPushDetailsImage, @NonNull TextView tvPushDetailsContent,
      @NonNull TextView tvPushDetailsDate, @NonNull TextView tvPushDetailsTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btPushDetailsEvent = btPushDetailsEvent;
    this.ibPushDetailsBack = ibPushDetailsBack;
    this.ivPushDetailsImage = ivPushDetailsImage;
    this.tvPushDetailsContent = tvPushDetailsContent;
    this.tvPushDetailsDate = tvPushDetailsDate;
    this.tvPushDetailsTitle = tvPushDetailsTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params; the add below then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_push_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushItemDetailBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so that, after a break, the message names the view that was not
    // found.
    int id;
    // Each break leaves this labeled block early, skipping the return and reaching the throw.
    missingId: {
      id = R.id.btPushDetailsEvent;
      // A view with this id but another type throws ClassCastException here rather than breaking.
      Button btPushDetailsEvent = ViewBindings.findChildViewById(rootView, id);
      if (btPushDetailsEvent == null) {
        break missingId;
      }

      id = R.id.ibPushDetailsBack;
      ImageView ibPushDetailsBack = ViewBindings.findChildViewById(rootView, id);
      if (ibPushDetailsBack == null) {
        break missingId;
      }

      id = R.id.ivPushDetailsImage;
      ImageView ivPushDetailsImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPushDetailsImage == null) {
        break missingId;
      }

      id = R.id.tvPushDetailsContent;
      TextView tvPushDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDetailsContent == null) {
        break missingId;
      }

      id = R.id.tvPushDetailsDate;
      TextView tvPushDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDetailsDate == null) {
        break missingId;
      }

      id = R.id.tvPushDetailsTitle;
      TextView tvPushDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDetailsTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; rootView must be a LinearLayout or this cast
      // throws.
      return new ActivityPushItemDetailBinding((LinearLayout) rootView, btPushDetailsEvent,
          ibPushDetailsBack, ivPushDetailsImage, tvPushDetailsContent, tvPushDetailsDate,
          tvPushDetailsTitle, webView);
    }
    // For example, "com.beltevel.topten10:id/webView" when the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate passes it up without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
