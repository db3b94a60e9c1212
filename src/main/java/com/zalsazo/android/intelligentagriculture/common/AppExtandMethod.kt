/*
 * Extension helpers on Activity and Context for starting screens and reading colors. The private
 * reified versions target an Activity class directly, while the public versions build an implicit
 * Intent from an action string. Each attaches an optional Bundle as extras. The public
 * navigateForResult takes requestCode before the bundle.
 */
package com.zalsazo.android.intelligentagriculture.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat

private inline fun <reified T: Activity> Activity.navigate(bundle: Bundle? = null) {
    val intent = Intent(this, T::class.java)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
}

private inline fun <reified T: Activity> Activity.navigateForResult(bundle: Bundle? = null, requestCode: Int) {
    val intent = Intent(this, T::class.java)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivityForResult(intent, requestCode)
}


fun Activity.navigate(action: String, bundle: Bundle? = null) {
    val intent = Intent()
    intent.action = action
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
}

fun Activity.navigateForResult(action: String, requestCode: Int, bundle: Bundle? = null) {
    val intent = Intent()
    intent.action = action
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivityForResult(intent, requestCode)
}

/**
 * Resolves a color resource id to its ARGB value through ContextCompat, which handles differences
 * between platform versions.
 */
fun Context.getCompatColor(color: Int) : Int {
    return ContextCompat.getColor(this, color)
}
