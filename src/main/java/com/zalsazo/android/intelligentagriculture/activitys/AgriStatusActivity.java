/*
 * Screen for filing a farm condition report. The user picks a crop, then a growth stage and a
 * variety from option lists chosen by that crop, types a description, adds photos from an image
 * picker, and hands the photo paths and description to submitDistar. A shared TextWatcher, the
 * photo result handler and each photo's delete button all re-evaluate the upload button, coloring
 * and enabling it from allItemsCheck. imgs and imgCount change together whenever photos are added
 * or deleted. Touching any of several containers moves focus off the text field and hides the soft
 * keyboard.
 */
package com.zalsazo.android.intelligentagriculture.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.alrira.zhnyqx.activitys.BaseUploadActivity;
import com.bumptech.glide.Glide;
import com.zalsazo.android.intelligentagriculture.R;
import com.zalvidor.appbase.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;
import io.github.lijunguan.imgselector.ImageSelector;

import java.util.ArrayList;

public class AgriStatusActivity extends BaseUploadActivity {
    /**
     * Number of photos currently shown. It stays equal to imgs.size() because each picker batch
     * adds its size and each delete subtracts one. allItemsCheck reads it, so zero photos keeps
     * upload disabled.
     */
    int imgCount ;
    /**
     * Paths of the photos shown, passed as they are to submitDistar. Each picker result adds to it
     * and each delete button takes its photo out.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Crop options for tvCrop. onFayuqiClicked and onVarietyClicked compare the trimmed tvCrop
     * text against these exact strings, so renaming an entry here needs the same change in those
     * branches.
     */
    private String[] cropName = { "双季早稻", "双季晚稻", "单季稻", "油菜", "茶叶", "杨梅",
            "柑橘","葡萄", "大小麦","草莓", "番茄", "西瓜","枇杷","南美白对虾","桃子" };

    /**
     * Stage options for tvFayuqi. This list serves every crop whose name contains 稻, which covers
     * all three rice entries in cropName.
     */
    private String[] riceSYQ = {"播种","出苗","三叶","移栽","返青","分蘖","拔节","孕穗","抽穗","灌浆","成熟"};

    private String[] youcaiSYQ = {"苗期","移栽越冬期","蕾薹期","开花结荚期","成熟收割期"};

    private String[] yangmeiSYQ = {"越冬期","萌芽期","开花期","幼果期","发白期","转色期","成熟期"};

    private String[] wheatSYQ = {"播种出苗期","分蘖越冬期","拔节孕穗期","灌浆成熟期"};

    private String[] teaSYQ = {"越冬生长期","萌芽期","萌芽采摘期","采摘期"};

    private String[] orangeSYQ = {"休眠期","萌芽期","显蕾期","春梢生长期","开花期","生理落果期","果实生长期","果实膨大期","着色期","果实成熟期"};

    private String[] grapeSYQ = {"越冬期","萌芽展叶期","开花期","坐果期","膨大着色期","成熟采摘期"};

    private String[] strawberrySYQ = {"育苗定植期","缓苗与营养生长期","花期","花果期","盛华盛果期"};

    private String[] tomatoSYQ = {"播种期","定植期","苗期","第一花序","第一大果"};

    private String[] melonSYQ = {"播种育苗期","移栽定植期","伸蔓期","开花膨瓜期","成熟采摘期"};

    private String[] pipaSYQ = {"开花期","幼果期","膨大期","成熟期"};

    private String[] shrimpSYQ = {"放苗期","养殖期","捕捞期"};

    /**
     * Single-entry list that onVarietyClicked gives to allEditPicker for crops that have no
     * variety list.
     */
    private String[] empty = {"请自行输入"};

    /**
     * Variety lists for tvCropvariety, one per rice crop, chosen in onVarietyClicked by exact crop
     * name.
     */
    private String[] SJZDPZ = { "中早39", "中嘉早17", "金早47", "甬籼15", "金早09" };

    private String[] SJWDPZ = { "绍粳", "宁88", "甬优12", "Y两优689", "金早09" };

