/*
 * Initializes the AVOSCloud SDK with app id and key at process start, before other components run,
 * with debug logging off.
 */
package com.zalsazo.android.intelligentagriculture.application

import com.avos.avoscloud.AVOSCloud
import com.zalvidor.appbase.BaseApplication

class IAgricultureApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY")

        AVOSCloud.setDebugLogEnabled(false)
    }

}
