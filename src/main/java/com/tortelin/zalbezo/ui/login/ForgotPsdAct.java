/*
 * Runs the reset-password screen: the user enters a phone number, starts a code request through a
 * GeeTest captcha, then types the code and a new password and submits. initData binds the views,
 * creates the presenter and prepares the captcha helper. initEvent then wires the listeners, so it
 * relies on those objects already existing. The captcha's uuid is handed to the presenter and sent
 * with the reset request, while text watchers keep the phone field, delete icon and save button in
 * step. Results come back through onSuccess, getSuccess and showError.
 */
package com.tortelin.zalbezo.ui.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.StringUtils;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.geetest.GeeTestHelper;
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.view.VerficationCodeView;
import com.tortelin.mylibrary.view.toast.ToastHelper;

/**
 * 忘记密码
 */

public class ForgotPsdAct extends BaseActivity<ForgotPsdPresenter> implements ForgotPsdContract.View {

    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.verfication_view)
    VerficationCodeView mVerficationView;
    @BindView(R.id.acb_next)
    AppCompatButton mBtnSave;
    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.iv_hide_show)
    CheckBox mCbPwdHideAndShow;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    /**
     * Holds the trimmed phone text, refreshed after each edit; the code button checks this value
     * rather than reading the field.
     */
    private String phone = "";
    private GeeTestHelper geeTestHelper;
    private String path1 = "user/login/forget/geetest";
    private String path2 = "user/login/forget/code";

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_psd;
    }

    @Override
    public void initData() {
        super.initData();
        ToolbarHelper.setToolBar(this, "忘记密码");
        // Binding must happen before the views are used just below, or mVerficationView would
        // still be null.
        ButterKnife.bind(this);
        mPresenter = new ForgotPsdPresenter(this);
        mVerficationView.setDownTimer(60 * 1000, 1000);
        geeTestHelper = new GeeTestHelper();
        geeTestHelper.init(this, path1, path2);
    }

    @Override
    public void initEvent() {
        // The texts are trimmed here, so surrounding spaces never reach the presenter, which
        // repeats the empty check on the trimmed values.
        throttledClicks(mBtnSave).subscribe(o -> {
            String code = etCode.getText().toString().trim();
            String newPwd = mEtNewPwd.getText().toString().trim();
            mPresenter.saveNewPwd(phone, code, newPwd);
        });

        //点击获取验证码
        mVerficationView.setmGetCodeListener(new VerficationCodeView.GetCodeListener() {
            @Override
            public boolean getVerficationCode() {
                // Only an 11-character trimmed phone starts the captcha. For example, a 10-digit
                // entry shows the format toast and returns false to the code view.
                if (phone != null && phone.length() == 11) {
                    geeTestHelper.bind(etPhone.getText().toString().trim(),new GeeTestHelper.GeetestCallBack() {
                        @Override
                        public void onFail(String message) {
                            mVerficationView.getCodeFail();
                        }

                        @Override
                        public void onSuccess(String uuid) {
                            // The uuid is stored in the presenter first, so a later save sends it
                            // along with the new password.
                            mPresenter.saveUuid(uuid);
                            mVerficationView.getCodeSuccess();
                        }
                    });
                    closeKeybord(mVerficationView, ForgotPsdAct.this);
                    return true;
                } else {
                    ToastUtil.show("手机号格式错误");
                    return false;
                }
            }
        });
        //显示隐藏密码
        mCbPwdHideAndShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // When checked, the password is shown as plain text through the
                    // visible-password variation; when unchecked, it is masked again.
                    mEtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        etPhone.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This runs in afterTextChanged, after the shared textWatcher's onTextChanged. The
                // order does not matter, because checkSubmit reads the fields directly.
                phone = etPhone.getText().toString().trim();
                mIvDelete.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            }
        });
        //删除输入框的内容
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });

        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        mEtNewPwd.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new CustomTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            checkSubmit();
        }
    };

    // 检查是否提交可点
    private void checkSubmit() {
        // The button is enabled only when all three raw texts are non-empty. These texts are not
        // trimmed, so spaces alone enable it, and the trimmed values are checked again by the
        // presenter.
        mBtnSave.setEnabled(!StringUtils.isAnyEmpty(
                etPhone.getText().toString(),
                etCode.getText().toString(),
                mEtNewPwd.getText().toString()));
    }

    @Override
    public void initNetData() {
        super.initNetData();
    }

    @Override
    public void onSuccess() {
        ToastHelper.toast("重置成功");
        finish();
    }

    @Override
    public void getSuccess(int requestCode, ResultBean bean) {
        super.getSuccess(requestCode, bean);
        // 1004 marks the code view as succeeded and 1012 closes the screen; other codes are left
        // to the base handler.
        switch (requestCode) {
            case 1004:
                mVerficationView.getCodeSuccess();
                break;
            case 1012:
                finish();
                break;
        }
    }

    @Override
    public void showError(int requestCode, Throwable e) {
        super.showError(requestCode, e);
        // Only a 1004 failure resets the code view, so errors on other requests leave it as it is.
        if (requestCode == 1004) {
            mVerficationView.getCodeFail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVerficationView.ondestory();
    }
}
