/*
 * Gives typed access to the main screen: a FrameLayout root with five buttons, a
 * SwipeRefreshLayout, an ErrorPageView and the main GoodWearWebView. inflate builds the tree and
 * hands it to bind, which looks up each child by id in a fixed order and builds the binding only
 * when all eight exist. The first missing view stops the lookup and throws with that view's
 * resource name, so a binding never holds a null view.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;
import com.beltevel.topten10.ui.view.ErrorPageView;
import com.beltevel.topten10.ui.view.GoodWearWebView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button bt2;

  @NonNull
  public final Button btBadgeF;

  @NonNull
  public final Button btBadgeT;

  @NonNull
  public final Button btCamera;

  @NonNull
  public final Button btCamera2;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ErrorPageView viewErrorPage;

  @NonNull
  public final GoodWearWebView wvMain;

  public ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Button bt2,
      @NonNull Button btBadgeF, @NonNull Button btBadgeT, @NonNull Button btCamera,
      @NonNull Button btCamera2, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ErrorPageView viewErrorPage, @NonNull GoodWearWebView wvMain) {
    this.rootView = rootView;
    this.bt2 = bt2;
    this.btBadgeF = btBadgeF;
    this.btBadgeT = btBadgeT;
    this.btCamera = btCamera;
    this.btCamera2 = btCamera2;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewErrorPage = viewErrorPage;
    this.wvMain = wvMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root the parent's layout params; the
    // add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break the error names the view that was
    // missing.
    int id;
    // A labeled block: each break skips the return and falls through to the error path.
    missingId: {
      id = R.id.bt2;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id.
      Button bt2 = ViewBindings.findChildViewById(rootView, id);
      if (bt2 == null) {
        break missingId;
      }

      id = R.id.bt_badge_f;
      Button btBadgeF = ViewBindings.findChildViewById(rootView, id);
      if (btBadgeF == null) {
        break missingId;
      }

      id = R.id.bt_badge_t;
      Button btBadgeT = ViewBindings.findChildViewById(rootView, id);
      if (btBadgeT == null) {
        break missingId;
      }

      id = R.id.bt_camera;
      Button btCamera = ViewBindings.findChildViewById(rootView, id);
      if (btCamera == null) {
        break missingId;
      }

      id = R.id.bt_camera2;
      Button btCamera2 = ViewBindings.findChildViewById(rootView, id);
      if (btCamera2 == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.viewErrorPage;
      ErrorPageView viewErrorPage = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorPage == null) {
        break missingId;
      }

      id = R.id.wvMain;
      GoodWearWebView wvMain = ViewBindings.findChildViewById(rootView, id);
      if (wvMain == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; rootView must be a FrameLayout or the cast
      // throws.
      return new ActivityMainBinding((FrameLayout) rootView, bt2, btBadgeF, btBadgeT, btCamera,
          btCamera2, swipeRefreshLayout, viewErrorPage, wvMain);
    }
    // getResourceName gives the full name, e.g. "com.beltevel.topten10:id/wvMain" when wvMain is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
