/*
 * Drives the account page: it shows either a logged-in header with nickname and avatar or
 * login/register prompts, and its rows open the login, registration, profile, password, crop and
 * web screens. When the view is built, login state comes from the shared preferences "islogged",
 * "Openid" and "user_info" and from a local user table. onActivityResult then updates it from the
 * results returned by the login and password screens. initLogCondition is the common reset path:
 * it restores the logged-out views, clears the stored login, broadcasts an empty-string event and
 * reopens login. A background avatar download hands its bitmap to weChatHandler, which applies it
 * on the handler's thread.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.zalsazo.android.intelligentagriculture.R;
import com.alrira.zhnyqx.activitys.AddCropsActivity;
import com.zalsazo.android.intelligentagriculture.activitys.LoginActivity;
import com.zalsazo.android.intelligentagriculture.activitys.ModifyPasswordActivity;
import com.alrira.zhnyqx.activitys.ModifyUserInfoActivity;
import com.alrira.zhnyqx.activitys.RegisterActivity;
import com.zalsazo.android.intelligentagriculture.common.AppMethod;
import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.database.DBHelper;
import com.zalvidor.appbase.database.UserInfoBean;
import com.zalvidor.appbase.ui.activities.BaseWebActivity;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.ui.views.CircleImageView;
import com.zalvidor.appbase.utils.BitmapUtils;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.UmengUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFragment extends BaseFragment {

    @Bind(R.id.user_icon)
    CircleImageView mUserIcon;
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.register)
    TextView mRegister;
    @Bind(R.id.user_unlogin_layout)
    LinearLayout mUserUnloginLayout;
    @Bind(R.id.user_nickname)
    TextView mUserNickname;
    @Bind(R.id.user_account)
    TextView mUserAccount;
    @Bind(R.id.my_message_id)
    ImageButton mMyMessageId;
    @Bind(R.id.have_message_point)
    ImageButton mHaveMessagePoint;
    @Bind(R.id.modify_pwd)
    TextView mModifyPwd;
    @Bind(R.id.setting)
    TextView mSetting;

    /**
     * Page-local login flag; the profile-edit row checks it, while the password and logout rows
     * ask AppMethod.isLogin() instead.
     */
    private Boolean isLogged;
    /**
     * Request codes tell returning screens apart in onActivityResult: 256 for login, 1 for profile
     * edit and 0x200 (512) for password change; fragment request codes must fit in 16 bits, which
     * all three do.
     */
    public static final int LOGINCODE = 256;
    public static final int MODIFYUSERINFOCODE = 0x01;
    public static final int MODIFY_PWD_CODE = 0x200;
    private String openid;
    private UserInfoBean getBean;
    private UserInfoBean saveBean;
    private Bitmap weChatAvatar;
    @Bind(R.id.modify_user_info)
    TextView modifyUserInfo;
    @Bind(R.id.userguide)
    TextView userguide;
    @Bind(R.id.aboutus)
    TextView aboutus;
    @Bind(R.id.friendUrl)
    TextView friendUrl;
    @Bind(R.id.logout)
    TextView logout;

    /**
     * Created with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs the fragment, normally the main thread; this lets a bitmap from the download
     * thread reach a view. Only message code 30, the code the download thread sends, does
     * anything.
     */
    public Handler weChatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:
                    Bitmap avatar = msg.getData().getParcelable("avatar");
                    // The view is gone (null) when the page was left before the download ended.
                    if (mUserIcon != null) {
                        mUserIcon.setImageBitmap(avatar);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getContextViewId() {
        return R.layout.about_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The user table is created before super.onCreate and before onCreateView runs its DAO
        // query; a SQLException is only printed.
        createTable();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before any bound field is used below, or those fields are still
        // null.
        ButterKnife.bind(this, rootView);

        // When the preferences are absent the defaults are false and an empty id, and the table
        // lookup is skipped.
        isLogged = SPUtils.get("islogged", false);
        String localOpenid = SPUtils.get("Openid","");
        if (isLogged) {
            try {
                Dao<UserInfoBean, Integer> dao = DBHelper.DBFileHelper.getInstance().getDao(UserInfoBean.class);
                if (dao != null) {
                    List<UserInfoBean> list = dao.queryForAll();
                    // Every row whose other id equals the stored id updates the header, so with
                    // several matches the last one wins; any exception in the lookup is printed
                    // and leaves the views as inflated.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOtherid().equals(localOpenid)) {
                                String nickname = list.get(i).getNickname();
                                String avatarPath = list.get(i).getAvatarpath();
                                // The avatar here is decoded from a stored file path rather than
                                // downloaded.
                                Bitmap bitmap = BitmapUtils.convertToBitmap(avatarPath);
                                mUserNickname.setText(nickname);
                                mUserIcon.setImageBitmap(bitmap);
                                mUserNickname.setVisibility(View.VISIBLE);
                                mLogin.setVisibility(View.INVISIBLE);
                                mRegister.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the table lookup matched, so a non-empty user_info preference also
        // hides the whole logged-out block.
        loginInfo();
        return rootView;
    }

    /**
     * 创建用户数据表
     */
    public static void createTable() {
        try {
            DBHelper.DBFileHelper.getInstance().createTableIfNotExits(UserInfoBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    /**
     * The login screen's answer comes back through onActivityResult under LOGINCODE.
     */
    @OnClick({R.id.login})
    public void login(TextView view) {
        Intent intent = new Intent(baseActivity, LoginActivity.class);
        startActivityForResult(intent, LOGINCODE);
    }

    /**
     * Branches on the pair (request code, result code); a profile-edit result (MODIFYUSERINFOCODE)
     * matches no branch and changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 10 and 20 are handled the same way: nickname and avatar bitmap arrive as
        // extras and the header switches to logged-in. Activity.RESULT_OK is -1, so it never
        // collides with 10, 20 or 30.
        if (requestCode == LOGINCODE && resultCode == 10) {
            String nickname = data.getStringExtra("nickname");
            mUserNickname.setText(nickname);
            mUserNickname.setVisibility(View.VISIBLE);
            Bitmap avatar = data.getParcelableExtra("avatar");
            mUserIcon.setImageBitmap(avatar);
            mLogin.setVisibility(View.INVISIBLE);
            mRegister.setVisibility(View.INVISIBLE);
            isLogged = true;
        } else if (requestCode == LOGINCODE && resultCode == 20) {
            String nickname = data.getStringExtra("nickname");
            mUserNickname.setText(nickname);
            mUserNickname.setVisibility(View.VISIBLE);
            Bitmap avatar = data.getParcelableExtra("avatar");
            mUserIcon.setImageBitmap(avatar);
            mLogin.setVisibility(View.INVISIBLE);
            mRegister.setVisibility(View.INVISIBLE);
            isLogged = true;
        } else if (requestCode == LOGINCODE && resultCode == 30) {
            // Code 30 carries the avatar as a URL string instead of a bitmap, so it is fetched on
            // a new thread to keep network I/O off the UI thread; a one-element array is used
            // because an anonymous class may write into a captured array but not reassign a
            // captured local.
            final String[] avatarSavePath = {""};
            new Thread() {
                @Override
                public void run() {
                    final String avatarUrl = data.getStringExtra("avatar");
                    weChatAvatar = BitmapUtils.getBitmap(avatarUrl);
                    try {
                        // If the save fails the error is printed and the message is still sent, so
                        // the icon can appear even when no file was written.
                        avatarSavePath[0] = BitmapUtils.saveBitmap(weChatAvatar, getActivity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 30;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("avatar", weChatAvatar);
                    msg.setData(bundle);
                    // The bitmap is passed through weChatHandler because views may be changed only
                    // on the thread that owns them.
                    weChatHandler.sendMessage(msg);
                }
            }.start();
            // Nickname and header visibility update at once on the main thread; the icon follows
            // when message 30 is handled.
            String nickname = data.getStringExtra("nickname");
            openid = data.getStringExtra("openid");
            mUserNickname.setText(nickname);
            mUserNickname.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.INVISIBLE);
            mRegister.setVisibility(View.INVISIBLE);
            isLogged = true;
        } else if (resultCode == Activity.RESULT_OK && requestCode == MyFragment.LOGINCODE) {
            String loginStr = SPUtils.get("user_info", "");
            if (!"".equals(loginStr)) {
                loginInfo();
                isLogged = true;
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == MODIFY_PWD_CODE) {
            initLogCondition();
        }
    }

    //读取本地保存的登录信息并显示昵称
    public void loginInfo() {
        // Parses the stored user_info JSON into UserVo, shows its nickname and hides the
        // logged-out block; when the preference is unset (default ""), nothing is changed and the
        // current view state stays.
        String loginStr = SPUtils.get("user_info", "");
        if (!"".equals(loginStr)) {
            UserVo userVo = JSON.parseObject(loginStr, UserVo.class);
            mUserNickname.setVisibility(View.VISIBLE);
            mUserUnloginLayout.setVisibility(View.GONE);
            mUserNickname.setText(userVo.getNickname());
        }
    }

    /**
     * Gated on the local isLogged flag; when it is false, a short toast asks the user to log in
     * first.
     */
    @OnClick(R.id.modify_user_info)
    public void onModifyUserInfoClicked() {
        if (isLogged) {
            Intent intent = new Intent(baseActivity, ModifyUserInfoActivity.class);
            startActivityForResult(intent, MODIFYUSERINFOCODE);
        } else {
            Toast.makeText(baseActivity, "请先登录", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gated on AppMethod.isLogin(); the password screen's result returns under MODIFY_PWD_CODE.
     */
    @OnClick(R.id.modify_pwd)
    public void onModifyPasswordClicked() {
        if(AppMethod.isLogin()){
            Intent intent = new Intent(baseActivity, ModifyPasswordActivity.class);
            startActivityForResult(intent, MODIFY_PWD_CODE);
        }else{
            Toast.makeText(baseActivity, "请您先登录", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.register)
    public void onRegisterClicked() {
        Intent registerIntent = new Intent(baseActivity, RegisterActivity.class);
        startActivity(registerIntent);
    }

    @OnClick(R.id.logout)
    public void onLogoutClicked() {
        if(AppMethod.isLogin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("确认退出登录？");
            builder.setIcon(R.mipmap.cry_emotion_128px_533107_easyicon);
            // Confirm resets to logged out (which also reopens login), reports the logout through
            // UmengUtils and closes the dialog; cancel uses the shared DismissClickListener.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                initLogCondition();
                UmengUtils.onLogout();
                dialog.dismiss();
            };
            builder.setPositiveButton("确认", listener);
            builder.setNegativeButton("取消", DismissClickListener.getInstance());
            // A back press or a tap outside the dialog also closes it without logging out.
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else{
            Toast.makeText(baseActivity, "请您先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tapping the avatar opens AddCropsActivity; no result is expected back.
     */
    @OnClick(R.id.user_icon)
    public void setUserIcon() {
        Intent intent = new Intent(baseActivity, AddCropsActivity.class);
        startActivity(intent);
    }

    /**
     * The order is: reset the views, clear the stored login through AppMethod, post an empty
     * String on the default EventBus so any String subscriber can react, then open login under
     * LOGINCODE so that a successful login restores the header through onActivityResult. It
     * touches the bound views, so it must run while the fragment's view exists.
     */
    public void initLogCondition() {
        mUserIcon.setImageResource(R.mipmap.default_member_icon);
        mUserNickname.setText("");
        mUserNickname.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
        mRegister.setVisibility(View.VISIBLE);
        mUserUnloginLayout.setVisibility(View.VISIBLE);
        isLogged = false;
        AppMethod.loginOut();
        EventBus.getDefault().post("");
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), LOGINCODE);
    }

    /**
     * Each web row opens BaseWebActivity with an empty title and a fixed page address.
     */
    @OnClick({R.id.aboutus})
    public void onViewClicked() {
        BaseWebActivity.loadWeb(getActivity(), "", "http://www.agri-portal.example/zhnyqx/about.html");
    }

    @OnClick(R.id.friendUrl)
    public void onFriendUrlClicked() {
        BaseWebActivity.loadWeb(getActivity(), "", "http://www.agri-portal.example/smart/mobile/wap-download.html");
    }

    @OnClick(R.id.userguide)
    public void onUserGuideClicked() {
        BaseWebActivity.loadWeb(getActivity(), "", "http://www.agri-portal.example//zhnyqx/About/userGuide.html");
    }
}
