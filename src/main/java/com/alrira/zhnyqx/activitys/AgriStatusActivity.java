/*
 * Screen for filing a crop-condition report: the user picks crop, variety and growth stage through
 * inherited pickers, types a description and attaches images. ButterKnife.bind in onCreate fills
 * the view fields, which every later method depends on. A shared TextWatcher on four text views,
 * together with the image add and delete handlers, re-runs allItemsCheck and enables and colours
 * the upload button when it passes or greys and disables it otherwise. Touching the listed layouts
 * moves focus off the description and hides the keyboard. Submit sends the description, fixed
 * coordinates and the collected image paths to uploadUserPhoto on a background thread.
 */
package com.alrira.zhnyqx.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alrira.zhnyqx.R;
import com.zalvidor.appbase.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;
import io.github.lijunguan.imgselector.ImageSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout, title, pickers, progress bar, toasts and upload all come from inherited methods; this
 * class only wires views and gating.
 */
public class AgriStatusActivity extends BaseUploadActivity {


    @Bind(R.id.btn_agri_upload)
    Button btnAgriUpload;
    @Bind(R.id.iv_imageselect)
    ImageView ivImageselect;
    @Bind(R.id.ll_crop)
    LinearLayout llCrop;
    @Bind(R.id.tv_crop)
    TextView tvCrop;
    @Bind(R.id.tv_fayuqi)
    TextView tvFayuqi;
    @Bind(R.id.ll_growth)
    LinearLayout llGrowth;
    @Bind(R.id.agristatus)
    EditText agristatus;
    @Bind(R.id.tv_cropvariety)
    TextView tvCropvariety;
    @Bind(R.id.ll_variety)
    LinearLayout llVariety;
    @Bind(R.id.ll_image)
    LinearLayout llImage;
    @Bind(R.id.ll_all)
    LinearLayout llAll;
    @Bind(R.id.ll_describe)
    LinearLayout llDescribe;
    @Bind(R.id.ll_picture)
    LinearLayout llPicture;
    @Bind(R.id.toolsbar_id)
    Toolbar toolsbarId;
    @Bind(R.id.ll_plantmode)
    LinearLayout llPlantmode;

    /**
     * Paths of attached images in the order selected, handed to uploadUserPhoto on submit; delete
     * removes one entry by path.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before itemOnChangeListener and initLayoutOnTouchListener, which dereference
        // the bound fields and would hit null otherwise.
        ButterKnife.bind(this);
        /**
         *各个必填项的监听  只有当所有必填项都填写完了，才能提交
         */
        itemOnChangeListener();
        initLayoutOnTouchListener();

