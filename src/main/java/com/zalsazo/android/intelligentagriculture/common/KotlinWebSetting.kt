/*
 * Exposes WebViewUtil under a Kotlin class name, adding and overriding nothing.
 */
package com.zalsazo.android.intelligentagriculture.common

import com.zalvidor.appbase.utils.WebViewUtil

class KotlinWebSetting : WebViewUtil()
