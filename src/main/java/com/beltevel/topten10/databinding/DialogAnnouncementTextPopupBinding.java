/*
 * Binds the text announcement popup: a root LinearLayout with three Buttons, a divider View and
 * two TextViews for title and description. inflate creates the tree from
 * R.layout.dialog_announcement_text_popup and passes the root to bind. bind resolves the six
 * children by ID in a fixed order and constructs the binding only when all are present, so a
 * returned instance never holds a null view.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class DialogAnnouncementTextPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btAnnouncementTextPopupToday;

  @NonNull
  public final Button btPopupClose;

  @NonNull
  public final Button btPopupUpdate;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View divider2Popup;

  @NonNull
  public final TextView tvPopupDialogDesc;

  @NonNull
  public final TextView tvPopupDialogTitle;

  /**
   * Assigns the references unchecked; callers that skip bind are responsible for passing views
   * from one inflated tree.
   */
  public DialogAnnouncementTextPopupBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAnnouncementTextPopupToday, @NonNull Button btPopupClose,
      @NonNull Button btPopupUpdate, @NonNull View divider2Popup,
      @NonNull TextView tvPopupDialogDesc, @NonNull TextView tvPopupDialogTitle) {
    this.rootView = rootView;
    this.btAnnouncementTextPopupToday = btAnnouncementTextPopupToday;
    this.btPopupClose = btPopupClose;
    this.btPopupUpdate = btPopupUpdate;
    this.divider2Popup = divider2Popup;
    this.tvPopupDialogDesc = tvPopupDialogDesc;
    this.tvPopupDialogTitle = tvPopupDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnouncementTextPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and its layout parameters are not
    // derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnouncementTextPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the next branch attaches only on request and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_announcement_text_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnouncementTextPopupBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups decides which ID is reported: btAnnouncementTextPopupToday first, then
    // btPopupClose, btPopupUpdate, divider2Popup, tvPopupDialogDesc and tvPopupDialogTitle, so a
    // layout missing btPopupUpdate and tvPopupDialogTitle reports btPopupUpdate.
    missingId: {
      id = R.id.btAnnouncementTextPopupToday;
      Button btAnnouncementTextPopupToday = ViewBindings.findChildViewById(rootView, id);
      if (btAnnouncementTextPopupToday == null) {
        break missingId;
      }

      id = R.id.btPopupClose;
      Button btPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (btPopupClose == null) {
        break missingId;
      }

      id = R.id.btPopupUpdate;
      Button btPopupUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btPopupUpdate == null) {
        break missingId;
      }

      id = R.id.divider2Popup;
      // Because the target type is View, this lookup can only fail by the ID being absent, not by
      // a type mismatch.
      View divider2Popup = ViewBindings.findChildViewById(rootView, id);
      if (divider2Popup == null) {
        break missingId;
      }

      id = R.id.tvPopupDialogDesc;
      TextView tvPopupDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupDialogDesc == null) {
        break missingId;
      }

      id = R.id.tvPopupDialogTitle;
      TextView tvPopupDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupDialogTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed, so a root of another
      // type throws ClassCastException at this point.
      return new DialogAnnouncementTextPopupBinding((LinearLayout) rootView,
          btAnnouncementTextPopupToday, btPopupClose, btPopupUpdate, divider2Popup,
          tvPopupDialogDesc, tvPopupDialogTitle);
    }
    // Translates the last tried id into its package:type/entry name and throws, so no partly built
    // binding escapes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
