/*
 * Implements Butter Knife's ViewBinder for AgriStatusActivity. bind looks up each required view in
 * the source by resource ID, casts it into the matching activity field, and for five of those
 * views also attaches a debouncing click listener that forwards the click to an activity handler
 * method. unbind nulls the same fifteen fields, so it pairs with a prior bind on the same target.
 */
package com.alrira.zhnyqx.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.alrira.zhnyqx.R;

/**
 * The type bound T lets the listeners call the activity's handler methods and write its
 * package-visible fields directly.
 */
public class AgriStatusActivity$$ViewBinder<T extends AgriStatusActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field or method in the description string if
   * the ID is absent from the source, so every binding here is mandatory for the layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click method, so the same view instance is stored
    // and also gets the listener.
    view = finder.findRequiredView(source, R.id.btn_agri_upload, "field 'btnAgriUpload' and method 'onUplaodClicked'");
    target.btnAgriUpload = finder.castView(view, R.id.btn_agri_upload, "field 'btnAgriUpload'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on upload
    // does not call onUplaodClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUplaodClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_imageselect, "field 'ivImageselect' and method 'onImgSelectClicked'");
    target.ivImageselect = finder.castView(view, R.id.iv_imageselect, "field 'ivImageselect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgSelectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_crop, "field 'llCrop' and method 'onCropClicked'");
    target.llCrop = finder.castView(view, R.id.ll_crop, "field 'llCrop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCropClicked();
      }
    });
    // Views without a click method are only looked up and stored in their fields.
    view = finder.findRequiredView(source, R.id.tv_crop, "field 'tvCrop'");
    target.tvCrop = finder.castView(view, R.id.tv_crop, "field 'tvCrop'");
    view = finder.findRequiredView(source, R.id.tv_fayuqi, "field 'tvFayuqi'");
    target.tvFayuqi = finder.castView(view, R.id.tv_fayuqi, "field 'tvFayuqi'");
    view = finder.findRequiredView(source, R.id.ll_growth, "field 'llGrowth' and method 'onFayuqiClicked'");
    target.llGrowth = finder.castView(view, R.id.ll_growth, "field 'llGrowth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFayuqiClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.agristatus, "field 'agristatus'");
    target.agristatus = finder.castView(view, R.id.agristatus, "field 'agristatus'");
    view = finder.findRequiredView(source, R.id.tv_cropvariety, "field 'tvCropvariety'");
    target.tvCropvariety = finder.castView(view, R.id.tv_cropvariety, "field 'tvCropvariety'");
    view = finder.findRequiredView(source, R.id.ll_variety, "field 'llVariety' and method 'onVarietyClicked'");
    target.llVariety = finder.castView(view, R.id.ll_variety, "field 'llVariety'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVarietyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_image, "field 'llImage'");
    target.llImage = finder.castView(view, R.id.ll_image, "field 'llImage'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
    target.llAll = finder.castView(view, R.id.ll_all, "field 'llAll'");
    view = finder.findRequiredView(source, R.id.ll_describe, "field 'llDescribe'");
    target.llDescribe = finder.castView(view, R.id.ll_describe, "field 'llDescribe'");
    view = finder.findRequiredView(source, R.id.ll_picture, "field 'llPicture'");
    target.llPicture = finder.castView(view, R.id.ll_picture, "field 'llPicture'");
    view = finder.findRequiredView(source, R.id.toolsbar_id, "field 'toolsbarId'");
    target.toolsbarId = finder.castView(view, R.id.toolsbar_id, "field 'toolsbarId'");
    view = finder.findRequiredView(source, R.id.ll_plantmode, "field 'llPlantmode'");
    target.llPlantmode = finder.castView(view, R.id.ll_plantmode, "field 'llPlantmode'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views, which are
   * released with the activity's view tree.
   */
  @Override public void unbind(T target) {
    target.btnAgriUpload = null;
    target.ivImageselect = null;
    target.llCrop = null;
    target.tvCrop = null;
    target.tvFayuqi = null;
    target.llGrowth = null;
    target.agristatus = null;
    target.tvCropvariety = null;
    target.llVariety = null;
    target.llImage = null;
    target.llAll = null;
    target.llDescribe = null;
    target.llPicture = null;
    target.toolsbarId = null;
    target.llPlantmode = null;
  }
}
