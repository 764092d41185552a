/*
 * Binds the view_error_page layout, a LinearLayout root with one required button,
 * btErrorPageToMain. Inflating and binding take the same path as in the other bindings: inflate,
 * optionally attach, then bind, which throws when the button is absent.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class ViewErrorPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btErrorPageToMain;

  public ViewErrorPageBinding(@NonNull LinearLayout rootView, @NonNull Button btErrorPageToMain) {
    this.rootView = rootView;
    this.btErrorPageToMain = btErrorPageToMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the flag is checked before addView, so a true attachToParent with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.view_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btErrorPageToMain;
      Button btErrorPageToMain = ViewBindings.findChildViewById(rootView, id);
      // When the button is missing, control leaves the block with id still set, so the thrown
      // message names btErrorPageToMain.
      if (btErrorPageToMain == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewErrorPageBinding((LinearLayout) rootView, btErrorPageToMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
