// Stand-in for the LeanCloud storage SDK: callback of AVObject.saveInBackground, called on the main thread.
package com.avos.avoscloud;

public abstract class SaveCallback {
    /** e is null when the save succeeded. */
    public abstract void done(AVException e);
}
