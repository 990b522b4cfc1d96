/*
 * Lets a signed-in user change the password. initView binds the three password fields and the
 * button, creates the presenter and reads the stored token. Each submit tap sends the token and
 * the three trimmed entries to usersEditPwd. When the presenter reports result type 1044, a
 * success toast is shown, the login screen is opened and this screen finishes.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.component_account.activity.login.LoginAct;
import com.umeng.pagesdk.PageManger;

public class AlertPwdAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View {

    /**
     * Read once in initView, so a token stored later is not seen by this screen.
     */
    private String token;

    @Override
    public void getSuccess(int type, ResultBean res) {
        super.getSuccess(type, res);
        // Only type 1044 is handled here; other types reach just the superclass handling.
        switch (type) {
            case 1044:
                ToastUtil.show("修改成功");
                startActivity(new Intent(mContext, LoginAct.class));
                finish();
                break;
        }
    }


    @Override
    public void initEvent() {
        super.initEvent();
        throttledClicks(nextButton).subscribe(aVoid -> {
            // Each entry is trimmed, so a value typed as " abc " is sent as "abc".
            String oldPassword = psw.getText().toString().trim();
            String newPassword = newpsw.getText().toString().trim();
            String newPasswordTwice = againnewpsw.getText().toString().trim();
            // Any check that the two new entries match, or that the old one is right, is left to
            // the presenter and server; nothing is compared here.
            mPresenter.usersEditPwd(token,oldPassword,newPassword,newPasswordTwice);
        });
    }

    @Override
    public void initView() {
        super.initView();
        psw = findViewById(R.id.psw);
        newpsw = findViewById(R.id.et_new_pwd);
        againnewpsw = findViewById(R.id.et_new_pwd_twice);
        nextButton = findViewById(R.id.acb_next);
        // Assigned here, after the fields are bound, so the presenter exists before any submit tap
        // reaches the handler set up in initEvent.
        mPresenter = new PersonnalInfoPresenter(this);
        token = UserLocalDataUtil.getToken();
        ToolbarHelper.setToolBar(this,"密码修改");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alert_pwd;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing wraps each superclass lifecycle call, with begin and end bracketing the call
        // itself.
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
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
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


    public EditText psw;
    public EditText newpsw;
    public EditText againnewpsw;
    public AppCompatButton nextButton;
}
