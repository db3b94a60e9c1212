/*
 * Drives the disaster report screen, then checks the upload the server records and how deleting
 * photos changes both the layout and the images sent. The screen needs a time from its dialog, a
 * position from LocationActivity, a crop, a description and photos. It borrows pick, choosePhotos
 * and png from AgriStatusTest, and fill chains them in the order that enables the upload button.
 * Uploads here have type "2", and their latitude and longitude are exactly the values the
 * LocationActivity result supplied.
 */
package com.alrira.zhnyqx;

import static com.alrira.zhnyqx.AgriStatusTest.choosePhotos;
import static com.alrira.zhnyqx.AgriStatusTest.pick;
import static com.alrira.zhnyqx.AgriStatusTest.png;
import static org.hamcrest.CoreMatchers.anyOf;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.LocationActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Disaster report (job 15), its photo deletes and its failed upload. */
@RunWith(RobolectricTestRunner.class)
public class DisasterTest extends AppTestSupport {

    @Test
    public void timePositionPhotoAndUploadSendTheReport() throws Exception {
        DisasterActivity a = Robolectric.buildActivity(DisasterActivity.class).setup().get();
        // Sampled before and after the confirm so that a minute rollover during the tap still
        // matches one of the two strings.
        String before = now();
        a.findViewById(R.id.ll_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        timeDialog.findViewById(R.id.btn_confirm).performClick();
        String after = now();
        assertThat(text(a, R.id.tv_time), anyOf(is(before), is(after)));
        // Confirming sets the label and also closes the dialog.
        assertFalse(timeDialog.isShowing());

        fill(a, png("flood.png", 40, 30));
        assertEquals("杭州市西湖区三墩镇", text(a, R.id.tv_position));
        assertEquals("双季晚稻", text(a, R.id.tv_crop));
        View upload = a.findViewById(R.id.btn_disaster_upload);
        assertTrue(upload.isEnabled());

        upload.performClick();
        waitFor(a::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.uploads().size());
        Map<String, Object> u = server.uploads().get(0);
        assertEquals("2", u.get("type"));
        assertEquals("暴雨致稻田受淹", u.get("description"));
        assertEquals("flood.png", u.get("imagename"));
        // These coordinates are the lat and lng extras that fill returned from LocationActivity.
        assertEquals(30.3721, ((Number) u.get("latitude")).doubleValue(), 1e-9);
        assertEquals(120.0345, ((Number) u.get("longitude")).doubleValue(), 1e-9);
    }

    /** Each delete mark removes its own photo, however many were deleted before, and from the upload too; none left disables upload. */
    @Test
    public void twoDeletesInARowRemoveTheRightPhotos() throws Exception {
        DisasterActivity a = Robolectric.buildActivity(DisasterActivity.class).setup().get();
        fill(a, png("p1.png", 20, 20), png("p2.png", 20, 20), png("p3.png", 20, 20), png("p4.png", 20, 20));
        LinearLayout images = a.findViewById(R.id.ll_image);
        // Views are kept by reference so assertSame can prove which children survive, not just how
        // many remain.
        View add = images.getChildAt(0);
        View p1 = images.getChildAt(1);
        View p2 = images.getChildAt(2);
        View p3 = images.getChildAt(3);
        View p4 = images.getChildAt(4);
        View upload = a.findViewById(R.id.btn_disaster_upload);
        assertTrue(upload.isEnabled());

        p1.findViewById(R.id.item_iv_delete).performClick();
        // After p1 goes, p2 sits at index 1; its own delete mark must still remove p2 and not
        // whatever now occupies p2's old index.
        p2.findViewById(R.id.item_iv_delete).performClick();
        assertEquals(3, images.getChildCount());
        assertSame(add, images.getChildAt(0));
        assertSame(p3, images.getChildAt(1));
        assertTrue(upload.isEnabled());

        upload.performClick();
        waitFor(a::isFinishing);
        // Only p3 and p4 are sent, so each delete also dropped its path from the upload list.
        assertEquals("p3.png|p4.png", server.uploads().get(0).get("imagename"));

        // The delete marks still work after the upload finished the screen; with only the add view
        // left, upload turns off.
        p3.findViewById(R.id.item_iv_delete).performClick();
        p4.findViewById(R.id.item_iv_delete).performClick();
        assertEquals(1, images.getChildCount());
        assertFalse(upload.isEnabled());
    }

    /** A second pick adds to the photos of the first; both go up. */
    @Test
    public void photosPickedTwiceAreAllUploaded() throws Exception {
        DisasterActivity a = Robolectric.buildActivity(DisasterActivity.class).setup().get();
        fill(a, png("p1.png", 20, 20));
        // A second round adds to the first pick instead of replacing it.
        choosePhotos(a, png("p2.png", 20, 20));
        a.findViewById(R.id.btn_disaster_upload).performClick();
        waitFor(a::isFinishing);
        assertEquals("p1.png|p2.png", server.uploads().get(0).get("imagename"));
    }

    /** Position from LocationActivity, crop from the picker, a description and the photos. */
    private static void fill(DisasterActivity a, String... photos) {
        a.findViewById(R.id.ll_position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), started.intent.getComponent().getClassName());
        // The screen must start LocationActivity for a result with this request code; the reply
        // below is matched through the recorded intent.
        assertEquals(1212, started.requestCode);
        // Address, lat and lng are the extras the screen reads from the location result.
        Intent position = new Intent().putExtra("Address", "杭州市西湖区三墩镇")
                .putExtra("lat", 30.3721).putExtra("lng", 120.0345);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, position);
        // Crop position 1 reads 双季晚稻, which the first test asserts.
        pick(a, R.id.ll_crop, 1);
        ((EditText) a.findViewById(R.id.distaster_name)).setText("暴雨致稻田受淹");
        choosePhotos(a, photos);
    }

    /** Today's date and time as the time dialog shows it: unpadded, seconds 00. */
    private static String now() {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the + 1; the fields are joined without padding, so
        // March gives 3, not 03, and seconds are always 00.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)
                + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
