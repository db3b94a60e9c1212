/*
 * Drives LocationActivity under Robolectric and checks three cases. With a device placed by the
 * shared support class, the located address and coordinates come back in the confirm button's
 * result intent. A later start whose network provider has no last known location shows the failure
 * text once three seconds of looper time pass. Confirming before any fix only toasts. Each test
 * builds a fresh activity with setup(), and location answers arrive asynchronously, so the tests
 * either wait on a condition or advance the main looper.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alrira.zhnyqx.activitys.LocationActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LocationActivity (job 16, part): the located address and what confirm returns. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestSupport {

    @Test
    public void showsLocatedAddressAndConfirmReturnsIt() {
        placeDevice();

        LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
        TextView shown = a.findViewById(R.id.location_address_tv);
        // The address is filled in asynchronously, so the test waits for it before clicking
        // confirm; an earlier click would take the no-location path checked in the last test.
        waitFor(() -> "浙江省杭州市西湖区文三路".equals(shown.getText().toString()));

        a.findViewById(R.id.location_confirm_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("浙江省杭州市西湖区文三路", result.getStringExtra("Address"));
        // Compared with a tolerance of 1e-9; a missing extra would come back as the default 0 and
        // fail.
        assertEquals(30.27, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(120.15, result.getDoubleExtra("lng", 0), 1e-9);
        assertEquals(true, a.isFinishing());
    }

    /** A fix got by an earlier start does not keep a later start without a fix from timing out. */
    @Test
    public void laterStartWithoutAFixReportsFailure() {
        placeDevice();
        LocationActivity first = Robolectric.buildActivity(LocationActivity.class).setup().get();
        TextView firstShown = first.findViewById(R.id.location_address_tv);
        waitFor(() -> "浙江省杭州市西湖区文三路".equals(firstShown.getText().toString()));

        // Clearing the network provider's last known location leaves the second activity no fix of
        // its own, so it must not reuse the one the first activity got.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        LocationActivity second = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // Three seconds of looper time is enough for the second activity to give up and show the
        // failure text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("定位失败", ((TextView) second.findViewById(R.id.location_address_tv)).getText().toString());
    }

    @Test
    public void confirmWithoutLocationOnlyShowsAToast() {
        // No placeDevice call here, so no location is available; idle() runs only the main-looper
        // work that is already due.
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.location_confirm_bt).performClick();
        assertEquals("尚未定位成功，请稍候", ShadowToast.getTextOfLatestToast());
        // The result stays at RESULT_CANCELED with no intent, and the activity keeps running.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        assertFalse(a.isFinishing());
    }
}
