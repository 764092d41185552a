/*
 * Gives typed access to the eighteen child views of the dialog_permission_bottom_sheet layout, one
 * Button, four ImageViews, eleven TextViews and two plain Views, under a ConstraintLayout root.
 * Either inflate overload builds the view tree and passes its root to bind. bind looks up each id
 * in the same order as the constructor's parameters and creates the binding only after every
 * lookup succeeds. The first id that cannot be found stops the lookups and is reported by resource
 * name in a NullPointerException. The class only holds references and returns the root; it sets no
 * text, images or listeners.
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

public final class DialogPermissionBottomSheetBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind obtains it by casting the view it is
   * given, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btPermissionConfirm;

  /**
   * The four ImageViews below are distinct ids, and bind requires each one, so removing any of
   * them from the layout makes every bind call throw.
   */
  @NonNull
  public final ImageView ivPermissionCamera;

  @NonNull
  public final ImageView ivPermissionDevice;

  @NonNull
  public final ImageView ivPermissionNotice;

  @NonNull
  public final ImageView ivPermissionStorage;

  @NonNull
  public final TextView tvPermissionCameraDesc;

  @NonNull
  public final TextView tvPermissionCameraTitle;

  @NonNull
  public final TextView tvPermissionDesc;

  @NonNull
  public final TextView tvPermissionDeviceDesc;

  @NonNull
  public final TextView tvPermissionDeviceTitle;

  @NonNull
  public final TextView tvPermissionNoticeDesc;

  @NonNull
  public final TextView tvPermissionNoticeTitle;

  @NonNull
  public final TextView tvPermissionStorageDesc;

  @NonNull
  public final TextView tvPermissionStorageTitle;

  /**
   * tvPermissionTitle and tvPermissionTitle2 are separate ids, each looked up on its own, so both
   * must exist in the layout.
   */
  @NonNull
  public final TextView tvPermissionTitle;

  @NonNull
  public final TextView tvPermissionTitle2;

  /**
   * The same id constant is resolved by the app push binding as well; because each bind searches
   * only the root it is given, the two layouts never interfere.
   */
  @NonNull
  public final View viewPermissionDragBar;

  @NonNull
  public final View viewPermissionGhost;

  /**
   * Stores the nineteen references without checks; eleven parameters share the TextView type, so
   * two swapped arguments would compile silently, and bind relies on passing them in declaration
   * order.
   */
  public DialogPermissionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btPermissionConfirm, @NonNull ImageView ivPermissionCamera,
      @NonNull ImageView ivPermissionDevice, @NonNull ImageView ivPermissionNotice,
      @NonNull ImageView ivPermissionStorage, @NonNull TextView tvPermissionCameraDesc,
      @NonNull TextView tvPermissionCameraTitle, @NonNull TextView tvPermissionDesc,
      @NonNull TextView tvPermissionDeviceDesc, @NonNull TextView tvPermissionDeviceTitle,
      @NonNull TextView tvPermissionNoticeDesc, @NonNull TextView tvPermissionNoticeTitle,
      @NonNull TextView tvPermissionStorageDesc, @NonNull TextView tvPermissionStorageTitle,
      @NonNull TextView tvPermissionTitle, @NonNull TextView tvPermissionTitle2,
      @NonNull View viewPermissionDragBar, @NonNull View viewPermissionGhost) {
    this.rootView = rootView;
    this.btPermissionConfirm = btPermissionConfirm;
    this.ivPermissionCamera = ivPermissionCamera;
    this.ivPermissionDevice = ivPermissionDevice;
    this.ivPermissionNotice = ivPermissionNotice;
    this.ivPermissionStorage = ivPermissionStorage;
    this.tvPermissionCameraDesc = tvPermissionCameraDesc;
    this.tvPermissionCameraTitle = tvPermissionCameraTitle;
    this.tvPermissionDesc = tvPermissionDesc;
    this.tvPermissionDeviceDesc = tvPermissionDeviceDesc;
    this.tvPermissionDeviceTitle = tvPermissionDeviceTitle;
    this.tvPermissionNoticeDesc = tvPermissionNoticeDesc;
    this.tvPermissionNoticeTitle = tvPermissionNoticeTitle;
    this.tvPermissionStorageDesc = tvPermissionStorageDesc;
    this.tvPermissionStorageTitle = tvPermissionStorageTitle;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvPermissionTitle2 = tvPermissionTitle2;
    this.viewPermissionDragBar = viewPermissionDragBar;
    this.viewPermissionGhost = viewPermissionGhost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attachment is never done here
    // and happens by hand below when requested.
    View root = inflater.inflate(R.layout.dialog_permission_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the failing resource;
    // the return inside is reached only when all eighteen lookups succeed.
    missingId: {
      id = R.id.btPermissionConfirm;
      // findChildViewById is generic over the target type, so a view with this id but a different
      // class fails with ClassCastException at this assignment instead of returning null.
      Button btPermissionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btPermissionConfirm == null) {
        break missingId;
      }

      id = R.id.ivPermissionCamera;
      ImageView ivPermissionCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionCamera == null) {
        break missingId;
      }

      id = R.id.ivPermissionDevice;
      ImageView ivPermissionDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionDevice == null) {
        break missingId;
      }

      id = R.id.ivPermissionNotice;
      ImageView ivPermissionNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionNotice == null) {
        break missingId;
      }

      id = R.id.ivPermissionStorage;
      ImageView ivPermissionStorage = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionStorage == null) {
        break missingId;
      }

      id = R.id.tvPermissionCameraDesc;
      TextView tvPermissionCameraDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionCameraDesc == null) {
        break missingId;
      }

      id = R.id.tvPermissionCameraTitle;
      TextView tvPermissionCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionCameraTitle == null) {
        break missingId;
      }

      id = R.id.tvPermissionDesc;
      TextView tvPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDesc == null) {
        break missingId;
      }

      id = R.id.tvPermissionDeviceDesc;
      TextView tvPermissionDeviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDeviceDesc == null) {
        break missingId;
      }

      id = R.id.tvPermissionDeviceTitle;
      TextView tvPermissionDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tvPermissionNoticeDesc;
      TextView tvPermissionNoticeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionNoticeDesc == null) {
        break missingId;
      }

      id = R.id.tvPermissionNoticeTitle;
      TextView tvPermissionNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionNoticeTitle == null) {
        break missingId;
      }

      id = R.id.tvPermissionStorageDesc;
      TextView tvPermissionStorageDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionStorageDesc == null) {
        break missingId;
      }

      id = R.id.tvPermissionStorageTitle;
      TextView tvPermissionStorageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionStorageTitle == null) {
        break missingId;
      }

      // Lookup order decides which view gets reported: if both tvPermissionTitle and
      // viewPermissionGhost were missing, the search stops here and only tvPermissionTitle is
      // named.
      id = R.id.tvPermissionTitle;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = R.id.tvPermissionTitle2;
      TextView tvPermissionTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle2 == null) {
        break missingId;
      }

      id = R.id.viewPermissionDragBar;
      View viewPermissionDragBar = ViewBindings.findChildViewById(rootView, id);
      if (viewPermissionDragBar == null) {
        break missingId;
      }

      id = R.id.viewPermissionGhost;
      View viewPermissionGhost = ViewBindings.findChildViewById(rootView, id);
      if (viewPermissionGhost == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when all eighteen children were found.
      return new DialogPermissionBottomSheetBinding((ConstraintLayout) rootView, btPermissionConfirm,
          ivPermissionCamera, ivPermissionDevice, ivPermissionNotice, ivPermissionStorage,
          tvPermissionCameraDesc, tvPermissionCameraTitle, tvPermissionDesc, tvPermissionDeviceDesc,
          tvPermissionDeviceTitle, tvPermissionNoticeDesc, tvPermissionNoticeTitle,
          tvPermissionStorageDesc, tvPermissionStorageTitle, tvPermissionTitle, tvPermissionTitle2,
          viewPermissionDragBar, viewPermissionGhost);
    }
    // getResourceName returns the full package:type/entry form, so a missing tvPermissionTitle2
    // gives a message ending in :id/tvPermissionTitle2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
