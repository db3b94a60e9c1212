/*
 * Shared fields of a web service answer (an int code and three strings), with plain getters and
 * setters. isSuccess decides success from code alone.
 */
package com.zalvidor.appbase.network.common.resp;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Common answer of the web service: code 200 means success; msg, error and description explain
 * the rest.
 */
public class BaseResp {

    private int code;
    private String msg;
    private String error;
    private String description;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * serialize = false keeps fastjson from writing isSuccess as a "success" property when a
     * response is serialized. Only code 200 counts, so 201, or 0 when the answer has no code,
     * gives false.
     */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        return code == 200;
    }
}
