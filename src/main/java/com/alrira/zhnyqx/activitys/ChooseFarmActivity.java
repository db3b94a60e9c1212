/*
 * Lets the user pick one of their saved farms, or their current position, and returns the choice
 * to the caller as JSON in the result intent. initViews binds the views, sets up the list and
 * starts a location request. Its listener keeps the latest fix in a field and shows a shortened
 * address, and tapping that label returns the fix under select_location. initData loads the
 * signed-in user's farms from the cloud store into the adapter, followed by one empty entry.
 * Tapping a farm returns it under select_farm, tapping the last entry opens AddFarmActivity, and a
 * successful return from there reloads the list.
 */
package com.alrira.zhnyqx.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.adapter.ChooseFarmAdapter;
import com.alrira.zhnyqx.common.AVObjectUtil;
import com.alrira.zhnyqx.common.AppMethod;
import com.alrira.zhnyqx.controller.LocationController;
import com.alrira.zhnyqx.model.UserFarm;
import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.ui.activities.BaseActivity;
import com.zalvidor.appbase.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChooseFarmActivity extends BaseActivity {

    @Bind(R.id.choose_farm_view)
    RecyclerView          mChooseFarmView;
    @Bind(R.id.edit_location)
    TextView              mEditLocation;
    ChooseFarmAdapter     mChooseFarmAdapter;
    /**
     * Latest fix from the listener; it stays null until the first non-null callback, and while it
     * is null the address label ignores taps.
     */
    BDLocation            location;
    private StringBuffer  stringBuffer = null;
    /**
     * Only affects the title; while false the title is the choose-farm text.
     */
    boolean               isEditFarm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtils.initUmeng();
        // Records one choosefarm analytics event each time the activity is created.
        MobclickAgent.onEvent(this, "choosefarm");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Must run before the view fields are used below, since they are null until bound.
        ButterKnife.bind(this);
        changeStatusColor(getResourceColor(R.color.lightBlue));
        actionBarView.setBackgroundColor(getResources().getColor(R.color.lightBlue));
        titleTV.setTextColor(Color.WHITE);
        mEditLocation.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        mChooseFarmView.setLayoutManager(layoutManager);
        mChooseFarmAdapter = new ChooseFarmAdapter();
        mChooseFarmView.setAdapter(mChooseFarmAdapter);
        LocationController.getInstance().setDefaultOneLocation(true).setLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null fix is ignored, so any earlier location and label text are kept.
                if (bdLocation != null) {
                    ChooseFarmActivity.this.location = bdLocation;
                    String loc = bdLocation.getAddrStr() != null ? bdLocation.getAddrStr() : "";
                    // Strips the country and province from the full address so the label starts at
                    // the city, e.g. "country + province + city + street" shows as "city +
                    // street". A part the fix lacks is left out of the stripping.
                    if (bdLocation.getCountry() != null) loc = loc.replace(bdLocation.getCountry(), "");
                    if (bdLocation.getProvince() != null) loc = loc.replace(bdLocation.getProvince(), "");
                    final String locationText = loc;
                    // Posts the text to the UI thread so the view is only touched there. The null
                    // check skips a callback that arrives after onDestroy's unbind has cleared
                    // mEditLocation.
                    runOnUiThread(() -> {
                        if (mEditLocation != null) {
                            mEditLocation.setText(locationText);
                        }
                    });
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        }).startLocation();
        // Returns the current position as a new UserFarm whose name and address are both the city,
        // district and street joined with no separator. For example, the parts X, Y and Z give
        // XYZ.
        mEditLocation.setOnClickListener(v -> {
            UserFarm userFarm = new UserFarm();
            // Before the first fix arrives, a tap does nothing and the activity stays open.
            if (location != null) {
                stringBuffer = new StringBuffer();
                stringBuffer.append(location.getCity());
                stringBuffer.append(location.getDistrict());
                stringBuffer.append(location.getStreet());
                userFarm.setAddress(stringBuffer.toString());
                userFarm.setName(stringBuffer.toString());
                userFarm.setLat(location.getLatitude());
                userFarm.setLon(location.getLongitude());
                Intent intent = new Intent();
                // The caller tells the two kinds of choice apart by the extra's key:
                // select_location here, select_farm for a saved farm.
                intent.putExtra("select_location", JSON.toJSONString(userFarm));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Queries the cloud class named after UserFarm's simple name, which is UserFarm.
        AVQuery<AVObject> query = new AVQuery<>(UserFarm.class.getSimpleName());
        UserVo userVo = AppMethod.getUser();
        showProgressBar();
        // If no user is signed in, or the user has no uid, no query runs and a toast asks the user
        // to log in first.
        if (userVo != null && userVo.getUid() != null) {
            // The uid is held as a string but matched as an integer. Integer.valueOf throws
            // NumberFormatException if it is not numeric.
            query.whereEqualTo("uid", Integer.valueOf(userVo.getUid()));
            query.findInBackground(new FindCallback<AVObject>() {

                @Override
                public void done(List<AVObject> list, AVException e) {
                    List<UserFarm> farmList = AVObjectUtil.getList(list, UserFarm.class);
                    // trailing empty entry serves as the "add farm" item
                    farmList.add(new UserFarm());
                    mChooseFarmAdapter.setData(farmList);
                    hiddenProgressBar();
                }
            });
        } else {
            hiddenProgressBar();
            showToast("请先登录");
        }
        // Taps are matched against the adapter count, which relies on the empty entry being last.
        // With three farms the count is four, so position 3 opens AddFarmActivity and positions 0
        // to 2 return a farm.
        mChooseFarmAdapter.setRecyclerOnItemClickLister((item, postion) -> {
            if (postion == mChooseFarmAdapter.getItemCount() - 1) {
                // Request code 0x100 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(getActivity(), AddFarmActivity.class), 0x100);
            } else {
                Intent intent = new Intent();
                intent.putExtra("select_farm", JSON.toJSONString(item));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from AddFarmActivity reloads; a cancelled add leaves the list
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 0x100) {
            // Reruns the whole query, shows the progress bar again and registers the click
            // listener again.
            initData(null);
        }
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_choose_farm;
    }

    @Override
    public String getTitleText() {
        return isEditFarm ? "编辑农场" : "选择农场";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the view binder's unbind, which nulls both view fields that the location callback
        // checks before touching the label.
        ButterKnife.unbind(this);
    }

}
