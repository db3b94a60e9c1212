package com.alrira.zhnyqx.service.user.resp;

import com.alrira.zhnyqx.model.Crop;

import java.util.HashMap;
import java.util.List;

/**
 * The crop list served as crops.json: crop kind to the crops of that kind.
 */
public class CropResp extends HashMap<String, List<Crop>> {
}
