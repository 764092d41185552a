/*
 * Binds the announcement image popup: a root LinearLayout with two Buttons, an ImageView and a
 * title TextView. inflate builds the tree from R.layout.dialog_announcement_image_popup and passes
 * the root to bind. bind looks up four children by ID and then constructs the binding, supplying
 * the root itself for both rootView and llAnnouncement.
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

public final class DialogAnnouncementImagePopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btAnnouncementEnd;

  @NonNull
  public final Button btAnnouncementUpdate;

  @NonNull
  public final ImageView ivAnnouncement;

  /**
   * Holds the same object as rootView, because bind passes the root for this parameter rather than
   * looking up a child.
   */
  @NonNull
  public final LinearLayout llAnnouncement;

  @NonNull
  public final TextView tvAnnouncementTitle;

  public DialogAnnouncementImagePopupBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAnnouncementEnd, @NonNull Button btAnnouncementUpdate,
      @NonNull ImageView ivAnnouncement, @NonNull LinearLayout llAnnouncement,
      @NonNull TextView tvAnnouncementTitle) {
    this.rootView = rootView;
    this.btAnnouncementEnd = btAnnouncementEnd;
    this.btAnnouncementUpdate = btAnnouncementUpdate;
    this.ivAnnouncement = ivAnnouncement;
    this.llAnnouncement = llAnnouncement;
    this.tvAnnouncementTitle = tvAnnouncementTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnouncementImagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root is left for the caller to place and gets no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnouncementImagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so attachToParent true requires a non-null parent or
    // addView fails.
    View root = inflater.inflate(R.layout.dialog_announcement_image_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnouncementImagePopupBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in the order btAnnouncementEnd, btAnnouncementUpdate, ivAnnouncement,
    // tvAnnouncementTitle; the first missing one leaves id set to its ID and exits the block.
    missingId: {
      id = R.id.btAnnouncementEnd;
      Button btAnnouncementEnd = ViewBindings.findChildViewById(rootView, id);
      if (btAnnouncementEnd == null) {
        break missingId;
      }

      id = R.id.btAnnouncementUpdate;
      Button btAnnouncementUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btAnnouncementUpdate == null) {
        break missingId;
      }

      id = R.id.ivAnnouncement;
      // The generic result is cast to ImageView on assignment, so a view of another type under
      // this ID throws ClassCastException instead of reaching the missing-ID path.
      ImageView ivAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnouncement == null) {
        break missingId;
      }

      id = R.id.tvAnnouncementTitle;
      TextView tvAnnouncementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementTitle == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for llAnnouncement, so a root that is
      // not a LinearLayout throws ClassCastException here.
      return new DialogAnnouncementImagePopupBinding((LinearLayout) rootView, btAnnouncementEnd,
          btAnnouncementUpdate, ivAnnouncement, (LinearLayout) rootView, tvAnnouncementTitle);
    }
    // getResourceName yields the package:type/entry name, giving a readable message for the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
