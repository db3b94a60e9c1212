package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alrira.zhnyqx.activitys.LocationActivity;
import com.alrira.zhnyqx.controller.LocationController;
import com.baidu.location.LocationClient;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LocationActivity (job 16, part): the located address and what confirm returns. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestSupport {

    @Before
    public void bindLocationControllerToThisApplication() throws Exception {
        // The controller is a process-wide singleton; a test gets a new Application (and LocationManager)
        // each time, so its client is rebuilt on this one, as the controller's own constructor does.
        Method init = LocationController.class.getDeclaredMethod("initLocation");
        init.setAccessible(true);
        init.invoke(LocationController.getInstance());
    }

    @After
    public void forgetGeocoder() {
        LocationClient.setGeocoder(null);
    }

    @Test
    public void showsLocatedAddressAndConfirmReturnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setAddressLine(0, "浙江省杭州市西湖区文三路");
        Geocoder geocoder = new Geocoder(app);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        LocationClient.setGeocoder(geocoder);

        LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
        TextView shown = a.findViewById(R.id.location_address_tv);
        waitFor(() -> "浙江省杭州市西湖区文三路".equals(shown.getText().toString()));

        a.findViewById(R.id.location_confirm_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("浙江省杭州市西湖区文三路", result.getStringExtra("Address"));
        assertEquals(30.2741, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(120.1551, result.getDoubleExtra("lng", 0), 1e-9);
        assertEquals(true, a.isFinishing());
    }

    @Test
    public void confirmWithoutLocationOnlyShowsAToast() {
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.location_confirm_bt).performClick();
        assertEquals("尚未定位成功，请稍候", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        assertFalse(a.isFinishing());
    }
}
