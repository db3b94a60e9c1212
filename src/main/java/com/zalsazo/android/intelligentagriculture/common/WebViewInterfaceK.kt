/*
 * Bridges JavaScript in a WebView to the hosting Activity. Each annotated method can be called
 * from page script and switches to the UI thread before it opens a screen or returns a result.
 */
package com.zalsazo.android.intelligentagriculture.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.zalsazo.android.intelligentagriculture.activitys.AgriStatusActivity
import com.alrira.zhnyqx.activitys.ChooseFarmActivity
import com.alrira.zhnyqx.activitys.DisasterActivity
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

@SuppressLint("JavascriptInterface")
open class WebViewInterfaceK(context: Activity) {
    /**
     * This is a nullable var, so it can be cleared. The other three methods skip their work when
     * it is null.
     */
    var context: Activity? = context

    @JavascriptInterface
    fun navigateSelectFarm() {
        // JavascriptInterface methods run on a WebView background thread, so starting activities
        // or showing a toast is posted to the UI thread.
        context!!.runOnUiThread {
            if (AppMethod.isLogin())
                // Request code 0x100 (256) comes back to the hosting Activity's onActivityResult
                // when the farm screen finishes.
                context!!.startActivityForResult<ChooseFarmActivity>(requestCode = 0x100)
            else
                context!!.toast("请先登录")
        }
    }

    @JavascriptInterface
    fun disasterUpload() {
        context?.runOnUiThread {
            if (context != null)
                context!!.startActivity<DisasterActivity>()
        }
    }

    @JavascriptInterface
    fun agriculturalReport() {
        context?.runOnUiThread {
            if (context != null)
                context!!.startActivity<AgriStatusActivity>()
        }
    }

    @JavascriptInterface
    fun selectCropCallback(data: String) {
        context?.runOnUiThread {
            val intent = Intent()
            intent.putExtra("data", data)
            context?.run {
                // setResult must come before finish so that the caller receives RESULT_OK with the
                // page string under the data extra.
                setResult(Activity.RESULT_OK, intent)
            }
            context?.run {
                finish()
            }
        }
    }
}
