/*
 * Binds the barcode scan fragment's layout: a root FrameLayout, two ImageViews, two plain Views
 * and a ZXing DecoratedBarcodeView. inflate builds the tree from R.layout.fragment_barcode_scan
 * and hands it to bind. bind looks up the five children by ID, with the scanner under
 * zxing_barcode_scanner, and constructs the binding only when all are found.
 */
package com.beltevel.topten10.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltevel.topten10.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class FragmentBarcodeScanBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBarcodeScannerFragmentToCamera;

  @NonNull
  public final View viewLeft;

  @NonNull
  public final View viewTop;

  /**
   * Field name is in camel case while the layout ID it is filled from is zxing_barcode_scanner.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  /**
   * Stores the views unchecked; bind is the path that guarantees each is non-null.
   */
  public FragmentBarcodeScanBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBarcodeScannerFragmentToCamera, @NonNull View viewLeft,
      @NonNull View viewTop, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBarcodeScannerFragmentToCamera = ivBarcodeScannerFragmentToCamera;
    this.viewLeft = viewLeft;
    this.viewTop = viewTop;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent to derive layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout parameters only; attaching is done below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_barcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeScanBinding bind(@NonNull View rootView) {
    int id;
    // id follows the lookup in progress, so exiting the block reports the first absent view; if
    // viewLeft and the scanner were both missing, viewLeft is named.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBarcodeScannerFragmentToCamera;
      ImageView ivBarcodeScannerFragmentToCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcodeScannerFragmentToCamera == null) {
        break missingId;
      }

      id = R.id.viewLeft;
      // Target type is View, so any view class carrying this ID is accepted.
      View viewLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The scanner lookup runs last, after all four plain views and images are found.
      id = R.id.zxing_barcode_scanner;
      // Assignment casts the generic result to DecoratedBarcodeView, so a different view class
      // with this ID throws ClassCastException rather than a missing-ID error.
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a non-FrameLayout root throws ClassCastException
      // here.
      return new FragmentBarcodeScanBinding((FrameLayout) rootView, ivBack,
          ivBarcodeScannerFragmentToCamera, viewLeft, viewTop, zxingBarcodeScanner);
    }
    // getResourceName gives the package:type/entry name of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
