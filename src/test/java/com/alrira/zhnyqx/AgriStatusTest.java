/*
 * Exercises the crop-status report screen end to end, plus one service helper. The static helpers
 * pick, choosePhotos and png are shared with DisasterTest. pick opens a bottom picker dialog and
 * confirms a list row, and choosePhotos answers the photo picker's intent with file paths under
 * "selected_result". png writes a solid green PNG of a given size into the app's files dir. The
 * tests check that upload is enabled only when crop, stage, variety, a description without 请 and
 * at least one photo are all present. They also check that the server's recorded upload carries
 * the |-joined image names, one image payload per photo and the coordinates.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.zhnyqx.activitys.AgriStatusActivity;
import com.alrira.zhnyqx.service.disaster.DistasterService;
import com.alrira.zhnyqx.service.disaster.SmallResp;
import com.zalvidor.appbase.network.common.basetask.CallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Crop-status report (job 14) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AgriStatusTest extends AppTestSupport {

    @Test
    public void pickersPhotoAndUploadSendTheReport() throws Exception {
        AgriStatusActivity a = Robolectric.buildActivity(AgriStatusActivity.class).setup().get();
        TextView upload = a.findViewById(R.id.btn_agri_upload);

        // Positions index the picker lists: crop position 2 reads 单季稻 and growth position 4 reads
        // 孕穗, as the assertions below confirm.
        pick(a, R.id.ll_crop, 2);
        pick(a, R.id.ll_growth, 4);
        pick(a, R.id.ll_variety, 0);
        ((EditText) a.findViewById(R.id.agristatus)).setText("稻飞虱偏重发生");
        assertEquals("单季稻", text(a, R.id.tv_crop));
        assertEquals("孕穗", text(a, R.id.tv_fayuqi));
        assertEquals("粮食作物", text(a, R.id.tv_cropvariety));
        assertFalse("no photo yet", upload.isEnabled());

        choosePhotos(a, png("field1.png", 40, 30), png("field2.png", 20, 20));
        // Two photos give three children: the add-photo view stays at index 0 and each photo adds
        // one view after it.
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.ll_image)).getChildCount());
        assertTrue(upload.isEnabled());

        upload.performClick();
        // The upload runs in the background, so the main looper is idled until the screen finishes
        // after a successful answer.
        waitFor(a::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> uploads = server.uploads();
        assertEquals(1, uploads.size());
        Map<String, Object> u = uploads.get(0);
        assertEquals("稻飞虱偏重发生", u.get("description"));
        assertEquals("1", u.get("type"));
        assertEquals("field1.png|field2.png", u.get("imagename"));
        // The photo payloads are joined with |, so two photos split into exactly two parts.
        assertEquals(2, u.get("imagebytes").toString().split("\\|").length);
        // The server records the position as a Number; doubleValue compares it whether it arrives
        // as Integer or Double.
        assertEquals(30.3012, ((Number) u.get("latitude")).doubleValue(), 1e-9);
        assertEquals(120.1488, ((Number) u.get("longitude")).doubleValue(), 1e-9);
    }

    /** Photos picked in two rounds: deleting them all disables upload; all kept ones go up. */
    @Test
    public void photosPickedTwiceCountTogether() throws Exception {
        AgriStatusActivity a = Robolectric.buildActivity(AgriStatusActivity.class).setup().get();
        View upload = a.findViewById(R.id.btn_agri_upload);
        pick(a, R.id.ll_crop, 2);
        pick(a, R.id.ll_growth, 4);
        pick(a, R.id.ll_variety, 0);
        ((EditText) a.findViewById(R.id.agristatus)).setText("稻飞虱偏重发生");
        choosePhotos(a, png("p1.png", 20, 20));
        choosePhotos(a, png("p2.png", 20, 20));
        LinearLayout images = a.findViewById(R.id.ll_image);
        // Index 1 is the photo from the first round and index 2 the one from the second. Deleting
        // both leaves only the add view, so upload turns off even though every other field is set.
        View p1 = images.getChildAt(1);
        View p2 = images.getChildAt(2);
        p1.findViewById(R.id.item_iv_delete).performClick();
        p2.findViewById(R.id.item_iv_delete).performClick();
        assertFalse(upload.isEnabled());

        choosePhotos(a, png("p3.png", 20, 20));
        choosePhotos(a, png("p4.png", 20, 20));
        upload.performClick();
        waitFor(a::isFinishing);
        // Only photos added after the deletes are sent, so each delete removed its path from the
        // upload list as well as from the layout.
        assertEquals("p3.png|p4.png", server.uploads().get(0).get("imagename"));
    }

    /** allItemsCheck: a field still reading 请... or a description containing 请 counts as unfilled. */
    @Test
    public void textWithQingCountsAsUnfilled() throws Exception {
        AgriStatusActivity a = Robolectric.buildActivity(AgriStatusActivity.class).setup().get();
        TextView upload = a.findViewById(R.id.btn_agri_upload);
        EditText description = a.findViewById(R.id.agristatus);
        pick(a, R.id.ll_crop, 5);
        pick(a, R.id.ll_growth, 1);
        assertEquals("成熟", text(a, R.id.tv_fayuqi));
        description.setText("果实转色");
        choosePhotos(a, png("fruit.png", 30, 30));
        // Variety is left unpicked, so its label still shows the 请选择 prompt and counts as
        // unfilled.
        assertEquals("请选择作物种类", text(a, R.id.tv_cropvariety));
        assertFalse("variety not picked", upload.isEnabled());

        pick(a, R.id.ll_variety, 2);
        assertTrue(upload.isEnabled());
        // Real text that merely contains 请 disables upload again; removing the character enables
        // it once more.
        description.setText("请尽快查看");
        assertFalse("description with 请", upload.isEnabled());
        description.setText("果实成熟");
        assertTrue(upload.isEnabled());
    }

    /** DistasterService.thumbnail: wider than 800 px scales to 800 wide; narrower keeps its size; a missing file gives null. */
    @Test
    public void thumbnailScalesWideImagesTo800() throws Exception {
        // This file is never written, to see what thumbnail gives for a missing path.
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg");
        AtomicReference<List<String>> result = new AtomicReference<>();
        // The callback may run on another thread or through the main looper, so the result is
        // handed over through an AtomicReference and polled with waitFor.
        DistasterService.thumbnail(new ArrayList<>(Arrays.asList(png("wide.png", 1000, 333),
                png("small.png", 400, 300), gone.getAbsolutePath())), new CallBack<SmallResp>() {
            @Override
            public void onSuccess(SmallResp resp) {
                result.set(resp.getImgs());
            }
        });
        waitFor(() -> result.get() != null);
        List<String> thumbs = result.get();
        assertEquals(3, thumbs.size());
        // A 1000x333 image scaled to 800 wide: 333 * 800 / 1000 = 266.4, which truncates to 266.
        assertSize(thumbs.get(0), 800, 266);
        assertSize(thumbs.get(1), 400, 300);
        // The missing file keeps its slot as null, so output positions line up with input paths.
        assertNull(thumbs.get(2));
    }

    private static void assertSize(String path, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read: decodeFile then returns no bitmap but still fills outWidth and
        // outHeight.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // Comparing one "WxH" string reports both dimensions in a single failure message.
        assertEquals(w + "x" + h, o.outWidth + "x" + o.outHeight);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a bottom picker from its row, taps a list row, confirms. */
    static void pick(Activity a, int rowId, int position) {
        a.findViewById(rowId).performClick();
        // Idling runs the posted work that shows the dialog before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_crop);
        // getView builds a row for the position because the dialog's list has not been laid out;
        // performItemClick then fires the list's item-click listener with that position as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Idling again lets the label update that the confirm click posted reach the screen before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add-photo view and returns the picker's result with these paths. */
    static void choosePhotos(Activity a, String... paths) {
        a.findViewById(R.id.iv_imageselect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is never really started; its recorded intent is answered through
        // receiveResult, which delivers RESULT_OK and the paths to the activity's
        // onActivityResult.
        Intent picker = shadowOf(a).getNextStartedActivity();
        Intent data = new Intent().putStringArrayListExtra("selected_result", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String png(String name, int w, int h) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file decodes back to exactly w x h, which thumbnail's size
            // checks rely on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
