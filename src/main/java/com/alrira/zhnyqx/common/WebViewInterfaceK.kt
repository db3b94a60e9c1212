/*
 * Exposes methods to JavaScript running in a WebView so the page can open native screens or hand a
 * chosen crop back to the hosting Activity. Each method first switches to the Activity's UI
 * thread, because JavaScript bridge calls arrive on a background thread.
 */
package com.alrira.zhnyqx.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface

import com.alrira.zhnyqx.activitys.AgriStatusActivity
import com.alrira.zhnyqx.activitys.ChooseFarmActivity
import com.alrira.zhnyqx.activitys.DisasterActivity

import org.jetbrains.anko.toast

@SuppressLint("JavascriptInterface")
open class WebViewInterfaceK {

    var context: Activity? = null

    constructor(context: Activity) {
        this.context = context
    }

    @JavascriptInterface
    fun navigateSelectFarm() {
        // Request code 256 lets the Activity's onActivityResult recognise the farm choice; when
        // the user is not logged in, only a toast is shown.
        this.context!!.runOnUiThread {
            if (AppMethod.isLogin()) {
                val activity = this@WebViewInterfaceK.context!!
                activity.startActivityForResult(Intent(activity, ChooseFarmActivity::class.java), 256)
            } else {
                this@WebViewInterfaceK.context!!.toast("\u8bf7\u5148\u767b\u5f55")
            }
        }
    }

    @JavascriptInterface
    fun disasterUpload() {
        this.context?.runOnUiThread {
            this@WebViewInterfaceK.context?.let {
                it.startActivity(Intent(it, DisasterActivity::class.java))
            }
        }
    }

    @JavascriptInterface
    fun agriculturalReport() {
        this.context?.runOnUiThread {
            this@WebViewInterfaceK.context?.let {
                it.startActivity(Intent(it, AgriStatusActivity::class.java))
            }
        }
    }

    @JavascriptInterface
    fun selectCropCallback(data: String) {
        this.context?.runOnUiThread {
            val intent = Intent()
            intent.putExtra("data", data)
            this.context?.setResult(Activity.RESULT_OK, intent)
            this.context?.finish()
        }
    }
}
