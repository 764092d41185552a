/*
 * Binds the test layout, a root LinearLayout holding ten Buttons: btTest11, btTest13 and btTest2
 * through btTest9. inflate creates the tree from R.layout.activity_test and hands the root to
 * bind. bind resolves every button by ID in a fixed order and builds the binding only when all ten
 * are present. The instance keeps no state beyond these final references.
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

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btTest11;

  @NonNull
  public final Button btTest13;

  @NonNull
  public final Button btTest2;

  @NonNull
  public final Button btTest3;

  @NonNull
  public final Button btTest4;

  @NonNull
  public final Button btTest5;

  @NonNull
  public final Button btTest6;

  @NonNull
  public final Button btTest7;

  @NonNull
  public final Button btTest8;

  @NonNull
  public final Button btTest9;

  /**
   * Stores the references as given without checking them; only bind guarantees they are non-null
   * and come from the same inflated tree.
   */
  public ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull Button btTest11,
      @NonNull Button btTest13, @NonNull Button btTest2, @NonNull Button btTest3,
      @NonNull Button btTest4, @NonNull Button btTest5, @NonNull Button btTest6,
      @NonNull Button btTest7, @NonNull Button btTest8, @NonNull Button btTest9) {
    this.rootView = rootView;
    this.btTest11 = btTest11;
    this.btTest13 = btTest13;
    this.btTest2 = btTest2;
    this.btTest3 = btTest3;
    this.btTest4 = btTest4;
    this.btTest5 = btTest5;
    this.btTest6 = btTest6;
    this.btTest7 = btTest7;
    this.btTest8 = btTest8;
    this.btTest9 = btTest9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent-derived layout
    // parameters and the caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching the root itself; attaching happens only in the
    // next branch, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btTest11, btTest13, btTest2 up to btTest9, and the first miss ends
    // the block; if btTest11 and btTest5 were both missing, only btTest11 is reported because id
    // was never advanced past it.
    missingId: {
      id = R.id.btTest11;
      // findChildViewById is generic, so the assignment casts the found view to Button; a view
      // with this ID of another class throws ClassCastException instead of reaching the missing-ID
      // path.
      Button btTest11 = ViewBindings.findChildViewById(rootView, id);
      if (btTest11 == null) {
        break missingId;
      }

      id = R.id.btTest13;
      Button btTest13 = ViewBindings.findChildViewById(rootView, id);
      if (btTest13 == null) {
        break missingId;
      }

      id = R.id.btTest2;
      Button btTest2 = ViewBindings.findChildViewById(rootView, id);
      if (btTest2 == null) {
        break missingId;
      }

      id = R.id.btTest3;
      Button btTest3 = ViewBindings.findChildViewById(rootView, id);
      if (btTest3 == null) {
        break missingId;
      }

      id = R.id.btTest4;
      Button btTest4 = ViewBindings.findChildViewById(rootView, id);
      if (btTest4 == null) {
        break missingId;
      }

      id = R.id.btTest5;
      Button btTest5 = ViewBindings.findChildViewById(rootView, id);
      if (btTest5 == null) {
        break missingId;
      }

      id = R.id.btTest6;
      Button btTest6 = ViewBindings.findChildViewById(rootView, id);
      if (btTest6 == null) {
        break missingId;
      }

      id = R.id.btTest7;
      Button btTest7 = ViewBindings.findChildViewById(rootView, id);
      if (btTest7 == null) {
        break missingId;
      }

      id = R.id.btTest8;
      Button btTest8 = ViewBindings.findChildViewById(rootView, id);
      if (btTest8 == null) {
        break missingId;
      }

      id = R.id.btTest9;
      Button btTest9 = ViewBindings.findChildViewById(rootView, id);
      if (btTest9 == null) {
        break missingId;
      }

      // The root is cast rather than found by ID; a root that is not a LinearLayout throws
      // ClassCastException only after all ten lookups succeed.
      return new ActivityTestBinding((LinearLayout) rootView, btTest11, btTest13, btTest2, btTest3,
          btTest4, btTest5, btTest6, btTest7, btTest8, btTest9);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
