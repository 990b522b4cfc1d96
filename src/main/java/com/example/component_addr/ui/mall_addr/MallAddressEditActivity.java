/*
 * Form for adding or editing one shipping address. showAddType and showUpdateType, called through
 * the View contract, set the mode; showUpdateType also fills the fields and the region names and
 * ids. Tapping the area field requests region data while no picker exists; initAddressPick then
 * builds a three-level picker whose choice overwrites those values, and later taps reuse it. The
 * title bar's save action validates the inputs, packs them into AddAddressBody and passes it to
 * the presenter's save. saveSuccess and deleteSuccess end the screen with RESULT_OK.
 */
package com.example.component_addr.ui.mall_addr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.example.component_addr.R;
import com.example.component_addr.ui.entry.AddAddressBody;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.entry.RegionElementEntry;
import com.example.component_addr.ui.utils.ChooseCityUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * @Description 新增 编辑 地址
 */
@Route(path = "/address/edit")
public class MallAddressEditActivity extends BizViewExtraActivity<MallAddressEditPresenter> implements MallAddressEditContract.View {

    private EditText mName;
    private EditText mPhone;
    private TextView mArea;
    private EditText mDetail;
    private Switch mSwitch;
    private ConstraintLayout mDelete;


    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        ImmersionBar.with(MallAddressEditActivity.this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .fitsSystemWindows(true)
                .init();

        getWindow().setBackgroundDrawableResource(R.color.hxr_color_white);

        mName = findViewById(R.id.tv_receive_name);
        mPhone = findViewById(R.id.tv_receive_phone);
        mArea = findViewById(R.id.tv_receive_area);
        mDetail = findViewById(R.id.tv_receive_detail);
        mSwitch = findViewById(R.id.switch_btn);
        mDelete = findViewById(R.id.cl_delete);

        getViewExtras().getTitleBar().setDefaultTitleBarStyle();
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("保存", true);
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyleColor(getResources().getColor(R.color.addr_color_primary));

        ((TitleBarViewState) getViewExtras().getTitleBar().getViewState()).observeTitleBarRightActionClickEvent(MallAddressEditActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Hides the keyboard before any check, so it closes even when validation stops
                // early with a toast.
                getViewExtras().getKeyBoardView().hiddenKeyboard();
                String name = mName.getText().toString().trim();
                String phone = mPhone.getText().toString().trim();
                String detail = mDetail.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastHelper.toast("请填写收件人");
                    return;
                }
                // Length is measured after trimming: a 50-character name passes, 51 is rejected.
                if (!TextUtils.isEmpty(name) && name.length() > 50) {
                    ToastHelper.toast("收件人姓名不能超过50字");
                    return;
                }
                // Only the length is checked: the trimmed phone must be exactly 11 characters.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastHelper.toast("请填写正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(detail)) {
                    ToastHelper.toast("请填写详细地址");
                    return;
                }
                // These ids are set only by showUpdateType or the picker, so a new address cannot
                // be saved until a region has been picked.
                if(provinceId == null || cityId ==null || districtId ==null){
                    ToastHelper.toast("请选择地区");
                    return;
                }

                AddAddressBody addAddressBody = new AddAddressBody();

                addAddressBody.setAddress(detail);
                addAddressBody.setCityId(cityId);
                addAddressBody.setDistrictId(districtId);
                addAddressBody.setMobile(phone);
                addAddressBody.setName(name);
                addAddressBody.setProvinceId(provinceId);
                // The default flag comes straight from the switch, which showAddType resets to
                // off.
                addAddressBody.setDefault(mSwitch.isChecked());

