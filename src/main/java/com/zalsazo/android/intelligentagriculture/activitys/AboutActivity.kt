/*
 * Opens the about screen with all of its behaviour inherited from BaseWebActivity.
 */
package com.zalsazo.android.intelligentagriculture.activitys

import android.os.Bundle

import com.zalvidor.appbase.ui.activities.BaseWebActivity

class AboutActivity : BaseWebActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
