/*
 * Initializes the AVOSCloud SDK with an app id and key when the application starts, and turns off
 * its debug logging.
 */
package com.alrira.zhnyqx.application

import com.avos.avoscloud.AVOSCloud
import com.zalvidor.appbase.BaseApplication

class IAgricultureApplication : BaseApplication(){

    override fun onCreate() {
        super.onCreate()
        AVOSCloud.initialize(this,"YOUR_APP_ID",
                "YOUR_APP_KEY")
        AVOSCloud.setDebugLogEnabled(false)
    }
}
