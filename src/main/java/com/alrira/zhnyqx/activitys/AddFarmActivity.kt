/*
 * Lets the user create a new farm or edit an existing one by placing a point on a Baidu map,
 * entering a name and address, and building a list of crops. If the intent carries a USERFARM
 * JSON, initData fills the form from it; otherwise it asks for a one-shot location fix. A long
 * press on the map moves the marker and starts a cloud reverse-geocode whose result fills the
 * address field. Crops chosen in a web page come back through onActivityResult and are kept in
 * three parallel lists. The save button calls update when a farm was passed in and submit
 * otherwise.
 */
package com.alrira.zhnyqx.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.util.Log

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
import com.alrira.zhnyqx.R
import com.alrira.zhnyqx.adapter.ChooseCropAdapter
import com.alrira.zhnyqx.common.AVObjectUtil
import com.alrira.zhnyqx.common.AppMethod
import com.alrira.zhnyqx.controller.LocationController
import com.alrira.zhnyqx.model.Crop
import com.alrira.zhnyqx.model.JSFarm
import com.alrira.zhnyqx.model.UserFarm
import com.zalvidor.android.hellokitty.controller.MapController
import com.zalvidor.appbase.ui.activities.BaseActivity
import com.zalvidor.appbase.ui.adapters.RecyclerViewAdapter
import com.zalvidor.appbase.utils.UmengUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.edit_farm_layout.*
import org.jetbrains.anko.toast

class AddFarmActivity : BaseActivity(), BDLocationListener, BaiduMap.OnMarkerDragListener,CloudListener {

    /**
     * Non-null only when the intent carried a USERFARM JSON. Its presence makes the save button
     * call update instead of submit.
     */
    private var userfarm: UserFarm? = null
    private var chooseCropAdapter: ChooseCropAdapter? = null
    /**
     * Holds "cropId.timeId" strings, joined with "#" into UserFarm.cropIds on save.
     */
    private var cropIds: ArrayList<String>? = null
    /**
     * Holds the "cropName/timeName" labels, joined with "#" into UserFarm.crop on save. Index i
     * matches index i of crops and, when present, of cropIds.
     */
    private var cropIdName:ArrayList<String>? = null
    /**
     * Adapter data. The last element is always a blank Crop() that acts as the add entry, so it
     * has one more element than cropIdName.
     */
    private var crops: ArrayList<Crop>? = null

    /**
     * Set by a location fix, a map long press or an edited farm. submit and update refuse to save
     * while it is null or its latitude truncates to 0.
     */
    private var currentLatLon: LatLng? = null
    override fun getContextViewId(): Int {
        return R.layout.edit_farm_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initializes the Baidu map SDK ahead of super.onCreate, so it is ready before any map
        // view in the layout is built.
        SDKInitializer.initialize(applicationContext)
        super.onCreate(savedInstanceState)
        changeStatusColor(getResourceColor(R.color.lightBlue))

        UmengUtils.initUmeng()
        MobclickAgent.onEvent(this, "addfarm")
        // Fixed starting view at zoom 18. A location fix or an edited farm later re-centres it at
        // zoom 17.
        MapController.animateMapStatus(mMapview.map,LatLng(30.3012,120.1488),18f)
    }

    override fun getTitleText(): String {
        return "新增农场"
    }

    override fun onResume() {
        super.onResume()
        // MapView needs the activity's resume, pause and destroy events forwarded to it.
        mMapview.onResume()


    }

    override fun onPause() {
        super.onPause()
        mMapview.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapview.onDestroy()
        // Releases the CloudManager that each map long press initializes.
        CloudManager.getInstance().destroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setMapLongClick()
        // A non-null extra means edit mode, so the form is filled and no location is requested.
        var userfarmStr = intent.getStringExtra(USERFARM)
        if (userfarmStr != null) {
            userfarm = JSON.parseObject<UserFarm>(userfarmStr, UserFarm::class.java)
            userfarm?.let { showAddress(it) }
        } else {
            //初始化定位
            initLocation()
        }
    }

    fun initLocation(){
        // Requests a single fix. The result arrives in onReceiveLocation.
        LocationController.getInstance().setDefaultOneLocation(true).setLocationListener(this).startLocation()

    }

