/*
 * Activity for setting a login password with two masked fields. Text watchers keep the submit
 * button enabled only while both fields are non-empty, and the first watcher also shows or hides
 * the clear icon. A submit click re-validates the trimmed input (filled, equal, then the format
 * regex) before SetPsdPresenter sends it. On success the presenter calls onSuccess, which shows a
 * toast and closes the activity.
 */
package com.torsavio.component_account.activity.setpwd;

import android.graphics.Typeface;
import android.text.InputType;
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
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.torsavio.component_account.R;
import com.torsavio.component_account.utils.ToolbarHelper;
import com.renlano.huofen.util.StringUtils;

/**
 * 设置登录密码
 */
public class SetPsdAct extends BaseActivity<SetPsdPresenter> implements SetPsdContract.View {
    /**
     * Watches the first password field: the clear icon is shown when this edit inserted characters
     * (count > 0) and hidden otherwise.
     */
    private TextWatcher textWatcher = new CustomTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (count > 0) {
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
            }
            refreshSubmitState(SetPsdAct.this);
        }
    };
    private TextWatcher pwdAgainWatcher = new CustomTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            refreshSubmitState(SetPsdAct.this);
        }
    };
    public EditText pwdEdit;
    public EditText pwdAgainEdit;
    public AppCompatButton nextButton;
    public LinearLayout loginLayout;
    public CheckBox hideShowCheckBox;
    public ImageView deleteIcon;
    public Toolbar toolbar;
    public TextView pwdHintText;
    public TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_psd;
    }

    @Override
    public void initData() {
        super.initData();
        ToolbarHelper.setToolBar(this, "设置登录密码");
        titleText = findViewById(R.id.title);
        toolbar = findViewById(R.id.toolbar);

        pwdEdit = findViewById(R.id.et_pwd);
        pwdAgainEdit = findViewById(R.id.et_pwd_again);
        nextButton = findViewById(R.id.acb_next);
        loginLayout = findViewById(R.id.activity_login);
        hideShowCheckBox = findViewById(R.id.iv_hide_show);
        deleteIcon = findViewById(R.id.iv_delete);
        pwdHintText = findViewById(R.id.tv_psd_hint);

        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // setInputType with a password variation switches the field to a monospace typeface, so
        // DEFAULT is applied again after it.
        pwdEdit.setTypeface(Typeface.DEFAULT);

        pwdAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdAgainEdit.setTypeface(Typeface.DEFAULT);
        // The presenter is created at the end of initData, and the submit handler in initEvent
        // uses it.
        mPresenter = new SetPsdPresenter(this);
    }

    @Override
    public void initEvent() {
        // Validation here uses trimmed text while the enable check does not, so a whitespace-only
        // entry enables the button but fails here with the incomplete-info toast.
        throttledClicks(nextButton).subscribe(o -> {
            String pwd = pwdEdit.getText().toString().trim();
            String pwdAgain = pwdAgainEdit.getText().toString().trim();
            if (checkPwdValid(pwd, pwdAgain)) {
                mPresenter.setPassword(pwdAgain);
            }
        });

        pwdEdit.addTextChangedListener(textWatcher);
        pwdAgainEdit.addTextChangedListener(pwdAgainWatcher);

        // Only the first field switches between visible and masked; the confirmation field stays
        // masked.
        hideShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Needed after either branch because changing the input type also changes the
                // typeface.
                pwdEdit.setTypeface(Typeface.DEFAULT);
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires textWatcher, which hides the icon and disables the button.
                pwdEdit.setText("");
            }
        });
    }

    /**
     * Checks in order and shows one toast for the first failure: both fields non-empty, then
     * equal, then format. Example: "abc123" against "abc124" fails the equality check before the
     * format is tested.
     */
    private Boolean checkPwdValid(String pwd, String pwdAgain) {
        if (StringUtils.isAnyEmpty(pwd, pwdAgain) || pwd.equals("")) {
            ToastHelper.toast("信息不完整");
            return false;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastHelper.toast("两次密码不一致，请重新输入");
            return false;
        }
        if (!checkPwdHoloValid(pwd)) {
            ToastHelper.toast("密码格式不正确，密码长度6-32位，需包含数字、字母、符号至少2种以上元素");
            return false;
        }
        return true;
    }

    private Boolean checkPwdHoloValid(String pwd) {
        String regex = "^(?=.*\\d)(?!^[0-9]+$)(?!^[A-z]+$)(?!^[^A-z0-9]+$)^[^\\s\\u4e00-\\u9fa5]{6,32}";
        return pwd.matches(regex);
    }

    private void checkSubmit() {
        String pwd = pwdEdit.getText().toString();
        String pwdAgain = pwdAgainEdit.getText().toString();
        nextButton.setEnabled(!StringUtils.isAnyEmpty(pwd, pwdAgain));
    }

    public static void refreshSubmitState(SetPsdAct act) {
        act.checkSubmit();
    }

    @Override
    public void onSuccess() {
        ToastHelper.toast("设置密码成功");
        finish();
    }

    @Override
    public void onFailed(int code) {
    }
}
