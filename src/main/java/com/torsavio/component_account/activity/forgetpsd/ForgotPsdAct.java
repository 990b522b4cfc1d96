/*
 * Password reset screen: the phone number and toolbar title come from the launching intent, and
 * initData binds the views and creates the presenter and captcha helper, while initEvent wires the
 * listeners. Requesting a code first runs the captcha, and its uuid is stored in the presenter so
 * the later reset request can carry it. Next sends phone, code and new password to the presenter,
 * whose outcome comes back through onSuccess, which closes the screen, or through onFailed. The
 * phone field is kept in step with the phone input, and both the code-request check and the reset
 * read that field.
 */
package com.torsavio.component_account.activity.forgetpsd;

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

import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.login.helper.LoginCaptchaHelper;
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.view.VerficationCodeView;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.torsavio.component_account.R;
import com.torsavio.component_account.utils.ToolbarHelper;
import com.renlano.huofen.util.StringUtils;

public class ForgotPsdAct extends BaseActivity<ForgotPsdPresenter> implements ForgotPsdContract.View {

    public TextView titleText;
    public TextView addressText;
    public Toolbar toolbar;
    public EditText phoneInput;
    public EditText codeInput;
    public VerficationCodeView codeView;
    public AppCompatButton nextButton;
    public LinearLayout loginLayout;
    public EditText newPwdInput;
    public CheckBox hidePwdCheck;
    public ImageView deleteIcon;
    public TextView hintText;
    /**
     * Filled from the intent and then by the phone input watcher; it may be null if the extra is
     * absent, until the input changes.
     */
    private String phone = "";
    private String mTitle = "";
    private LoginCaptchaHelper geeTestHelper;
    /**
     * Shared by all three inputs, so any edit re-evaluates whether Next can be enabled.
     */
    private TextWatcher textWatcher = new CustomTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            checkSubmit();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_psd;
    }

    @Override
    public void getSuccess(int tag, ResultBean baseBean) {
        super.getSuccess(tag, baseBean);
        // Tag 1004 marks the code view as successful and tag 1012 closes the screen; other tags
        // get only the base handling.
        switch (tag) {
            case 1004:
                codeView.getCodeSuccess();
                break;
            case 1012:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        phone = getIntent().getStringExtra("phone");
        mTitle = getIntent().getStringExtra("title");
        ToolbarHelper.setToolBar(this, mTitle);
        titleText = findViewById(R.id.title);
        addressText = findViewById(R.id.add_address);
        toolbar = findViewById(R.id.toolbar);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        codeView = findViewById(R.id.verfication_view);
        nextButton = findViewById(R.id.acb_next);
        loginLayout = findViewById(R.id.activity_login);
        newPwdInput = findViewById(R.id.et_new_pwd);
        hidePwdCheck = findViewById(R.id.iv_hide_show);
        deleteIcon = findViewById(R.id.iv_delete);
        hintText = findViewById(R.id.tv_psd_hint);
        phoneInput.setText(phone);
        mPresenter = new ForgotPsdPresenter(this);
        codeView.setDownTimer(60 * 1000, 1000);
        geeTestHelper = new LoginCaptchaHelper();
        geeTestHelper.init(this);
    }

    @Override
    public void initEvent() {
        throttledClicks(nextButton).subscribe(o -> {
            // The code is trimmed but the password is sent as typed, so leading or trailing spaces
            // stay part of it.
            String code = codeInput.getText().toString().trim();
            String newPwd = newPwdInput.getText().toString();
            mPresenter.saveNewPwd(phone, code, newPwd);
        });

        codeView.setmGetCodeListener(new VerficationCodeView.GetCodeListener() {
            @Override
            public boolean getVerficationCode() {
                // Checks the stored phone field, not the view; for example, a 10-digit number
                // shows the toast and returns false, while 11 characters start the captcha and
                // return true before it completes.
                if (phone != null && phone.length() == 11) {
                    geeTestHelper.bind("forget", phoneInput.getText().toString().trim(), new LoginCaptchaHelper.LoginCaptchaCallBack() {
                        @Override
                        public void onSuccess(String uuid) {
                            // Without this, the presenter's uuid stays null and the reset request
                            // goes out without one.
                            mPresenter.saveUuid(uuid);
                            codeView.getCodeSuccess();
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            codeView.getCodeFail();
                        }
                    });
                    closeKeybord(codeView, ForgotPsdAct.this);
                } else {
                    ToastUtil.show("手机号格式错误");
                    return false;
                }
                return true;
            }

            @Override
            public void checkPrivacySelected() {
                codeView.next();
            }
        });

        hidePwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        phoneInput.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the field in step with the input, since the Next click and the code check
                // read the field; the delete icon hides when the input is empty.
                phone = phoneInput.getText().toString().trim();
                deleteIcon.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        // The phone input thus has two watchers: the one above and this shared one.
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        newPwdInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void initNetData() {
        super.initNetData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        codeView.ondestory();
    }

    /**
     * Enabled only when phone, code and password are all non-empty, tested untrimmed; a code of
     * one space enables Next but trims to empty on click, so the presenter rejects it with a
     * toast.
     */
    private void checkSubmit() {
        nextButton.setEnabled(
                !StringUtils.isAnyEmpty(phoneInput.getText().toString(), codeInput.getText().toString()) &&
                        !"".equals(newPwdInput.getText().toString()));
    }

    @Override
    public void showError(int tag, Throwable baseBean) {
        super.showError(tag, baseBean);
        // A failed request under tag 1004 resets the code view.
        if (tag == 1004) {
            codeView.getCodeFail();
        }
    }

    @Override
    public void onFailed(int code) {
        // Only code 902 shows the hint; other failure codes change nothing here.
        if (code == 902) {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
        // Hides any hint left from an earlier 902 failure before closing.
        hintText.setVisibility(View.GONE);
        ToastHelper.toast("重置成功");
        finish();
    }
}
