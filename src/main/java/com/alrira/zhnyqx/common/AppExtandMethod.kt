/*
 * Extension helpers that start activities, either by an explicit class or by an intent action,
 * with an optional Bundle of extras. They also resolve color resources through ContextCompat.
 */
package com.alrira.zhnyqx.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat

/**
 * The reified T lets the Intent target the activity class without passing a Class argument.
 */
private inline fun <reified T:Activity> Activity.navigate(bundle: Bundle? = null){
    val intent = Intent(this, T::class.java)
    if (bundle != null) intent.putExtras(bundle)
    this.startActivity(intent)
}

private inline fun <reified T:Activity> Activity.navigateForResult(bundle: Bundle? = null,requestCode:Int){
    val intent = Intent(this,T::class.java)
    if (bundle != null) intent.putExtras(bundle)
    this.startActivityForResult(intent,requestCode)
}

/**
 * The system resolves the action to a matching activity. Extras are added only when a bundle is
 * given.
 */
fun Activity.navigate(action: String,bundle: Bundle? = null) {
    val intent = Intent()
    intent.action = action
    if (bundle != null) intent.putExtras(bundle)
    this.startActivity(intent)
}

fun Activity.navigateForResult(action: String,requestCode:Int,bundle: Bundle? = null){
    val intent = Intent()
    intent.action = action
    if (bundle != null) intent.putExtras(bundle)
    this.startActivityForResult(intent, requestCode)
}

/**
 * Turns a color resource id into a packed color int.
 */
fun Context.getCompatColor(color:Int):Int{
    return ContextCompat.getColor(this, color)
}