        /**
         * umeng统计做初始化
         */
        UmengUtils.initUmeng();
        // Logs the "agristatus" event each time the screen is created, after Umeng has been
        // initialised.
        MobclickAgent.onEvent(this, "agristatus");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the view fields are null, so any callback that touches them must not run
        // after destroy.
        ButterKnife.unbind(this);
    }


    /**
     * Making the description container focusable and giving it focus pulls focus out of the
     * EditText, after which the keyboard is hidden by both a toggle with HIDE_NOT_ALWAYS and an
     * explicit hide on the window token.
     */
    public void onTouchEvent() {

        //设置可获得焦点
        llDescribe.setFocusable(true);
        llDescribe.setFocusableInTouchMode(true);
        //请求获得焦点
        llDescribe.requestFocus();
        //隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.hideSoftInputFromWindow(llDescribe.getWindowToken(), 0);

    }

    public void initLayoutOnTouchListener() {

        llAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });
        llCrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });
        llGrowth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });
        llVariety.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });
        llPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });
        llImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });

        llPlantmode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });

        toolsbarId.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });

    }


    @Override
    public int getContextViewId() {
        return R.layout.activity_nongqing;
    }

    @Override
    public String getTitleText() {
        return "农情上报";
    }

    @OnClick(R.id.btn_agri_upload)
    public void onUplaodClicked() {
        submit();
    }

    /**
     * 上报参数:
     * longitude:120.1488
     * latitude:30.3012
     * description:农情描述
     * type:1
     */
    public void submit() {
        // Coordinates and type are fixed strings; the description is the raw EditText text, and
        // submit itself does not recheck allItemsCheck.
        Map<String, String> map = new HashMap<>();
        map.put("longitude", "120.1488");
        map.put("latitude", "30.3012");
        String message = agristatus.getText().toString();
        map.put("description", message);
        map.put("type", "1");

        // The progress bar is shown on the UI thread before the worker starts.
        showProgressBar();
        // The upload runs off the UI thread. Looper.prepare() must come before uploadUserPhoto so
        // that anything it creates needing a Looper on this thread can work; loop() then handles
        // the messages queued by then and returns, so the thread ends.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                uploadUserPhoto(map, imgs);
                Looper.myLooper().quitSafely();
                Looper.loop();
                super.run();
            }
        }.start();
    }


    @OnClick(R.id.iv_imageselect)
    public void onImgSelectClicked() {
        startPicturePicker();

    }

    /**
     * Number of attached images; allItemsCheck treats zero as incomplete. It rises by the size of
     * each selection and falls by one per delete.
     */
    int imgCount;

    @OnClick(R.id.ll_crop)
    public void onCropClicked() {
        // The picker writes into tvCrop, whose TextWatcher then rechecks the upload button.
        cropPicker(tvCrop);
    }

    @OnClick(R.id.ll_growth)
    public void onFayuqiClicked() {

        // The growth stage depends on the trimmed crop text: any crop containing 稻 gets the rice
        // picker, 杨梅 or 柑橘 the fruit picker, 葡萄 and 油菜 a single fixed stage set directly, 茶叶 only
        // a toast, and anything else a toast asking for a valid crop.
        if (tvCrop.getText().toString().trim().contains("稻")) {
            RiceSYQPicker(tvFayuqi);
        } else if (tvCrop.getText().toString().trim().equals("杨梅") || tvCrop.getText().toString().trim().equals("柑橘")) {
            FruitSYQPicker(tvFayuqi);
        } else if (tvCrop.getText().toString().trim().equals("葡萄")) {
            tvFayuqi.setText("开花期");
        } else if (tvCrop.getText().toString().trim().equals("油菜")) {
            tvFayuqi.setText("角果发育期");
        } else if (tvCrop.getText().toString().trim().equals("茶叶")) {
            showToast("茶叶无生育期");

        } else {
            showToast("请选择正确的作物");
        }


    }

    /**
     * All three callbacks run the same gate; beforeTextChanged sees the old text, so the state
     * left by afterTextChanged, based on the new text, is the one that sticks. Typing the first
     * character into an empty description: before sees empty and disables, after enables if the
     * other items are done.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (allItemsCheck()) {
                btnAgriUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                btnAgriUpload.setEnabled(true);
            } else {
                btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                btnAgriUpload.setEnabled(false);

            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (allItemsCheck()) {
                btnAgriUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                btnAgriUpload.setEnabled(true);
            } else {
                btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                btnAgriUpload.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (allItemsCheck()) {
                btnAgriUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                btnAgriUpload.setEnabled(true);
            } else {
                btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                btnAgriUpload.setEnabled(false);
            }


        }
    };

    /**
     * Any picker text or description still containing 请 counts as unfilled, as do an empty
     * description and zero images; true only when none of these hold.
     */
    public boolean allItemsCheck() {
        boolean result = false;
        if (tvCrop.getText().toString().contains("请") ||
                tvCropvariety.getText().toString().contains("请") ||
                tvFayuqi.getText().toString().contains("请") ||
                TextUtils.isEmpty(agristatus.getText().toString()) ||
                agristatus.getText().toString().contains("请") || imgCount == 0) {

            result = false;

        } else {
            result = true;
        }
        return result;
    }


    /**
     * Watching the TextViews as well as the EditText works because setText on a TextView fires its
     * watchers, so picker results also recheck the button.
     */
    public void itemOnChangeListener() {
        /**
         * 添加各个组件的检测
         */

        agristatus.addTextChangedListener(textWatcher);
        tvCrop.addTextChangedListener(textWatcher);
        tvCropvariety.addTextChangedListener(textWatcher);
        tvFayuqi.addTextChangedListener(textWatcher);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //载入多张图片
        if (requestCode == ImageSelector.REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {

            // The extra may be null, which skips all changes below.
            ArrayList<String> imagesPath = data.getStringArrayListExtra(ImageSelector.SELECTED_RESULT);

            if (imagesPath != null) {
                // Each selection adds to the shown images, to imgs and to the count, and each
                // delete button then lowers the count by one.
                imgCount += imagesPath.size();
                imgs.addAll(imagesPath);

                // Thumbnails copy the width and height of the select-image icon so they line up
                // with it.
                ViewGroup.LayoutParams params = ivImageselect.getLayoutParams();
                for (final String path : imagesPath) {

                    final View view = View.inflate(getApplicationContext(), R.layout.delete_imageview, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.item_iv_show);
                    ImageView delBt = (ImageView) view.findViewById(R.id.item_iv_delete);
                    // Delete removes the thumbnail, the first matching path from imgs and one from
                    // imgCount, then regates: reaching zero disables directly, otherwise the full
                    // check decides.
                    delBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llImage.removeView(view);
                            imgs.remove(path);
                            imgCount--;
                            if (imgCount == 0)

                            {
                                btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                                btnAgriUpload.setEnabled(false);

                            } else {
                                if (allItemsCheck()) {
                                    btnAgriUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                                    btnAgriUpload.setEnabled(true);
                                } else {
                                    btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                                    btnAgriUpload.setEnabled(false);
                                }
                            }


                        }
                    });
                    imageView.getLayoutParams().width = params.width;
                    imageView.getLayoutParams().height = params.height;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Glide decodes the file as a bitmap asynchronously into the thumbnail, tied
                    // to this activity's lifecycle.
                    Glide.with(this).load(path).asBitmap().into(imageView);
                    ViewGroup vg = (ViewGroup) view.getParent();
                    if (vg != null && vg.getChildCount() > 1) {
                        vg.removeView(view);
                    }
                    llImage.addView(view);

                }

                /***
                 * 检验是否可以上传
                 */

                if (imgCount == 0)

                {
                    btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                    btnAgriUpload.setEnabled(false);

                } else {
                    if (allItemsCheck()) {
                        btnAgriUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                        btnAgriUpload.setEnabled(true);
                    } else {
                        btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                        btnAgriUpload.setEnabled(false);
                    }
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    @OnClick(R.id.ll_variety)
    public void onVarietyClicked() {

        // The picker writes into tvCropvariety, whose watcher regates the upload button.
        CropVarietyPicker(tvCropvariety);

    }
}
