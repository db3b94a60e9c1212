// Stand-in for the LeanCloud storage SDK: equality queries over one class, and the CQL delete by objectId.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AVQuery<T extends AVObject> {

    /** The one CQL statement this store runs: delete from <class> where objectId=? */
    private static final Pattern DELETE_BY_ID = Pattern.compile(
            "^\\s*delete\\s+from\\s+(\\w+)\\s+where\\s+objectId\\s*=\\s*\\?\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE);

    private final String className;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    public AVQuery(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("className must not be empty");
        }
        this.className = className;
    }

    /** Keeps only objects whose field key equals value (numbers compare by value). */
    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.put(key, LocalStore.normalise(value));
        return this;
    }

    /** Finds the matching objects off the main thread; callback runs on the main thread. */
    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        final Map<String, Object> snapshot = new LinkedHashMap<>(conditions);
        LocalStore.runInBackground(() -> {
            List<T> list = null;
            AVException error = null;
            try {
                list = (List<T>) (List<?>) LocalStore.find(className, snapshot);
            } catch (RuntimeException e) {
                error = new AVException(AVException.OTHER_CAUSE, String.valueOf(e));
            }
            if (callback != null) {
                final List<T> found = list;
                final AVException result = error;
                LocalStore.postToMain(() -> callback.done(found, result));
            }
        });
    }

    /**
     * Runs a CQL statement with its ? parameters. Only "delete from X where objectId=?" is
     * understood; any other statement, or a missing parameter, ends in an AVException.
     */
    public static void doCloudQueryInBackground(final String cql,
                                                final CloudQueryCallback<AVCloudQueryResult> callback,
                                                final Object... params) {
        final Object[] args = params == null ? new Object[0] : params.clone();
        LocalStore.runInBackground(() -> {
            AVCloudQueryResult result = null;
            AVException error = null;
            Matcher m = cql == null ? null : DELETE_BY_ID.matcher(cql);
            if (m == null || !m.matches()) {
                error = new AVException(AVException.INVALID_QUERY, "Unsupported CQL: " + cql);
            } else if (args.length != 1 || args[0] == null) {
                error = new AVException(AVException.INVALID_QUERY,
                        "The statement takes 1 parameter, got " + args.length);
            } else {
                int removed = LocalStore.delete(m.group(1), String.valueOf(args[0]));
                result = new AVCloudQueryResult(new ArrayList<AVObject>(), removed);
            }
            if (callback != null) {
                final AVCloudQueryResult answer = result;
                final AVException failure = error;
                LocalStore.postToMain(() -> callback.done(answer, failure));
            }
        });
    }
}
