// Stand-in for the "grant" permissions helper: asks for the app's manifest permissions that are not granted yet and reports the outcome.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Answers come through notifyPermissionsChange (called from onRequestPermissionsResult). */
public class PermissionsManager {

    private static final String TAG = "PermissionsManager";
    private static final int REQUEST_CODE = 0x7A11;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<Pending> pending = new ArrayList<>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for every permission the app's manifest requests that is not granted yet. action hears
     * onGranted at once when nothing is missing, else once the answers are in.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : manifestPermissions(activity)) {
            if (isDangerous(activity, permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            synchronized (this) {
                pending.add(new Pending(missing, action));
            }
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Settles the pending actions with the answers of a permission request. */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        int n = Math.min(permissions.length, results.length);
        List<Runnable> answers = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                final Pending p = it.next();
                String denied = null;
                for (int i = 0; i < n && denied == null; i++) {
                    if (results[i] == PackageManager.PERMISSION_GRANTED) {
                        p.missing.remove(permissions[i]);
                    } else if (p.missing.contains(permissions[i])) {
                        denied = permissions[i];
                    }
                }
                if (denied != null) {
                    it.remove();
                    final String refused = denied;
                    answers.add(() -> p.action.onDenied(refused));
                } else if (p.missing.isEmpty()) {
                    it.remove();
                    answers.add(p.action::onGranted);
                }
            }
        }
        for (Runnable answer : answers) {
            answer.run();
        }
    }

    private static String[] manifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "cannot read the app's permissions", e);
            return new String[0];
        }
    }

    /** Only dangerous (run-time) permissions are asked for; an unknown one is asked for too. */
    @SuppressWarnings("deprecation")
    private static boolean isDangerous(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    private static final class Pending {
        final List<String> missing;
        final PermissionsResultAction action;

        Pending(List<String> missing, PermissionsResultAction action) {
            this.missing = new ArrayList<>(missing);
            this.action = action;
        }
    }
}
