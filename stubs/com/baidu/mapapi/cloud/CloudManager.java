// Stand-in for the Baidu map SDK: reverse geocoding (rgcSearch) answered by the device's Geocoder.
package com.baidu.mapapi.cloud;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudManager {

    private static final CloudManager INSTANCE = new CloudManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloud-manager");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile CloudListener listener;
    /** Address source set by setGeocoder; null: a new Geocoder per lookup. */
    private volatile Geocoder geocoder;

    private CloudManager() {
    }

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the Geocoder that answers rgcSearch (tests hand in one they have filled); null goes
     * back to a new Geocoder on SDKInitializer's context per lookup.
     */
    public void setGeocoder(Geocoder source) {
        geocoder = source;
    }

    /** The listener that gets the answers of later requests. */
    public void init(CloudListener listener) {
        this.listener = listener;
    }

    /** Forgets the listener: answers of requests still running reach nobody. */
    public void destroy() {
        listener = null;
    }

    /**
     * Looks up the address of info.location off the main thread and hands it to the listener on
     * the main thread; a failed lookup is answered too, with a non-zero status. Returns false when
     * there is no listener (nothing is looked up) or the location cannot be read.
     */
    public boolean rgcSearch(CloudRgcInfo info) {
        final CloudListener target = listener;
        if (target == null) {
            return false;
        }
        final double[] point = info == null ? null : parse(info.location);
        worker.execute(() -> {
            final CloudRgcResult result = point == null
                    ? failure(CloudRgcResult.STATUS_BAD_LOCATION, "location must be \"latitude,longitude\"")
                    : lookUp(geocoder, point[0], point[1]);
            mainHandler.post(() -> {
                if (listener == target) {
                    target.onGetCloudRgcResult(result, result.status);
                }
            });
        });
        return point != null;
    }

    private static double[] parse(String location) {
        if (location == null) {
            return null;
        }
        String[] parts = location.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lon = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                return null;
            }
            return new double[]{lat, lon};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static CloudRgcResult lookUp(Geocoder source, double lat, double lon) {
        if (source == null) {
            Context context = SDKInitializer.getContext();
            if (context == null) {
                return failure(CloudRgcResult.STATUS_UNAVAILABLE, "SDKInitializer.initialize was not called");
            }
            if (!Geocoder.isPresent()) {
                return failure(CloudRgcResult.STATUS_UNAVAILABLE, "no geocoder on this device");
            }
            source = new Geocoder(context, Locale.getDefault());
        }
        List<Address> found;
        try {
            found = source.getFromLocation(lat, lon, 1);
        } catch (IOException | IllegalArgumentException e) {
            return failure(CloudRgcResult.STATUS_UNAVAILABLE, "lookup failed: " + e.getMessage());
        }
        if (found == null || found.isEmpty()) {
            return failure(CloudRgcResult.STATUS_NO_ADDRESS, "no address for " + lat + "," + lon);
        }
        Address a = found.get(0);
        CloudRgcResult result = new CloudRgcResult();
        result.country = a.getCountryName();
        result.province = a.getAdminArea();
        result.city = a.getLocality();
        result.district = a.getSubLocality();
        result.street = a.getThoroughfare();
        result.formattedAddress = addressLine(a);
        if (result.formattedAddress == null) {
            return failure(CloudRgcResult.STATUS_NO_ADDRESS, "no address for " + lat + "," + lon);
        }
        result.status = CloudRgcResult.STATUS_OK;
        result.message = "ok";
        return result;
    }

    /** Address line 0, or the known parts joined when the geocoder gave no lines. */
    private static String addressLine(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getCountryName(), a.getAdminArea(), a.getLocality(),
                a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare()}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static CloudRgcResult failure(int status, String message) {
        CloudRgcResult result = new CloudRgcResult();
        result.status = status;
        result.message = message;
        return result;
    }
}
