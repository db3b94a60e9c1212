// Stand-in for the Baidu map SDK: answer type of a cloud place-detail search (this stand-in runs none).
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
}
