/*
 * 个人中心页面：根据保存的 islogged 标志和 user_info JSON
 * 显示登录或未登录的头部，启动登录页并处理返回结果，各菜单项跳转到修改资料、修改密码、注册、添加作物和几个网页。onCreate 先确保 UserInfoBean
 * 表存在；onCreateView 先绑定控件，再按需填充头部；onActivityResult 在登录后更新头部，其中一个分支在后台线程下载头像，再经 weChatHandler
 * 交回主线程显示。isLogged 控制修改资料和修改密码入口，注销由 AppMethod.isLogin 判断，initLogCondition 把界面恢复为未登录状态并保存标志。
 */
package com.alrira.zhnyqx.fragments;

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
import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.activitys.AddCropsActivity;
import com.alrira.zhnyqx.activitys.LoginActivity;
import com.alrira.zhnyqx.activitys.ModifyPasswordActivity;
import com.alrira.zhnyqx.activitys.ModifyUserInfoActivity;
import com.alrira.zhnyqx.activitys.RegisterActivity;
import com.alrira.zhnyqx.common.AppMethod;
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

/**
 * 个人中心
 *
 */
public class MyFragment extends BaseFragment {
    // 用户头像
    @Bind(R.id.user_icon)
    CircleImageView mUserIcon;
    // 登录
    @Bind(R.id.login)
    TextView mLogin;
    // 注册
    @Bind(R.id.register)
    TextView mRegister;
    // 未登录布局
    @Bind(R.id.user_unlogin_layout)
    LinearLayout mUserUnloginLayout;
    // 已登录显示
    @Bind(R.id.user_nickname)
    TextView mUserNickname;
    @Bind(R.id.user_account)
    TextView mUserAccount;
    // 信息
    @Bind(R.id.my_message_id)
    ImageButton mMyMessageId;
    // 信息提示
    @Bind(R.id.have_message_point)
    ImageButton mHaveMessagePoint;
    // 修改密码
    @Bind(R.id.modify_pwd)
    TextView mModifyPwd;
    // 设置
    @Bind(R.id.setting)
    TextView mSetting;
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
     * 登录页的请求码（0x100 即 256）；onActivityResult 只处理 requestCode 等于它的结果。
     */
    public static final int LOGINCODE = 0x100;
    public static final int MODIFYUSERINFOCODE = 0x001;
    /**
     * 由结果码 30 分支的后台线程写入，再放进 Bundle 交给 weChatHandler。
     */
    private Bitmap weChatAvatar;
    /**
     * 在 onCreateView 中从 SPUtils 读取，登录结果分支置为 true，initLogCondition 置为 false 并写回 SPUtils。
     */
    private Boolean isLogged;
    /**
     * 只在结果码 30 分支中从返回的 Intent 取值。
     */
    private String openid;
    private UserInfoBean getBean;
    private UserInfoBean saveBean;

    @Override
    public int getContextViewId() {
        return R.layout.about_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 每次创建都会执行；createTableIfNotExits 会保留已有的表，所以重复创建 Fragment 不会重复建表。
        createTable();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // 必须先绑定再调用 loginInfo，因为 loginInfo 会直接操作 mUserNickname 和 mUserUnloginLayout。
        ButterKnife.bind(this, rootView);
        // 键不存在时取默认值 false，所以首次运行显示未登录头部。
        isLogged = SPUtils.get("islogged", false);
        String openId = SPUtils.get("Openid", "");
        if (isLogged) {
            loginInfo();
        }
        return rootView;
    }

