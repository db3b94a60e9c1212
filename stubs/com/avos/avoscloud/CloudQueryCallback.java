// Stand-in for the LeanCloud storage SDK: callback of AVQuery.doCloudQueryInBackground, called on the main thread.
package com.avos.avoscloud;

public abstract class CloudQueryCallback<T extends AVCloudQueryResult> {
    /** result is set and e is null on success; result is null and e says why on failure. */
    public abstract void done(T result, AVException e);
}
