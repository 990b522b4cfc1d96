/*
 * Shows one piece of equipment's details and, driven by three string flags from the launching
 * Intent, lets the user resubmit it or move on to PerfectInfoAct. getIntent packs the flags and
 * initData reads them along with the stored token. initView binds the views and creates two
 * presenters, and initNetData asks mPresenter for the detail. getSuccess copies the response into
 * fields that the button handler later puts into a shared map for the update request, so the
 * button depends on the detail having arrived. Request code 1042 shows the server message and
 * closes the screen.
 */
package com.tortelin.zalbezo.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentContact;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentPresent;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.EquipDetailBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class EquipmentInfoAct extends BaseActivity<PersonnalInfoPresenter> implements EquipmentContact.View, PersonnalInfoContract.View {

    /**
     * Extra keys shared by getIntent and initData. Their values are strings compared against
     * literals such as "0", "1" and "2".
     */
    private static final String EQUIPMENTID = "equipmentid";
    private static final String ISFIRST = "isfirst";
    private static final String AUDIT = "audit";
    private static final String E_STATUS = "e_status";
    private static final String IS_IMPROVE = "is_improve";
    private String id;
    private String isFirst;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.edit_buy)
    TextView editBuy;
    @BindView(R.id.edit_shop)
    TextView editShop;
    @BindView(R.id.edit_pro_type)
    TextView editProType;
    @BindView(R.id.edit_public_gang)
    TextView editPublicGang;
    @BindView(R.id.tv_type_model)
    TextView tvTypeModel;
    @BindView(R.id.acb_next)
    AppCompatButton acbNext;
    @BindView(R.id.rl_buy)
    RelativeLayout rlBuy;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.rl_pro_type)
    RelativeLayout rlProType;
    @BindView(R.id.rl_type_model)
    RelativeLayout rlTypeModel;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_pro_type)
    TextView tvProType;
    private String token;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_anzhuang_time)
    TextView tvAnzhuangTime;
    @BindView(R.id.rl_anzhuang_time)
    RelativeLayout rlAnzhuangTime;
    @BindView(R.id.edit_anzhuang_time)
    TextView editAnzhuangTime;
    @BindView(R.id.tv_fix_time)
    TextView tvFixTime;
    @BindView(R.id.rl_fix_time)
    RelativeLayout rlFixTime;
    @BindView(R.id.edit_fix_time)
    TextView editFixTime;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.edit_code)
    TextView editCode;
    @BindView(R.id.iv_icon_anzhuang)
    ImageView ivIconAnzhuang;
    @BindView(R.id.ll_anzhuang)
    LinearLayout llAnzhuang;
    /**
     * These fields are filled from the detail response in getSuccess and stay null until it is
     * handled. They are later sent back as request parameters.
     */
    private String c_type;
    /**
     * Created once in initData and reused across clicks, so entries from an earlier click remain
     * unless a later one overwrites them.
     */
    private Map<String, String> map;
    private String shopId;
    private String proTypeId;
    private String modelId;
    private String privice;
    private String city;
    private String area;
    private String photoId;
    private String equipmentId;
    private String audit;
    @BindView(R.id.rl_text)
    RelativeLayout rlText;
    private String expireTime;
    private String stime;
    private String cCode;
    private String pic;
    private String estatus;
    /**
     * Presenter used only for the update request. mPresenter handles the detail fetch.
     */
    private EquipmentPresent ePresenter;

    /**
     * Example: getIntent(ctx, "7", "1", "2", "0") means isFirst "1", estatus "0" and audit "2".
     * getSuccess then labels the button for resubmission, and a click sends an update. A null
     * argument makes every later TextUtils.equals check on that flag false.
     */
    public static Intent getIntent(Context context, String id, String isFirst, String audit, String estatus) {
        Intent intent = new Intent(context, EquipmentInfoAct.class);
        intent.putExtra(EQUIPMENTID, id);
        intent.putExtra(ISFIRST, isFirst);
        intent.putExtra(E_STATUS, estatus);
        intent.putExtra(AUDIT, audit);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equipment_info;
    }

    @Override
    public void initData() {
        super.initData();
        // The same token is used for the detail request and for the update map.
        token = UserLocalDataUtil.getToken();
        id = getIntent().getStringExtra(EQUIPMENTID);
        isFirst = getIntent().getStringExtra(ISFIRST);
        audit = getIntent().getStringExtra(AUDIT);
        estatus = getIntent().getStringExtra(E_STATUS);
        map = new HashMap<>();
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the @BindView fields from the decor view; onCreate also binds.
        ButterKnife.bind(this);
        ToolbarHelper.setToolBar(this, "设备信息");
        // initNetData calls mPresenter, so it relies on this having run first.
        mPresenter = new PersonnalInfoPresenter(this);
        ePresenter = new EquipmentPresent(this);
    }

    @Override
    public void initNetData() {
        super.initNetData();
        // getSuccess reads the resulting detail under request code 1016.
        mPresenter.equipmentDetail(token, id);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initEvent() {
        super.initEvent();
        // The subscription returned here is not kept, which is why CheckResult is suppressed.
        throttledClicks(acbNext).subscribe(click -> {
            // With isFirst "1", only estatus "0" with audit "2" sends an update. PerfectInfoAct
            // opens for estatus "0" with audit "1", or for any estatus other than "0" and "1",
            // including null.
            if (TextUtils.equals(isFirst, "1")) {
                if (TextUtils.equals(estatus, "0")) {
                    if (TextUtils.equals(audit, "0")) {
                        //审核中
                    } else if (TextUtils.equals(audit, "2")) {
                        //重新提交
                        map.put("token", token);
                        // Values come from the last detail response; if it has not arrived they
                        // are put into the map as null.
                        map.put("store", shopId);
                        map.put("c_type", proTypeId);
                        map.put("c_model", modelId);
                        map.put("province", privice);
                        map.put("city", city);
                        map.put("area", area);
                        map.put("photo", photoId);
                        // This branch sends the id from the response, while the other resubmit
                        // branch sends the Intent id.
                        map.put("id", equipmentId);
                        ePresenter.equipmentUpdateInfo(map);
                    } else if (TextUtils.equals(audit, "1")) {
                        //完善信息
                        startActivity(PerfectInfoAct.getIntent(mContext, c_type, id, estatus));
                        // finish removes this screen so back navigation from PerfectInfoAct skips
                        // it.
                        this.finish();
                    }
                } else if (TextUtils.equals(estatus, "1")) {
                    // nothing to do
                } else {
                    // Reached for example by estatus "2" or "4", whose button getSuccess greys but
                    // leaves enabled.
                    startActivity(PerfectInfoAct.getIntent(mContext, c_type, id, estatus));
                    this.finish();
                }
            } else {
                // With isFirst other than "1" (including null), only audit "2" does anything on
                // click.
                if (TextUtils.equals(audit, "0")) {
                    //审核中

                } else if (TextUtils.equals(audit, "2")) {
                    //重新提交
                    map.put("token", token);
                    map.put("store", shopId);
                    map.put("c_type", proTypeId);
                    map.put("c_model", modelId);
                    map.put("province", privice);
                    map.put("city", city);
                    map.put("area", area);
                    map.put("photo", photoId);
                    // The install fields are put into the map before validation, so a rejected
                    // click still leaves them in the reused map.
                    map.put("pic", pic);
                    map.put("c_code", cCode);
                    map.put("s_time", stime);
                    map.put("expire_time", expireTime);
                    // Checks run in order: s_time and expire_time, then pic, then cCode. The first
                    // empty value shows a toast and returns without sending. For example, stime
                    // "x" with expireTime null stops at this first check.
                    if (TextUtils.isEmpty(stime) || TextUtils.isEmpty(expireTime)) {
                        ToastUtil.show("请填选择安装时间");
                        return;
                    } else if (TextUtils.isEmpty(pic)) {
                        ToastUtil.show("请选择安装单");
                        return;
                    } else if (TextUtils.isEmpty(cCode)) {
                        ToastUtil.show("请填写生产编码");
                        return;
                    }
                    // The Intent id is added only after all three checks pass.
                    map.put("id", id);
                    ePresenter.equipmentUpdateInfo(map);
                } else if (TextUtils.equals(audit, "1")) {
                    //完善信息

                }
            }
        });

    }

    @Override
    public void getSuccess(int requestCode, ResultBean data) {
        super.getSuccess(requestCode, data);
        switch (requestCode) {
            case 1016:
                // The 1016 result is cast unchecked to an EquipDetailBean response. getData must
                // be non-null, since its getters are called directly below.
                ResultBean<EquipDetailBean> datas = (ResultBean<EquipDetailBean>) data;
                EquipDetailBean dataInfo = datas.getData();
                // Province, city and area are joined with no separator.
                editBuy.setText(dataInfo.getProvince() + dataInfo.getCity() + dataInfo.getArea());
                editShop.setText(dataInfo.getStore_name());
                editProType.setText(dataInfo.getPtype());
                editPublicGang.setText(dataInfo.getPmodel());
                // c_type and proTypeId hold the same value. The first goes to PerfectInfoAct, the
                // second into the update map.
                c_type = dataInfo.getC_type();
                shopId = dataInfo.getStore();
                proTypeId = dataInfo.getC_type();
                modelId = dataInfo.getC_model();
                privice = dataInfo.getProvince();
                city = dataInfo.getCity();
                area = dataInfo.getArea();
                photoId = dataInfo.getPhoto();
                equipmentId = dataInfo.getId();
                pic = dataInfo.getPic();
                cCode = dataInfo.getC_code();
                stime = dataInfo.getS_time();
                expireTime = dataInfo.getExpire_time();
                // zw_pro is shown while loading and if loading fails.
                Glide.with(mContext).load(dataInfo.getImg()).error(R.mipmap.zw_pro).placeholder(R.mipmap.zw_pro).into(ivIcon);
                // For isFirst "1", install rows start hidden and the button and rlText visible,
                // then estatus and audit adjust that. estatus "1" is the only case here that
                // reveals the install details.
                if (TextUtils.equals(isFirst, "1")) {
                    rlAnzhuangTime.setVisibility(View.GONE);
                    rlCode.setVisibility(View.GONE);
                    rlFixTime.setVisibility(View.GONE);
                    llAnzhuang.setVisibility(View.GONE);
                    acbNext.setVisibility(View.VISIBLE);
                    rlText.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(estatus, "0")) {
                        if (TextUtils.equals(audit, "0")) {
                            //审核中
                            acbNext.setVisibility(View.INVISIBLE);
                            // INVISIBLE keeps the space in the layout, unlike GONE.
                            rlText.setVisibility(View.INVISIBLE);
                        } else if (TextUtils.equals(audit, "2")) {
                            //重新提交
                            acbNext.setText("重新提交");
                        } else if (TextUtils.equals(audit, "1")) {
                            acbNext.setText("完善信息");
                            //完善信息
                        }
                    } else if (TextUtils.equals(estatus, "1")) {
                        // estatus "1": no action button, and the install time, expiry, code and
                        // image are shown read-only.
                        acbNext.setVisibility(View.INVISIBLE);
                        rlText.setVisibility(View.INVISIBLE);
                        rlAnzhuangTime.setVisibility(View.VISIBLE);
                        rlCode.setVisibility(View.VISIBLE);
                        rlFixTime.setVisibility(View.VISIBLE);
                        llAnzhuang.setVisibility(View.VISIBLE);
                        editAnzhuangTime.setText(dataInfo.getS_time());
                        editFixTime.setText(dataInfo.getExpire_time());
                        editCode.setText(dataInfo.getC_code());
                        Glide.with(mContext).load(dataInfo.getPic_img()).error(R.mipmap.zw_pro).into(ivIconAnzhuang);
                    } else if (TextUtils.equals(estatus, "2")) {
                        // estatus "2" and "4" only relabel and grey the button. It stays
                        // clickable, and initEvent routes such a click to PerfectInfoAct.
                        acbNext.setText("完善设备未通过");
                        acbNext.setBackgroundResource(R.color.hxr_color_c3c3c3);
                    } else if (TextUtils.equals(estatus, "4")) {
                        acbNext.setText("完善设备审核中");
                        acbNext.setBackgroundResource(R.color.hxr_color_c3c3c3);
                    }
                } else {
                    // Outside the first-time flow, install details are always shown, and audit
                    // only changes the button.
                    rlAnzhuangTime.setVisibility(View.VISIBLE);
                    rlCode.setVisibility(View.VISIBLE);
                    rlFixTime.setVisibility(View.VISIBLE);
                    llAnzhuang.setVisibility(View.VISIBLE);
                    editAnzhuangTime.setText(dataInfo.getS_time());
                    editFixTime.setText(dataInfo.getExpire_time());
                    editCode.setText(dataInfo.getC_code());
                    Glide.with(mContext).load(dataInfo.getPic_img()).error(R.mipmap.zw_pro).into(ivIconAnzhuang);
                    if (TextUtils.equals(audit, "0")) {
                        //审核中
                        acbNext.setText("审核中");
                        // audit "0" both disables and greys the button; the click handler also
                        // ignores audit "0".
                        acbNext.setEnabled(false);
                        acbNext.setBackgroundResource(R.color.hxr_color_c3c3c3);
                    } else if (TextUtils.equals(audit, "2")) {
                        //重新提交
                        acbNext.setText("重新提交");
                    } else if (TextUtils.equals(audit, "1")) {
                        //完善信息
                        acbNext.setVisibility(View.INVISIBLE);
                        rlText.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 1042:
                // Any 1042 result shows the server message and closes the screen, without checking
                // the message content.
                ToastUtil.show(data.getMsg());
                finish();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must already be set by super.onCreate for the required views to be found;
        // initView binds the same fields again.
        ButterKnife.bind(this);
    }
}
