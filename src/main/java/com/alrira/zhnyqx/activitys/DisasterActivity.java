/*
 * Lets the user fill in a report (time, location, crop, a description and pictures) and send it,
 * with the chosen images, through the inherited upload routine. One shared check, allItemsCheck,
 * turns the upload button on and off. Text edits reach it through textWatcher, while picked images
 * and their deletions reach it through onActivityResult and the delete button on each thumbnail.
 * Location and images come back as activity results, the time comes from a bottom dialog, and the
 * crop comes from the inherited cropPicker. State is shared across these paths through imgs and
 * imgCount for pictures and through lat and lng for position, and submit packs all of it into the
 * request.
 */
package com.alrira.zhnyqx.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alrira.zhnyqx.R;
import com.zalvidor.appbase.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;
import io.github.lijunguan.imgselector.ImageSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DisasterActivity extends BaseUploadActivity {

    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_position)
    TextView tvPosition;
    @Bind(R.id.tv_crop)
    TextView tvCropOut;
    @Bind(R.id.btn_disaster_upload)
    Button btnDisasterUpload;
    @Bind(R.id.iv_imageselect)
    ImageView ivImageselect;
    @Bind(R.id.ll_image)
    LinearLayout llImage;
    @Bind(R.id.distaster_name)
    EditText mDistasterName;
    @Bind(R.id.ll_time)
    LinearLayout llTime;
    @Bind(R.id.ll_position)
    LinearLayout llPosition;
    @Bind(R.id.ll_crop)
    LinearLayout llCrop;
    @Bind(R.id.ll_degree)
    LinearLayout llDegree;
    @Bind(R.id.ll_all)
    LinearLayout llAll;
    @Bind(R.id.ll_describe)
    LinearLayout llDescribe;
    @Bind(R.id.ll_picture)
    LinearLayout llPicture;
    @Bind(R.id.toolsbar_id)
    Toolbar toolsbarId;
    /**
     * Request code for LocationActivity. It differs from ImageSelector.REQUEST_SELECT_IMAGE, which
     * lets onActivityResult tell the two results apart.
     */
    private static final int REQUESTCODE = 1212;
    /**
     * These stay 0 until a location result arrives, and the extras are also read with a default of
     * 0. If no position was picked, submit sends 0 for both.
     */
    private double lat;
    private double lng;
    /**
     * Paths handed to the upload. The list grows with each image result and shrinks when the
     * delete button on a thumbnail is pressed.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * A counter kept beside imgs; allItemsCheck and the button logic read this counter, not
     * imgs.size().
     */
    int imgCount;
    /**
     * The time chosen in the dialog. Its date listener and time listener share these fields, so
     * either change can redraw the whole preview string.
     */
    private int year, month, day, hour, minute;

    @Override
    public int getContextViewId() {
        return R.layout.activity_disaster;
    }

    @Override
    public String getTitleText() {
        return "灾情上报";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the rest of onCreate, because the calls below read tvTime, the layouts
        // and the text fields that binding fills.
        ButterKnife.bind(this);
        changeStatusColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Prefills the time with the current moment, so the time part of allItemsCheck holds even
        // if the dialog is never used. This happens before itemOnChangeListener is called, so it
        // triggers no check.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = sdFormatter.format(new Date());
        tvTime.setText(nowTime);
        itemOnChangeListener();
        initLayoutOnTouchListener();
        UmengUtils.initUmeng();
        MobclickAgent.onEvent(this, "disaster");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Makes the description container focusable and moves focus onto it, which takes focus away
     * from the text field, then closes the soft keyboard for the window.
     */
    public void onTouchEvent() {
        llDescribe.setFocusable(true);
        llDescribe.setFocusableInTouchMode(true);
        llDescribe.requestFocus();
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(llDescribe.getWindowToken(), 0);
    }

    /**
     * A touch on any of these areas goes through onTouchEvent to drop the keyboard.
     */
    public void initLayoutOnTouchListener() {
        llAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                // Returning false leaves the touch unconsumed, so the click handlers bound on the
                // same views (time and crop) still fire.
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
        llTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });
        llDegree.setOnTouchListener(new View.OnTouchListener() {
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
        toolsbarId.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent();
                return false;
            }
        });
    }

    @OnClick(R.id.ll_time)
    public void onllTimeClicked() {
        // Builds a new dialog on every tap. The date and time fields are reset to the current
        // moment each time, not to the value already shown in tvTime.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.datetimepicker_dialog_layout, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretching the content to the screen width and giving the window bottom gravity turns
        // the dialog into a full-width sheet at the bottom of the screen.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        final TextView tvShowTime = (TextView) contentView.findViewById(R.id.tv_showTime);
        DatePicker dpDate = (DatePicker) contentView.findViewById(R.id.dp_date);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // month is kept 1-based for display; DatePicker takes it 0-based
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // The preview is built by joining ints with no zero padding, so hour 9 and minute 5 read
        // as 9:5:00. Seconds are always :00.
        tvShowTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
        dpDate.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DisasterActivity.this.year = year;
                // The picker reports a 0-based month, so a monthOfYear of 0 is stored and shown as
                // month 1.
                DisasterActivity.this.month = monthOfYear + 1;
                DisasterActivity.this.day = dayOfMonth;
                tvShowTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
            }
        });
        TimePicker tpTime = (TimePicker) contentView.findViewById(R.id.tp_time);
        // In 24-hour mode the picker reports hourOfDay in the 0–23 range, and that value goes
        // straight into the preview.
        tpTime.setIs24HourView(true);
        tpTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute1) {
                hour = hourOfDay;
                minute = minute1;
                tvShowTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute1 + ":00");
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the preview text into tvTime, which fires textWatcher and
                // re-evaluates the upload button. Cancel leaves tvTime unchanged.
                String selectTime = tvShowTime.getText().toString();
                if (TextUtils.equals(selectTime, "")) {
                    Toast.makeText(DisasterActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                } else {
                    tvTime.setText(selectTime);
                    bottomDialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.ll_position)
    public void onllPositionClicked() {
        // The result comes back through onActivityResult under REQUESTCODE, carrying Address, lat
        // and lng extras.
        Intent intent = new Intent(this, LocationActivity.class);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * Handles two results: the location picker (REQUESTCODE) and the image picker
     * (ImageSelector.REQUEST_SELECT_IMAGE), which returns paths under SELECTED_RESULT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a code other than RESULT_OK, which leaves position, lat and
        // lng as they were. Setting tvPosition fires textWatcher.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            tvPosition.setText(data.getStringExtra("Address"));
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
        }
        if (requestCode == ImageSelector.REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {

            ArrayList<String> imagesPath = data.getStringArrayListExtra(ImageSelector.SELECTED_RESULT);
            // A null list counts as zero images. imgs and imgCount are added to by this result, as
            // the thumbnails shown before stay.
            imgCount += imagesPath != null ? imagesPath.size() : 0;

            // Each path gets its own thumbnail view with a delete button, appended to llImage
            // after the thumbnails already there.
            if (imagesPath != null) {
                imgs.addAll(imagesPath);
                ViewGroup.LayoutParams params = ivImageselect.getLayoutParams();
                int i = 1;
                for (String path : imagesPath) {
                    View deleteImageView = View.inflate(getApplicationContext(), R.layout.delete_imageview, null);
                    ImageView singleView = (ImageView) deleteImageView.findViewById(R.id.item_iv_show);
                    ImageView delBt = (ImageView) deleteImageView.findViewById(R.id.item_iv_delete);
                    delBt.setTag(i);
                    delBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting undoes that one image: its thumbnail leaves llImage, its
                            // path leaves imgs and the count drops, for example from 3 to 2.
                            // List.remove removes only the first equal entry, so if the same path
                            // was picked twice, one copy remains.
                            llImage.removeView(deleteImageView);
                            imgs.remove(path);
                            imgCount--;
                            // With no images left, the button is disabled outright; otherwise the
                            // full check decides.
                            if (imgCount == 0) {
                                btnDisasterUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                                btnDisasterUpload.setEnabled(false);
                            } else {
                                if (allItemsCheck()) {
                                    btnDisasterUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                                    btnDisasterUpload.setEnabled(true);
                                } else {
                                    btnDisasterUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                                    btnDisasterUpload.setEnabled(false);
                                }
                            }
                        }
                    });
                    // Each thumbnail takes the size of the image-select button so the row stays
                    // even, and CENTER_CROP fills that box.
                    singleView.getLayoutParams().width = params.width;
                    singleView.getLayoutParams().height = params.height;
                    singleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Glide loads the file in the background and sets the bitmap when it is ready;
                    // the view is added to the row before loading finishes.
                    Glide.with(this).load(path).asBitmap().into(singleView);
                    ViewGroup vg = (ViewGroup) deleteImageView.getParent();
                    if (vg != null && vg.getChildCount() > 1) {
                        vg.removeView(deleteImageView);
                    }
                    llImage.addView(deleteImageView);
                    i++;
                }
                // The button is re-evaluated after the whole batch is added, since the new images
                // may be the last missing item. For example, with all text filled in, imgCount
                // going from 0 to 2 enables the button.
                if (imgCount == 0) {
                    btnDisasterUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                    btnDisasterUpload.setEnabled(false);
                } else {
                    if (allItemsCheck()) {
                        btnDisasterUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                        btnDisasterUpload.setEnabled(true);
                    } else {
                        btnDisasterUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                        btnDisasterUpload.setEnabled(false);
                    }
                }


            }
        }
        // super is always called, so the base classes also see both request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.ll_crop)
    public void onCropClicked() {
        // Hands tvCropOut to the inherited cropPicker; any text change on that view goes through
        // textWatcher.
        cropPicker(tvCropOut);
    }

    @OnClick(R.id.btn_disaster_upload)
    public void onUploadClicked() {
        submit();
    }


    /**
     * Sends the form as string fields plus imgs, with type fixed to 2. Latitude and longitude go
     * out as Double.toString values, such as 0.0 when no place was picked.
     */
    public void submit() {
        final Map<String, String> map = new HashMap<>();
        map.put("longitude", Double.toString(lng));
        map.put("latitude", Double.toString(lat));
        String description = mDistasterName.getText().toString();
        map.put("description", description);
        map.put("type", "2");
        showProgressBar();
        // The upload runs off the UI thread. The thread gets a Looper first so that anything in
        // uploadUserPhoto that needs one on this thread can run. Looper.loop then keeps the thread
        // serving messages, so super.run is reached only after that loop quits.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                uploadUserPhoto(map, imgs);
                Looper.loop();
                super.run();
            }
        }.start();

    }

    @OnClick(R.id.iv_imageselect)
    public void onImageSelectClicked() {
        startPicturePicker();
    }

    /**
     * True only when time, position, crop and description are all non-empty, the description does
     * not contain 文, and at least one image is counted. If any test fails, result stays false.
     */
    public boolean allItemsCheck() {
        boolean result = false;
        if (!TextUtils.isEmpty(tvTime.getText().toString()) && !TextUtils.isEmpty(tvPosition.getText().toString())
                && !TextUtils.isEmpty(tvCropOut.getText().toString())
                && !TextUtils.isEmpty(mDistasterName.getText().toString())
                && !mDistasterName.getText().toString().contains("文")
                && imgCount != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Shared by the four fields registered in itemOnChangeListener. All three callbacks run the
     * same check, but beforeTextChanged still sees the old text, so the state set by
     * afterTextChanged is the one that lasts.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (allItemsCheck()) {
                btnDisasterUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                btnDisasterUpload.setEnabled(true);
            } else {
                btnDisasterUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                btnDisasterUpload.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (allItemsCheck()) {
                btnDisasterUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                btnDisasterUpload.setEnabled(true);
            } else {
                btnDisasterUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                btnDisasterUpload.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (allItemsCheck()) {
                btnDisasterUpload.setBackgroundColor(Color.rgb(255, 115, 114));
                btnDisasterUpload.setEnabled(true);
            } else {
                btnDisasterUpload.setBackgroundColor(Color.rgb(244, 244, 244));
                btnDisasterUpload.setEnabled(false);
            }
        }
    };

    /**
     * Called once from onCreate, after tvTime has been prefilled; no check runs until one of these
     * fields changes or an image result arrives.
     */
    public void itemOnChangeListener() {
        mDistasterName.addTextChangedListener(textWatcher);
        tvCropOut.addTextChangedListener(textWatcher);
        tvTime.addTextChangedListener(textWatcher);
        tvPosition.addTextChangedListener(textWatcher);
    }

}
