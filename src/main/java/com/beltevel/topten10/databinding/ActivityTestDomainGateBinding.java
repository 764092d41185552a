/*
 * Binds the domain-gate test layout: a root LinearLayout with four Buttons and one EditText.
 * inflate builds the tree from R.layout.activity_test_domain_gate and passes its root to bind,
 * which looks up btDev, btPre, btReal, btTest and etTest in that order. Construction happens only
 * after all five are found, so every field of a returned instance is non-null.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;

public final class ActivityTestDomainGateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btDev;

  @NonNull
  public final Button btPre;

  @NonNull
  public final Button btReal;

  @NonNull
  public final Button btTest;

  @NonNull
  public final EditText etTest;

  public ActivityTestDomainGateBinding(@NonNull LinearLayout rootView, @NonNull Button btDev,
      @NonNull Button btPre, @NonNull Button btReal, @NonNull Button btTest,
      @NonNull EditText etTest) {
    this.rootView = rootView;
    this.btDev = btDev;
    this.btPre = btPre;
    this.btReal = btReal;
    this.btTest = btTest;
    this.etTest = etTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestDomainGateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, leaving the root detached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestDomainGateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout parameters; the root is added to it below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_domain_gate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestDomainGateBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so that breaking out reports the first absent view; a
    // layout missing both btReal and etTest reports btReal.
    missingId: {
      id = R.id.btDev;
      Button btDev = ViewBindings.findChildViewById(rootView, id);
      if (btDev == null) {
        break missingId;
      }

      id = R.id.btPre;
      Button btPre = ViewBindings.findChildViewById(rootView, id);
      if (btPre == null) {
        break missingId;
      }

      id = R.id.btReal;
      Button btReal = ViewBindings.findChildViewById(rootView, id);
      if (btReal == null) {
        break missingId;
      }

      id = R.id.btTest;
      Button btTest = ViewBindings.findChildViewById(rootView, id);
      if (btTest == null) {
        break missingId;
      }

      id = R.id.etTest;
      // The generic lookup casts to EditText on assignment, so a view with this ID of another type
      // throws ClassCastException rather than a missing-ID error.
      EditText etTest = ViewBindings.findChildViewById(rootView, id);
      if (etTest == null) {
        break missingId;
      }

      return new ActivityTestDomainGateBinding((LinearLayout) rootView, btDev, btPre, btReal,
          btTest, etTest);
    }
    // The thrown message names the ID in package:type/entry form via getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
