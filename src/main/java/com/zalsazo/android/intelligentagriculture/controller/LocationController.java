/*
 * Singleton around the Baidu LocationClient that configures it once, starts and stops fixes, and
 * forwards accepted fixes to a single caller-supplied listener. startLocation starts the client
 * and posts this Runnable after delayTime; if no fix has been accepted by then, run hands null to
 * the listener as a timeout signal. MyLocationListener stores each accepted fix and, when
 * defaultOneLocation is set, stops after the first. The fluent setters take effect only if called
 * before startLocation, and onDestory detaches both listeners.
 */
package com.zalsazo.android.intelligentagriculture.controller;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvidor.appbase.BaseApplication;

public class LocationController implements Runnable{


    private LocationController(){
        initLocation();
    }


    public void onCreate() {
    }

    /**
     * The JVM creates instance when this holder class is first used, once and thread-safely, so
     * the client is built on the first getInstance call.
     */
    private static class LocationControllerHolder{
        private static final LocationController instance = new LocationController();
    }

    public static LocationController getInstance(){
        return LocationControllerHolder.instance;
    }


    public LocationClient mLocationClient = null;

    public BDLocationListener myListener = new MyLocationListener();

    private BDLocation location;


    /**
     * Milliseconds startLocation waits before run checks whether a fix arrived.
     */
    public int delayTime = 2000;

    private Handler handler ;

    /**
     * Counts fixes accepted since the last startLocation.
     */
    private int locationTime;

    private int intervalTime = 5000;

    /**
     * When true, the first accepted fix stops the client and cancels the pending timeout check.
     */
    private boolean defaultOneLocation = true;

    private BDLocationListener locationListener;

    private boolean needAddress = true;

    private void initLocation(){
        mLocationClient = new LocationClient(BaseApplication.getBaseAppContext());
        mLocationClient.registerLocationListener( myListener );    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    public LocationController setNeedAddress(boolean needAddress){
        this.needAddress = needAddress;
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

    public void startLocation(){
        mLocationClient.start();
        // A new Handler binds to the calling thread's Looper, so startLocation must be called on a
        // thread that has one, and run later executes on that same thread.
        handler = new Handler();
        handler.postDelayed(this,delayTime);
        locationTime =0;

    }

    public void stopLocation(){
        mLocationClient.stop();
        // handler is null until startLocation has run once.
        if(handler!=null) handler.removeCallbacks(this);
    }

    public LocationController setIntervalTime(int intervalTime){
        this.intervalTime = intervalTime;
        return this;
    }


    public LocationController setLocationListener(BDLocationListener locationListener){
        if(this.locationListener !=null){
            this.locationListener = null;
        }
        this.locationListener = locationListener;
        return this;
    }

    public void onDestory(){
        locationListener = null;
        stopLocation();
        // After this, myListener receives no further callbacks from the client.
        mLocationClient.unRegisterLocationListener(myListener);
    }


    @Override
    public void run() {
        // A null location means no fix with a province arrived within delayTime; the outer
        // listener gets null as the timeout signal.
        if(location ==null){
            if(locationListener!=null){
                locationListener.onReceiveLocation(null);
            }
        }
        if( handler !=null){
            handler.removeCallbacks(this);
        }
    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation !=null)
            Log.w("location", JSON.toJSONString(bdLocation));
            // Fixes without a province are ignored entirely: they are not counted, do not stop the
            // client, and leave the timeout free to fire.
            if(bdLocation !=null && bdLocation.getProvince()!=null){
                locationTime++;
                location = bdLocation;
                if(defaultOneLocation){
                    stopLocation();
                }
                if(locationListener!=null ) locationListener.onReceiveLocation(bdLocation);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

}
