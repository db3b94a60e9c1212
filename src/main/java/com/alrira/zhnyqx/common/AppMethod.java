/*
 * Keeps the logged-in user as JSON in SPUtils under "user_info", and login state is just whether
 * that string is non-empty.
 */
package com.alrira.zhnyqx.common;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.StringUtils;

public class AppMethod {

    public static boolean isLogin() {
        String user_info = SPUtils.get("user_info", "");
        if (StringUtils.isNotEmpty(user_info)) {
            return true;
        } else {
            return false;
        }

    }

    public static UserVo getUser(){
        String json = SPUtils.get("user_info", "");
        if(json!=null){
            return JSON.parseObject(json,UserVo.class);
        }
        return null;
    }
    public static void putUser(UserVo user){
        // A user without a uid is not stored, so the previous entry stays.
        if(user!=null && user.getUid()!=null ){
            SPUtils.put("user_info", JSON.toJSONString(user));
        }
    }

    public static void loginOut() {
        // Logging out also drops the saved farm choice.
        SPUtils.remove("select_farm");
        SPUtils.remove("user_info");
    }


}
