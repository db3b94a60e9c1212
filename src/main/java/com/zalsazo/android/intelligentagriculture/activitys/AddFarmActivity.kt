/*
 * A screen for creating a new farm record or editing an existing one: it collects a name, a map
 * position, an address and a list of crops. initData picks the mode: a UserFarm passed as JSON in
 * the intent fills the form through showAddress, while no extra starts a location fix whose
 * callback centres the map. A long press on the map moves the position and starts a cloud
 * reverse-geocode whose result fills the address. Crops chosen on a web page come back through
 * onActivityResult into three lists that share one index. The save button calls submit for a new
 * farm or update for an existing one, and both store the lists joined with "#".
 */
package com.zalsazo.android.intelligentagriculture.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.alibaba.fastjson.JSON
import com.avos.avoscloud.AVException
import com.avos.avoscloud.SaveCallback
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.cloud.CloudListener
import com.baidu.mapapi.cloud.CloudManager
import com.baidu.mapapi.cloud.CloudRgcInfo
import com.baidu.mapapi.cloud.CloudRgcResult
import com.baidu.mapapi.cloud.CloudSearchResult
import com.baidu.mapapi.cloud.DetailSearchResult
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.alrira.zhnyqx.activitys.WebViewActivity
import com.zalsazo.android.intelligentagriculture.R
import com.zalsazo.android.intelligentagriculture.adapter.ChooseCropAdapter
import com.zalsazo.android.intelligentagriculture.common.AVObjectUtil
import com.zalsazo.android.intelligentagriculture.common.AppMethod
import com.zalsazo.android.intelligentagriculture.controller.LocationController
import com.alrira.zhnyqx.model.Crop
import com.alrira.zhnyqx.model.JSFarm
import com.alrira.zhnyqx.model.UserFarm
import com.zalvidor.android.hellokitty.controller.MapController
import com.zalvidor.appbase.ui.activities.BaseActivity
import com.zalvidor.appbase.utils.UmengUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.edit_farm_layout.*
import org.jetbrains.anko.toast

/**
 * 新增农场
 */
class AddFarmActivity : BaseActivity(), BDLocationListener, BaiduMap.OnMarkerDragListener, CloudListener {
    /**
     * The chosen position, set by the location fix, by showAddress or by a long press; submit and
     * update refuse it while it is null or its latitude truncates to 0.
     */
    private var currentLatLon: LatLng? = null
    /**
     * Non-null only in edit mode, and the save button chooses update or submit from it.
     */
    private var userfarm: UserFarm? = null
    private var chooseCropAdapter: ChooseCropAdapter? = null
    /**
     * crops backs the adapter and always ends with an empty Crop() placeholder for the "add" row,
     * so crops[i] matches cropIdName[i] for every real crop.
     */
    private var crops: ArrayList<Crop>? = null
    private var cropIdName: ArrayList<String>? = null
    /**
     * Crop identifiers in "cropId.timeId" form; these can be fewer than the names when an edited
     * farm has no stored ids.
     */
    private var cropIds: ArrayList<String>? = null
    override fun getContextViewId(): Int {
        return R.layout.edit_farm_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Baidu SDK must be initialized before a MapView is created, so this call precedes
        // super.onCreate.
        SDKInitializer.initialize(applicationContext)
        super.onCreate(savedInstanceState)
        changeStatusColor(getResourceColor(R.color.lightBlue))
        UmengUtils.initUmeng()
        MobclickAgent.onEvent(this, "addfarm")
        //修改地图默认位置
        MapController.animateMapStatus(mMapview.map, LatLng(30.3012, 120.1488), 18f)
    }

    override fun getTitleText(): String {
        return "新增农场"
    }

    override fun onResume() {
        super.onResume()
        mMapview.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapview.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapview.onDestroy()
        CloudManager.getInstance().destroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setMapLongClick()
        //初始化定位
        val farmsStr = intent.getStringExtra(USERFARM)
        if (farmsStr != null) {
            userfarm = JSON.parseObject(farmsStr, UserFarm::class.java)
            userfarm?.let {
                showAddress(it)
            }
        } else {
            initLocation()
        }
    }

    fun initLocation() {
        // Asks for a single fix with this activity as the listener; the result arrives in
        // onReceiveLocation.
        LocationController.getInstance().setDefaultOneLocation(true).setLocationListener(this).startLocation()
    }

    //定位回调
    override fun onReceiveLocation(location: BDLocation?) {
        // A null location is ignored; the marker is added without clearing earlier overlays.
        location?.let { localtion ->
            currentLatLon = LatLng(localtion.latitude, localtion.longitude)

            //修改地图默认位置
            MapController.animateMapStatus(mMapview.map, LatLng(localtion.latitude, localtion.longitude), 17f)

            //添加定位图标
            val markerOption = MarkerOptions()
                    .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_map_loction_3x))
                    .animateType(MarkerOptions.MarkerAnimateType.drop).position(currentLatLon)
            mMapview.map.addOverlay(markerOption)

