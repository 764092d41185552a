/*
 * Gives typed, ready-made references to the views of the dialog_app_push_bottom_sheet layout so
 * callers skip repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind, which looks up seven child views by id in a fixed order and builds the binding only
 * when every one is found. A missing view stops the lookups at that id and raises a
 * NullPointerException naming it. getRoot returns the root, which bind requires to be a
 * ConstraintLayout.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class DialogAppPushBottomSheetBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind gets it by casting the view it is given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btAppPushBenefit;

  @NonNull
  public final ImageView ivAppPush;

  @NonNull
  public final TextView tvAppPushDesc;

  @NonNull
  public final TextView tvAppPushLetter;

  @NonNull
  public final TextView tvAppPushTitle;

  @NonNull
  public final View viewAppPushGhost;

  @NonNull
  public final View viewPermissionDragBar;

  /**
   * Only stores the references and checks none of them; bind is what guarantees every argument was
   * found, so direct callers must keep the non-null contract themselves.
   */
  public DialogAppPushBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btAppPushBenefit, @NonNull ImageView ivAppPush,
      @NonNull TextView tvAppPushDesc, @NonNull TextView tvAppPushLetter,
      @NonNull TextView tvAppPushTitle, @NonNull View viewAppPushGhost,
      @NonNull View viewPermissionDragBar) {
    this.rootView = rootView;
    this.btAppPushBenefit = btAppPushBenefit;
    this.ivAppPush = ivAppPush;
    this.tvAppPushDesc = tvAppPushDesc;
    this.tvAppPushLetter = tvAppPushLetter;
    this.tvAppPushTitle = tvAppPushTitle;
    this.viewAppPushGhost = viewAppPushGhost;
    this.viewPermissionDragBar = viewPermissionDragBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppPushBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, so the caller places it, for example
    // as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppPushBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater build layout params that suit that
    // parent; attaching, when asked, is done by hand below.
    View root = inflater.inflate(R.layout.dialog_app_push_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppPushBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing resource;
    // reaching the return inside means all seven lookups succeeded.
    missingId: {
      id = R.id.btAppPushBenefit;
      // findChildViewById searches rootView's children, and the first null ends the search, so ids
      // later in this order are not checked at all.
      Button btAppPushBenefit = ViewBindings.findChildViewById(rootView, id);
      if (btAppPushBenefit == null) {
        break missingId;
      }

      id = R.id.ivAppPush;
      ImageView ivAppPush = ViewBindings.findChildViewById(rootView, id);
      if (ivAppPush == null) {
        break missingId;
      }

      id = R.id.tvAppPushDesc;
      TextView tvAppPushDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPushDesc == null) {
        break missingId;
      }

      id = R.id.tvAppPushLetter;
      TextView tvAppPushLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPushLetter == null) {
        break missingId;
      }

      id = R.id.tvAppPushTitle;
      TextView tvAppPushTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPushTitle == null) {
        break missingId;
      }

      id = R.id.viewAppPushGhost;
      View viewAppPushGhost = ViewBindings.findChildViewById(rootView, id);
      if (viewAppPushGhost == null) {
        break missingId;
      }

      id = R.id.viewPermissionDragBar;
      View viewPermissionDragBar = ViewBindings.findChildViewById(rootView, id);
      if (viewPermissionDragBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when every child was found.
      return new DialogAppPushBottomSheetBinding((ConstraintLayout) rootView, btAppPushBenefit,
          ivAppPush, tvAppPushDesc, tvAppPushLetter, tvAppPushTitle, viewAppPushGhost,
          viewPermissionDragBar);
    }
    // getResourceName returns the full package:type/entry name, so a missing ivAppPush gives a
    // message ending in :id/ivAppPush.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
