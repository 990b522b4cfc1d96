/*
 * Screen for resetting a password. It is opened through getIntent with the phone number and code,
 * reads both back in initData, and on a tap of the next button passes them with the two password
 * fields to ModifyPresenter.forget. A 1012 result shows the server message and closes the screen.
 * The lifecycle overrides wrap each super call in page tracing.
 */
package com.tortelin.zalbezo.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

/*
 * 重置密码
 *
 */
public class ModifyPwdAct extends BaseActivity<ModifyPresenter> implements ModifyPwdContract.View {

    //跳转到重置密码页面
    public static final String PHONE = "phone";
    /**
     * This key is private, so the code extra can only be set through getIntent below; callers
     * should start the screen with that method rather than build the Intent themselves.
     */
    private static final String CODE = "code";
    private String phone;
    private String code;

    public TextView titleView;
    public TextView addAddressView;
    public Toolbar toolbar;

    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public AppCompatButton nextButton;


    /**
     * 跳转到重置密码页面
     *
     * @param context context
     * @param phone   phone
     * @param code    code
     */
    public static Intent getIntent(Context context, String phone, String code) {
        // The extra keys must match the ones initData reads back, which is why PHONE and CODE are
        // used on both sides.
        Intent intent = new Intent(context, ModifyPwdAct.class);
        intent.putExtra(PHONE, phone);
        intent.putExtra(CODE, code);
        return intent;
    }

    @Override
    public void getSuccess(int flag, ResultBean result) {
        // super runs first, so the base class still handles every result. Only flag 1012, the flag
        // ModifyPresenter uses for forget, is acted on here.
        super.getSuccess(flag, result);
        switch (flag) {
            case 1012:
                ToastUtil.show(result.getMsg());
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * 初始化数据
     *
     */
    @Override
    public void initData() {
        super.initData();
        ToolbarHelper.setToolBar(this, "重置密码");
        // The presenter and nextButton are set here, so initEvent, which uses both, depends on
        // initData having run first.
        mPresenter = new ModifyPresenter(this);

        titleView = findViewById(R.id.title);
        addAddressView = findViewById(R.id.add_address);
        toolbar = findViewById(R.id.toolbar);

        passwordEdit = findViewById(R.id.psw);
        confirmPasswordEdit = findViewById(R.id.et_pwd_twice);
        nextButton = findViewById(R.id.acb_next);

        // Either value is null if the Intent did not carry that extra.
        phone = getIntent().getStringExtra(PHONE);
        code = getIntent().getStringExtra(CODE);
    }

    /*
     * click事件
     *
     */
    @Override
    public void initEvent() {
        super.initEvent();
        throttledClicks(nextButton).subscribe(o -> {
            // Both fields are trimmed, so leading and trailing spaces neither count toward the
            // match nor reach the server.
            String psw = passwordEdit.getText().toString().trim();
            String pswTwice = confirmPasswordEdit.getText().toString().trim();
            mPresenter.forget(phone, code, psw, pswTwice);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Begin and end page traces bracket super.onCreate, so the traced span covers the base
        // class's setup. The other lifecycle methods below follow the same pattern.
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
}
