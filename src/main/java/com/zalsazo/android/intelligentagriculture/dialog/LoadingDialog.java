/*
 * Full-screen dialog showing the guide_loading layout with an animated donut progress, which
 * closes after eight seconds or when the donut is tapped. The constructor builds the dialog, binds
 * views, starts the animation and starts the countdown immediately, so the eight seconds run from
 * construction rather than from showDialog. On every dismissal, if a key was set through
 * setSetKey, the string "1" is stored under that key in preferences.
 */
package com.zalsazo.android.intelligentagriculture.dialog;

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
import com.zalsazo.android.intelligentagriculture.R;
import com.zalvidor.appbase.utils.SPUtils;

import java.util.Timer;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    @Bind(R.id.donut_progress)
    DonutProgress donutProgress;
    @Bind(R.id.bg_id)
    ImageView mBgId;
    @Bind(R.id.activity_loading)
    RelativeLayout mActivityLoading;
    private int[] resIds;
    private int index;
    private Timer timer;
    private String setKey;
    private CountDownTimer countDownTimer;


    public LoadingDialog(Context context, int[] resIds) {
        this.context = context;
        this.resIds = resIds;
        initDialog(context);
    }

    private LoadingDialog initDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        // The translucent-navigation and fullscreen flags are applied only on API 19 and newer,
        // where FLAG_TRANSLUCENT_NAVIGATION exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        View view = LayoutInflater.from(context).inflate(R.layout.guide_loading, null);
        // Binding has to happen before the animator targets donutProgress, which is null until
        // then.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.progress_anim);
        set.setInterpolator(new DecelerateInterpolator());
        set.setTarget(donutProgress);
        set.start();


        // 8000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        countDownTimer = new CountDownTimer(8000,1000) {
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

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }

    public void showDialog() {
        dialog.show();

    }

    public void dismissDialog(){
        dialog.dismiss();

        // With no key set, dismissal writes nothing to preferences.
        if(setKey!=null){
            SPUtils.put(setKey,"1");
        }

        // Cancelling keeps onFinish from dismissing again after an early dismissal.
        if(countDownTimer!=null) countDownTimer.cancel();
    }
    @OnClick(R.id.donut_progress)
    public void onDonutClicked() {
        dismissDialog();
        countDownTimer.cancel();
    }
}
