/*
 * Wraps one Baidu LocationClient in a lazily built singleton and turns its callbacks into listener
 * calls. startLocation starts the client and posts this Runnable as a timeout. MyLocationListener
 * stores each fix that has a province and forwards it; in one-shot mode it also stops the client
 * and cancels the timeout. If the timeout fires first, the listener gets null, and the setters
 * return this so they can be chained before startLocation.
 */
package com.alrira.zhnyqx.controller;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvidor.appbase.BaseApplication;

/**
 * 定位管理控制器
 */
public class LocationController implements Runnable {
    public LocationClient mLocationClient = null;
    /**
     * Registered with the client in initLocation and unregistered only in onDestory.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private BDLocation location;
    private Handler handler;
    private BDLocationListener locationListener;
    /**
     * Timeout in milliseconds after startLocation. If nothing has arrived by then, run() stops the
     * client and reports null to the listener.
     */
    public int delayTime=2000;//延时多久之后取消定位
    /**
     * Counts the fixes with a province since the last startLocation.
     */
    private int locationTime;//定位成功次数
    private int intervalTime=5000;//刷新位置时间
    private boolean defaultOneLocation=true;//默认只定位一次
    private boolean needAddress=true;//定位结果包含地址信息
    private LocationClientOption option;
    private static class LocationControllerHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the controller and its
         * client are created then and only once.
         */
        private static final LocationController instance = new LocationController();
    }

    public void onCreate() {

    }

    public static LocationController getInstance() {

        return LocationControllerHolder.instance;
    }

    private LocationController() {
        initLocation();
    }

    /**
     * 定位的类型，是否要地址信息等；
     */
    private void initLocation() {
        mLocationClient=new LocationClient(BaseApplication.getBaseAppContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );    //注册监听函数
        option = new LocationClientOption();
        option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
        option.setIsNeedAddress(needAddress);//是否需要地址信息：结果包含省市区
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }


    public LocationController setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        option.setIsNeedAddress(needAddress);
        return this;
    }

    public LocationController setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public LocationController setDefaultOneLocation(boolean defaultOneLocation) {
        this.defaultOneLocation = defaultOneLocation;
        return this;
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // A fix of an earlier start does not count for this one's timeout.
        location=null;
        mLocationClient.start();
        // A new Handler is made on each start on the calling thread, which must have a Looper, and
        // the timeout runs on that thread.
        handler=new Handler();
        handler.postDelayed(this,delayTime);
        locationTime=0;
    }

    /**
     * 停止定位
     */
    public void stopLocation(){
        mLocationClient.stop();
        // handler is null until the first startLocation.
        if(handler!=null){
            handler.removeCallbacks(this);
        }
    }

    /**
     *  默认不是一次定位才生效
     * @param intervalTime 设置刷新间隔
     * @return
     */
    public LocationController setIntervalTime(int intervalTime) {
        this.intervalTime=intervalTime;
        return this;
    }

    /**
     * 设置定位监听
     * @param locationListener  如果断网、没有服务、等情况都将回调null
     * @return
     */
    public LocationController setLocationListener(BDLocationListener locationListener) {
        if(this.locationListener!=null){
            this.locationListener=null;
        }
        // Only one listener is kept, so a new one replaces the previous one.
        this.locationListener = locationListener;
        return this;
    }

    /**
     * 释放
     */
    public void onDestory() {
        // The listener is cleared before the stop. After this, MyLocationListener is no longer
        // registered, so no more fixes reach this controller.
        locationListener=null;
        stopLocation();
        mLocationClient.unRegisterLocationListener( myListener );    //注销监听函数

    }

    @Override
    public void run() {
        // No fix since startLocation: locating stops and the listener gets null.
        if (location==null){
            // The client is stopped only when there is no fix. In continuous mode with a fix, the
            // client keeps running after the timeout.
            mLocationClient.stop();
        }
        if (location==null&&locationListener!=null){
            locationListener.onReceiveLocation(null);
        }
        if(handler!=null){
            handler.removeCallbacks(this);
        }
    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if(location!=null){
                Log.w("location", JSON.toJSONString(location));

            }
            // Results without a province are ignored and do not keep the timeout from reporting
            // null. For example, with delayTime 2000 in one-shot mode, a fix with a province at
            // 1500 ms is stored, stops the client, removes the pending run and reaches the
            // listener once.
            if (location != null && location.getProvince() != null){
                locationTime++;
                LocationController.this.location=location;
                if(defaultOneLocation){
                    // In continuous mode the client keeps running, and every later fix with a
                    // province is forwarded.
                    stopLocation();
                }
                if (locationListener!=null)
                    locationListener.onReceiveLocation(location);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
