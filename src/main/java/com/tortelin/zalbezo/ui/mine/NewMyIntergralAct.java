/*
 * Shows the user's score and name, with a progress bar of score against balances, an expandable
 * rules text and four shortcuts to other screens. initView draws the cached user info at once and
 * requests the rules; each onResume asks for fresh user info, which getSuccess saves locally and
 * redraws under flag 1043. A reply under flag 1064 shows its message and starts the same user info
 * refresh. mPresenter is created in initView, so onResume relies on initView having run first.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.introduce.NewUserAct;
import com.tortelin.zalbezo.ui.main.event.ShowMineEvent;
import com.tortelin.zalbezo.ui.main.event.ShowZixubEvent;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActwebViewContract;
import com.tortelin.zalbezo.util.JumpUtil;
import com.tortelin.zalbezo.util.LoginUtil;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ScoreRulesBean;
import com.tortelin.mylibrary.util.AnimationUtils;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.EventBus;

/**
 * 收益积分界面
 */
@Route(path = "/home/myScore",extras = 1)
public class NewMyIntergralAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View, ActwebViewContract.View {
    public ConstraintLayout mCLZuan;
    public TextView mTVDetail;
    public TextView mTvScore;
    public TextView mTvName;
    public CardView mCVQiandao;
    public CardView mCVZhuan;
    public CardView mCVShare;
    public ImageView mIvArrow;
    public ImageView mIvVip;
    public TextView mTvMax;
    public LinearLayout mLlJump;
    public ProgressBar mProgress;



    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        // Toggles the rules text: any state other than VISIBLE counts as collapsed, so the arrow
        // turns from 0 to -180 and the text shows; otherwise the arrow turns back and the text
        // hides.
        throttledClicks(mCLZuan).subscribe(o -> {//展开
            if (mTVDetail.getVisibility()!=View.VISIBLE){
                AnimationUtils.RotateView(0,-180,mIvArrow);
                mTVDetail.setVisibility(View.VISIBLE);
            }else{
                AnimationUtils.RotateView(-180,0,mIvArrow);
                mTVDetail.setVisibility(View.GONE);
            }
        });
        throttledClicks(mLlJump).subscribe(o -> {
            // Opens the score detail list only when LoginUtil.isLoginTip returns true.
            if (LoginUtil.isLoginTip(mContext)){
                startActivity(new Intent(mContext,MyIntegralAct.class));
            }
        });
        throttledClicks(mCVShare).subscribe(o -> {
            // Closes this screen, then posts ShowZixubEvent for whatever subscriber handles it.
            finish();
            EventBus.getDefault().post(new ShowZixubEvent());
        });
        throttledClicks(mCVZhuan).subscribe(o -> {
            // JumpUtil handles both the login check and the launch of NewUserAct.
            JumpUtil.jumpAfterCheckLogin(this, new Intent(this, NewUserAct.class));
        });
        throttledClicks(mCVQiandao).subscribe(o -> {
            // Here the event is posted before finishing, the reverse of the order used for the
            // share card.
            EventBus.getDefault().post(new ShowMineEvent());
            finish();
        });
    }

    @Override
    public void initView() {
        mCLZuan = findViewById(R.id.cl_zuan);
        mTVDetail = findViewById(R.id.tv_intergral_detail);
        mTvScore = findViewById(R.id.tv_score);
        mTvName = findViewById(R.id.tv_name);
        mCVQiandao = findViewById(R.id.cv_qiandao);
        mCVZhuan = findViewById(R.id.cv_zhuanjieshao);
        mCVShare = findViewById(R.id.cv_share);
        mIvArrow = findViewById(R.id.iv_arrow);
        mIvVip = findViewById(R.id.iv_vip);
        mTvMax = findViewById(R.id.tv_max);
        mLlJump = findViewById(R.id.ll_jump);
        mProgress = findViewById(R.id.progress);
        // The presenter is created here, before the first requests below use it.
        mPresenter = new PersonnalInfoPresenter(this);
        ToolbarHelper.setToolBar(this, "我的积分");

        // Draws the user info stored locally so the screen has values while fresh data loads; a
        // null bean draws nothing.
        showView(UserLocalDataUtil.getUserInfo());
        // The rules text arrives later under flag 1076.
        mPresenter.getScoreRules();
    }

    @Override
    public void getSuccess(int flag, ResultBean data) {
        // Only these three flags are handled, and any other flag is ignored.
        switch (flag) {
            case 1043: {
                LoginBean bean = (LoginBean) data.getData();
                // Saved so that later reads of the stored user info match what is drawn.
                UserLocalDataUtil.saveUserInfo(bean);
                showView(bean);
                break;
            }
            case 1064:
                ToastUtil.show(data.getMsg());
                // Fetches the user info again; its reply redraws the screen through flag 1043.
                mPresenter.userInfo(UserLocalDataUtil.getToken());
                break;
            case 1076://积分规则
                ScoreRulesBean bean = (ScoreRulesBean) data.getData();
                // The content is HTML and is rendered as styled text.
                mTVDetail.setText(Html.fromHtml(bean.getContent()));
                break;
        }
    }
    private void showView(LoginBean bean){
        if (bean!=null){
            UIUtils.setText(mTvScore,bean.getJifen());
            UIUtils.setText(mTvName,bean.getRealname());
            // Both stay at 0 if parsing fails, and the strings are parsed in order: balances "500"
            // with jifen "120" give a bar at 120 of 500, balances "abc" leaves both at 0, and
            // balances "500" with a null or non-numeric jifen gives 0 of 500.
            int max = 0;
            int curMax = 0;
            try{
                max = Integer.parseInt(bean.getBalances());
                curMax = Integer.parseInt(bean.getJifen());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            mProgress.setMax(max);
            mProgress.setProgress(curMax);
            // The max label shows the raw balances string even when that string could not be
            // parsed.
            UIUtils.setText(mTvMax,bean.getBalances());
        }
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        // super runs first, and then fresh user info is requested on every resume, including the
        // first one after creation.
        super.onResume();
        //获取用户数据
        mPresenter.userInfo(UserLocalDataUtil.getToken());
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myintergral_new;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Trace marks bracket the super call, so they time the base class's creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
