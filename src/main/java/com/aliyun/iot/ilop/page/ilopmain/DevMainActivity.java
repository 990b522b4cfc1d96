/*
 * Home screen that lists the devices bound to the logged-in account and opens a control page when
 * a row is tapped. onCreate builds the toolbar, list, empty-state views and a three-image banner,
 * then starts a credential refresh and a token-invalid listener. On each resume while logged in,
 * it requests the binding list and registers a connectivity receiver, and onPause unregisters it,
 * so the next resume fetches again. The request callback hands the parsed list to a main-thread
 * Handler (message 111). The Handler fills the list adapter and stores a "deviceList" entry in
 * mBundle, which the add-device buttons pass to the product-type page. The connectivity listener
 * shows or hides an offline hint and re-fetches the list when the network returns.
 */
package com.aliyun.iot.ilop.page.ilopmain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.service.DeviceStateHelper;
import com.aliyun.iot.ilop.page.devadd.service.inteface.MacCallback;
import com.aliyun.iot.ilop.page.ilopmain.view.MyFragmentTabLayout;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.NetWorkChangeListener;
import com.aliyun.iot.ilop.utils.NetWorkStateReceiver;
import com.aliyun.iot.ilop.utils.NetworkStateEnum;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.BannerBean;
import com.aliyun.iot.ilop.view.DeviceLVAdapter;
import com.tortelin.mylibrary.commen.AppManager;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * APP 设备主页
 */
