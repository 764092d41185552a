/*
 * Binds the four child views of the dialog_update_popup layout, two Buttons, an ImageView and a
 * TextView, to final fields under a ConstraintLayout root. inflate creates the view tree and
 * passes its root to bind. bind looks up each id in turn and builds the binding only when all four
 * are found. Otherwise it throws a NullPointerException named after the first missing id.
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

public final class DialogUpdatePopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * btUpdate and btUpdatePopupClose are separate Buttons; this class sets no click handling on
   * either, leaving that to the code that owns the binding.
   */
  @NonNull
  public final Button btUpdate;

  @NonNull
  public final Button btUpdatePopupClose;

  @NonNull
  public final ImageView ivUpdatePopup;

  @NonNull
  public final TextView tvUpdatePopupTitle;

  public DialogUpdatePopupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btUpdate,
      @NonNull Button btUpdatePopupClose, @NonNull ImageView ivUpdatePopup,
      @NonNull TextView tvUpdatePopupTitle) {
    this.rootView = rootView;
    this.btUpdate = btUpdate;
    this.btUpdatePopupClose = btUpdatePopupClose;
    this.ivUpdatePopup = ivUpdatePopup;
    this.tvUpdatePopupTitle = tvUpdatePopupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update_popup, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatePopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id naming the failing view; the return
    // inside is reached only when all four lookups succeed.
    missingId: {
      id = R.id.btUpdate;
      Button btUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btUpdate == null) {
        break missingId;
      }

      id = R.id.btUpdatePopupClose;
      Button btUpdatePopupClose = ViewBindings.findChildViewById(rootView, id);
      if (btUpdatePopupClose == null) {
        break missingId;
      }

      id = R.id.ivUpdatePopup;
      ImageView ivUpdatePopup = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdatePopup == null) {
        break missingId;
      }

      id = R.id.tvUpdatePopupTitle;
      TextView tvUpdatePopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatePopupTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new DialogUpdatePopupBinding((ConstraintLayout) rootView, btUpdate, btUpdatePopupClose,
          ivUpdatePopup, tvUpdatePopupTitle);
    }
    // Only the first missing id is reported: if btUpdatePopupClose were absent, the message would
    // end in :id/btUpdatePopupClose and the last two lookups would never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
