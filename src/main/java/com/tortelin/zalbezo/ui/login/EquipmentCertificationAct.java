/*
 * Drives a user registration screen where the user fills personal fields, picks a region, store,
 * staff member, product type and model, attaches one photo, and submits. Each picker is fed by the
 * presenter, which calls back into getSuccess with a numeric code and a list; the chosen index
 * there sets the matching id field. Region, store and staff form a chain, and so do product type
 * and model: choosing an earlier item resets the later id and its label to a placeholder. A
 * background thread fetches cookies from the captcha endpoint and hands them to the WebView, which
 * then loads that same address. A shared TextWatcher and the agreement checkbox re-run
 * checkSubmit, which enables the submit button.
 */
package com.tortelin.zalbezo.ui.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentContact;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentPresent;
import com.tortelin.zalbezo.ui.webview.ClickIWebview;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.util.ChooseCityUtil;
import com.tortelin.zalbezo.util.ConvertUtils;
import com.tortelin.zalbezo.util.StringUtils;
import com.tortelin.zalbezo.util.TimeCountUtil;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.zalbezo.widge.MyPhotoAdapter;
import com.tortelin.zalbezo.widge.MyRecyclerView;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.EquipmentBean;
import com.tortelin.mylibrary.bean.ProModelBean;
import com.tortelin.mylibrary.bean.ProTypeBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ShopPersonBean;
import com.tortelin.mylibrary.bean.UpLoadBean;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.photopicker.PhotoPickHelper;
import com.tortelin.mylibrary.util.DateUtil;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the registration form and acts as the presenter's view; getSuccess receives every result,
 * keyed by a numeric code.
 */
