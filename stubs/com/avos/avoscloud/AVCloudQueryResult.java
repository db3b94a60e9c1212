// Stand-in for the LeanCloud storage SDK: the answer to a CQL statement.
package com.avos.avoscloud;

import java.util.Collections;
import java.util.List;

public class AVCloudQueryResult {

    private final List<AVObject> results;
    private final int count;

    AVCloudQueryResult(List<AVObject> results, int count) {
        this.results = Collections.unmodifiableList(results);
        this.count = count;
    }

    /** Objects the statement returned (a delete returns none). */
    public List<AVObject> getResults() {
        return results;
    }

    /** Number of objects the statement touched (for a delete: how many were removed). */
    public int getCount() {
        return count;
    }
}
