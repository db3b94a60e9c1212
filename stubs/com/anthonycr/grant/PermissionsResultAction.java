// Stand-in for the "grant" permissions helper: what to do once requested permissions are answered.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    /** Every permission asked for is granted. */
    public abstract void onGranted();

    /** permission was refused (only the first refused one is reported). */
    public abstract void onDenied(String permission);
}
