/*
 * Binds the push list screen's layout to typed view references: inflate builds the tree from
 * R.layout.activity_push_list and hands its root to bind. bind looks up fourteen child views by id
 * and passes them, with the root, to the constructor. Lookups run in a fixed order and stop at the
 * first view not found, which ends in a NullPointerException naming that id. An instance holds
 * only final references set once, and getRoot returns the ConstraintLayout the tree was bound
 * from.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityPushListBinding implements ViewBinding {
  /**
   * The layout's top-level view, which bind casts to ConstraintLayout; getRoot hands back this
   * same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ibPushListBack;

  @NonNull
  public final LinearLayout llTurnOffTextViewContainer;

  @NonNull
  public final NestedScrollView nsPushList;

  @NonNull
  public final RecyclerView rvPushList;

  @NonNull
  public final TabLayout tlPushList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPushListDesc;

  @NonNull
  public final TextView tvPushListDesc2;

  @NonNull
  public final TextView tvPushListTitle;

  @NonNull
  public final TextView tvPushListTurnOffDesc;

  @NonNull
  public final TextView tvPushListTurnOffTitle;

  @NonNull
  public final TextView tvPushNotExist;

  @NonNull
  public final View viewPushList1;

  @NonNull
  public final View viewPushList2;

  /**
   * Only stores the references and checks nothing, so a caller other than bind must pass views
   * that really come from this layout.
   */
  public ActivityPushListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ibPushListBack, @NonNull LinearLayout llTurnOffTextViewContainer,
      @NonNull NestedScrollView nsPushList, @NonNull RecyclerView rvPushList,
      @NonNull TabLayout tlPushList, @NonNull Toolbar toolbar, @NonNull TextView tvPushListDesc,
      @NonNull TextView tvPushListDesc2, @NonNull TextView tvPushListTitle,
      @NonNull TextView tvPushListTurnOffDesc, @NonNull TextView tvPushListTurnOffTitle,
      @NonNull TextView tvPushNotExist, @NonNull View viewPushList1, @NonNull View viewPushList2) {
    this.rootView = rootView;
    this.ibPushListBack = ibPushListBack;
    this.llTurnOffTextViewContainer = llTurnOffTextViewContainer;
    this.nsPushList = nsPushList;
    this.rvPushList = rvPushList;
    this.tlPushList = tlPushList;
    this.toolbar = toolbar;
    this.tvPushListDesc = tvPushListDesc;
    this.tvPushListDesc2 = tvPushListDesc2;
    this.tvPushListTitle = tvPushListTitle;
    this.tvPushListTurnOffDesc = tvPushListTurnOffDesc;
    this.tvPushListTurnOffTitle = tvPushListTurnOffTitle;
    this.tvPushNotExist = tvPushNotExist;
    this.viewPushList1 = viewPushList1;
    this.viewPushList2 = viewPushList2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs. The parent still supplies layout params, and attaching is done by
    // hand afterwards.
    View root = inflater.inflate(R.layout.activity_push_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root given here must have every id below in its subtree, whether it came from inflate or
   * was already set as an activity's content.
   */
  @NonNull
  public static ActivityPushListBinding bind(@NonNull View rootView) {
    // Every child view is required; the id of the first missing one is reported.
    int id;
    // The labeled block gives all lookups one shared exit. A failed lookup breaks out with id
    // still holding the id it searched for, so the code after the block reports that view. For
    // example, if ibPushListBack is found but llTurnOffTextViewContainer is not, id is
    // R.id.llTurnOffTextViewContainer when the block ends.
    missingId: {
      id = R.id.ibPushListBack;
      // The result is typed by the assignment, so a view with this id but of another class fails
      // with ClassCastException rather than with the missing-view error.
      ImageView ibPushListBack = ViewBindings.findChildViewById(rootView, id);
      if (ibPushListBack == null) {
        break missingId;
      }

      id = R.id.llTurnOffTextViewContainer;
      LinearLayout llTurnOffTextViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTurnOffTextViewContainer == null) {
        break missingId;
      }

      id = R.id.nsPushList;
      NestedScrollView nsPushList = ViewBindings.findChildViewById(rootView, id);
      if (nsPushList == null) {
        break missingId;
      }

      id = R.id.rvPushList;
      RecyclerView rvPushList = ViewBindings.findChildViewById(rootView, id);
      if (rvPushList == null) {
        break missingId;
      }

      id = R.id.tlPushList;
      TabLayout tlPushList = ViewBindings.findChildViewById(rootView, id);
      if (tlPushList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPushListDesc;
      TextView tvPushListDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListDesc == null) {
        break missingId;
      }

      id = R.id.tvPushListDesc2;
      TextView tvPushListDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListDesc2 == null) {
        break missingId;
      }

      id = R.id.tvPushListTitle;
      TextView tvPushListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListTitle == null) {
        break missingId;
      }

      id = R.id.tvPushListTurnOffDesc;
      TextView tvPushListTurnOffDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListTurnOffDesc == null) {
        break missingId;
      }

      id = R.id.tvPushListTurnOffTitle;
      TextView tvPushListTurnOffTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushListTurnOffTitle == null) {
        break missingId;
      }

      id = R.id.tvPushNotExist;
      TextView tvPushNotExist = ViewBindings.findChildViewById(rootView, id);
      if (tvPushNotExist == null) {
        break missingId;
      }

      id = R.id.viewPushList1;
      View viewPushList1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPushList1 == null) {
        break missingId;
      }

      id = R.id.viewPushList2;
      View viewPushList2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPushList2 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new ActivityPushListBinding((ConstraintLayout) rootView, ibPushListBack,
          llTurnOffTextViewContainer, nsPushList, rvPushList, tlPushList, toolbar, tvPushListDesc,
          tvPushListDesc2, tvPushListTitle, tvPushListTurnOffDesc, tvPushListTurnOffTitle,
          tvPushNotExist, viewPushList1, viewPushList2);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with something
    // like <package>:id/tvPushNotExist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
