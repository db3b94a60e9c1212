/*
 * Shows a full-screen loading dialog with an animated progress ring that closes itself after eight
 * seconds or when the ring is tapped. The constructor does all the setup at once: it inflates the
 * layout, binds views through the generated binder, starts the ring animation and starts the
 * countdown. Because of this, the eight seconds count from construction and not from showDialog.
 * Both the timer and the ring tap close through dismissDialog, which also stores "1" in shared
 * preferences under setKey when a key has been set.
 */
package com.alrira.zhnyqx.dialog;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrira.zhnyqx.CircleProgress.DonutProgress;
import com.alrira.zhnyqx.R;
import com.zalvidor.appbase.utils.SPUtils;

import java.util.Timer;

public class LoadingDialog {

    @Bind(R.id.bg_id)
    ImageView mBgId;
    @Bind(R.id.activity_loading)
    RelativeLayout mActivityLoading;
    @Bind(R.id.donut_progress)
    DonutProgress donutProgress;

    private Dialog dialog;

    private String setKey;

    private CountDownTimer countDownTimer;

    private Timer timer;

    private int[] resIds;

    private int index;

    private Context context;

    private LoadingDialog initDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        //显示全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.guide_loading, null);
        // Binding has to come before the animator setup below, because donutProgress stays null
        // until ButterKnife fills it.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.progress_anim);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setTarget(donutProgress);
        anim.start();
        // 8 秒后自动关闭
        countDownTimer = new CountDownTimer(8000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        };
        countDownTimer.start();
        return this;
    }

    public String getSetKey() {
        return setKey;
    }

    @OnClick(R.id.donut_progress)
    public void onDonutClicked() {
        dismissDialog();
        countDownTimer.cancel();
    }

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }

    /**
     * The dialog is fully built and its countdown is running when this returns, but it only
     * appears once showDialog is called.
     */
    public LoadingDialog(Context context, int[] resids) {
        this.context=context;
        this.resIds = resids;
        initDialog(context);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
        // A null key skips the write, so setSetKey must be called before the dialog closes for the
        // flag to be stored.
        if (setKey != null) {
            SPUtils.put(setKey, "1");
        }
        // Cancelling stops a pending onFinish from calling dismissDialog a second time after an
        // earlier close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
