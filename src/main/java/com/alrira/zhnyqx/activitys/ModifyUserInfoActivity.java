/*
 * Prefills the nickname field from the stored user. On save it checks the input and login state,
 * writes the nickname back through AppMethod, and finishes with RESULT_OK. The stored user is read
 * again at save time rather than kept from initViews.
 */
package com.alrira.zhnyqx.activitys;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.common.AppMethod;
import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.ui.activities.BaseActivity;

/**
 * Edits the stored user's nickname; saving returns RESULT_OK.
 */
public class ModifyUserInfoActivity extends BaseActivity {

    private EditText mNicknameEt;

    @Override
    public int getContextViewId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    public String getTitleText() {
        return "修改个人信息";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mNicknameEt = (EditText) findViewById(R.id.modify_nickname_et);
        Button saveBt = (Button) findViewById(R.id.modify_user_info_save);
        UserVo user = AppMethod.getUser();
        if (user != null && user.getNickname() != null) {
            mNicknameEt.setText(user.getNickname());
            // Puts the cursor at the end of the prefilled nickname.
            mNicknameEt.setSelection(user.getNickname().length());
        }
        saveBt.setOnClickListener(v -> save());
    }

    private void save() {
        // Trimmed, so input made only of spaces counts as empty.
        String nickname = mNicknameEt.getText().toString().trim();
        if (nickname.isEmpty()) {
            showToast("请输入昵称");
            return;
        }
        // Re-read here so the save applies to whatever user is stored now.
        UserVo user = AppMethod.getUser();
        // AppMethod.putUser keeps only users with a uid.
        if (user == null || user.getUid() == null) {
            showToast("请先登录");
            return;
        }
        user.setNickname(nickname);
        AppMethod.putUser(user);
        showToast("保存成功");
        // No extras are sent; the caller learns only that the nickname changed.
        setResult(RESULT_OK);
        finish();
    }
}
