/*
 * Shows the activity_select_former layout and has no behaviour of its own.
 */
package com.alrira.zhnyqx.activitys

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.alrira.zhnyqx.R

class SelectFormerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_former)
    }

}
