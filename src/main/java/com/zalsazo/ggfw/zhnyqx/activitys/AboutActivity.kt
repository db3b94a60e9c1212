/*
 * Web screen built on BaseWebActivity; its one override, the onCreate taking persistable state
 * that Android calls only for persistable activities, just forwards to super.
 */
package com.zalsazo.ggfw.zhnyqx.activitys

import android.os.Bundle
import android.os.PersistableBundle

import com.zalvidor.appbase.ui.activities.BaseWebActivity

class AboutActivity : BaseWebActivity() {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
}
