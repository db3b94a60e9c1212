/*
 * Connects MyFragment's layout to its fields and click handlers. bind looks up each view by id in
 * the inflated source, casts it to the field's declared type and stores it on the target. For
 * clickable entries it also attaches a listener that forwards the tap to the matching fragment
 * method. unbind clears every stored view reference, so the fields read as null once the
 * fragment's view is torn down; the two calls are meant to bracket the view's lifetime, with bind
 * first.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalsazo.android.intelligentagriculture.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The single local view is reused for each lookup, so each listener must be attached right
     * after its own findRequiredView and before the next lookup overwrites it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the given description when the id is
        // absent from source, so every view listed here must exist in the layout; castView
        // likewise reports the field name if the view's class does not match the field.
        view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'setUserIcon'");
        target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
        // DebouncingOnClickListener drops a click that arrives before an earlier click has
        // finished being handled, so a fast double tap starts only one action; target is final so
        // the anonymous listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setUserIcon();
            }
        });
        view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'login'");
        target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // login declares a TextView parameter, so castParam converts the clicked View; the
                // index pair maps the first parameter of doClick to the first parameter of login
                // and names both methods in the error if the cast fails.
                target.login(finder.castParam(p0, "doClick", 0, "login", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onRegisterClicked'");
        target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterClicked();
            }
        });
        // The logged-out block, nickname, account, both message buttons and the setting row are
        // bound as fields only; no listener is attached to them here.
        view = finder.findRequiredView(source, R.id.user_unlogin_layout, "field 'mUserUnloginLayout'");
        target.mUserUnloginLayout = finder.castView(view, R.id.user_unlogin_layout, "field 'mUserUnloginLayout'");
        view = finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickname'");
        target.mUserNickname = finder.castView(view, R.id.user_nickname, "field 'mUserNickname'");
        view = finder.findRequiredView(source, R.id.user_account, "field 'mUserAccount'");
        target.mUserAccount = finder.castView(view, R.id.user_account, "field 'mUserAccount'");
        view = finder.findRequiredView(source, R.id.my_message_id, "field 'mMyMessageId'");
        target.mMyMessageId = finder.castView(view, R.id.my_message_id, "field 'mMyMessageId'");
        view = finder.findRequiredView(source, R.id.have_message_point, "field 'mHaveMessagePoint'");
        target.mHaveMessagePoint = finder.castView(view, R.id.have_message_point, "field 'mHaveMessagePoint'");
        view = finder.findRequiredView(source, R.id.modify_pwd, "field 'mModifyPwd' and method 'onModifyPasswordClicked'");
        target.mModifyPwd = finder.castView(view, R.id.modify_pwd, "field 'mModifyPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyPasswordClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting, "field 'mSetting'");
        target.mSetting = finder.castView(view, R.id.setting, "field 'mSetting'");
        view = finder.findRequiredView(source, R.id.modify_user_info, "field 'modifyUserInfo' and method 'onModifyUserInfoClicked'");
        target.modifyUserInfo = finder.castView(view, R.id.modify_user_info, "field 'modifyUserInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyUserInfoClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.userguide, "field 'userguide' and method 'onUserGuideClicked'");
        target.userguide = finder.castView(view, R.id.userguide, "field 'userguide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserGuideClicked();
            }
        });
        // The about-us row is wired to the fragment's generically named onViewClicked, which opens
        // a web page.
        view = finder.findRequiredView(source, R.id.aboutus, "field 'aboutus' and method 'onViewClicked'");
        target.aboutus = finder.castView(view, R.id.aboutus, "field 'aboutus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.friendUrl, "field 'friendUrl' and method 'onFriendUrlClicked'");
        target.friendUrl = finder.castView(view, R.id.friendUrl, "field 'friendUrl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFriendUrlClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onLogoutClicked'");
        target.logout = finder.castView(view, R.id.logout, "field 'logout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutClicked();
            }
        });
    }

    /**
     * Only the fragment's references are cleared; the listeners set in bind are not removed from
     * the views.
     */
    @Override
    public void unbind(T target) {
        target.mUserIcon = null;
        target.mLogin = null;
        target.mRegister = null;
        target.mUserUnloginLayout = null;
        target.mUserNickname = null;
        target.mUserAccount = null;
        target.mMyMessageId = null;
        target.mHaveMessagePoint = null;
        target.mModifyPwd = null;
        target.mSetting = null;
        target.modifyUserInfo = null;
        target.userguide = null;
        target.aboutus = null;
        target.friendUrl = null;
        target.logout = null;
    }
}
