/*
 * Drives the three-column crop picker and checks two paths. In the first, requests go to a port
 * nothing listens on, and the built-in kind, crop and stage lists follow the taps. In the second,
 * the test server answers, its list replaces the built-in one, and tapping a stage finishes the
 * screen with the chosen crop as JSON under "data". The helpers rows, texts and tap lay a ListView
 * out at a fixed size so its rows exist, read each row's add_crop_text, and click the row whose
 * text matches.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.activitys.AddCropsActivity;
import com.alrira.zhnyqx.model.JSFarm;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Add crops (job 13): kind, crop and stage columns; the chosen stage comes back under "data". */
@RunWith(RobolectricTestRunner.class)
public class AddCropsTest extends AppTestSupport {

    @Test
    public void builtInListFollowsTheTapsWhileTheServerDoesNotAnswer() throws IOException {
        // Binding to port 0 picks a free port, and closing the socket right away leaves nothing
        // listening there, so proxied requests fail instead of reaching the server.
        int dead;
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        // Saved so the finally block can put back the server port AppTestSupport set for the whole
        // class; later tests in this class rely on it.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(dead));
        try {
            AddCropsActivity screen = Robolectric.buildActivity(AddCropsActivity.class).setup().get();
            // An always-true condition makes waitFor just idle the main looper, so the screen's
            // posted setup work runs before the first tap.
            waitFor(() -> true);
            tap(screen, R.id.add_crops_kind_list, "粮食作物");
            assertEquals(Arrays.asList("双季早稻", "双季晚稻", "单季稻"), texts(screen, R.id.add_crops_name_list));
            tap(screen, R.id.add_crops_name_list, "单季稻");
            assertEquals(Arrays.asList("秋苗", "返青", "分蘖", "拔节", "孕穗", "抽穗", "灌浆", "成熟"),
                    texts(screen, R.id.add_crops_stage_list));
            // The built-in list has no crops under this kind, so switching to it must empty both
            // the crop and the stage columns.
            tap(screen, R.id.add_crops_kind_list, "油料作物");
            assertTrue(texts(screen, R.id.add_crops_name_list).isEmpty());
            assertTrue(texts(screen, R.id.add_crops_stage_list).isEmpty());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void serverListReplacesItAndThePickedStageIsReturned() {
        AddCropsActivity screen = Robolectric.buildActivity(AddCropsActivity.class).setup().get();
        // 油料作物 has no crops built in; the served crops.json has some.
        waitFor(() -> {
            // The tap is repeated on each poll because the server's list may arrive after an
            // earlier tap; until then the crop column stays empty.
            tap(screen, R.id.add_crops_kind_list, "油料作物");
            return !texts(screen, R.id.add_crops_name_list).isEmpty();
        });
        assertEquals(Arrays.asList("油菜"), texts(screen, R.id.add_crops_name_list));
        tap(screen, R.id.add_crops_name_list, "油菜");
        tap(screen, R.id.add_crops_stage_list, "开花期");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Parsing the fastjson result back as JSCrop checks the crop's id and name and the id and
        // name of the picked stage.
        JSFarm.JSCrop crop = JSON.parseObject(shadowOf(screen).getResultIntent().getStringExtra("data"), JSFarm.JSCrop.class);
        assertEquals("7", crop.getCropId());
        assertEquals("油菜", crop.getCropName());
        assertEquals("3", crop.getTime().getTimeId());
        assertEquals("开花期", crop.getTime().getTimeName());
    }

    private static List<TextView> rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        // ListView only creates children for positions that fit on screen, so an exact 160x3000
        // layout makes room for every row of these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 160, 3000);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i).findViewById(R.id.add_crop_text));
        }
        return rows;
    }

    private static List<String> texts(Activity screen, int listId) {
        List<String> texts = new ArrayList<>();
        for (TextView row : rows(screen, listId)) {
            texts.add(row.getText().toString());
        }
        return texts;
    }

    private static void tap(Activity screen, int listId, String text) {
        for (TextView row : rows(screen, listId)) {
            if (text.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Failing here, rather than tapping nothing, makes a missing row fail the test at the tap
        // instead of at a later assertion.
        throw new AssertionError("no row " + text);
    }
}