    /**
     * 静态方法，不依赖实例。SQLException 只打印堆栈，建表失败时不会中断 Fragment 的创建。
     */
    public static void createTable() {
        try {
            DBHelper.DBFileHelper
                    .getInstance()
                    .createTableIfNotExits(
                            UserInfoBean.class);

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
        // 在 super 之后解绑，所有控件字段置为 null；之后才到达的消息只能依靠 weChatHandler 中的判空处理。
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

    @OnClick(R.id.login)
    public void login(TextView view) {
        Intent intent = new Intent(baseActivity, LoginActivity.class);
        // 从 Fragment 发起，结果回到本类的 onActivityResult，并按 LOGINCODE 分派。
        startActivityForResult(intent, LOGINCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 结果码 10 和 20 的处理完全相同：昵称取自 extra，头像作为 Bitmap Parcelable 取出，同时隐藏登录和注册按钮。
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
            // 用单元素数组，是因为匿名线程只能引用 final 的局部变量，但仍可以改写数组元素 path[0]。
            final String path[] = {""};
            // 在后台线程下载并保存微信头像，再交给 weChatHandler 显示
            new Thread() {
                @Override
                public void run() {
                    // 这里的 "avatar" extra 是图片地址字符串，而 10、20 分支中同名 extra 是 Bitmap。
                    String avatarUrl = data.getStringExtra("avatar");
                    weChatAvatar = BitmapUtils.getBitmap(avatarUrl);
                    try {
                        // IOException 只打印堆栈，path[0] 保持初始值，消息照常发出。
                        path[0] = BitmapUtils.saveBitmap(weChatAvatar, getActivity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 后台线程不能更新控件，所以把 Bitmap 放进 Message，由 weChatHandler 在它的线程上设置头像。
                    Message msg = Message.obtain();
                    msg.what = 30;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("avatar", weChatAvatar);
                    msg.setData(bundle);
                    weChatHandler.sendMessage(msg);
                }
            }.start();
            // 这几步在主线程立即执行，下载仍在进行，所以昵称会先于头像显示。
            String nickname = data.getStringExtra("nickname");
            openid = data.getStringExtra("openid");
            mUserNickname.setText(nickname);
            mUserNickname.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.INVISIBLE);
            mRegister.setVisibility(View.INVISIBLE);
            isLogged = true;
        } else if (resultCode == Activity.RESULT_OK && requestCode == LOGINCODE) {
            String loginStr = SPUtils.get("user_info", "");
            if (!"".equals(loginStr)) {
                loginInfo();
                isLogged = true;
            }
        }
    }

    /**
     * 用无参构造创建，绑定的是构造本 Fragment 的线程的 Looper，handleMessage 就在该线程运行。
     */
    public Handler weChatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 只处理 what 为 30 的消息，其他消息直接交给 super。
            switch (msg.what) {
                case 30:
                    Bitmap avatar = msg.getData().getParcelable("avatar");
                    // The view is gone (null) when the page was left before the download ended.
                    if (mUserIcon != null) {
                        mUserIcon.setImageBitmap(avatar);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 读取 user_info JSON 并解析为 UserVo，显示昵称并隐藏未登录布局；字符串为空或解析结果为 null 时头部保持不变。
     */
    public void loginInfo() {
        String loginStr = SPUtils.get("user_info", "");
        if (!"".equals(loginStr)) {
            UserVo userVo = JSON.parseObject(loginStr, UserVo.class);
            if (userVo != null) {
                mUserNickname.setVisibility(View.VISIBLE);
                mUserUnloginLayout.setVisibility(View.GONE);
                mUserNickname.setText(userVo.getNickname());
            }
        }
    }

    /**
     * 点击用户修改个人信息
     */
    @OnClick(R.id.modify_user_info)
    public void onModifyUserInfoClicked() {
        // 是否登录
        if (isLogged) {
            // 以 MODIFYUSERINFOCODE（值为 1）作为请求码启动。
            Intent intent = new Intent(baseActivity, ModifyUserInfoActivity.class);
            startActivityForResult(intent, MODIFYUSERINFOCODE);
        } else {
            Toast.makeText(baseActivity, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击修改密码
     */
    @OnClick(R.id.modify_pwd)
    public void onModifyPasswordClicked() {
        // 是否登录
        if (isLogged) {
            // 跳转到修改密码页面
            Intent intent = new Intent(baseActivity, ModifyPasswordActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(baseActivity, "请您先登录", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 点击注册
     */
    @OnClick(R.id.register)
    public void onRegisterClicked() {
        // 跳转到注册页面
        Intent intent = new Intent(baseActivity, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 点击注销登录
     */
    @OnClick(R.id.logout)
    public void onLogoutClicked() {
        // 是否弹出确认框由 AppMethod.isLogin 决定，而不是 isLogged 字段。
        if (AppMethod.isLogin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("确认退出登录？");
            builder.setIcon(R.mipmap.cry_emotion_128px_533107_easyicon);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 先重置界面并写回标志，再通知友盟注销，最后关闭对话框。
                    initLogCondition();
                    UmengUtils.onLogout();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // 按返回键或点击对话框外部都会关闭对话框，不执行任何操作。
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            Toast.makeText(baseActivity, "请您先登录", Toast.LENGTH_SHORT).show();
        }
    }
    @OnClick(R.id.user_icon)
    public void setUserIcon() {
        // 跳转到添加作物页面
        Intent intent = new Intent(baseActivity, AddCropsActivity.class);
        startActivity(intent);
    }

    /**
     * 把头部恢复成未登录样式，并把 islogged=false 写入 SPUtils，这样下次 onCreateView 不会再调用 loginInfo。
     */
    public void initLogCondition() {
        mUserIcon.setImageResource(R.mipmap.default_member_icon);
        mUserNickname.setText("");
        mUserNickname.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
        mRegister.setVisibility(View.VISIBLE);
        mUserUnloginLayout.setVisibility(View.VISIBLE);
        isLogged = false;
        SPUtils.put("islogged", isLogged);
    }

    @OnClick(R.id.aboutus)
    public void onViewClicked() {
        // 关于、推荐和用户指南三个入口都以空标题在 BaseWebActivity 中打开固定网页。
        BaseWebActivity.loadWeb(getActivity(), "", "http://agri-portal.example/zyfw/zhnyqx/about.html");
    }

    @OnClick(R.id.friendUrl)
    public void onFriendUrlClicked() {
        BaseWebActivity.loadWeb(getActivity(), "", "http://agri-portal.example/mobile/wap-download.html");
    }

    @OnClick(R.id.userguide)
    public void onUserGuideClicked() {
        BaseWebActivity.loadWeb(getActivity(), "","http://agri-portal.example/zyfw/zhnyqx/About/userGuide.html");
    }
}
