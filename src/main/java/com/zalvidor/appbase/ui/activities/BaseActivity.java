package com.zalvidor.appbase.ui.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.appbase.R;

/**
 * Screen base: a title bar (Toolbar {@code toolbar_id} holding TextView {@code title_txt_id})
 * above the layout named by {@link #getContextViewId()}. onCreate builds both, sets the title to
 * {@link #getTitleText()}, then calls {@link #initViews(Bundle)} and {@link #initData(Bundle)}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The title bar. */
    public Toolbar actionBarView;
    /** The title text inside the title bar. */
    public TextView titleTV;
    /** This screen, for use as a Context from inner classes. */
    public BaseActivity baseActivity;

    private ProgressDialog progressDialog;

    /** Layout resource of the screen's content, shown below the title bar. */
    public abstract int getContextViewId();

    /** Text of the title bar. */
    public abstract String getTitleText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        setContentView(R.layout.base_activity_layout);
        actionBarView = findViewById(R.id.toolbar_id);
        titleTV = findViewById(R.id.title_txt_id);
        FrameLayout content = findViewById(R.id.base_content_id);
        int contentLayout = getContextViewId();
        if (contentLayout != 0) {
            LayoutInflater.from(this).inflate(contentLayout, content, true);
        }
        String title = getTitleText();
        titleTV.setText(title == null ? "" : title);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /** Called once the layout exists. */
    public void initViews(Bundle savedInstanceState) {
    }

    /** Called after {@link #initViews(Bundle)}. */
    public void initData(Bundle savedInstanceState) {
    }

    public BaseActivity getActivity() {
        return this;
    }

    /** Sets the status bar colour (Android 5.0 and later; older systems keep theirs). */
    public void changeStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public int getResourceColor(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    public void showToast(final String msg) {
        onMainThread(() -> Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show());
    }

    public void showLongToast(final String msg) {
        onMainThread(() -> Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show());
    }

    /** Shows a modal "loading" dialog; back closes it. */
    public void showProgressBar() {
        onMainThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(BaseActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("加载中...");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    public void hiddenProgressBar() {
        onMainThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            runOnUiThread(action);
        }
    }
}
