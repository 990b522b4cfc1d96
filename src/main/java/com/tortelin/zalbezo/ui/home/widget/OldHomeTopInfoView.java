/*
 * Older home-screen header that shows the user's avatar, points, VIP badge and a device status
 * chip with a loading animation. initView inflates the layout, starts the animation, wires fixed
 * navigation on the avatar, points, iv_zuan and service icons, and fills in the user data once
 * through setData. The host calls setData again after login changes and setEquip whenever the
 * device status changes. onWindowVisibilityChanged pauses and resumes the animation as the window
 * is hidden and shown.
 */
package com.tortelin.zalbezo.ui.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.iot.ilop.page.devadd.bean.CurrentDevInfo;
import com.aliyun.iot.ilop.page.devadd.service.DeviceStateHelper;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.LoginUtil;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.kefu.KefuHelper;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OldHomeTopInfoView extends ConstraintLayout {

    private ImageView mAvater;
    private TextView mIntegral;
    private TextView mEquipState;
    private ImageView mVip, mIvLoading;
    private LinearLayout mLlEquip;

    public OldHomeTopInfoView(Context context) {
        super(context);
        initView();
    }

    public OldHomeTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OldHomeTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_home_info_old, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAvater = findViewById(R.id.iv_avater);
        mIntegral = findViewById(R.id.tv_integral);
        mEquipState = findViewById(R.id.tv_equip_state);
        mVip = findViewById(R.id.iv_vip);
        mIvLoading = findViewById(R.id.iv_loading);
        mLlEquip = findViewById(R.id.ll_equip);
        // The cast requires the drawable of iv_loading to be an AnimationDrawable or null; when it
        // is null, nothing is started.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        mLlEquip.setBackgroundResource(R.drawable.bg_btn_orange);
        mAvater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.excuter("huofen://mine/userInfo", getContext());
            }
        });
        // The points text and the iv_zuan icon both open the same score route.
        mIntegral.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.excuter("huofen://home/myScore", getContext());
            }
        });
        findViewById(R.id.iv_zuan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.excuter("huofen://home/myScore", getContext());
            }
        });
        findViewById(R.id.iv_service).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens customer service with a fixed source label naming the home template.
                KefuHelper.enterCommonKefu(getContext(), "首页模板");
            }
        });

        setData();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The loading animation runs only while the window is visible and is stopped for INVISIBLE
        // or GONE, so it does not keep animating in a hidden window.
        if (visibility == View.VISIBLE) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else if (View.INVISIBLE == visibility || View.GONE == visibility) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        Map<String, String> topicParamsMap = new HashMap<>();
        topicParamsMap.put(null, null);
    }

    public void setData() {
        LoginBean loginBean = UserLocalDataUtil.getUserInfo();
        // When logged in, points come from the stored user, and the avatar is loaded as a circle
        // only when a photo exists, with the default icon as fallback; without a photo, the avatar
        // keeps whatever it already showed.
        if (loginBean != null) {
            Logger.d("HomeLogin", new Gson().toJson(loginBean));
            UIUtils.setText(mIntegral, loginBean.getJifen());
            if (loginBean.getPhoto() != null) {
                // 已登录且头像存在
                ImageUtils.showImageWithCycle(getContext(), mAvater, loginBean.getPhoto().getUrl(), R.mipmap.home_icon_avater);
            }
        } else {
            // When logged out, points reset to "0", the avatar returns to the default icon and the
            // VIP badge is hidden.
            UIUtils.setText(mIntegral, "0");
            mAvater.setImageResource(R.mipmap.home_icon_avater);
            mVip.setVisibility(View.GONE);
        }
    }

    public void setEquip(CurrentDevInfo currentDevInfo) {
        // No info or an empty message hides the chip with INVISIBLE, so it still keeps its space
        // in the layout.
        if (currentDevInfo == null || TextUtils.isEmpty(currentDevInfo.getMessage())) {
            mLlEquip.setVisibility(View.INVISIBLE);
        } else {
            // The spinner is shown only while the device info reports not done.
            if (currentDevInfo.isDone()) {
                mIvLoading.setVisibility(View.GONE);
            } else {
                mIvLoading.setVisibility(View.VISIBLE);
            }
            mEquipState.setTextColor(getResources().getColor(R.color.hxr_font_color_white));
            mEquipState.setText(currentDevInfo.getMessage());
            mLlEquip.setVisibility(View.VISIBLE);
            // The listener is replaced on each call, so taps always use the latest device info. It
            // starts the device only if the login check passes, and it needs the context to be an
            // Activity for the cast.
            mLlEquip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtil.isLoginTip(getContext())) {
                        DeviceStateHelper.getInstance().startDevice(((Activity) getContext()), currentDevInfo);
                    }
                }
            });
        }
    }

}
