// Stand-in for the Weibo sign-in SDK: a failed sign-in.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
