/*
 * Shows a share QR code for one device and lets the user go on to that device's control page. In
 * onPostCreate, initData reads iotId, productKey, deviceShowName and productImg from the intent
 * extras and asks EqShareBusiness for a share code, and bindViews then wires the views and picks
 * the device image. On success the returned string is drawn as a QR bitmap with a logo into qr_iv.
 * The next button and a back press both post BindDevSuccessEvent. The page closes itself on a
 * ShareFinishEventEvent, which it receives because onCreate registers it with EventBus and
 * onDestroy unregisters it.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceImgEnum;
import com.aliyun.iot.ilop.event.BindDevSuccessEvent;
import com.aliyun.iot.ilop.event.ShareFinishEventEvent;
import com.aliyun.iot.ilop.page.devadd.activity.viewholder.DeviceAddHandler;
import com.aliyun.iot.ilop.page.devadd.bean.FoundDeviceListItem;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.page.devadd.business.AccountBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.devbase.OnDeviceAddListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ScreenTools;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.view.EditTextWithDel;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.zxing.encoding.CodeCreator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 快速分享设备界面，展示设备分享二维码
 */
@Route(path = "/iot/quicksharedev", extras = 4)
public class QuickDevShareActivity extends AABaseActivity implements OnDeviceAddListener,
        View.OnClickListener {

    private TextView mNext_tv;
    private TextView mNetwork_offline_tv;
    private TextView mDev_share_family_title_tv;
    private String TAG = QuickDevShareActivity.class.getSimpleName();

    private ImageView mDevImg;
    private ImageView mQr_share_iv;
    private EditTextWithDel mModify_name_et;

    /**
     * Copied from the intent extras in initData; each stays null when the extras bundle is
     * missing.
     */
    private String iotId;
    private String productKey;
    private String deviceShowName;
    private View view;
    private String productImg;
    /**
     * Created in initData and released in onDestroy through onDestory.
     */
    private DeviceAddHandler deviceAddHandler;
    private EqShareBusiness eqShareBusiness;

    /**
     * Must run after initData, because the image choice below reads productKey and productImg,
     * which initData loads.
     */
    private void bindViews() {

        // The toolbar's right-side click only closes the page; both labels are passed as empty
        // strings.
        ToolbarHelper.setToolBarRightTvClick(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDevImg                      = (ImageView) findViewById(R.id.img_dev);
        mQr_share_iv                 = (ImageView) findViewById(R.id.qr_iv);

        // An empty or null productImg falls back to the image that DeviceImgEnum holds for
        // productKey; a null key is looked up as an empty string.
        if(TextUtils.isEmpty(productImg)){
            ImageUtils.showImageWithDefault(this,mDevImg, DeviceImgEnum.getEnumByProductKey(productKey == null ? "" : productKey).getImgurl());
        }else{
            ImageUtils.showImageWithDefault(this,mDevImg, productImg);
        }
        mDev_share_family_title_tv    = (TextView) findViewById(R.id.dev_share_family_title_tv);

        mNext_tv        = (TextView) findViewById(R.id.next_tv);
        mNext_tv.setOnClickListener(QuickDevShareActivity.this);

        mNetwork_offline_tv= (TextView) findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(QuickDevShareActivity.this);

        // Fake bold makes the paint draw the title thicker without needing a bold typeface.
        mDev_share_family_title_tv.getPaint().setFakeBoldText(true);
    }

    /**
     * Requests one share code for a single-element list holding iotId; the second argument is
     * passed as null.
     */
    private void getSharedQRCode() {
        List<String> iotIds = new ArrayList<>();
        iotIds.add(iotId);
        eqShareBusiness.generateShareQrCode(iotIds, null, new OnDevCompletedListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Hands the bitmap work and the view update to MainTaskHandler instead of doing
                // them inside the callback.
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        //这里设置想要添加的Logo的大小
                        options.outHeight = ScreenTools.convertDp2Px(30.0F);
                        options.outWidth = ScreenTools.convertDp2Px(30.0F);
                        Bitmap logoBitmap = BitmapFactory.decodeResource(QuickDevShareActivity.this.getResources(), R.mipmap.share_logo, options);
                        // The QR code is 135dp square, and the decoded share_logo bitmap is passed
                        // to CodeCreator along with the data.
                        Bitmap qrcode = CodeCreator.createQRCode(data, ScreenTools.convertDp2Px(135.0F), ScreenTools.convertDp2Px(135.0F), logoBitmap);
                        getQrShareIv(QuickDevShareActivity.this).setImageBitmap(qrcode);
                    }
                });
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(Exception error) {

            }

            @Override
            public void onFailed(int retCode, String retMsg, String localizedMsg) {
                // Only code 401 is acted on, by passing the page to LoginUtil.isLoginOut; any
                // other failure leaves qr_iv without an image.
                if (retCode == 401) {
                    LoginUtil.isLoginOut(QuickDevShareActivity.this);
                }
            }
        });
    }

    /**
     * Checks through AccountBusiness that the account still has this device before the control
     * page is opened.
     */
    private void gotoDeviceActivity() {
        AccountBusiness.getByAccountAndDev(iotId,new SimpleObsever<Object>() {
            @Override
            public void onResponse(Object body) {
                //设备控制界面
                DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(QuickDevShareActivity.this, getIotId(QuickDevShareActivity.this), getProductKey2(QuickDevShareActivity.this), getDeviceShowName(QuickDevShareActivity.this));
            }

            // On error the page closes and shows a toast saying the device has been unbound, so a
            // failed check never opens the control page.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finish();
                ToastHelper.toast("设备已被解绑");
            }
        });
    }

    /**
     * Called from onPostCreate before bindViews; it also creates deviceAddHandler, which onDestroy
     * relies on.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, all four fields stay null, and the share request is still sent with a
        // null iotId in its list.
        if(bundle!=null){
            iotId = bundle.getString("iotId");
            productKey = bundle.getString("productKey");
            deviceShowName = bundle.getString("deviceShowName");
            productImg = bundle.getString("productImg");
        }
        eqShareBusiness = new EqShareBusiness();
        deviceAddHandler = new DeviceAddHandler(this);
        getSharedQRCode();
    }

    @Override
    public void onBackPressed() {
        // Posts the same event as the next button, so subscribers receive it whichever way the
        // user leaves the page.
        EventBus.getDefault().post(new BindDevSuccessEvent());
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_offline_tv) {
            RouterUtil.goToSysNetworkSetting(QuickDevShareActivity.this);
        } else if (id == R.id.next_tv) {
            EventBus.getDefault().post(new BindDevSuccessEvent());
            // The control page opens later, and only if the account check succeeds.
            gotoDeviceActivity();

            // For these five product keys the page closes at once; for any other key it stays open
            // until ShareFinishEventEvent arrives or the account check fails.
            if(productKey != null && (productKey.equals("a1wJ5yI6O37")||productKey.equals("a17JZbZVctc")||productKey.equals("a1n3oZED0Y8")||productKey.equals("a1q40KxDOZm")||productKey.equals("a1JJavuosYo"))){
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle step is wrapped in LaunchManager and PageManger trace calls that mark
        // where the step begins and ends.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_quick_dev_share, null);
        setContentView(view);
        // Registering here lets shareFinish receive ShareFinishEventEvent; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        LoginUtil.dismissLogoutDialog();
        deviceAddHandler.onDestory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initData goes first so that bindViews sees the values from the extras.
        initData();
        bindViews();
    }


    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }


    /**
     * Uses the image of the item whose product key equals productKey, and if several match, the
     * last one wins; icon_integrated is shown while loading and on error.
     */
    @Override
    public void onSupportDeviceSuccess(List<SupportDeviceListItem> data) {
        String url = "";
        if (data != null && data.size()>0){

            for (int i=0;i<data.size();i++){
                if(data.get(i).getProductKey().equals(productKey)){
                    url = data.get(i).getImage();
                }
            }

        }
        Glide.with(this).load(url).placeholder(R.mipmap.icon_integrated).error(R.mipmap.icon_integrated).into(mDevImg);
    }

    /**
     * 设备离线模式，刷新UI
     */
    @Override
    public void refreshUIToOfflineMode(int errorCode) {
        // errorCode is not used, so any offline report just shows the offline notice, and clicking
        // it opens the system network settings.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 设备重新恢复连接，刷新UI
     */
    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Delivered by EventBus once onCreate has registered the page; any such event closes it.
     */
    @Subscribe
    public void shareFinish(ShareFinishEventEvent event) {
        finish();
    }

    @Override
    public void showToast(String msg) {
        // Empty or null messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onFilterComplete(List<FoundDeviceListItem> listItemList) {

    }

    /**
     * Static accessors that the anonymous callbacks use to read this page's fields.
     */
    public static ImageView getQrShareIv(QuickDevShareActivity quickDevShareActivity) {
        return quickDevShareActivity.mQr_share_iv;
    }

    public static String getIotId(QuickDevShareActivity quickDevShareActivity) {
        return quickDevShareActivity.iotId;
    }

    public static String getProductKey2(QuickDevShareActivity quickDevShareActivity) {
        return quickDevShareActivity.productKey;
    }

    public static String getDeviceShowName(QuickDevShareActivity quickDevShareActivity) {
        return quickDevShareActivity.deviceShowName;
    }
}
