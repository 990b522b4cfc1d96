/*
 * Collects a user's name, phone and region and submits them to complete the profile. Views are
 * bound in initData rather than initView, and nothing is requested when the screen opens. Tapping
 * the address row first asks AddressPresenter for region data, and its reply (method 1010) is
 * turned into three parallel option lists that feed a lazily built three-column picker. Picking a
 * region fills province, city and area, which the submit handler sends along with the typed name
 * and phone. The save reply (method 1099) is stored as the local user and the screen closes, while
 * the birthday row opens a lazily built date picker.
 */
package com.tortelin.zalbezo.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.address.AddressContract;
import com.tortelin.zalbezo.ui.address.AddressPresenter;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.util.ChooseCityUtil;
import com.tortelin.zalbezo.util.StringUtils;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.DateUtil;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Route(path = "/user/completInfo")
public class CompleteAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View, AddressContract.View {

    public EditText nameEdit;
    public TextView phoneTv;
    public LinearLayout addrLayout;
    public LinearLayout birthdayLayout;
    public TextView addrTv;
    public TextView submitTv;

    private TimePickerView mTimepicker;
    private AddressPresenter mAddrPresenter;
    /**
     * Provinces; at the same province index, option2 holds the city names and option3 each city's
     * area names, so one picker selection indexes all three lists.
     */
    private List<AddressBean> option1;
    private List<List<String>> option2;
    private List<ArrayList<ArrayList<String>>> option3;
    private OptionsPickerView optionsPickerView;
    /**
     * Set only by the region picker's listener and sent by the submit handler; null until a region
     * is picked.
     */
    private String province;
    private String city;
    private String area;

