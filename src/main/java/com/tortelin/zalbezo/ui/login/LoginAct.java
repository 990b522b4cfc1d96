/*
 * Login screen with two modes, password and SMS code, switched by two text links that swap which
 * input row and links are visible. Any edit, and any toggle of the privacy box, reruns
 * checkSubmit, which enables the login button only when the active mode's fields are filled and
 * the box is checked. Requesting a code first checks the phone length, then runs a GeeTest bind
 * whose result is stored on the presenter. Tapping login sends the trimmed inputs to the
 * presenter. On loginSuccess the account is saved for prefill, a device login is tried with the
 * token, and the activity finishes with RESULT_OK whatever that outcome is.
 */
package com.tortelin.zalbezo.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.constant.H5PathConst;
import com.tortelin.zalbezo.ui.login.logincontract.LoginContract;
import com.tortelin.zalbezo.ui.login.logincontract.LoginPresenter;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.util.StringUtils;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.event.LoginSuccessEvent;
import com.tortelin.mylibrary.geetest.GeeTestHelper;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.util.SPUtils;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.view.VerficationCodeView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：登录页
 */
@Route(path = "/mine/login")
public class LoginAct extends BizViewExtraActivity<LoginPresenter> implements LoginContract.View {

    @BindView(R.id.tv_register)
    TextView mTvVerficationLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_forgot_pwd)
    TextView mTvForgotPwd;
    @BindView(R.id.tv_psw_login)
    TextView mTvPswLogin;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.et_verfication_code)
    EditText mEtVerfication;
    @BindView(R.id.verfication_view)
    VerficationCodeView mVerficationCodeView;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.iv_hide_show)
    CheckBox mCheckBox;
    @BindView(R.id.cb_agree_privacy)
    CheckBox mAgreePrivacy;
    @BindView(R.id.ll_psw)
    LinearLayout mLlPsw;
    @BindView(R.id.ll_verfication)
    LinearLayout mLlVerfication;

    /**
     * Unbinder returned by ButterKnife.bind in initData and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Mode flags compared against mCurrentLoginType; the screen starts in password mode.
     */
    private static int TYPE_PSW = 0;
    private static int TYPE_VERFICATION = 1;
    private int mCurrentLoginType = TYPE_PSW;
    /**
     * Trimmed phone captured on the last login tap; loginSuccess saves this value as the
     * remembered account, not the field's current text.
     */
    private String phone;
    private GeeTestHelper geeTestHelper;

    /**
     * Endpoint paths handed to GeeTestHelper.init; how they are used is up to that helper.
     */
    private String path1 = "user/login/geetest";
    private String path2 = "user/login/code";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Binds the views first, because every later step touches them, then prefills the phone from
     * the account saved by an earlier loginSuccess; an empty stored value leaves the field as laid
     * out.
     */
    public void initData() {
        bind = ButterKnife.bind(this);
        String accout = SPUtils.getInstance().getString("login_accout", "");
        if (!TextUtils.isEmpty(accout)) {
            etPhone.setText(accout);
        }
        geeTestHelper = new GeeTestHelper();
        geeTestHelper.init(this, path1, path2);
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        // super runs first, and then initData binds the views; setDownTimer and initEvent below
        // read view fields that would still be null if this order were swapped.
        initData();
        getViewExtras().getTitleBar().setDefaultTitleBarLeftBackStyle();
        getViewExtras().getTitleBar().hideTitleBarBottomLine();
        mVerficationCodeView.setDownTimer(60000, 1000);
        initEvent();
    }

    public void initEvent() {
        mTvForgotPwd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                startActivity(new Intent(LoginAct.this, ForgotPsdAct.class));
            }
        });
        tvLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // Hides the keyboard, then reads and trims all three fields; only the pair for the
                // current mode is sent, so text left in the hidden row is ignored.
                getViewExtras().getKeyBoardView().hiddenKeyboard();
                phone = etPhone.getText().toString().trim();
                String psw = etPassword.getText().toString().trim();
                String code = mEtVerfication.getText().toString().trim();
                if (mCurrentLoginType == TYPE_PSW) {
                    getPresenter().loginByPwd(phone, psw);
                } else {
                    getPresenter().loginBySmscode(phone, code);
                }
            }
        });
        tvPrivacy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                CommentWebviewAct.startAct(LoginAct.this, "平台用户注册协议", H5PathConst.PRIVACY_PATH);
            }
        });

        mTvVerficationLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                showLoginTyep(TYPE_VERFICATION);
            }
        });
        mTvPswLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                showLoginTyep(TYPE_PSW);
            }
        });
        // Gate for the code button: returns false with a toast when the phone text is empty or not
        // exactly 11 characters, counted before trimming, so 10 digits give length 10 and fail. It
        // returns true as soon as the GeeTest bind has started, before either callback runs.
        mVerficationCodeView.setmGetCodeListener(new VerficationCodeView.GetCodeListener() {
            @Override
            public boolean getVerficationCode() {
                if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() != 11) {
                    ToastUtil.show("请输入正确的手机号");
                    return false;
                }
                geeTestHelper.bind(etPhone.getText().toString().trim(), new GeeTestHelper.GeetestCallBack() {
                    @Override
                    public void onFail(String errorMsg) {
                        mVerficationCodeView.getCodeFail();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The GeeTest result is stored on the presenter before the code view is
                        // told the request succeeded; on failure only the view is notified.
                        getPresenter().saveUuid(result);
                        mVerficationCodeView.getCodeSuccess();
                    }
                });
                return true;
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean nowState) {

                // Checked shows the password as plain text and unchecked masks it; TYPE_CLASS_TEXT
                // is kept in both so the field stays a text input.
                if (nowState) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                //关闭软键盘
                BaseActivity.closeKeybord(mCheckBox, LoginAct.this);
            }
        });
        mAgreePrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkSubmit();
            }
        });
        // editWatcher is a field initializer, so it already exists when this runs during
        // initContentView.
        etPassword.addTextChangedListener(editWatcher);
        etPhone.addTextChangedListener(editWatcher);
        mEtVerfication.addTextChangedListener(editWatcher);
    }

    /**
     * Records the mode and swaps visibility. SMS mode shows the code row, the tips and the
     * back-to-password link, and hides the password row, the tv_register link and the forgot link.
     * Password mode reverses this but keeps the tips INVISIBLE, so their space stays. checkSubmit
     * reruns because the required fields have changed.
     */
    private void showLoginTyep(int currentType) {
        mCurrentLoginType = currentType;
        if (mCurrentLoginType == TYPE_VERFICATION) {
            mLlPsw.setVisibility(View.GONE);
            mLlVerfication.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.VISIBLE);
            mTvPswLogin.setVisibility(View.VISIBLE);
            mTvVerficationLogin.setVisibility(View.GONE);
            mTvForgotPwd.setVisibility(View.GONE);
        } else {
            mLlPsw.setVisibility(View.VISIBLE);
            mLlVerfication.setVisibility(View.GONE);
            mTvTips.setVisibility(View.INVISIBLE);
            mTvPswLogin.setVisibility(View.GONE);
            mTvVerficationLogin.setVisibility(View.VISIBLE);
            mTvForgotPwd.setVisibility(View.VISIBLE);
        }
        checkSubmit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initData; bind is set only there, so this depends on
        // initData having run.
        bind.unbind();
    }


    @Override
    public void loginSuccess(LoginBean loginBean) {
        // Saves login_code 200 and the phone from the last tap before the device login call, so
        // the account is prefilled next time even if that call fails.
        SPUtils.getInstance().setInt("login_code", 200);
        SPUtils.getInstance().setString("login_accout", phone);
        Log.d("DeviceStateHelper", "loginBean.token received");
        // Both callbacks end the same way, hiding the loading state and finishing, so a failed
        // device login does not keep the user on this screen.
        DevLoginBusiness.checkIfDevLogin(loginBean.getToken(), new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.d("DeviceStateHelper", "authCodeLogin onLoginSuccess");
                hideProgressOnUI();
                finishLogin();
            }

            @Override
            public void onLoginFailed(int i, String errorMsg) {
                Log.d("DeviceStateHelper", "authCodeLogin onLoginFailed");
                hideProgressOnUI();
                finishLogin();
            }
        });


    }

    /**
     * hideLoading is posted with runOnUiThread so it runs on the main thread whichever thread
     * delivers the login callback.
     */
    private void hideProgressOnUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * Broadcasts LoginSuccessEvent on the default EventBus, then returns RESULT_OK to a caller
     * that started this screen for a result, and closes it.
     */
    private void finishLogin() {
        EventBus.getDefault().post(new LoginSuccessEvent());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * These three overrides only pass through to the base class.
     */
    @Override
    public void getSuccess(int flag, ResultBean resultBean) {
        super.getSuccess(flag, resultBean);
    }

    @Override
    public void showError(int flag, Throwable tr) {
        super.showError(flag, tr);
    }

    @Override
    public void showError(Throwable e) {
        super.showError(e);
    }

    /**
     * Shared by the phone, password and code fields; every edit reruns checkSubmit.
     */
    private TextWatcher editWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            checkSubmit();
        }
    };

    /**
     * Enables login only when StringUtils.isAnyEmpty reports neither text empty and the privacy
     * box is checked. For example, in SMS mode a filled phone and code with the box unchecked
     * leave the button disabled. The text is not trimmed here.
     */
    private void checkSubmit() {
        if (mCurrentLoginType == TYPE_PSW) {
            tvLogin.setEnabled(!StringUtils.isAnyEmpty(new String[]{etPhone.getText().toString(), etPassword.getText().toString()}) && mAgreePrivacy.isChecked());
        } else {
            tvLogin.setEnabled(!StringUtils.isAnyEmpty(new String[]{etPhone.getText().toString(), mEtVerfication.getText().toString()}) && mAgreePrivacy.isChecked());
        }
    }
}
