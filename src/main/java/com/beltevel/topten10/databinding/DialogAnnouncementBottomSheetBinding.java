/*
 * Binds the announcement bottom sheet layout: a root LinearLayout and two TextViews,
 * tvAnnouncementClose and tvAnnouncementNotShowing. inflate builds the tree from
 * R.layout.dialog_announcement_bottom_sheet and hands it to bind, which requires both TextViews
 * before constructing the binding.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class DialogAnnouncementBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvAnnouncementClose;

  @NonNull
  public final TextView tvAnnouncementNotShowing;

  public DialogAnnouncementBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAnnouncementClose, @NonNull TextView tvAnnouncementNotShowing) {
    this.rootView = rootView;
    this.tvAnnouncementClose = tvAnnouncementClose;
    this.tvAnnouncementNotShowing = tvAnnouncementNotShowing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnouncementBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnouncementBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; attachToParent true adds the root below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_announcement_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnouncementBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // tvAnnouncementClose is looked up first, so if both TextViews are missing the error names
    // tvAnnouncementClose.
    missingId: {
      id = R.id.tvAnnouncementClose;
      TextView tvAnnouncementClose = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementClose == null) {
        break missingId;
      }

      id = R.id.tvAnnouncementNotShowing;
      TextView tvAnnouncementNotShowing = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementNotShowing == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a non-LinearLayout root fails with ClassCastException
      // after both lookups succeed.
      return new DialogAnnouncementBottomSheetBinding((LinearLayout) rootView, tvAnnouncementClose,
          tvAnnouncementNotShowing);
    }
    // Converts the stuck id into its resource name and throws, so no partly filled binding is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
