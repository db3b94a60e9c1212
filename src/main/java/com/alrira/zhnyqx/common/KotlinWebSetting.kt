/*
 * Subclasses WebViewUtil without adding or overriding anything, so it behaves exactly like its
 * parent.
 */
package com.alrira.zhnyqx.common

import com.zalvidor.appbase.utils.WebViewUtil

class KotlinWebSetting : WebViewUtil() {

}
