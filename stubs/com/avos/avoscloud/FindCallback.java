// Stand-in for the LeanCloud storage SDK: callback of AVQuery.findInBackground, called on the main thread.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    /** list holds the matching objects (empty when none match) and e is null, or list is null and e says why. */
    public abstract void done(List<T> list, AVException e);
}