    private String[] DJD = { "中浙优8号", "甬优15", "甬优9号", "中浙优1号", "春优84",
            "甬优538", "嘉优5号" };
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first because itemOnChangeListener and initLayoutOnTouchListener use the
        // bound view fields, which stay null until this call runs.
        ButterKnife.bind(this);
        itemOnChangeListener();
        initLayoutOnTouchListener();
        // Analytics is initialized before the "agristatus" event is recorded for this screen.
        UmengUtils.initUmeng();
        MobclickAgent.onEvent(this,"agristatus");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder once the base class has
        // finished its teardown.
        ButterKnife.unbind(this);
    }

    public void onTouchEvent(){
        //点击空白处隐藏软键盘以及焦点
        llDescribe.setFocusable(true);
        llDescribe.setFocusableInTouchMode(true);
        // Giving the container focus takes it away from the agristatus EditText. The keyboard is
        // then hidden using the window token of whatever view now holds focus.
        llDescribe.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void initLayoutOnTouchListener(){
        // Every listener returns false, so the touch is not consumed and the views still receive
        // their clicks after the keyboard is hidden.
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

    @OnClick({R.id.btn_agri_upload})
    public void onUplaodClicked() {
        // Passes imgs as it stands, together with the current description text.
        submitDistar(imgs,agristatus.getText().toString());
    }

    @OnClick({R.id.iv_imageselect})
    public void onImgSelectClicked() {
        startPicturePicker();
    }

    @OnClick({R.id.ll_crop})
    public void onCropClicked() {
        // Hands tvCrop and the full crop list to the base picker. Any change to tvCrop's text
        // fires the shared watcher, which re-checks the upload button.
        allBasePicker(tvCrop, cropName);
    }

    @OnClick({R.id.ll_growth})
    public void onFayuqiClicked() {
        // Chooses the stage list from the trimmed crop text. Any name containing 稻 goes to
        // riceSYQ, so 单季稻 does too, while other crops need an exact match. 桃子 gets a toast and no
        // picker, and text matching none of the cases gets the prompt toast.
        if (tvCrop.getText().toString().trim().contains("稻")) {
            allBasePicker(tvFayuqi, riceSYQ);
        }else if(tvCrop.getText().toString().trim().equals("杨梅")){
            allBasePicker(tvFayuqi,yangmeiSYQ);
        }else if(tvCrop.getText().toString().trim().equals("大小麦")){
            allBasePicker(tvFayuqi,wheatSYQ);
        }else if(tvCrop.getText().toString().trim().equals("柑橘")){
            allBasePicker(tvFayuqi,orangeSYQ);
        }else if(tvCrop.getText().toString().trim().equals("草莓")){
            allBasePicker(tvFayuqi,strawberrySYQ);
        }else if(tvCrop.getText().toString().trim().equals("番茄")){
            allBasePicker(tvFayuqi,tomatoSYQ);
        }else if(tvCrop.getText().toString().trim().equals("西瓜")){
            allBasePicker(tvFayuqi,melonSYQ);
        }else if(tvCrop.getText().toString().trim().equals("枇杷")){
            allBasePicker(tvFayuqi,pipaSYQ);
        }else if(tvCrop.getText().toString().trim().equals("南美白对虾")){
            allBasePicker(tvFayuqi,shrimpSYQ);
        }else if(tvCrop.getText().toString().trim().equals("桃子")){
            showToast("数据暂缺");
        }else if(tvCrop.getText().toString().trim().equals("葡萄")){
            allBasePicker(tvFayuqi,grapeSYQ);
        }else if(tvCrop.getText().toString().trim().equals("油菜")){
            allBasePicker(tvFayuqi,youcaiSYQ);
        }else if(tvCrop.getText().toString().trim().equals("茶叶")){
            allBasePicker(tvFayuqi,teaSYQ);
        }else {
            showToast("请选择正确的作物");
        }
    }

    //判断所有的输入框是否都已输入
    public boolean allItemsCheck(){
        boolean result = false;
        // A field counts as unset while its text contains 请, and the description must also be
        // non-empty. For example, crop 油菜, stage 苗期, a typed description and imgCount 1 give true,
        // while imgCount 0 gives false whatever the text says. tvCropvariety is not checked.
        if (tvCrop.getText().toString().contains("请") ||
                tvFayuqi.getText().toString().contains("请") ||
                TextUtils.isEmpty(agristatus.getText().toString())||
                agristatus.getText().toString().contains("请") ||
                imgCount == 0) {
            result = false;
        }else
            result = true;
        return result;
    }

    //添加所要监听的控件
    public void itemOnChangeListener(){
        // The crop, stage and variety views are watched along with the EditText, so text set on
        // them by code, not only by typing, re-runs the check.
        agristatus.addTextChangedListener(textWatcher);
        tvCrop.addTextChangedListener(textWatcher);
        tvCropvariety.addTextChangedListener(textWatcher);
        tvFayuqi.addTextChangedListener(textWatcher);
    }

    //设置文本框监听并设置底部按钮背景
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (allItemsCheck()) {
                // Coral background with the button enabled means every check passed, and light
                // grey with it disabled means at least one failed.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image picker's results with RESULT_OK are handled, and every other result
        // goes straight to super.
        if (requestCode == ImageSelector.REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {
            // A null path list leaves count, list and tiles untouched.
            final ArrayList<String> imagesPath = data.getStringArrayListExtra(ImageSelector.SELECTED_RESULT);
            if (imagesPath != null) {
                // This selection adds to the count and to the stored path list, as the tiles shown
                // before stay.
                imgCount += imagesPath.size();
                imgs.addAll(imagesPath);
                // Each new tile copies the width and height from the picker image's layout params,
                // so tiles match its size.
                ViewGroup.LayoutParams params = ivImageselect.getLayoutParams();

                // i numbers the tiles within this batch starting at 1 and is stored as each delete
                // button's tag. It restarts at 1 for every picker result, so tags repeat across
                // batches; picking 2 and then 3 photos gives tags 1, 2, 1, 2, 3 and imgCount 5.
                int i = 1;
                for (final String path : imagesPath) {
                    //添加图片并添加删除按钮
                    final View deleteImageView = View.inflate(getApplicationContext(), R.layout.delete_imageview, null);
                    ImageView singleView = (ImageView) deleteImageView.findViewById(R.id.item_iv_show);
                    ImageView delBt = (ImageView) deleteImageView.findViewById(R.id.item_iv_delete);
                    delBt.setTag(i);
                    delBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes this tile's view and one entry equal to its path from imgs,
                            // the first one via ArrayList.remove(Object). That keeps imgs and
                            // imgCount in step even when the same path was picked twice, so five
                            // photos minus one delete leaves four. The button is re-evaluated here
                            // because changing the count fires no TextWatcher.
                            llImage.removeView(deleteImageView);
                            imgs.remove(path);
                            imgCount--;
                            // After the last photo is deleted the button is disabled without
                            // calling allItemsCheck, which would give the same result.
                            if (imgCount == 0) {
                                btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                                btnAgriUpload.setEnabled(false);
                            } else if (allItemsCheck()) {
                                btnAgriUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                                btnAgriUpload.setEnabled(true);
                            } else {
                                btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                                btnAgriUpload.setEnabled(false);
                            }
                        }

                    });
                    singleView.getLayoutParams().width = params.width;
                    singleView.getLayoutParams().height = params.height;
                    singleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Glide loads the file at this path as a bitmap into the tile without
                    // blocking, with the request tied to this activity.
                    Glide
                            .with(this)
                            .load(path)
                            .asBitmap()
                            .into(singleView);

                    // addView needs a view that has no parent, so this detaches the tile from a
                    // parent that holds more than one child before it goes into llImage.
                    if (deleteImageView.getParent() != null) {
                        ViewGroup vg = (ViewGroup) deleteImageView.getParent();
                        if (vg != null && vg.getChildCount() > 1) {
                            vg.removeView(deleteImageView);
                        }
                    }
                    llImage.addView(deleteImageView);
                    i = i + 1;
                }
                // The button is recomputed after the batch because adding photos changes imgCount
                // without any text change reaching the watcher.
                if (imgCount == 0) {
                    btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                    btnAgriUpload.setEnabled(false);
                } else if (allItemsCheck()) {
                    btnAgriUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                    btnAgriUpload.setEnabled(true);
                } else {
                    btnAgriUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                    btnAgriUpload.setEnabled(false);
                }
            }
        }
        // Every result, including picker results already handled above, is also passed to the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_variety})
    public void onVarietyClicked() {
        // Only the three rice crops have variety lists. Text containing 请 means no crop has been
        // chosen yet and gets a toast with no picker. Any other crop gets a toast and then an
        // editable picker offering only the single entry of empty, with llVariety passed along.
        if (tvCrop.getText().toString().trim().equals("双季早稻")) {
            allEditPicker(tvCropvariety, SJZDPZ, llVariety);
        } else if (tvCrop.getText().toString().trim().equals("双季晚稻")) {
            allEditPicker(tvCropvariety, SJWDPZ, llVariety);

        } else if (tvCrop.getText().toString().trim().equals("单季稻")) {
            allEditPicker(tvCropvariety, DJD, llVariety);

        } else if (tvCrop.getText().toString().trim().contains("请")) {
            showToast("请您先选择作物");
        } else {
            showToast("暂无数据，请自行输入");
            allEditPicker(tvCropvariety, empty, llVariety);
        }
    }

}
