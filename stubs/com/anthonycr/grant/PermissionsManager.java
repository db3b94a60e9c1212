// Stand-in for the "grant" permissions helper: asks for the app's manifest permissions that are not granted yet and reports the outcome.
package com.anthonycr.grant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Answers come through notifyPermissionsChange (called from onRequestPermissionsResult). When the
 * requesting activity resumes after the permission dialog without that call having been made, the
 * pending actions are settled from the current grants instead.
 */
public class PermissionsManager {

    private static final String TAG = "PermissionsManager";
    private static final int REQUEST_CODE = 0x7A11;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<Pending> pending = new ArrayList<>();
    private final List<Application> watched = new ArrayList<>();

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
                pending.add(new Pending(activity, missing, action));
                watch(activity.getApplication());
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

    /** Settles the actions of activity from the grants as they are now. */
    private void settleFromGrants(Activity activity) {
        List<Runnable> answers = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                final Pending p = it.next();
                if (p.activity != activity || !p.pausedSinceRequest) {
                    continue;
                }
                it.remove();
                String denied = null;
                for (String permission : p.missing) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied = permission;
                        break;
                    }
                }
                if (denied == null) {
                    answers.add(p.action::onGranted);
                } else {
                    final String refused = denied;
                    answers.add(() -> p.action.onDenied(refused));
                }
            }
        }
        for (Runnable answer : answers) {
            answer.run();
        }
    }

    private synchronized void markPaused(Activity activity) {
        for (Pending p : pending) {
            if (p.activity == activity) {
                p.pausedSinceRequest = true;
            }
        }
    }

    private synchronized void forget(Activity activity) {
        for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
            if (it.next().activity == activity) {
                it.remove();
            }
        }
    }

    private void watch(Application application) {
        if (application == null || watched.contains(application)) {
            return;
        }
        watched.add(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                markPaused(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                settleFromGrants(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                forget(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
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
        final Activity activity;
        final List<String> missing;
        final PermissionsResultAction action;
        boolean pausedSinceRequest;

        Pending(Activity activity, List<String> missing, PermissionsResultAction action) {
            this.activity = activity;
            this.missing = new ArrayList<>(missing);
            this.action = action;
        }
    }
}
