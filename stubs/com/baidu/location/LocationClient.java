// Stand-in for the Baidu location SDK: reads the device's last known position (LocationManager) and its address (Geocoder).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * start() takes the newest last-known position of the providers the option allows; when there is
 * one, it is handed (with its address when the option asks for it) to every registered listener
 * on the main thread. When the device knows no position, nothing is delivered.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "location-client");
        t.setDaemon(true);
        return t;
    });

    /** Address source set by setGeocoder; null: a new Geocoder on the client's context per lookup. */
    private static volatile Geocoder geocoder;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    /** Bumped by every start() and stop(), so a late answer of an earlier start is dropped. */
    private volatile int round;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Sets the Geocoder every client asks for addresses (tests hand in one they have filled);
     * null goes back to a new Geocoder per lookup.
     */
    public static void setGeocoder(Geocoder source) {
        geocoder = source;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        final int myRound;
        synchronized (this) {
            started = true;
            myRound = ++round;
        }
        final LocationClientOption opt = option;
        final Location last = lastKnownLocation(opt);
        if (last == null) {
            Log.i(TAG, "no last known location on this device");
            return;
        }
        WORKER.execute(() -> {
            final BDLocation located = toBDLocation(last, opt.needAddress);
            mainHandler.post(() -> {
                if (!started || round != myRound) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(located);
                }
            });
        });
    }

    public void stop() {
        synchronized (this) {
            started = false;
            round++;
        }
    }

    private Location lastKnownLocation(LocationClientOption opt) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers;
        try {
            providers = manager.getAllProviders();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot list location providers", e);
            return null;
        }
        Location best = null;
        for (String provider : providers) {
            if (!allowed(provider, opt)) {
                continue;
            }
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission for " + provider);
                continue;
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (location == null || (!opt.enableSimulateGps && isMock(location))) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()) {
                best = location;
            }
        }
        return best;
    }

    private static boolean allowed(String provider, LocationClientOption opt) {
        boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
        switch (opt.locationMode) {
            case Device_Sensors:
                return gps;
            case Battery_Saving:
                return !gps;
            case Hight_Accuracy:
            default:
                return !gps || opt.openGps;
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isMock(Location location) {
        return location.isFromMockProvider();
    }

    private BDLocation toBDLocation(Location location, boolean needAddress) {
        BDLocation result = new BDLocation();
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        if (needAddress) {
            Address address = lookUpAddress(location.getLatitude(), location.getLongitude());
            if (address != null) {
                // Known address, unknown country: an empty name rather than null.
                result.setCountry(address.getCountryName() != null ? address.getCountryName() : "");
                result.setProvince(address.getAdminArea());
                result.setCity(address.getLocality());
                result.setDistrict(address.getSubLocality());
                result.setStreet(address.getThoroughfare());
                result.setAddrStr(addressLine(address));
            }
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private Address lookUpAddress(double latitude, double longitude) {
        Geocoder source = geocoder;
        if (source == null) {
            if (!Geocoder.isPresent()) {
                return null;
            }
            source = new Geocoder(context, Locale.getDefault());
        }
        try {
            List<Address> found = source.getFromLocation(latitude, longitude, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "address lookup failed: " + e);
            return null;
        }
    }

    /** Address line 0, or the known parts joined when the geocoder gave no lines. */
    private static String addressLine(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{address.getCountryName(), address.getAdminArea(),
                address.getLocality(), address.getSubLocality(), address.getThoroughfare(),
                address.getSubThoroughfare()}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