    fun showAddress(farm: UserFarm){
        try {
            farmName.setText(farm.name)
            // farm.name!! throws if the name is null. The catch below turns that into a toast.
            farmName.setSelection(farm.name!!.length)
            addressTv.setText(farm.address)
            currentLatLon = LatLng(farm.lat, farm.lon)
            MapController.animateMapStatus(mMapview.map,currentLatLon!!,17f)
            val builder = MarkerOptions()
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_map_loction_3x))
                    .animateType(MarkerOptions.MarkerAnimateType.drop).position(currentLatLon) //设置marker坐标点
            mMapview.map.addOverlay(builder)
            mMapview.map.setOnMarkerDragListener(this)
            // Rebuilds the lists only once initViews has created the adapter, replacing its
            // single-placeholder setup.
            if (chooseCropAdapter != null) {
                crops = ArrayList()
                cropIdName = ArrayList()
                cropIds= ArrayList()
                // Splits on "#", the separator submit and update join with. For example,
                // "Rice/Early#Tea/Spring" gives two Crop items, each built with 0 and its label.
                var cropNames= farm.crop.split("#")
                cropNames.forEach {
                    crops!!.add(Crop( 0, it));
                    cropIdName!!.add(it)
                }
                // With no stored ids, cropIds stays empty and update refuses to save until a crop
                // is picked again.
                if(farm.cropIds!=null) {
                    farm.cropIds.split("#").forEach { cropIds!!.add(it) }
                }
                // Re-appends the blank add entry so it stays in the last position.
                crops!!.add(Crop())
                chooseCropAdapter!!.setData(crops!!)
                chooseCropAdapter!!.recyclerOnItemClickLister=object : RecyclerViewAdapter.RecyclerOnItemClickLister<Crop> {
                    override fun selectItem(t: Crop?, position: Int) {

                        // Only a tap on the trailing add entry does anything: it opens the
                        // crop-binding web page, whose pick returns through onActivityResult.
                        if (position == chooseCropAdapter!!.getItemCount() - 1) {
                            WebViewActivity.loadWebView(activity, "", "https://farmweather.example/zyfw/zhnyqx/secondLevelPages/bindcrop.html")
                        }
                    }
                }
                // Removes the same index from every list. cropIds can be shorter than the others,
                // for example 0 ids beside 2 labels, so its removal is guarded.
                chooseCropAdapter!!.onDelCallBack = {
                    crops!!.removeAt(it)
                    cropIdName!!.removeAt(it)
                    if(it<cropIds!!.size) cropIds!!.removeAt(it)
                    chooseCropAdapter!!.notifyDataSetChanged()
                }
            }

        }catch (e: Exception) {
            showLongToast(e.message.toString())
        }
    }

    private fun setMapLongClick() {
        mMapview.map.setOnMapLongClickListener(object : BaiduMap.OnMapLongClickListener {
            override fun onMapLongClick(latlon: LatLng) {

                val rgcInfo = CloudRgcInfo()
                // Location is sent as a "latitude,longitude" text.
                rgcInfo.location = latlon.latitude.toString()+","+latlon.longitude;
                rgcInfo.geoTableId =176602;
                // Registers this activity as the CloudListener, so the reverse-geocode answer
                // lands in onGetCloudRgcResult.
                CloudManager.getInstance().init(this@AddFarmActivity);
                CloudManager.getInstance().rgcSearch(rgcInfo);
                if( latlon != null) {
                    currentLatLon = latlon

                }
                MapController.animateMapStatus(mMapview.map,latlon,17f)
                // Clearing first leaves only the new marker on the map.
                mMapview.map.clear()
                val builder = MarkerOptions()
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_map_loction_3x))
                        .animateType(MarkerOptions.MarkerAnimateType.drop).position(currentLatLon) //设置marker坐标点
                mMapview.map.addOverlay(builder)
            }
        })
    }

    override fun onReceiveLocation(location: BDLocation?) {
        if( location != null) {
            // Unlike a long press, this path does not clear earlier overlays before adding the
            // marker.
            currentLatLon = LatLng(location.latitude, location.longitude)
            MapController.animateMapStatus(mMapview.map,LatLng(location.latitude,location.longitude),17f)
            val builder = MarkerOptions()
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_map_loction_3x))
                    .animateType(MarkerOptions.MarkerAnimateType.drop).position(currentLatLon) //设置marker坐标点
            mMapview.map.addOverlay(builder)
            // The address text is set through runOnUiThread.
            runOnUiThread { addressTv.setText(location.addrStr) }
        }
    }

    override fun onMarkerDrag(marker: Marker?) {
    }

    override fun onMarkerDragEnd(marker: Marker?) {
    }

    override fun onMarkerDragStart(marker: Marker?) {
    }

    override fun onGetSearchResult(result: CloudSearchResult?, error: Int) {
        Log.w("onGetSearchResult",JSON.toJSONString(result))
    }

    override fun onGetDetailSearchResult(result: DetailSearchResult?, error: Int) {
        Log.w("onGetDetailSearchResult",JSON.toJSONString(result))
    }

    override fun onGetCloudRgcResult(result: CloudRgcResult?, error: Int) {
        // A null result sets null text, which leaves the address field empty.
        addressTv.setText(result?.formattedAddress)
        Log.w("onGetCloudRgcResult",JSON.toJSONString(result))
    }

    override fun onConnectHotSpotMessage(p0: String?, p1: Int) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        try {
            super.initViews(savedInstanceState)
            saveBt.setOnClickListener {
                if (userfarm != null) {
                    update(userfarm!!)
                } else submit()
            }
            val layoutManager = LinearLayoutManager(this)
            layoutManager!!.orientation = OrientationHelper.VERTICAL
            chooseCropAdapter = ChooseCropAdapter()
            recyclerView!!.layoutManager = layoutManager
            recyclerView!!.adapter = chooseCropAdapter
            if (chooseCropAdapter != null) {


                // In add mode the adapter starts with only the add entry. cropIdName and cropIds
                // stay null until the first crop is picked.
                crops = ArrayList(listOf(Crop( )))
                chooseCropAdapter!!.setData(crops!!);
                chooseCropAdapter!!.recyclerOnItemClickLister=object : RecyclerViewAdapter.RecyclerOnItemClickLister<Crop> {
                    override fun selectItem(t: Crop?, position: Int) {

                        if (position == chooseCropAdapter!!.getItemCount() - 1) {
                            WebViewActivity.loadWebView(activity, "", "https://farmweather.example/zyfw/zhnyqx/secondLevelPages/bindcrop.html")
                        }
                    }
                }
                chooseCropAdapter!!.onDelCallBack = {
                    crops!!.removeAt(it)
                    cropIdName!!.removeAt(it)
                    if(it<cropIds!!.size)cropIds!!.removeAt(it)
                    chooseCropAdapter!!.notifyDataSetChanged()
                }
            }

        }catch (e: Exception) {
            showLongToast(e.message.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked crop comes back with WebViewActivity.REQUEST_CODE and a JSON crop under "data".
        if (resultCode == Activity.RESULT_OK && requestCode == WebViewActivity.REQUEST_CODE) {
            val crop = JSON.parseObject(data?.getStringExtra("data"),JSFarm.JSCrop::class.java);
            if (cropIdName == null) {
                cropIdName = ArrayList()
              cropIds= ArrayList()
            }

            // Insert at the front so the id lists stay aligned with the crops list
            cropIds!!.add(0, crop.cropId+"."+crop.time.timeId)
            cropIdName!!.add(0, crop.cropName+"/"+crop.time.timeName)


            // Inserting at index 0 keeps the blank add entry last. For example, cropId "3", timeId
            // "2", name "Rice" and time "Late" give the id "3.2" and the label "Rice/Late".
            crops!!.add(0, Crop(crop.cropId.toInt(),crop.cropName+"/"+crop.time.timeName))
            chooseCropAdapter!!.setData(crops!!)
        }

    }


    /**
     * Checks run in this order: name, location, login, then crops. Only the first failing check
     * shows a toast.
     */
    fun submit() {
        if (farmName.text.toString().isBlank()) {
            toast("请填写农场名称")
        } else if(currentLatLon == null || currentLatLon!!.latitude.toInt()==0){
            toast("等待定位，或者手动拖动，选择位置")
        }else {

            val farm = UserFarm()
            farm.address = addressTv.text.toString()
            farm.name = farmName.text.toString()
            farm.lat = currentLatLon!!.latitude
            farm.lon = currentLatLon!!.longitude

            val userInfo = AppMethod.getUser()
            if (userInfo == null || userInfo?.uid == null){
                toast("请确认是否登录")
            }else if (cropIds == null || cropIds!!.isEmpty()){
                toast("请添加作物")
            }else {
                // The uid is stored as an Int, so a non-numeric uid string would throw here.
                farm.uid = userInfo?.uid!!.toInt()
                farm.crop = cropIdName!!.joinToString("#")
                farm.cropIds = cropIds!!.joinToString( "#")
                // The save is asynchronous. The activity finishes with RESULT_OK only when done
                // receives no exception; on failure it stays open.
                AVObjectUtil.saveObj(farm, object : SaveCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            toast("存储成功");
                            setResult(Activity.RESULT_OK)
                            finish()

                        } else {
                            toast("存储失败");

                        }
                    }

                });
            }
        }
    }

    /**
     * Updates the passed-in farm in place. Unlike submit, it checks crops before login and leaves
     * uid unchanged.
     */
    fun update(farm: UserFarm) {
        if (farmName.text.toString().isBlank()) {
            toast("请填写农场名称")
        } else if(currentLatLon == null ||currentLatLon!!.latitude.toInt()==0){
            toast("等待定位，或者手动拖动，选择位置")
        }else if(cropIds==null||cropIds!!.isEmpty()){
            toast("请选择作物")
        }else {

            farm.address = addressTv.text.toString()
            farm.name = farmName.text.toString()
            farm.lat = currentLatLon?.latitude
            farm.lon = currentLatLon?.longitude

            val userInfo = AppMethod.getUser()
            if (userInfo?.uid == null){
                toast("请确认是否登录")
            }else {
                farm.crop = cropIdName?.joinToString("#")
                farm.cropIds = cropIds?.joinToString( "#")
                // No callback is passed, so RESULT_OK is set and the activity finishes right after
                // the call, whatever the update outcome.
                AVObjectUtil.updateByObjectId<UserFarm>(farm)

                setResult(Activity.RESULT_OK)
                finish()
            }
        }


    }

    companion object {


        /**
         * Intent extra key. Its value is the JSON of a UserFarm to edit, which initData parses.
         */
        const val USERFARM = "USERFARM"
    }

}