            runOnUiThread {
                addressTv.text = localtion.addrStr
            }
        }
    }

    fun showAddress(farm: UserFarm) {
        farmName.setText(farm.name)
        // Puts the cursor after the existing name.
        farmName.setSelection(farm.name!!.length)
        addressTv.text = farm.address
        currentLatLon = LatLng(farm.lat, farm.lon)
        MapController.animateMapStatus(mMapview.map, currentLatLon!!, 17f)
        //添加定位图标
        val markerOption = MarkerOptions()
                .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_map_loction_3x))
                .animateType(MarkerOptions.MarkerAnimateType.drop).position(currentLatLon)
        mMapview.map.addOverlay(markerOption)
        mMapview.map.setOnMarkerDragListener(this)
        // The crop lists are rebuilt only if initViews has already created the adapter.
        chooseCropAdapter?.let {
            crops = ArrayList<Crop>()
            cropIdName = ArrayList<String>()
            cropIds = ArrayList<String>()
            // For example, "Rice/Early#Wheat/Late" gives two Crop(0, name) rows and two names,
            // while cropIds stays empty when the farm has no stored ids.
            var cropArry = farm.crop.split("#")
            cropArry.forEach { item ->
                crops!!.add(Crop(0, item))
                cropIdName!!.add(item)
            }
            farm.cropIds?.let { cropIdStr ->
                var cropIdArry = cropIdStr.split("#")
                cropIdArry.forEach { item ->
                    cropIds!!.add(item)
                }
            }
            // Re-adds the trailing placeholder, since the click handler treats the last position
            // as the "add crop" row that opens the selection page.
            crops!!.add(Crop())
            it.setData(crops!!)
            it.setRecyclerOnItemClickLister { _, position ->
                if (position == it.itemCount - 1) {
                    WebViewActivity.loadWebView(getActivity(),"","https://www.farm-weather.example/zhnyqx/secondLevelPages/bindcrop.html")
                }
            }

            // The shared index removes the same crop from every list. cropIds is checked first
            // because it can hold fewer entries than the names.
            it.onDelCallBack = {
                crops!!.removeAt(it)
                cropIdName!!.removeAt(it)
                if (it < cropIds!!.size)
                    cropIds!!.removeAt(it)
                chooseCropAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun setMapLongClick() {
        // A long press moves the farm position and asks the cloud service for the address there.
        mMapview.map.setOnMapLongClickListener { latlon ->
            //根据坐标逆向解析地址
            val rgc = CloudRgcInfo()
            // The query is "lat,lng"; a press at 30.1, 120.2 sends "30.1,120.2".
            rgc.location = latlon.latitude.toString() + "," + latlon.longitude
            rgc.geoTableId = 176602
            //调用接口
            CloudManager.getInstance().init(this)
            CloudManager.getInstance().rgcSearch(rgc)

            latlon?.let {
                currentLatLon = it
            }
            MapController.animateMapStatus(mMapview.map, latlon, 17f)
            //添加定位图标
            mMapview.map.clear()
            val markerOption = MarkerOptions()
                    .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_map_loction_3x))
                    .animateType(MarkerOptions.MarkerAnimateType.drop).position(currentLatLon)
            mMapview.map.addOverlay(markerOption)
        }
    }

    /**
     * The drag callbacks do nothing, and every marker here is created non-draggable.
     */
    override fun onMarkerDrag(marker: Marker?) {

    }

    override fun onMarkerDragEnd(marker: Marker?) {

    }

    override fun onMarkerDragStart(marker: Marker?) {

    }

    override fun onGetSearchResult(result: CloudSearchResult?, position: Int) {
        Log.w("onGetSearchResult", JSON.toJSONString(result))
    }

    override fun onGetDetailSearchResult(result: DetailSearchResult?, position: Int) {
        Log.w("onGetDetailSearchResult", JSON.toJSONString(result))
    }

    override fun onGetCloudRgcResult(result: CloudRgcResult?, position: Int) {
        // No result leaves the address empty.
        addressTv.text = result?.formattedAddress
        Log.w("onGetCloudRgcResult", JSON.toJSONString(result))
    }

    override fun onConnectHotSpotMessage(p0: String?, p1: Int) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Edit mode updates the farm passed in; otherwise a new one is submitted.
        saveBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                userfarm?.let {
                    update(it)
                } ?: submit()
            }

        })
        val linearManager = LinearLayoutManager(this)
        linearManager.orientation = LinearLayoutManager.VERTICAL
        chooseCropAdapter = ChooseCropAdapter()
        recyclerView.layoutManager = linearManager
        recyclerView.adapter = chooseCropAdapter
        chooseCropAdapter?.let {
            // A new farm starts with only the placeholder row, and the id and name lists stay null
            // until the first crop comes back.
            crops = arrayListOf()
            crops?.add(Crop())
            it.setData(crops!!)
            it.setRecyclerOnItemClickLister { _, position ->
                if (position == it.itemCount - 1) {
                    WebViewActivity.loadWebView(getActivity(),"","https://www.farm-weather.example/zhnyqx/secondLevelPages/bindcrop.html")
                }
            }
            // Deletion uses the same index in all three lists, so their order must stay aligned.
            it.onDelCallBack = {
                crops!!.removeAt(it)
                cropIdName!!.removeAt(it)
                if (it < cropIds!!.size)
                    cropIds!!.removeAt(it)
                chooseCropAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the crop page with RESULT_OK are handled; the chosen crop comes back
        // as JSON in the "data" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == WebViewActivity.REQUEST_CODE) {
            val cropJs = JSON.parseObject(data?.getStringExtra("data"), JSFarm.JSCrop::class.java)
            // Created on the first crop picked for a new farm.
            if (cropIdName == null) {
                cropIdName = ArrayList<String>()
                cropIds = ArrayList<String>()
            }
            // For cropId 3 and timeId 2, the stored id is "3.2"; the name is "cropName/timeName".
            cropIds!!.add("${cropJs.cropId}.${cropJs.time.timeId}")
            cropIdName!!.add("${cropJs.cropName}/${cropJs.time.timeName}")
            //插入到末尾的添加项之前，与 cropIds、cropIdName 的顺序保持一致
            crops!!.add((crops!!.size - 1).coerceAtLeast(0), Crop(cropJs.cropId.toInt(), "${cropJs.cropName}/${cropJs.time.timeName}"))
            // With only the placeholder, size 1 gives index 0, so the list becomes [new crop,
            // placeholder].
            chooseCropAdapter!!.setData(crops!!)
        }
    }


    /**
     * Checks run in order: name, position, login, crops. The first failure shows a toast and
     * nothing is saved.
     */
    fun submit() {
        if (farmName.text.toString().isBlank()) {
            toast("请填写农场名称")
            return
        }
        // toInt truncates, so any latitude between -1 and 1, such as 0.7, counts as no position
        // yet.
        if (currentLatLon == null || currentLatLon!!.latitude.toInt() == 0) {
            toast("等待定位，或者手动拖动，选择位置")
            return
        }

        val farm = UserFarm()
        farm.address = addressTv.text.toString()
        farm.name = farmName.text.toString()
        farm.lat = currentLatLon!!.latitude
        farm.lon = currentLatLon!!.longitude
        val uc = AppMethod.getUser()
        if (uc?.uid == null) {
            toast("请确认是否登录")
            return
        }

        if (cropIds == null || cropIds!!.isEmpty()) {
            toast("请添加作物")
            return
        }
        // The user's uid string is converted with toInt to fill the farm's integer uid.
        farm.uid = uc.uid!!.toInt()
        // The "#" joining matches the split in showAddress, so a saved farm can be reopened for
        // editing.
        farm.crop = cropIdName!!.joinToString("#")
        farm.cropIds = cropIds!!.joinToString("#")
        // The save runs asynchronously, and the screen closes with RESULT_OK only when the
        // callback reports no error.
        AVObjectUtil.saveObj(farm, object : SaveCallback() {
            override fun done(e: AVException?) {
                if (e == null) {
                    toast("存储成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    toast("存储失败")
                }
            }
        })
    }

    /**
     * Same checks as submit, except that crops are checked before login; the passed farm object is
     * changed in place.
     */
    fun update(farm: UserFarm) {
        if (farmName.text.toString().isBlank()) {
            toast("请填写农场名称")
            return
        }
        if (currentLatLon == null || currentLatLon!!.latitude.toInt() == 0) {
            toast("等待定位，或者手动拖动，选择位置")
            return
        }

        if (cropIds == null || cropIds!!.isEmpty()) {
            toast("请选择作物")
            return
        }
        farm.address = addressTv.text.toString()
        farm.name = farmName.text.toString()
        farm.lat = currentLatLon?.latitude
        farm.lon = currentLatLon?.longitude
        val uc = AppMethod.getUser()
        if (uc?.uid == null) {
            toast("请确认是否登录")
            return
        }

        farm.crop = cropIdName?.joinToString("#")
        farm.cropIds = cropIds?.joinToString("#")
        // No callback is passed, so the screen closes with RESULT_OK right after the call,
        // whatever the outcome.
        AVObjectUtil.updateByObjectId<UserFarm>(farm)
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Intent extra key for the farm JSON that switches this screen to edit mode.
         */
        const val USERFARM = "USERFARM"
    }
}