@Route(path = "/dev/deviceEntry", extras = 4)
public class DevMainActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = DevMainActivity.class.getSimpleName();
    private ImageView mRight_iv;
    private TextView mRight_tv;
    private TextView mDevice_empty_add_device_tv;
    private FrameLayout mDevice_empty_fl;
    private Button mIlopMainAddBigBtn;
    private ListView mMyDevice_lv;
    private LinearLayout mHeader_ll;
    private MyFragmentTabLayout fragmentTabHost;

    /**
     * Shared bundle that the Handler fills with "deviceList" and that onClick sends to the
     * "/dev/producttype" route; until the first list arrives it is empty.
     */
    private Bundle mBundle = new Bundle();
    private DeviceLVAdapter mDeviceLVAdapter;
    /**
     * Replaced wholesale in initDevicePanel by the filtered list, which is also the list the
     * adapter displays.
     */
    public List<DeviceInfoBean> mDeviceInfoBeanList = new ArrayList();
    /**
     * True from the start of getDevMac until its callback either gets a non-empty MAC or fails.
     */
    private boolean isGettingMac = false;
    private TextView mNetwork_offline_tv;

    private XBanner mBanner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 绑定布局
        setContentView(R.layout.hometab_fragment_layout);
        // Registers this activity with AppManager; onDestroy removes it again through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
        initView();
        checkIfAccountValid();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.mars_integrated_stove));
        // 填充标题栏的操作按钮
        mRight_iv = findViewById(R.id.right_iv);
        mRight_tv = findViewById(R.id.right_tv);
        // The toolbar icon is hidden and the text button shown in its place; a click on that text
        // opens the login page in onClick.
        mRight_iv.setVisibility(View.GONE);
        mRight_tv.setVisibility(View.VISIBLE);
        mRight_tv.setOnClickListener(this);

        // 填充FrameLayout布局
        mDevice_empty_fl = findViewById(R.id.device_empty_fl);
        mDevice_empty_add_device_tv = findViewById(R.id.device_empty_add_device_tv);
        mIlopMainAddBigBtn = findViewById(R.id.ilop_main_add_big_btn);

        // 列表ListView
        mMyDevice_lv = findViewById(R.id.device_lv);
        mMyDevice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Returns early when there is no adapter or no data yet, for example when a row is
                // tapped before the first list response arrives.
                if (mDeviceLVAdapter == null || mDeviceLVAdapter.getData() == null || mDeviceLVAdapter.getData().size() < position) {
                    return;
                }
                // The row position is used directly as the index into the adapter's data, so the
                // row order must match the list passed to the adapter.
                DeviceInfoBean bean = mDeviceLVAdapter.getData().get(position);
                String pk = bean.getProductKey();
                String iotId = bean.getIotId();
                String deviceName = getDeviceName(bean);
                goToDevCtrlActivity(deviceName, pk, iotId);
            }
        });

        // 设备离线提示
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);


        // 按钮点击事件
        mNetwork_offline_tv.setOnClickListener(this);
        mIlopMainAddBigBtn.setOnClickListener(this);
        mDevice_empty_add_device_tv.setOnClickListener(this);

        //公共头设备，BANNER区域
        mBanner = findViewById(R.id.dev_banner);
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

            }
        });
        // getBannerInfo supplies three local images in fixed order; the layout item_banner_view
        // must contain an ImageView with id iv_image for loadBanner below.
        List<BannerBean> datas = getBannerInfo();
        mBanner.setBannerData(R.layout.item_banner_view, datas);
        XBanner.XBannerAdapter mAdapter = new XBanner.XBannerAdapter(){

            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView iv = view.findViewById(R.id.iv_image);
                BannerBean data=(BannerBean)model;
                // localImgUrl holds a drawable resource id, so it is boxed to Integer for Glide to
                // load as a resource, and the same id serves as placeholder and error image.
                Glide.with(DevMainActivity.this)
                        .load(Integer.valueOf(data.localImgUrl))
                        .placeholder(data.localImgUrl)
                        .error(data.localImgUrl)
                        .into(iv);
            }
        };
        mBanner.loadImage(mAdapter);
    }

    /**
     * 获取设备显示名称，优先使用昵称
     * @param bean
     * @return
     */
    private String getDeviceName(DeviceInfoBean bean) {
        // Returns the nickname when it is non-null and not "", otherwise the device name; for
        // example a nickname of "" with device name "devA" yields "devA".
        String deviceName = bean.getNickName();
        if (deviceName != null && !deviceName.equals("")) {
            return deviceName;
        } else {
            return bean.getDeviceName();
        }
    }

    /**
     * 通过pk跳转到具体的设备
     * @param pk
     * @param iotId
     */
    private void goToDevCtrlActivity(String deviceName, String pk, String iotId) {
        // 跳转至控制页面
        switch (pk) {
            // Chooses the control screen by product key: the first three keys open dedicated
            // activities, and the Q6 one also receives the MAC cached for this iotId in
            // DevSharedPreferenceUtil. Switching on a String throws NullPointerException when pk
            // is null.
            case "a1wJ5yI6O37":
                RouterUtil.goToE5ZDevMainActivity(this, iotId,deviceName);
                break;
            case "a17JZbZVctc":
                RouterUtil.goToQ6DevMainActivity(this, iotId, deviceName, (String) DevSharedPreferenceUtil.getMacHashMap().get(iotId));
                break;
            case "a1n3oZED0Y8":
                RouterUtil.goToX5DevMainActivity(this, iotId);
                break;
            default:
                Bundle pageidbundle = new Bundle();
                pageidbundle.putString("iotId", iotId);
                String router = "link://router/" + pk;
                ARouter.getInstance().build(router).with(pageidbundle).navigation();
                break;
        }
    }

    /**
     * 获取设备的mac地址
     */
    private void getDevMac(String iotId, final String deviceName) {
        // Each reply without a non-empty MAC for this iotId calls getDevMac again with the same
        // arguments, issuing another request. Only a non-empty MAC, which opens the Q6 screen, or
        // onFail ends the cycle.
        isGettingMac = true;
        DeviceStateHelper.getInstance().getDeviceInfo(this, new MacCallback() {
            @Override
            public void updateui(final HashMap<Object, Object> data) {
                String mac = (String) data.get(iotId);
                if (mac == null || mac.equals("")) { // 未拿到mac地址时重新获取
                    getDevMac(iotId, deviceName);
                } else {
                    isGettingMac = false;
                    RouterUtil.goToQ6DevMainActivity(DevMainActivity.this, iotId, deviceName, mac);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                isGettingMac = false;
            }
        });
    }

    /**
     * Builds the banner list in display order from three local mipmap images; nothing is loaded
     * from the network.
     */
    private ArrayList<BannerBean> getBannerInfo() {
        ArrayList<BannerBean> dataList = new ArrayList<>();

        BannerBean b_e5z = new BannerBean();
        b_e5z.localImgUrl = R.mipmap.banner001;
        BannerBean b_q6 = new BannerBean();
        b_q6.localImgUrl = R.mipmap.banner002;
        BannerBean b_x5 = new BannerBean();
        b_x5.localImgUrl = R.mipmap.banner003;

        dataList.add(b_e5z);
        dataList.add(b_q6);
        dataList.add(b_x5);
        return dataList;
    }

    /**
     * 获取当前账号绑定的设备列表
     */
    private void listByAccount(){
        // Asks only for the first page of 30 bindings, so an account with more devices shows at
        // most 30.
        final Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("pageNo", 1);
        mapParams.put("pageSize", 30);
        IoTRequest request = new IoTRequestBuilder().setPath("/uc/listBindingByAccount")
                .setScheme(Scheme.HTTPS).setApiVersion("1.0.2").setAuthType("iotAuth")
                .setParams(mapParams).build();

        // The response arrives in this callback; onFailure only logs, so a failed request leaves
        // the current list and empty state unchanged.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Log.d(TAG, "onFailure");
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                final String localizedMsg = response.getLocalizedMsg();
                Object data = response.getData();

                // Only a 200 whose data is an org.json JSONObject is used. Its "data" array is
                // turned back into a string and parsed by fastjson into DeviceInfoBean objects,
                // and any other data shape returns silently.
                if (code == 200) {
                    if (data ==null) return;
                    if (!(data instanceof JSONObject)) return;
                    JSONObject json = (JSONObject) data;

                    try {
                        List<DeviceInfoBean> items = JSON.parseArray(json.getJSONArray("data").toString(),DeviceInfoBean.class);
                        if (null == items) {
                            return;
                        }

                        // 交给handler刷新设备列表
                        Message msg = Message.obtain();
                        msg.what = 111;
                        msg.obj = items;
                        handler.sendMessage(msg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else if (code == 401) {
                    // 401 不提示
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DevMainActivity.this, localizedMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * its messages run there; only message 111 is handled.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 获取当前账号设备列表成功
                case 111:
                    List<DeviceInfoBean> boundInfoList = (List<DeviceInfoBean>) msg.obj;
                    initDevicePanel(boundInfoList);
                    // 将设备列表存入Mainbundle
                    Set<String> productKeys = new HashSet<>();
                    ArrayList<String> deviceList = new ArrayList<>();
                    for (DeviceInfoBean infoBean : boundInfoList) {
                        productKeys.add(infoBean.getProductKey());
                        // Each entry joins product key and device name with no separator; for
                        // example key "pk1" and name "devA" give "pk1devA".
                        deviceList.add(infoBean.getProductKey() + infoBean.getDeviceName());
                    }
                    mBundle.putStringArrayList("deviceList", deviceList);

                    break;
            }

        }
    };

    /**
     * 根据设备信息变化设备home界面
     * 1.控制设备按钮
     * 2.列表设备
     * @param boundInfoList
     */
    private void initDevicePanel(List<DeviceInfoBean> boundInfoList) {
        // The adapter shows the list returned by Utils.filterRealDev, while the empty-or-not
        // decision below is made on the unfiltered list.
        mDeviceInfoBeanList = Utils.filterRealDev(boundInfoList);

        // 设备列表不为空
        if (Utils.checkIfDeviceExist(boundInfoList)) {
            mDevice_empty_fl.setVisibility(View.GONE);
            mIlopMainAddBigBtn.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty response and only given new data
            // afterwards; it is re-set on the ListView each time.
            if (mDeviceLVAdapter == null) {
                mDeviceLVAdapter = new DeviceLVAdapter(mDeviceInfoBeanList, this);
            } else {
                mDeviceLVAdapter.setData(mDeviceInfoBeanList);
            }
            mMyDevice_lv.setAdapter(mDeviceLVAdapter);
            mMyDevice_lv.setVisibility(View.VISIBLE);

        } else { // 设备列表为空
            mIlopMainAddBigBtn.setVisibility(View.GONE);
            mDevice_empty_fl.setVisibility(View.VISIBLE);
            mMyDevice_lv.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the offline hint whatever mode is passed.
     */
    public void refreshUIToOnline(int whichOfflineMode) {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Mode 1 shows the device-offline text and mode 2 the network-error text; any other value
     * shows the view with whatever text it already had.
     */
    public void refreshUIToOfflineMode(int whichOfflineMode) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (whichOfflineMode == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (whichOfflineMode == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    /**
     * 获取其他activity返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回结果的状态码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Log.d(TAG, "onActivityResult");
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            if (LoginBusiness.isLogin()) {
                listByAccount();
                initNetWork(networkStateListener);
            }
        }
    }

    /**
     * 已登录且未注册网络监听时，刷新一遍列表
     */
    @Override
    public void onResume() {
        // Stops any device-adding flow still running when the home screen returns. The list is
        // fetched only while mReceiverTag is false, which onPause resets, so each resume after a
        // pause refreshes once.
        super.onResume();
        MobclickAgent.onResume(this);
        AddDeviceBiz.getInstance().stopAddDevice();
        if (LoginBusiness.isLogin()) { // 判断是否为登录状态
            if (!mReceiverTag) {
                DeviceStateHelper.getInstance().getDeviceInfo(this);
                listByAccount();
                initNetWork(networkStateListener);
                mReceiverTag = true;
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) { // 后退
            finish();
        } else if (id == R.id.ilop_main_add_big_btn  // 添加设备按钮
                || id == R.id.device_empty_add_device_tv) {  // 首页为添加默认设备事件
            // Utils.isFastClick rejects quick repeated taps so the product-type page is not opened
            // twice.
            if (Utils.isFastClick()){ return; } // 点击过快不作为
            ARouter.getInstance().build("/dev/producttype").with(mBundle).navigation();
        } else if (id == R.id.network_offline_tv) {  // 设备离线按钮
            // Decides by the hint's current text: the network-error text opens the system network
            // settings, and the device-offline text triggers nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
            }
        } else if (id == R.id.right_tv) {
            RouterUtil.goToTmallLoginActivity(this);
        }
    }

    /**
     * 检查账号是否有效
     */
    private void checkIfAccountValid() {

        //异步刷新IoTCredentialData
        IoTCredentialManage manage = IoTCredentialManageImpl.getInstance(getApplication());
        if (manage != null){
            manage.asyncRefreshIoTCredential(new IoTCredentialListener() {
                @Override
                public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData) {
                    Log.i(TAG, "refresh IoTCredentailData success :"+ioTCredentialData.toString());
                }

                @Override
                public void onRefreshIoTCredentialFailed(IoTCredentialManageError ioTCredentialManageError) {
                    Log.i(TAG, "refresh IoTCredentailData failed ");
                    if (ioTCredentialManageError != null) {
                        Log.i(TAG, "error code is:"+ioTCredentialManageError.errorCode);
                    }
                }
            });
        }


        // 注册IoTTokenInvalidListener，token失效时退出登录
        IoTCredentialManageImpl.getInstance(this.getApplication()).setIotTokenInvalidListener(new IoTTokenInvalidListener() {
            @Override
            public void onIoTTokenInvalid() {
                Log.d(TAG, "onIotTOkeninvalid");
                if(checkIfActivityAlive()){
                    DevMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.isLoginOut(DevMainActivity.this);
                        }
                    });
                }
            }
        });
    }

    /**
     * 判断Artivity是否是“活”的
     *
     * @return true -alive，false-dead
     */
    public boolean checkIfActivityAlive() {
        // True only while the activity is neither destroyed nor finishing; used to avoid showing
        // logout UI on a dead activity.
        return !isDestroyed() && !isFinishing();
    }

    /**
     * 网络状态变化监听：断网时显示提示，恢复后刷新设备列表。
     */
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Called by the receiver on each connectivity change. NONE shows the network-error hint (mode
     * 2); any other state hides it, and when logged in also re-fetches the list and registers the
     * receiver if mReceiverTag is false.
     */
    NetWorkChangeListener networkStateListener = new NetWorkChangeListener() {
        @Override
        public void stateChanged(NetworkStateEnum nse) {
            if (nse == NetworkStateEnum.NONE) {
                // 网络连接已断开
                DevMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUIToOfflineMode(2);
                    }
                });

            } else {
                if (LoginBusiness.isLogin()) {
                    // 刷新已经绑定上的设备
                    listByAccount();
                    if (!mReceiverTag) {
                        initNetWork(networkStateListener);
                        mReceiverTag = true;
                    }
                }
                DevMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUIToOnline(2);
                    }
                });
            }
        }
    };
    /**
     * True while the receiver is registered through onResume or the network listener; onPause
     * unregisters and clears it.
     */
    private boolean mReceiverTag = false;   //在注册广播接收者的时候 判断是否已被注册

    /**
     * 网络状态监听receiver,网络状态变化会回调
     * @param networkChangeListener 网络状态变化回调
     */
    public void initNetWork(NetWorkChangeListener networkChangeListener) {
        // The receiver is created once and keeps the first listener passed, so later calls reuse
        // it and ignore their argument.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(networkChangeListener);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Removes this activity from AppManager, drops the token listener so it no longer refers
        // to this activity, and closes any logout dialog before the framework teardown.
        AppManager.getAppManager().finishActivity(DevMainActivity.this);
        IoTCredentialManageImpl.getInstance(this.getApplication()).setIotTokenInvalidListener(null);
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消网络监听
        if (mReceiverTag) {
            // Unregisters only when the flag says a registration happened, because unregistering a
            // receiver that is not registered throws IllegalArgumentException.
            if (netWorkStateReceiver != null) {
                unregisterReceiver(netWorkStateReceiver);
            }
            mReceiverTag = false;
        }
        // Pairs with MobclickAgent.onResume in onResume so the analytics session for this page is
        // closed.
        MobclickAgent.onPause(this);
        super.onPause();
    }

}
