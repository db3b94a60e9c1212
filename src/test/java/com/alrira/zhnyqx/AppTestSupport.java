package com.alrira.zhnyqx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import org.robolectric.RuntimeEnvironment;

import com.alrira.zhnyqx.controller.LocationController;
import com.baidu.location.LocationClient;

import webservice.WebServiceStub;

/** Starts the web-service stand-in and points the JVM's HTTP proxy at it, as the app's host does here. */
public abstract class AppTestSupport {

    protected static WebServiceStub server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = WebServiceStub.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * ButterKnife's click debouncing is process-wide: a click whose re-enabling post never ran
     * (its view was left detached when an earlier test ended) would swallow every later click.
     */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A new process has a new LocationController: forget the fix and the application of earlier tests. */
    @Before
    public void freshLocationController() throws ReflectiveOperationException {
        LocationController controller = LocationController.getInstance();
        Field location = LocationController.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(controller, null);
        Method init = LocationController.class.getDeclaredMethod("initLocation");
        init.setAccessible(true);
        init.invoke(controller);
    }

    @After
    public void resetServer() {
        server.reset();
        LocationClient.setGeocoder(null);
    }

    /** The device knows where it is (30.27, 120.15) and its address, 浙江省杭州市西湖区文三路. */
    protected static void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setAddressLine(0, "浙江省杭州市西湖区文三路");
        Geocoder geocoder = new Geocoder(app);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        LocationClient.setGeocoder(geocoder);
    }

    /** Waits, without running the main looper, until a background thread has queued that message on the handler. */
    public static void waitForMessage(Handler handler, int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!handler.hasMessages(what) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, while background work such as requests goes on. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
