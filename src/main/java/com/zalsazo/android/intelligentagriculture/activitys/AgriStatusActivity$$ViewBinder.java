/*
 * Connects an AgriStatusActivity to its layout. bind finds fifteen views by resource id in the
 * given source, casts each one into the matching field of the target, and gives five of them click
 * listeners that call the target's handler methods. unbind sets those same fields back to null.
 */
package com.zalsazo.android.intelligentagriculture.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalsazo.android.intelligentagriculture.R;

/**
 *
 * Generated class from Butter Knife. Do not modify!
 */
public class AgriStatusActivity$$ViewBinder<T extends com.zalsazo.android.intelligentagriculture.activitys.AgriStatusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with a message naming the field, and the method where one is
   * bound, if the id is missing from source, so a layout without any of these ids stops binding.
   * The local view is reused so that each listener goes on the view that was just cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_agri_upload, "field 'btnAgriUpload' and method 'onUplaodClicked'");
    target.btnAgriUpload = finder.castView(view, R.id.btn_agri_upload, "field 'btnAgriUpload'");
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables itself, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onUplaodClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_imageselect, "field 'ivImageselect' and method 'onImgSelectClicked'");
    target.ivImageselect = finder.castView(view, R.id.iv_imageselect, "field 'ivImageselect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onImgSelectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_crop, "field 'llCrop' and method 'onCropClicked'");
    target.llCrop = finder.castView(view, R.id.ll_crop, "field 'llCrop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCropClicked();
      }
    });
    // Views with no click handler are found and cast in a single expression, and no listener is
    // set on them.
    target.tvCrop = finder.castView(finder.findRequiredView(source, R.id.tv_crop, "field 'tvCrop'"), R.id.tv_crop, "field 'tvCrop'");
    target.tvFayuqi = finder.castView(finder.findRequiredView(source, R.id.tv_fayuqi, "field 'tvFayuqi'"), R.id.tv_fayuqi, "field 'tvFayuqi'");
    view = finder.findRequiredView(source, R.id.ll_growth, "field 'llGrowth' and method 'onFayuqiClicked'");
    target.llGrowth = finder.castView(view, R.id.ll_growth, "field 'llGrowth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFayuqiClicked();
      }
    });
    target.agristatus = finder.castView(finder.findRequiredView(source, R.id.agristatus, "field 'agristatus'"), R.id.agristatus, "field 'agristatus'");
    target.tvCropvariety = finder.castView(finder.findRequiredView(source, R.id.tv_cropvariety, "field 'tvCropvariety'"), R.id.tv_cropvariety, "field 'tvCropvariety'");
    view = finder.findRequiredView(source, R.id.ll_variety, "field 'llVariety' and method 'onVarietyClicked'");
    target.llVariety = finder.castView(view, R.id.ll_variety, "field 'llVariety'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onVarietyClicked();
      }
    });
    target.llImage = finder.castView(finder.findRequiredView(source, R.id.ll_image, "field 'llImage'"), R.id.ll_image, "field 'llImage'");
    target.llAll = finder.castView(finder.findRequiredView(source, R.id.ll_all, "field 'llAll'"), R.id.ll_all, "field 'llAll'");
    target.llDescribe = finder.castView(finder.findRequiredView(source, R.id.ll_describe, "field 'llDescribe'"), R.id.ll_describe, "field 'llDescribe'");
    target.llPicture = finder.castView(finder.findRequiredView(source, R.id.ll_picture, "field 'llPicture'"), R.id.ll_picture, "field 'llPicture'");
    target.toolsbarId = finder.castView(finder.findRequiredView(source, R.id.toolsbar_id, "field 'toolsbarId'"), R.id.toolsbar_id, "field 'toolsbarId'");
    target.llPlantmode = finder.castView(finder.findRequiredView(source, R.id.ll_plantmode, "field 'llPlantmode'"), R.id.ll_plantmode, "field 'llPlantmode'");
  }

  /**
   * Nulls every field that bind filled, so the activity keeps no view references after unbinding.
   * The click listeners set in bind are not removed from the views here.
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
