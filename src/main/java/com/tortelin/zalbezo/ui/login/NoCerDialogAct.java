/*
 * Prompt for a user whose device is unbound or whose device certification failed. The static
 * getIntent packs the case and an equipment ID into extras. initData reads them along with the
 * saved token, and initView adjusts the title. Confirm opens EquipmentCertifyAct and closes this
 * screen, while cancel just closes it.
 */
package com.tortelin.zalbezo.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.introduce.EquipmentCertifyAct;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

/**
 * description ：无设备绑定提示页面
 */
public class NoCerDialogAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.concel)
    TextView concel;
    @BindView(R.id.confirm)
    TextView confirm;



    private String token;
    private boolean isNoBindding;
    private String equipMentID;

    /**
     * Extra keys shared by the static getIntent and initData.
     */
    private static final String ISNOBINDING = "isnobinding";
    private static final String EQUIPMENTID = "equipmentid";


    @Override
    public int getLayoutId() {
        return R.layout.activity_no_cer_dialog;
    }

    /**
     * Static builder for callers; it differs from the instance getIntent() in initData, which
     * returns the Intent that launched this activity.
     */
    public static Intent getIntent(Context context,boolean isNoBinding,String equipMentID){
        Intent intent=new Intent(context,NoCerDialogAct.class);
        intent.putExtra(ISNOBINDING,isNoBinding);
        intent.putExtra(EQUIPMENTID,equipMentID);
        return intent;
    }


    @Override
    public void initData() {
        super.initData();
        token = UserLocalDataUtil.getToken();
        // A missing flag reads as false, which takes the already-bound branch below.
        isNoBindding = getIntent().getBooleanExtra(ISNOBINDING, false);
        equipMentID = getIntent().getStringExtra(EQUIPMENTID);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Relies on initData having set isNoBindding first; in the unbound case the layout's title
        // is kept.
        if(!isNoBindding){
            tvTitle.setText("您的设备认证审核未通过，请重新提交");
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initEvent() {
        super.initEvent();
        throttledClicks(concel).subscribe(aVoid -> finish());

        // Unbound users start certification with an empty equipment ID and the rest with the
        // stored ID; both pass the token, and the dialog then finishes.
        throttledClicks(confirm)
               .subscribe(avoid->{
                   if(isNoBindding){
                       //没有绑定过的用户
                       startActivity(new Intent(EquipmentCertifyAct.getIntent(mContext,"",token)));
                   }else{
                       //绑定过，但是没有通过认证的用户
                       startActivity(EquipmentCertifyAct.getIntent(mContext,equipMentID,token));
                   }
                   finish();


               });


    }
}