    @Override
    public void initData() {
        super.initData();
        nameEdit = findViewById(R.id.edit_name);
        phoneTv = findViewById(R.id.edit_phone);
        addrLayout = findViewById(R.id.rl_addr);
        birthdayLayout = findViewById(R.id.rl_birthday);
        addrTv = findViewById(R.id.edit_addr);
        submitTv = findViewById(R.id.tv_submit);
        mAddrPresenter = new AddressPresenter(this);
        mPresenter = new PersonnalInfoPresenter(this);
        option1 = new ArrayList<>();
        option2 = new ArrayList<>();
        option3 = new ArrayList<>();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        throttledClicks(submitTv)
                .subscribe(o -> {
                    String token = UserLocalDataUtil.getToken();
                    String name = nameEdit.getText().toString().trim();
                    String phone = phoneTv.getText().toString().trim();
                    String addr = addrTv.getText().toString();
                    // Name and phone are trimmed but the address text is not; if any of the three
                    // is empty, a toast is shown and nothing is sent.
                    if (StringUtils.isAnyEmpty(name, phone, addr)) {
                        ToastUtil.show("信息不完整");
                        return;
                    }
                    // province, city and area are taken from the fields the picker set, not parsed
                    // back from addrTv.
                    mPresenter.saveCompleteInfo(token, name, phone, province, city, area);
                });

        throttledClicks(addrLayout)
                .subscribe(o -> {
                    closeKeybord(addrLayout, this);

                    // The picker does not exist until the first region reply builds it, so the
                    // first tap only sends a request and the picker appears from getSuccess; later
                    // taps reuse it without refetching.
                    if (optionsPickerView == null) {
                        mAddrPresenter.getHxrServiceAddress();
                    } else {
                        optionsPickerView.show();
                    }
                });

        throttledClicks(birthdayLayout)
                .subscribe(o -> {
                    closeKeybord(addrLayout, this);

                    // Built on the first tap and reused afterwards, so it keeps the last
                    // selection.
                    if (mTimepicker == null) {
                        //控制时间范围
                        Calendar maxCalendar = Calendar.getInstance();
                        Date currentTime = new Date();
                        maxCalendar.setTime(currentTime);
                        // The upper bound is one day after the current moment; the range start is
                        // null, so no lower bound is passed.
                        maxCalendar.add(Calendar.DATE, 1);
                        // The type flags keep the year, month and day columns and hide hour,
                        // minute and second; the chosen date is formatted by DateUtil.getTimeData2
                        // and shown in phoneTv.
                        mTimepicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String times = DateUtil.getTimeData2(date);
                                phoneTv.setText(times);
                            }
                        }).setTitleText("日期").setType(new boolean[]{true, true, true, false, false, false})
                                .setRangDate(null, maxCalendar)
                                .build();
                        // Preselects the current date when the picker is first built.
                        mTimepicker.setDate(Calendar.getInstance());//初始化当前时间
                    }
                    mTimepicker.show();

                });


    }

    @Override
    public void initNetData() {
        super.initNetData();

    }

    @Override
    public void initView() {
        super.initView();

        ToolbarHelper.setToolBar(this, "完善信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_info;
    }

    @Override
    public void getSuccess(int method, ResultBean resultBean) {
        super.getSuccess(method, resultBean);
        switch (method) {
            case 1099:
                // 更新本地用户数据
                String token = UserLocalDataUtil.getToken();
                LoginBean user = (LoginBean) resultBean.getData();
                // The stored token is copied onto the returned user before saving, so the replaced
                // local record keeps the session token whatever the response carries.
                user.setToken(token);
                UserLocalDataUtil.saveUserInfo(user);

                finish();
                break;
            case 1010:
                // The lists are rebuilt from scratch on each reply; option1 is then replaced by
                // the reply's list itself rather than filled.
                option3.clear();
                option1.clear();
                option2.clear();
                List<AddressBean> list = (List<AddressBean>) resultBean.getData();
                option1 = list;
                for (int i = 0; i < list.size(); i++) {
                    ArrayList < String > option2item = new ArrayList<>();
                    ArrayList < ArrayList < String >> option3item = new ArrayList<>();
                    for (int j = 0; j < list.get(i).getCity().size(); j++) {
                        option2item.add(list.get(i).getCity().get(j).getName());
                        ArrayList <String> list3 = new ArrayList<>();
                        // A city with a null or empty area list gets a single empty entry, so
                        // every city has at least one area; picking it makes area "" and the
                        // address text just province plus city. For example, cities C1 (areas A,
                        // B) and C2 (none) give option2 [C1, C2] and option3 [[A, B], [""]].
                        if (list.get(i).getCity().get(j).getArea() == null ||
                                list.get(i).getCity().get(j).getArea().size() == 0) {
                            list3.add("");
                        } else {
                            for (int k = 0; k < list.get(i).getCity().get(j).getArea().size(); k++) {
                                list3.add(list.get(i).getCity().get(j).getArea().get(k));
                            }
                        }

                        option3item.add(list3);
                    }

                    option2.add(option2item);
                    option3.add(option3item);
                }
                // The reply can arrive after the screen is closed; in that case the lists are
                // filled but no picker is created or shown.
                if (isDestroyed()) {
                    return;
                }

                // The listener is attached once, but it reads option1 to option3 at selection
                // time, so it sees whatever lists the latest reply built.
                if (optionsPickerView == null) {
                    optionsPickerView = ChooseCityUtil.initPickView(this, option1, option2, option3, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // options1 picks the province, options2 a city within it and options3
                            // an area within that city, matching the parallel lists built above.
                            province = option1.get(options1).getName();
                            city = option2.get(options1).get(options2);
                            area = option3.get(options1).get(options2).get(options3);
                            Log.d("test", "privice  " + province);
                            Log.d("test", "city  " + city);
                            Log.d("test", "area  " + area);
                            addrTv.setText(province + city + area);
                        }
                    });
                }
                // Shown at once, so the first tap on the address row, which only triggered the
                // fetch, still ends with the picker open.
                optionsPickerView.show();

                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Trace marks wrap each lifecycle super call the same way as in the other screens;
        // onResume passes false to LaunchManager.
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
