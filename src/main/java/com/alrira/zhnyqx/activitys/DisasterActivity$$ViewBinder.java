/*
 * Wires the report screen's views to DisasterActivity fields and routes the clicks of five of
 * those views to its handler methods. ButterKnife.bind in the activity's onCreate runs bind. For
 * each id, bind finds the view in source and casts it into the matching field; for the clickable
 * ones it also attaches a listener that calls back into the target. ButterKnife.unbind in
 * onDestroy runs unbind, which clears the same fifteen fields, so bind has to run before the
 * activity reads any bound field.
 */
package com.alrira.zhnyqx.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alrira.zhnyqx.R;

public class DisasterActivity$$ViewBinder<T extends DisasterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails with the quoted description when the id is not
   * in the layout. A missing view therefore stops binding at that point instead of leaving a null
   * field behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // Where a view both fills a field and takes a click, the one view that was found is cast into
    // the field and then given the listener, so the field and the handler refer to the same view.
    view = finder.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onllTimeClicked'");
    target.llTime = finder.castView(view, R.id.ll_time, "field 'llTime'");
    // A DebouncingOnClickListener passes a burst of quick taps to the handler only once, so a
    // double tap on upload or on a picker row does not fire it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onllTimeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_position, "field 'llPosition' and method 'onllPositionClicked'");
    target.llPosition = finder.castView(view, R.id.ll_position, "field 'llPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onllPositionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.ll_crop, "field 'llCrop' and method 'onCropClicked'");
    target.llCrop = finder.castView(view, R.id.ll_crop, "field 'llCrop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_crop, "field 'tvCropOut'");
    target.tvCropOut = finder.castView(view, R.id.tv_crop, "field 'tvCropOut'");
    view = finder.findRequiredView(source, R.id.btn_disaster_upload, "field 'btnDisasterUpload' and method 'onUploadClicked'");
    target.btnDisasterUpload = finder.castView(view, R.id.btn_disaster_upload, "field 'btnDisasterUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_imageselect, "field 'ivImageselect' and method 'onImageSelectClicked'");
    target.ivImageselect = finder.castView(view, R.id.iv_imageselect, "field 'ivImageselect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageSelectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_image, "field 'llImage'");
    target.llImage = finder.castView(view, R.id.ll_image, "field 'llImage'");
    // Here the view id and the field name are spelled differently; the id is what must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.distaster_name, "field 'mDistasterName'");
    target.mDistasterName = finder.castView(view, R.id.distaster_name, "field 'mDistasterName'");
    view = finder.findRequiredView(source, R.id.ll_degree, "field 'llDegree'");
    target.llDegree = finder.castView(view, R.id.ll_degree, "field 'llDegree'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
    target.llAll = finder.castView(view, R.id.ll_all, "field 'llAll'");
    view = finder.findRequiredView(source, R.id.ll_describe, "field 'llDescribe'");
    target.llDescribe = finder.castView(view, R.id.ll_describe, "field 'llDescribe'");
    view = finder.findRequiredView(source, R.id.ll_picture, "field 'llPicture'");
    target.llPicture = finder.castView(view, R.id.ll_picture, "field 'llPicture'");
    view = finder.findRequiredView(source, R.id.toolsbar_id, "field 'toolsbarId'");
    target.toolsbarId = finder.castView(view, R.id.toolsbar_id, "field 'toolsbarId'");
  }

  /**
   * This only drops the target's references. The listeners set in bind stay on the views, and each
   * still holds target until those views are released.
   */
  @Override
  public void unbind(T target) {
    target.tvTime = null;
    target.llTime = null;
    target.llPosition = null;
    target.tvPosition = null;
    target.llCrop = null;
    target.tvCropOut = null;
    target.btnDisasterUpload = null;
    target.ivImageselect = null;
    target.llImage = null;
    target.mDistasterName = null;
    target.llDegree = null;
    target.llAll = null;
    target.llDescribe = null;
    target.llPicture = null;
    target.toolsbarId = null;
  }
}
