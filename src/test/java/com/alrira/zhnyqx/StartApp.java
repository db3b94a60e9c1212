/*
 * Runs MainActivity through create, start, post-create and resume under native graphics, then
 * prints the texts on screen and draws it to PNG files. Neither the content view nor the splash is
 * laid out by the lifecycle alone, so layOut gives each the display's size before it is read or
 * drawn. The one bitmap is drawn by the main screen first and then by the splash without clearing,
 * so target/screen-splash.png shows the splash over the main screen wherever the splash draws
 * nothing. The splash is the latest dialog Robolectric saw and is handled only while it is
 * showing.
 */
package com.alrira.zhnyqx;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrira.zhnyqx.activitys.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the host's part only. Runs the real application and launcher activity as a phone
 * would, prints the texts on screen and writes target/screen-main.png and target/screen-splash.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // Created, started and resumed as a phone does; the splash's own 8 s timer is left to run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().get();
        View screen = activity.findViewById(android.R.id.content);
        // Null when no dialog was shown; both splash branches check for that.
        Dialog splash = ShadowDialog.getLatestDialog();
        // Without this the view is 0 by 0 and Bitmap.createBitmap below would throw for a zero
        // width.
        layOut(screen, activity);
        System.out.println("== screen texts ==");
        printTexts(screen);
        if (splash != null && splash.isShowing()) {
            System.out.println("== splash ==");
            printTexts(splash.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        write(bitmap, "target/screen-main.png");
        if (splash != null && splash.isShowing()) {
            View splashView = splash.findViewById(android.R.id.content);
            layOut(splashView, activity);
            // Same canvas as the main screen, not cleared in between.
            splashView.draw(canvas);
            write(bitmap, "target/screen-splash.png");
        }
    }

    private static void write(Bitmap bitmap, String path) throws Exception {
        // Relative to the working directory; FileOutputStream throws when the target folder does
        // not exist.
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void layOut(View view, MainActivity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // EXACTLY forces the view to the display's width and height whatever its layout params ask
        // for.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private static void printTexts(View view) {
        // Depth-first, parent before children; empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
