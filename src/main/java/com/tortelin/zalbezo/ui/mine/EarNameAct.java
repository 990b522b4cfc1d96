/*
 * Lets the user edit either their nickname or their real name on one screen, chosen by an int
 * "type" extra that enterActivity puts on the launching Intent. initView reads the title and type
 * extras, builds the presenter and caches the token. initEvent wires the save button so each click
 * trims the input into the name field and calls the presenter method for the current type. When
 * getSuccess reports the matching apiType, that same name is written into the locally stored user
 * info and the screen closes. The lifecycle overrides add page and launch tracing around each
 * superclass call.
 */
package com.tortelin.zalbezo.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class EarNameAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View {

    public static int TYPE_NICKNAME=1;//类型是昵称
    public static int TYPE_REALNAME=2;//类型是真实姓名
    public TextView titleView;
    public TextView addAddressView;
    public Toolbar toolbar;
    public EditText nameInput;
    public TextView saveView;
    /**
     * Trimmed input from the last save click; getSuccess reads it back, so it still holds the
     * value that was sent when the response arrives.
     */
    private String name;
    private int currentType=TYPE_NICKNAME;   //默认类型为昵称

    /**
     * Read once in initView and sent with every edit request.
     */
    private String token;


    @Override
    public void getSuccess(int apiType, ResultBean resultBean) {
        super.getSuccess(apiType,resultBean);
        // Any apiType other than the two cases below gets only the superclass handling.
        switch (apiType){
            case 1045://编辑昵称
                ToastUtil.show(resultBean.getMsg());
                // The cached LoginBean is updated with the name that was sent, not with a value
                // from resultBean, and is saved before the screen finishes.
                LoginBean loginBean= UserLocalDataUtil.getUserInfo();
                loginBean.setNickname(name);
                UserLocalDataUtil.saveUserInfo(loginBean);
                finish();
                break;

            case 1102://编辑姓名
                ToastUtil.show(resultBean.getMsg());
                 // Reuses the local declared in the first case, because all switch cases share one
                 // scope.
                 loginBean= UserLocalDataUtil.getUserInfo();
                loginBean.setRealname(name);
                UserLocalDataUtil.saveUserInfo(loginBean);
                finish();
                break;
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Each click re-reads the box, so the text at click time is what gets sent and later
        // saved; after trimming, an empty string is sent as is.
        throttledClicks(saveView).subscribe(o -> {
            name = nameInput.getText().toString().trim();

            // Any type other than TYPE_NICKNAME, not only TYPE_REALNAME, leads to the real-name
            // request.
            if (currentType==TYPE_NICKNAME){
                mPresenter.usersEditNickname(token,name);
            }else{
                mPresenter.usersEditRealname(token,name);
            }

        });



    }

    @Override
    public void initView() {
        super.initView();
        titleView=this.findViewById(R.id.title);
        addAddressView=this.findViewById(R.id.add_address);
        toolbar=this.findViewById(R.id.toolbar);
        nameInput=this.findViewById(R.id.et_name);
        saveView=this.findViewById(R.id.tv_save);
        // These defaults cover a launch with no extras: the title keeps this text and currentType
        // keeps its field default.
        String title="昵称";
        if (getIntent().getExtras()!=null){
           title = getIntent().getExtras().getString("title", "昵称");

            // A missing type falls back to 1, the value of TYPE_NICKNAME.
            currentType = getIntent().getExtras().getInt("type", 1);
        }
        ToolbarHelper.setToolBar(this,title);

        // mPresenter and token are assigned here and are only used later, by the save click
        // handler.
        mPresenter=new PersonnalInfoPresenter(this);
        token= UserLocalDataUtil.getToken();
        if (currentType==TYPE_NICKNAME){
            nameInput.setHint("请输入您的昵称");
        }else{
            nameInput.setHint("请输入您的姓名");
        }



    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ear_name;
    }


    /**
     * Puts the two extras that initView reads; a type other than TYPE_NICKNAME is handled as a
     * real-name edit.
     */
    public static void enterActivity(Activity act, int type,String title){
        Intent intent =new Intent(act,EarNameAct.class);
        intent.putExtra("type",type);
        intent.putExtra("title",title);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The launch event is logged first and the page begin/end calls bracket super.onCreate, so
        // the superclass setup falls inside the traced span.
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
        // Unlike the other callbacks, the launch event here is logged after the superclass returns
        // and passes false.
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
