/*
 * Lets a user change their password through three text fields and a submit button, where each
 * field has a checkbox that switches it between plain and masked display. onCreate binds the views
 * and wires the listeners through initCheckBox and then initListener. On submit, the two new
 * entries must match. The stored user record then supplies the id and phone, and both passwords
 * are MD5-hashed and sent through UserService.modifyPwd. A successful response logs the user out,
 * sets RESULT_OK and closes the screen, while any other response shows the server message in a
 * toast.
 */
package com.alrira.zhnyqx.activitys

import android.app.Activity
import android.os.Bundle
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
import android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.alrira.zhnyqx.R
import com.alrira.zhnyqx.common.AppMethod
import com.alrira.zhnyqx.model.UserVo
import com.alrira.zhnyqx.service.user.req.ModifyPwdReq
import com.alrira.zhnyqx.service.user.service.UserService
import com.zalvidor.appbase.network.common.basetask.CallBack
import com.zalvidor.appbase.network.common.resp.BaseResp
import com.zalvidor.appbase.ui.activities.BaseActivity
import com.zalvidor.appbase.utils.MD5Util
import com.zalvidor.appbase.utils.SPUtils

import org.jetbrains.anko.toast

class ModifyPasswordActivity : BaseActivity() {

    /**
     * These fields stay null until initCheckBox assigns them from the layout, and every later use
     * relies on that through !!.
     */
    internal var cbOriginalpwd: CheckBox?=null
    internal var cbNewpwd: CheckBox?=null
    internal var cbNewpwdconfirm: CheckBox?=null
    internal var etNewpwd: EditText?=null
    internal var etNewpwdconfirm: EditText?=null

    internal var etOriginalpwd: EditText? =null
    internal var btnSubmit: Button? =null


    override fun getTitleText(): String {
        return "修改密码"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        // The order matters because initListener dereferences btnSubmit, which is only non-null
        // after initCheckBox has run.
        initCheckBox()
        initListener()
    }

    /**
     * This is the layout whose views initCheckBox looks up by id.
     */
    override fun getContextViewId(): Int {
        return R.layout.activity_modify_password
    }
    @OnClick(R.id.btn_submit)
    fun onSubmitClicked() {

    }

    fun initCheckBox() {
        cbOriginalpwd = findViewById( R.id.cb_originalpwd) as CheckBox
        cbNewpwd = findViewById( R.id.cb_newpwd) as CheckBox
        cbNewpwdconfirm = findViewById( R.id.cb_newpwdconfirm) as CheckBox
        etNewpwd = findViewById( R.id.et_newpwd) as EditText
        etNewpwdconfirm = findViewById( R.id.et_newpwdconfirm) as EditText
        etOriginalpwd = findViewById( R.id.et_originalpwd) as EditText
        btnSubmit = findViewById( R.id.btn_submit) as Button

        // These are set before the listeners are attached, so the initial checks do not run the
        // input-type changes below.
        cbOriginalpwd!!.isChecked=true
        cbNewpwd!!.isChecked=true
        cbNewpwdconfirm!!.isChecked=true
        // Checked shows the password in plain text, unchecked masks it
        cbOriginalpwd!!.setOnCheckedChangeListener { buttonView, isChecked ->
            val editable = etOriginalpwd!!.text
            if (isChecked) {
                etOriginalpwd!!.inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                // This keeps the cursor after the last character once the input type changes, for
                // example at position 6 for a six-character entry.
                etOriginalpwd!!.setSelection(editable.length)
            } else {
                etOriginalpwd!!.inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD
                etOriginalpwd!!.setSelection(editable.length)
            }
        }
        cbNewpwd!!.setOnCheckedChangeListener { buttonView, isChecked ->
            val editable = etNewpwd!!.text
            if (isChecked) {
                etNewpwd!!.inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                etNewpwd!!.setSelection(editable.length)
            } else {
                etNewpwd!!.inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD
                etNewpwd!!.setSelection(editable.length)
            }
        }
        cbNewpwdconfirm!!.setOnCheckedChangeListener { buttonView, isChecked ->
            val editable = etNewpwdconfirm!!.text
            if (isChecked) {
                etNewpwdconfirm!!.inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                etNewpwdconfirm!!.setSelection(editable.length)
            } else {
                etNewpwdconfirm!!.inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD
                etNewpwdconfirm!!.setSelection(editable.length)
            }
        }
    }
    private fun initListener() {

        // Every click on the submit button runs submitNewPwd.
        btnSubmit!!.setOnClickListener {
            submitNewPwd()
        }
    }

    fun submitNewPwd() {
        val oldPwd = etOriginalpwd!!.text.toString()
        val newPwd = etNewpwd!!.text.toString()
        val newComfirmPwd = etNewpwdconfirm!!.text.toString()
        // Only the two new entries are compared, using exact, case-sensitive equality. The old
        // password is not checked here, and two empty entries also pass.
        if(newPwd.equals(newComfirmPwd)) {
            val modifyPwd = ModifyPwdReq()
            // This reads the cached user JSON. If it is blank, id and phone stay unset on the
            // request.
            val userStr : String? = SPUtils.get("user_info", "")
            if(!userStr!!.isBlank()){
                val user=JSON.parseObject(userStr, UserVo::class.java)
                modifyPwd.id=user!!.id
                modifyPwd.phone=user.phone
            }
            // Both passwords are sent as MD5 digests rather than as the text that was entered.
            modifyPwd.newpassword= MD5Util.MD5(newPwd)
            modifyPwd.oldpassword= MD5Util.MD5(oldPwd)
            UserService.modifyPwd(modifyPwd, object : CallBack<BaseResp>() {
                override fun onSuccess(baseResp: BaseResp?) {
                    // A null response, or an isSuccess value other than true, goes to the failure
                    // branch.
                    if (baseResp?.isSuccess == true) {
                        toast("密码修改成功")
                        // This logs out, reports RESULT_OK to the caller and closes the screen.
                        AppMethod.loginOut()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }else{
                        // The server message is appended to the toast, or nothing is added when it
                        // is null.
                        toast("密码修改失败"+(baseResp?.msg ?: ""))
                    }
                }
            })
        }else{
            toast("新密码不一定")
        }
    }
}