public class EquipmentCertificationAct extends BaseActivity<EquipmentPresent> implements EquipmentContact.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.name)
    EditText etName;

    @BindView(R.id.et_pwd_twice)
    EditText etPwdTwice;

    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_confirm)
    EditText etPwdConfirm;

    @BindView(R.id.tv_birthday)
    TextView editBirth;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edit_buy)
    TextView editBuy;
    @BindView(R.id.edit_shop)
    TextView editShop;
    @BindView(R.id.edit_shop_person)
    TextView editShopPerson;

    @BindView(R.id.edit_pro_type)
    TextView editProType;
    @BindView(R.id.edit_public_gang)
    TextView editPublicGang;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_shop_person)
    TextView tvShopPerson;
    @BindView(R.id.tv_pro_type)
    TextView tvProType;
    @BindView(R.id.tv_type_model)
    TextView tvTypeModel;
    @BindView(R.id.et_verb)
    EditText etVerb;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.rl_shop_person)
    RelativeLayout rlShopPerson;
    @BindView(R.id.rl_pro_type)
    RelativeLayout rlProType;
    @BindView(R.id.rl_type_model)
    RelativeLayout rlTypeModel;
    @BindView(R.id.rl_buy)
    RelativeLayout rlBuy;
    @BindView(R.id.acb_next)
    AppCompatButton acbNext;
    @BindView(R.id.tv_protocal)
    TextView mProtocal;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.web_view)
    ClickIWebview webView;
    @BindView(R.id.view_web_click)
    View viewWebClikck;

    /**
     * Each picker field stays null until first use, is built once, and is reused afterwards; only
     * its item list is refreshed.
     */
    private TimePickerView birthDay;
    private OptionsPickerView pvOptions, pvOptions1, proOptions, moelOptions;
    /**
     * Province beans from city.json. Its index lines up with the outer index of option2 and
     * option3.
     */
    List<AddressBean> option1;
    /**
     * City names per province: option2.get(p).get(c) is city c of province p.
     */
    List<List<String>> option2;
    /**
     * Area names per province and city; a city with no areas holds a single empty string, so area
     * index 0 always exists.
     */
    List<ArrayList<ArrayList<String>>> option3;
    private OptionsPickerView optionsPickerView;

    /**
     * Set only when a verification code is requested, from the etPwdTwice field. Submission sends
     * this captured value, not the field's current text.
     */
    private String phone;
    private ArrayList<EquipmentBean> data;
    private ArrayList<ProTypeBean> protype;
    private ArrayList<ProModelBean> promodel;
    private ArrayList<ShopPersonBean> shopPersons;
    /**
     * The display-name lists are rebuilt from the bean lists on each reply, so picker index i maps
     * to bean i of the same reply.
     */
    private List<String> list, list1, prolist, modelList;
    private String proTypeId;
    private String equipmentId;
    private String token;

    private Unbinder bind;
    private String modelId;
    private TimeCountUtil timeCountUtil;
    /**
     * Cleared to an empty string whenever a new region is chosen. The submit handler requires it
     * to be non-empty, even if the store label still shows placeholder text.
     */
    String shopId;
    String privice;
    String city;
    String area;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;


    /**
     * Paths shown by the photo adapter. The adapter holds this same list, so changing it and
     * calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    @BindView(R.id.recycle_publish_info)
    MyRecyclerView recyclePublishInfo;

    private List<String> photos;
    private MyPhotoAdapter myPhotoAdapter;
    private int REQUEST_CODE = 1;
    public static final int PERMISSON_STORGE = 10;

    private int photoId;//传给后台的

    /**
     * Sent as master_id, so it stays "0" when no staff member is chosen, and it is reset to "0"
     * when the store changes.
     */
    private String shopPersonId = "0";

    @Override
    public void initData() {
        // Binds the views before any of them are used, including by initPhoto.
        super.initData();
        ToolbarHelper.setToolBar(this, "用户注册");
        bind = ButterKnife.bind(this);
        data = new ArrayList<>();
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        prolist = new ArrayList<>();
        promodel = new ArrayList<>();
        modelList = new ArrayList<>();
        option3 = new ArrayList<>();
        option2 = new ArrayList<>();
        option1 = new ArrayList<>();
        initPhoto();
        // Drives the countdown shown on tvCode. It is started only after the code request
        // succeeds, in case 1004, and cancelled in onDestroy.
        timeCountUtil = new TimeCountUtil(this, 90000, 1000, tvCode);
        Intent intent = getIntent();
        equipmentId = intent.getStringExtra("equipment_id");
        token = intent.getStringExtra("equipment_token");
        MyTools.initWebSetting(this, webView.getSettings());

        // The HTTP request in cookies() cannot run on the main thread, because Android throws
        // NetworkOnMainThreadException there, so it runs on a plain thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cookies();
            }
        }).start();
    }

    /**
     * Issues a GET to the captcha address and copies any Set-Cookie headers into the WebView's
     * CookieManager for that URL. It then loads the same URL in the WebView on the UI thread, so
     * the WebView's request carries those cookies.
     */
    private void cookies() {
        String url = ServerUrlManager.getHost() + "index.php/service/captcha";
        try {

            URL realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            // Stays null unless the response is 200. On any other status nothing is copied, but
            // the WebView still loads the page.
            List<String> cookies = null;
            if (conn.getResponseCode() == 200) {
                Map mp = conn.getHeaderFields();
                cookies = (List<String>) mp.get("Set-Cookie");
                Log.d("test", "getcook");
            }
            conn.disconnect();
            // Cookies are stored under the exact URL the WebView loads next, so they apply to that
            // request.
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookies != null) {
                for (String str : cookies) {
                    cookieManager.setCookie(url, str);
                }
                CookieSyncManager.getInstance().sync();

                Log.d("test", "url");

            }
            // WebView calls must run on the UI thread. The null check covers the activity having
            // been destroyed, since onDestroy sets webView to null.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A connection failure only shows a toast; the WebView is left unloaded, and tapping
            // the overlay view reloads it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("图形验证码加载失败");
                }
            });
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // A transparent overlay on the captcha WebView catches taps and reloads the page to fetch
        // a fresh image.
        throttledClicks(viewWebClikck).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Log.d("test", "dianjile ");
                webView.reload();
            }
        });
        //门店
        throttledClicks(rlShop).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The store list is looked up by region, so a region must already be chosen.
                if (TextUtils.isEmpty(privice)) {
                    ToastUtil.show("请填选择省市区");
                    return;
                }
                closeKeybord(rlBuy, mContext);
                // The reply arrives in getSuccess case 1001, which fills and shows pvOptions.
                mPresenter.storeList(privice, city, area);
            }
        });
        //生日
        throttledClicks(rlBirthday).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                closeKeybord(rlBuy, mContext);
                selectBirthday();
            }
        });


        //门店人员
        throttledClicks(rlShopPerson).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Staff are listed per store, so a store id is required. The reply is handled by
                // case 1074.
                if (TextUtils.isEmpty(shopId)) {
                    ToastUtil.show("请填选择门店");
                    return;
                }
                closeKeybord(rlBuy, mContext);
                mPresenter.masterLists(shopId);
            }
        });
        //产品类别
        throttledClicks(rlProType).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                closeKeybord(rlBuy, mContext);
                mPresenter.productType();
            }
        });
        //产品型号
        throttledClicks(rlTypeModel).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Models are listed per product type, and proTypeId is set by the type picker in
                // case 1002.
                if (TextUtils.isEmpty(proTypeId)) {
                    ToastUtil.show("请填选择产品类型");
                    return;
                }
                closeKeybord(rlBuy, mContext);
                mPresenter.productModels(proTypeId);
            }
        });
        throttledClicks(rlBuy).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The address picker is built once from the bundled city.json. On later taps the
                // existing picker is shown again without re-parsing.
                if (optionsPickerView == null) {
                    //关闭键盘
                    closeKeybord(rlBuy, mContext);
                    option3.clear();
                    option1.clear();
                    option2.clear();
                    List<AddressBean> list = new ArrayList<>();
                    try {
                        // 将数据类型转字符串类型
                        String jsonData = ConvertUtils.toString(getAssets().open("city.json"));
                        Gson gson = new Gson();
                        list.addAll(gson.<List<AddressBean>>fromJson(jsonData, new TypeToken<ArrayList<AddressBean>>() {
                        }.getType()));
                        // Loops over every province and builds the city list and area list that
                        // parallel option1. For example, a province with cities A (areas x, y) and
                        // B (no areas) gives option2 entry [A, B] and option3 entry [[x, y],
                        // [""]].
                        option1 = list;

                        for (int i = 0; i < list.size(); i++) {
                            // 省份
                            ArrayList<String> sx = new ArrayList<>();
                            ArrayList<ArrayList<String>> qx = new ArrayList<>();

                            for (int j = 0; j < list.get(i).getCity().size(); j++) {
                                // 城市
                                sx.add(list.get(i).getCity().get(j).getName());
                                ArrayList<String> qx2 = new ArrayList<>();


                                //判断该城市是否包含县级 没有则填充空数据
                                if (list.get(i).getCity().get(j).getArea() == null || list.get(i).getCity().get(j).getArea().size() == 0) {
                                    qx2.add("");
                                } else {
                                    for (int k = 0; k < list.get(i).getCity().get(j).getArea().size(); k++) {
                                        // 县
                                        qx2.add(list.get(i).getCity().get(j).getArea().get(k));
                                    }
                                }

                                qx.add(qx2);
                            }
                            option2.add(sx);
                            option3.add(qx);
                        }
                        // Always true here, because the outer branch already ensured the picker is
                        // null.
                        if (optionsPickerView == null) {

                            optionsPickerView = ChooseCityUtil.initPickView(EquipmentCertificationAct.this, option1, option2, option3, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // The three indices come from the picker and address the
                                    // parallel lists built above.
                                    privice = option1.get(options1).getName();
                                    city = option2.get(options1).get(options2);
                                    area = option3.get(options1).get(options2).get(options3);
                                    Log.d("test", "privice  " + privice);
                                    Log.d("test", "city  " + city);
                                    Log.d("test", "area  " + area);
                                    editBuy.setText(privice + city + area);
                                    editBuy.setTextColor(getResources().getColor(R.color.balck_title));
                                    // A new region invalidates the chosen store. The label goes
                                    // back to a grey placeholder and shopId is cleared, which
                                    // makes submission reject a stale store.
                                    editShop.setText("请选择门店");
                                    editShop.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                                    shopId = "";

                                }
                            });
                        }
                        optionsPickerView.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    optionsPickerView.show();
                }
            }
        });

        // Ticking or unticking the agreement re-checks whether the submit button can be enabled.
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkSubmit();
            }
        });
        //获取验证码
        throttledClicks(tvCode).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The etPwdTwice field holds the phone number and is sent with the captcha text
                // typed in etVerb. Success starts the countdown in case 1004.
                phone = etPwdTwice.getText().toString().trim();
                String verb = etVerb.getText().toString().trim();
                if (TextUtils.isEmpty(verb)) {
                    ToastUtil.show("请填写图形验证码");
                    return;
                }
                // The second argument is passed as an empty string.
                mPresenter.sms_code_andiord(phone, "", verb);
            }
        });
        //提交注册
        throttledClicks(acbNext).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String name = etName.getText().toString().trim();
                String pwdfir = etPwd.getText().toString().trim();
                String pwdSec = etPwdConfirm.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                String buy = editBuy.getText().toString().trim();
                String shop = editShop.getText().toString().trim();
                String proType = editProType.getText().toString().trim();
                String proPublic = editPublicGang.getText().toString().trim();
                String birth = editBirth.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请填写姓名");
                    return;
                }
                // Rejects an empty password or one shorter than 8 characters after trimming; a
                // 7-character password stops here.
                if (TextUtils.isEmpty(pwdfir) || pwdfir.length() < 8) {
                    ToastUtil.show("请输入不少于8位的密码");
                    return;
                }
                if (!TextUtils.equals(pwdfir, pwdSec)) {
                    ToastUtil.show("两次密码不一致，请重新输入");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请填写验证码");
                    return;
                }
                if (TextUtils.isEmpty(buy)) {
                    ToastUtil.show("请填选择购买地区");
                    return;
                }
                // The store label can hold placeholder text after a region change, so the check
                // also requires a non-empty shopId.
                if (TextUtils.isEmpty(shop) || TextUtils.isEmpty(shopId)) {
                    ToastUtil.show("请填选择门店");
                    return;
                }
                if (TextUtils.isEmpty(proType)) {
                    ToastUtil.show("请填选择产品类型");
                    return;
                }
                // Same pattern for the model: a new product type resets modelId to an empty string
                // while the label shows a placeholder.
                if (TextUtils.isEmpty(proPublic) || TextUtils.isEmpty(modelId)) {
                    ToastUtil.show("请填选择产品型号");
                    return;
                }
                if (TextUtils.isEmpty(privice)) {
                    ToastUtil.show("请填选择省市区");
                    return;
                }
                // Sends only ids and selected names, not the picker labels. Province, city and
                // area come from the address picker fields.
                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("password", pwdfir);
                map.put("birthday", birth);
                map.put("nickname", name);
                map.put("smscode", code);
                map.put("store", shopId);
                map.put("c_type", proTypeId);
                map.put("c_model", modelId);
                map.put("province", privice);
                map.put("city", city);
                map.put("area", area);
                // photoId is 0 until an upload succeeds in case 1005, so without a photo this
                // sends "0".
                map.put("photo", photoId + "");
                // "0" unless a staff member was picked for the current store.
                map.put("master_id", shopPersonId);
                mPresenter.regist(map);
            }
        });

        throttledClicks(mProtocal).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                CommentWebviewAct.startAct(EquipmentCertificationAct.this, "平台用户注册协议", "http://www.app-portal.example/privacy.html");
            }
        });
        // Each watched field re-runs checkSubmit after edits. The pickers' setText calls also
        // trigger it, because TextWatcher fires on programmatic changes too.
        etName.addTextChangedListener(textWatcher);
        etPwdTwice.addTextChangedListener(textWatcher);
        editBirth.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        etPwdConfirm.addTextChangedListener(textWatcher);
        editBuy.addTextChangedListener(textWatcher);
        editShop.addTextChangedListener(textWatcher);
        editShopPerson.addTextChangedListener(textWatcher);
        editProType.addTextChangedListener(textWatcher);
        editPublicGang.addTextChangedListener(textWatcher);

    }


    /**
     * Only afterTextChanged is used; it re-evaluates the submit button state once the text has
     * changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSubmit();

        }
    };

    @Override
    public void initNetData() {
        super.initNetData();
        mPresenter = new EquipmentPresent(this);

    }

    /**
     * Collects the text of the 11 watched fields. The button is enabled only when
     * StringUtils.isAnyEmpty reports none empty and the agreement box is ticked; the photo and the
     * ids are checked again on submit.
     */
    private void checkSubmit() {

        String[] strings = new String[11];
        strings[0] = etName.getText().toString();
        strings[1] = etPwdTwice.getText().toString();
        strings[2] = editBirth.getText().toString();
        strings[3] = etCode.getText().toString();
        strings[4] = etPwd.getText().toString();
        strings[5] = etPwdConfirm.getText().toString();
        strings[6] = editBuy.getText().toString();
        strings[7] = editShop.getText().toString();
        strings[8] = editShopPerson.getText().toString();
        strings[9] = editProType.getText().toString();
        strings[10] = editPublicGang.getText().toString();

        // Untrimmed text is checked here, so a field holding only spaces passes, while the submit
        // handler trims and may still reject it.
        boolean isAnuEmpty = StringUtils.isAnyEmpty(strings);
        acbNext.setEnabled(!isAnuEmpty && mCbAgree.isChecked() ? true : false);
    }

    /**
     * Routes presenter replies by code. The list cases rebuild the name list, build their picker
     * once, then call setPicker with the fresh list and show it.
     */
    @Override
    public void getSuccess(int code, ResultBean result) {
        super.getSuccess(code, result);
        switch (code) {
            case 1001:
                // The bean list is kept so the chosen index can be mapped back to its id. A null
                // result leaves the names list empty and ends in the toast below.
                data = (ArrayList<EquipmentBean>) result.getData();
                list.clear();
                if (data != null) {
                    for (EquipmentBean bean : data) {
                        list.add(bean.getNickname());
                    }
                }
                // An empty result shows a toast and returns without opening the picker.
                if (list == null || list.size() == 0) {
                    ToastUtil.show("您选择的城市暂无门店，请选择其他城市");
                    return;
                }
                // The listener reads the data and list fields at selection time, so a picker built
                // on an earlier reply still uses the latest lists.
                if (pvOptions == null) {
                    pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            editShop.setText(list.get(options1));
                            editShop.setTextColor(getResources().getColor(R.color.balck_title));
                            // Index options1 matches because list was filled from data in the same
                            // order.
                            shopId = data.get(options1).getId();
                            // Changing store invalidates the chosen staff member: the id goes back
                            // to "0" and the label to a grey placeholder.
                            shopPersonId = "0";
                            editShopPerson.setText("请选择门店人员");
                            editShopPerson.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                        }
                    })
                            .build();
                }
                // setPicker must run on every reply, because the builder above only runs the first
                // time.
                pvOptions.setPicker(list);
                pvOptions.show();
                break;
            case 1002:
                // If the data is null, prolist keeps its previous contents while protype becomes
                // null.
                protype = (ArrayList<ProTypeBean>) result.getData();
                if (protype != null) {
                    prolist.clear();
                    for (ProTypeBean bean : protype) {
                        prolist.add(bean.getTitle());
                    }

                }
                if (proOptions == null) {
                    proOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String type = prolist.get(options1);
                            editProType.setText(type);
                            editProType.setTextColor(getResources().getColor(R.color.balck_title));
                            // A new type clears modelId and resets the model label, so a model
                            // from another type cannot be submitted.
                            proTypeId = protype.get(options1).getId();

                            editPublicGang.setText("请选择产品型号");
                            editPublicGang.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                            modelId = "";
                        }
                    })
                            .build();
                }
                proOptions.setPicker(prolist);
                proOptions.show();
                break;
            case 1003:
                // The model names are rebuilt from ProModelBean titles. The listener maps the
                // index back through promodel.
                promodel = (ArrayList<ProModelBean>) result.getData();
                if (promodel != null) {
                    modelList.clear();
                    for (ProModelBean bean : promodel) {
                        modelList.add(bean.getMtitle());
                    }

                }
                if (moelOptions == null) {
                    moelOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String model = modelList.get(options1);
                            editPublicGang.setText(model);
                            editPublicGang.setTextColor(getResources().getColor(R.color.balck_title));
                            // modelId is required by the submit handler, which checks it along
                            // with the model label.
                            modelId = promodel.get(options1).getId();
                        }
                    })
                            .build();
                }
                moelOptions.setPicker(modelList);
                moelOptions.show();
                break;
             case 1004://验证码
                 // Starts the countdown on tvCode only once the code request has succeeded.
                 timeCountUtil.start();
                 break;
             case 1005:
                 // Stores the uploaded photo's id for the photo field of the registration map.
                 photoId = ((UpLoadBean) result.getData()).getId();
                 break;
             case 1006://注册
                 ToastUtil.show("注册成功");
                 // Closes the screen after showing the success toast.
                 finish();
                 break;
             case 1074:
                 // Staff names are taken from getUname. If the list is empty, a toast is shown and
                 // no picker opens.
                 shopPersons = (ArrayList<ShopPersonBean>) result.getData();
                 list1.clear();
                 if(shopPersons!=null){
                     for (ShopPersonBean bean:shopPersons){
                         list1.add(bean.getUname());
                     }
                 }
                 if(list1==null||list1.size()==0){
                     ToastUtil.show("您选择的城市暂无门店，请选择其他城市");
                     return;
                 }
                 if(pvOptions1==null){
                     pvOptions1=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                         @Override
                         public void onOptionsSelect(int options11, int option2, int options3, View v) {
                             String name = list1.get(options11);
                             editShopPerson.setText(name);
                             editShopPerson.setTextColor(getResources().getColor(R.color.balck_title));
                             // The staff id replaces the "0" default in shopPersonId.
                             shopPersonId = shopPersons.get(options11).getId();
                         }
                     }).build();
                 }
                 pvOptions1.setPicker(list1);
                 pvOptions1.show();
                 break;
        }
    }


    /**
     * Builds a date picker for year, month and day only, with today as the latest selectable date.
     * The picker is created once and opens on the current date; the chosen date is formatted by
     * DateUtil.getTimeData2.
     */
    private void selectBirthday() {
        if (birthDay == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            birthDay = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String data = DateUtil.getTimeData2(date);
                    editBirth.setText(data);
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(null, calendar)
                    .build();
            birthDay.setDate(Calendar.getInstance());
        }
        birthDay.show();
    }

    /**
     * max caps the photos at 1. min tracks how many photos are already selected, so max - min is
     * the number the picker may still add.
     */
    private int max = 1;
    private int min = 0;

    /**
     * Sets up the photo grid: the adapter shows selectedPhotos up to max, laid out in a
     * three-column vertical staggered grid.
     */
    private void initPhoto() {
        myPhotoAdapter = new MyPhotoAdapter(this, selectedPhotos, max, new MyPhotoAdapter.OnTouchListener() {
            @Override
            public void onTouch(View view, int position) {
                // The add slot sits at index size while the list is below max. With no photo, a
                // tap at position 0 asks for permissions; with one photo, size equals max, so the
                // tap falls to the else branch.
                if (selectedPhotos.size() < max && selectedPhotos.size() == position) {//最后一条
                    requestPermissions();
                } else {
                    // Only a tap on the v_selected view removes the photo. It also resets photoId
                    // to 0 and min, so the next pick may add one again.
                    if (view.getId() == R.id.v_selected) {
                        selectedPhotos.remove(position);
                        photoId = 0;
                        min = selectedPhotos.size();
                        myPhotoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        recyclePublishInfo.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclePublishInfo.setAdapter(myPhotoAdapter);
    }

    /**
     * 申请权限，获得后选择图片
     */
    void requestPermissions() {
        // Requests storage and camera permissions together. With several permissions,
        // RxPermissions emits a single combined result, so the picker opens only if all of them
        // are granted; a denial does nothing.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean b) {
                        // A denial or error leaves the grid unchanged.
                        if (b) {
                            selectImag();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void selectImag() {
        // Launches the picker with request code 2457, which onActivityResult matches. It allows
        // max - min more photos: 1 when none is selected.
        PhotoPickHelper.startPicker(this, 2457, max - min);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in initData and stops the countdown so it no longer
        // updates tvCode.
        bind.unbind();
        timeCountUtil.cancel();
        // Clearing the field makes the background cookie thread's UI callback skip loading when
        // the screen is already gone.
        webView=null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2457) {
                // If data is null, photos keeps its previous value from an earlier pick.
                if(data!=null){
                    photos = PhotoPickHelper.obtainPathResult(data);
                }
                // Adds the picked paths, updates min, and uploads only the first path after
                // scaling it with MyTools.scal, under the form field name upload_file. The id
                // arrives in case 1005.
                if (photos != null && photos.size() != 0) {
                    selectedPhotos.addAll(photos);
                    min = selectedPhotos.size();
                    // The upload runs in the background. Until case 1005 sets photoId, submitting
                    // sends photo as "0".
                    mPresenter.upload(update(MyTools.scal(photos.get(0)), "upload_file"));
                }
                myPhotoAdapter.notifyDataSetChanged();
                // Refreshes the grid and re-checks the submit button state after a pick.
                checkSubmit();
            }

        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds the views here as well. The Unbinder kept from initData is the one onDestroy
        // releases.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equipment_certification;
    }

}
