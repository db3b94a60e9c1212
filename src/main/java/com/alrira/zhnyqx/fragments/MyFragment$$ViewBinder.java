/*
 * Looks up each view that MyFragment binds with @Bind in the inflated layout, casts it to the
 * field's type, stores it on the fragment, and attaches click listeners that forward to the
 * fragment's @OnClick methods. MyFragment calls ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView. The fields are therefore set only between those two calls,
 * and unbind clears every one of them.
 */
package com.alrira.zhnyqx.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alrira.zhnyqx.R;
import com.zalvidor.appbase.ui.views.CircleImageView;

public class MyFragment$$ViewBinder<T extends com.alrira.zhnyqx.fragments.MyFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the views in a fixed order, reusing the single local 'view' for each lookup. A view
     * that carries both a field and a click method gets its listener attached right after its
     * field is assigned.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming this description when the id is missing from
        // the layout, so a layout without user_icon cannot bind at all.
        view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'setUserIcon'");
        // castView casts to the declared field type, here CircleImageView; a view of another class
        // fails here with the 'mUserIcon' message.
        target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
        // DebouncingOnClickListener drops a click that follows another one immediately, so a
        // double tap on a bound view runs the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setUserIcon();
            }
        });
        view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'login'");
        target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // login takes a TextView parameter, so the clicked view is cast first; the method
                // name and argument positions are passed only to build an error message if that
                // cast fails.
                target.login(finder.<TextView>castParam(p0, "doClick", 0, "login", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onRegisterClicked'");
        target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRegisterClicked();
            }
        });
        // The views from here to R.id.setting get fields only and no listener, so tapping them
        // calls nothing in the fragment.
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
            @Override public void doClick(View p0) {
                target.onModifyPasswordClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting, "field 'mSetting'");
        target.mSetting = finder.castView(view, R.id.setting, "field 'mSetting'");
        view = finder.findRequiredView(source, R.id.modify_user_info, "field 'modifyUserInfo' and method 'onModifyUserInfoClicked'");
        target.modifyUserInfo = finder.castView(view, R.id.modify_user_info, "field 'modifyUserInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onModifyUserInfoClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.userguide, "field 'userguide' and method 'onUserGuideClicked'");
        target.userguide = finder.castView(view, R.id.userguide, "field 'userguide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onUserGuideClicked();
            }
        });
        // The aboutus view is wired to onViewClicked; the fragment method carries that name, not
        // one derived from the field.
        view = finder.findRequiredView(source, R.id.aboutus, "field 'aboutus' and method 'onViewClicked'");
        target.aboutus = finder.castView(view, R.id.aboutus, "field 'aboutus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.friendUrl, "field 'friendUrl' and method 'onFriendUrlClicked'");
        target.friendUrl = finder.castView(view, R.id.friendUrl, "field 'friendUrl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFriendUrlClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onLogoutClicked'");
        target.logout = finder.castView(view, R.id.logout, "field 'logout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onLogoutClicked();
            }
        });
    }

    /**
     * Nulls all fifteen view fields so the fragment keeps no views after its view is destroyed.
     * MyFragment's weChatHandler checks mUserIcon for null because of this.
     */
    @Override public void unbind(T target) {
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
