// Stand-in for the Weibo sign-in SDK: the app's sign-in registration (this build has none and never signs in).
package com.sina.weibo.sdk.auth;

public class AuthInfo {
}
