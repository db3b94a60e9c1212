/*
 * Keeps the logged-in user as a JSON string under the "user_info" preference key. isLogin only
 * checks that the string is non-empty, getUser parses it into a UserVo, putUser writes it only for
 * a user with a uid, and loginOut also clears "select_farm".
 */
package com.zalsazo.android.intelligentagriculture.common;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.StringUtils;

public class AppMethod {


    public static boolean isLogin(){
       String json = SPUtils.get("user_info","");
       return StringUtils.isNotEmpty(json);
    }

    public static UserVo getUser(){
        String json = SPUtils.get("user_info","");
        UserVo vo = null;
        // Only null is filtered here, so unlike isLogin an empty stored string still goes to the
        // parser.
        if(json!=null){
            vo = JSON.parseObject(json,UserVo.class);
        }
        return vo;
    }

    public static void putUser(UserVo vo){
        if(vo!=null ){
            if(vo.getUid() !=null){
                SPUtils.put("user_info",JSON.toJSONString(vo));
            }
        }
    }
    public static void loginOut(){
        SPUtils.remove("select_farm");
        SPUtils.remove("user_info");
    }
}
