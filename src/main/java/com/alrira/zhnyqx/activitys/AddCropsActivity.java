/*
 * Three linked list columns form a cascade: tapping a kind fills the crop column, tapping a crop
 * fills the stage column, and tapping a stage builds the result and finishes. The three name lists
 * belong to this activity and are shared by reference with their adapters, so every change is a
 * clear and refill followed by notifyDataSetChanged. cropMap and shownCrops hold the data behind
 * the visible names, so adapter positions index straight into them. initViews must run before
 * initData, because showCrops uses the adapters.
 */
package com.alrira.zhnyqx.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.adapter.AddCropAdapter;
import com.alrira.zhnyqx.common.CropClassify;
import com.alrira.zhnyqx.model.Crop;
import com.alrira.zhnyqx.model.GrowUpLevel;
import com.alrira.zhnyqx.model.JSFarm;
import com.alrira.zhnyqx.service.disaster.DistasterService;
import com.zalvidor.appbase.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Picks a crop in three columns: kind, crop, growth stage. The built-in CropClassify list is shown
 * first and replaced by the served crop list when it arrives. Picking a stage returns the choice
 * as JSFarm.JSCrop JSON under "data" with RESULT_OK.
 */
public class AddCropsActivity extends BaseActivity {

    /**
     * Filled in the key order of the current map, which depends on the map implementation passed
     * in.
     */
    private final List<String> kindNames = new ArrayList<>();
    private final List<String> cropNames = new ArrayList<>();
    private final List<String> stageNames = new ArrayList<>();
    private AddCropAdapter kindAdapter;
    private AddCropAdapter cropAdapter;
    private AddCropAdapter stageAdapter;
    /**
     * The map currently shown; it is replaced whole when the served list arrives.
     */
    private Map<String, ? extends List<Crop>> cropMap;
    /**
     * Parallel to cropNames: index i of both refers to the same crop.
     */
    private List<Crop> shownCrops = Collections.emptyList();
    /**
     * Null until a crop is tapped, and reset whenever the crop column is rebuilt; selectStage
     * relies on this to ignore stage taps with no crop.
     */
    private Crop selectedCrop;

    @Override
    public int getContextViewId() {
        return R.layout.activity_add_crops;
    }

    @Override
    public String getTitleText() {
        return "添加作物";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        kindAdapter = new AddCropAdapter(this, kindNames, AddCropAdapter.KIND_TYPE);
        cropAdapter = new AddCropAdapter(this, cropNames, AddCropAdapter.NAME_TYPE);
        stageAdapter = new AddCropAdapter(this, stageNames, AddCropAdapter.DURING_TYPE);
        // One listener serves all three adapters; the type tells which column was tapped.
        AddCropAdapter.CropItemClick itemClick = (type, position, name, view) -> {
            if (type == AddCropAdapter.KIND_TYPE) {
                selectKind(position);
            } else if (type == AddCropAdapter.NAME_TYPE) {
                selectCrop(position);
            } else {
                selectStage(position);
            }
        };
        kindAdapter.setCropItemClick(itemClick);
        cropAdapter.setCropItemClick(itemClick);
        stageAdapter.setCropItemClick(itemClick);
        ((ListView) findViewById(R.id.add_crops_kind_list)).setAdapter(kindAdapter);
        ((ListView) findViewById(R.id.add_crops_name_list)).setAdapter(cropAdapter);
        ((ListView) findViewById(R.id.add_crops_stage_list)).setAdapter(stageAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The built-in list is shown at once, so the screen is usable while the request runs.
        showCrops(CropClassify.getCropList());
        DistasterService.getCrops(cropResp -> {
            // An answer after the screen started finishing is dropped, and an empty answer keeps
            // the built-in list. A non-empty answer resets every column, including a pick already
            // in progress.
            if (!isFinishing() && !cropResp.isEmpty()) {
                showCrops(cropResp);
            }
            // The callback is a Kotlin function returning Unit, so a Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * Shows the kinds of map and opens the first one.
     */
    private void showCrops(Map<String, ? extends List<Crop>> map) {
        cropMap = map;
        kindNames.clear();
        kindNames.addAll(map.keySet());
        // -1 means no row checked; selectKind(0) then checks the first row when there is one.
        kindAdapter.setCheckPosition(-1);
        kindAdapter.notifyDataSetChanged();
        // With no kinds, the crop and stage columns are still cleared so entries from the previous
        // map do not linger.
        if (kindNames.isEmpty()) {
            shownCrops = Collections.emptyList();
            showCropNames();
        } else {
            selectKind(0);
        }
    }

    private void selectKind(int position) {
        kindAdapter.setCheckPosition(position);
        kindAdapter.notifyDataSetChanged();
        // A kind that maps to null has no crops.
        List<Crop> crops = cropMap.get(kindNames.get(position));
        // Example: a kind mapped to null shows an empty crop column instead of throwing in
        // showCropNames.
        shownCrops = crops == null ? Collections.<Crop>emptyList() : crops;
        showCropNames();
    }

    /**
     * Also empties the stage column and forgets selectedCrop, since those stages belonged to a
     * crop that is no longer listed.
     */
    private void showCropNames() {
        cropNames.clear();
        for (Crop crop : shownCrops) {
            cropNames.add(crop.getName());
        }
        cropAdapter.setCheckPosition(-1);
        cropAdapter.notifyDataSetChanged();
        selectedCrop = null;
        stageNames.clear();
        stageAdapter.setCheckPosition(-1);
        stageAdapter.notifyDataSetChanged();
    }

    private void selectCrop(int position) {
        // The position matches the shownCrops index because cropNames is built from shownCrops in
        // the same order.
        selectedCrop = shownCrops.get(position);
        cropAdapter.setCheckPosition(position);
        cropAdapter.notifyDataSetChanged();
        stageNames.clear();
        List<GrowUpLevel> levels = selectedCrop.getGrowUpLevels();
        // A crop without growth levels shows an empty stage column.
        if (levels != null) {
            for (GrowUpLevel level : levels) {
                stageNames.add(level.getName());
            }
        }
        stageAdapter.setCheckPosition(-1);
        stageAdapter.notifyDataSetChanged();
    }

    private void selectStage(int position) {
        // Ignores stage taps when no crop is picked or the crop has no level list.
        if (selectedCrop == null || selectedCrop.getGrowUpLevels() == null) {
            return;
        }
        stageAdapter.setCheckPosition(position);
        stageAdapter.notifyDataSetChanged();
        // stageNames was built from this list in order, so the position indexes it directly.
        GrowUpLevel level = selectedCrop.getGrowUpLevels().get(position);
        // Integer ids become strings and null stays null. Example: growth id 3 and crop id 12
        // become "3" and "12".
        JSFarm.JSTime time = new JSFarm.JSTime(
                level.getGrowdId() == null ? null : String.valueOf(level.getGrowdId()), level.getName());
        JSFarm.JSCrop crop = new JSFarm.JSCrop(
                selectedCrop.getId() == null ? null : String.valueOf(selectedCrop.getId()),
                selectedCrop.getName(), time);
        Intent intent = new Intent();
        // fastjson writes the bean's getter properties, so the caller reads cropId, cropName and
        // time with timeId and timeName.
        intent.putExtra("data", JSON.toJSONString(crop));
        setResult(RESULT_OK, intent);
        finish();
    }
}
