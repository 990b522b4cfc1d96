package com.tortelin.zalbezo.ui.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.homepage.family.dialog.FamilyDialog;
import com.aliyun.iot.ilop.page.devadd.bean.CurrentDevInfo;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.JumpUtil;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.component_account.activity.login.LoginAct;
import com.renlano.huofen.util.SizeUtils;

public class HomeTopInfoView extends ConstraintLayout {

    private TextView mLoginInfo;
    private ImageView mIvAdd;
    private FrameLayout mFlMessage;
    private TextView mTvMessageCount;
    private OnHomeTopInfoViewListener mListener;

    public HomeTopInfoView(Context context) {
        super(context);
        initView();
    }

    public HomeTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_home_info, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoginInfo = findViewById(R.id.tv_title);
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.hxr_icon_down_triangle);
        d.setBounds(0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f));
        mLoginInfo.setCompoundDrawables(null, null, d, null);
        mIvAdd = findViewById(R.id.iv_add);
        mFlMessage = findViewById(R.id.fl_message);
        mTvMessageCount = findViewById(R.id.tv_message_count);

        mFlMessage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (UserLocalDataUtil.isLogin()) {
                    // 跳转到消息列表
                    RouterUtil.excuter("huofen://notification/list");
                } else {
                    RouterUtil.excuter("huofen://account/login");
                }
            }
        });

        mIvAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });

        mLoginInfo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (UserLocalDataUtil.getUserInfo() == null) {
                    JumpUtil.jumpNewPage(getContext(), LoginAct.class);
                }else {
                    FamilyDialog familyDialog = new FamilyDialog();
                    familyDialog.showFamily((FragmentActivity) getContext(),mLoginInfo.getText().toString());
                }

            }
        });
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    public void setListener(OnHomeTopInfoViewListener listener) {
        this.mListener = listener;
    }

    public void showLoginInfo() {
        LoginBean loginBean = UserLocalDataUtil.getUserInfo();
        AccountEntry familyEntry = UserLocalDataUtil.getAccountInfo();
        if (loginBean != null&&familyEntry!=null) {
            mLoginInfo.setText(familyEntry.getFamilyName());
        } else {
            mLoginInfo.setText("请登录");
        }
    }

    public void showUnreadMessageCount(Integer count) {
        if (count == null || count == 0) {
            mTvMessageCount.setVisibility(View.GONE);
        } else {
            mTvMessageCount.setVisibility(View.VISIBLE);
            mTvMessageCount.setText(count.toString());
        }
    }

    public void setEquip(CurrentDevInfo currentDevInfo) {

    }

}