                MallAddressEditActivity.this.getPresenter().save(addAddressBody);
            }
        });

        mArea.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void doClick(View view) {
                getViewExtras().getKeyBoardView().hiddenKeyboard();
                selectAddr();
            }
        });

        // mDelete is visible only after showUpdateType, so delete can be reached only when editing
        // an existing address.
        mDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                 getPresenter().deleteAddr();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.addr_activity_add_edit_addr;
    }

    @Override
    public MallAddressEditPresenter createPresenter() {
        return new MallAddressEditPresenter(this);
    }

    @Override
    public void saveSuccess(String msg) {
        ToastHelper.toast(msg);
        // No data is attached; the list screen checks only the result code before refreshing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showAddType() {
        ((TitleBarViewState) getViewExtras().getTitleBar().getViewState()).setTitleBarTitleState("添加地址");
        mDelete.setVisibility(View.GONE);
        mSwitch.setChecked(false);
    }

    @Override
    public void showUpdateType(AddressEntry addressEntry) {
        ((TitleBarViewState) getViewExtras().getTitleBar().getViewState()).setTitleBarTitleState("编辑地址");
        mDelete.setVisibility(View.VISIBLE);
        mSwitch.setChecked(addressEntry.isDefault());
        UIUtils.setText(mName, addressEntry.getName());
        UIUtils.setText(mPhone, addressEntry.getMobile());
        UIUtils.setText(mDetail, addressEntry.getAddress());
        // Region text is the three names joined with no separator, e.g. "A", "B" and "C" show as
        // "ABC".
        province = addressEntry.getProvinceName();
        city = addressEntry.getCityName();
        area = addressEntry.getDistrictName();
        String regionText = province+city+area;
        UIUtils.setText(mArea, regionText);
        // The ids are copied so that saving passes the region check without reopening the picker.
        provinceId = addressEntry.getProvinceId();
        cityId = addressEntry.getCityId();
        districtId = addressEntry.getDistrictId();
    }

    @Override
    public void deleteSuccess() {
        ToastHelper.toast("删除成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /************************************地址选择器开始********************/
    private OptionsPickerView addrPickerView;
    /**
     * Parallel lists: option2.get(p) holds the cities of province p, and option3.get(p).get(c)
     * holds the districts of city c in that province.
     */
    private List<RegionElementEntry> option1;
    private List<List<RegionElementEntry>> option2;
    private List<List<List<RegionElementEntry>>> option3;

    private String province;
    private String city;
    private String area;

    /**
     * Holds only the text of the last picker choice; showUpdateType does not set it.
     */
    private String region;

    private Integer cityId;
    private Integer districtId;
    private Integer provinceId;

    /**
     * The picker is built only in initAddressPick, so until that has run, each tap asks the
     * presenter for region data again.
     */
    private void selectAddr() {
        if (addrPickerView == null) {
            getPresenter().getAddress();
        } else {
            addrPickerView.show();
        }
    }


    @Override
    public void initAddressPick(List<RegionElementEntry> options1, List<List<RegionElementEntry>> options2, List<List<List<RegionElementEntry>>> options3) {
        option1 = options1;
        option2 = options2;
        option3 = options3;
        // A choice of indices (0, 2, 1) reads options1[0], options2[0][2] and options3[0][2][1].
        // Names and ids are updated together so the text and the saved ids stay in step.
        addrPickerView = ChooseCityUtil.initPickView(MallAddressEditActivity.this, options1, options2, options3, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int provinceIndex, int cityIndex, int districtIndex, View v) {
                province = options1.get(provinceIndex).getName();
                provinceId = options1.get(provinceIndex).getId();
                city = options2.get(provinceIndex).get(cityIndex).getName();
                cityId = options2.get(provinceIndex).get(cityIndex).getId();
                area = options3.get(provinceIndex).get(cityIndex).get(districtIndex).getName();
                districtId = options3.get(provinceIndex).get(cityIndex).get(districtIndex).getId();
                region = province + city + area;
                mArea.setText(region);
            }
        });
        // Shown at once, so the first tap opens the picker as soon as the data arrives.
        addrPickerView.show();
    }

    /************************************地址选择器结束*******************************************/
}
