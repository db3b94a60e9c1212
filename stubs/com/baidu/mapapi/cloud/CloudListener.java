// Stand-in for the Baidu map SDK: receives the answers of CloudManager's searches (on the main thread).
package com.baidu.mapapi.cloud;

public interface CloudListener {

    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);

    /** error is 0 when result holds an address, else the same value as result.status. */
    void onGetCloudRgcResult(CloudRgcResult result, int error);
}
