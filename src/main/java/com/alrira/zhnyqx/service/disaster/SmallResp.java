package com.alrira.zhnyqx.service.disaster;

import java.util.List;

/**
 * Paths of the thumbnails made by DistasterService.thumbnail, in the order of the originals; an
 * entry is null when its image could not be read.
 */
public class SmallResp {

    private List<String> imgs;

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
