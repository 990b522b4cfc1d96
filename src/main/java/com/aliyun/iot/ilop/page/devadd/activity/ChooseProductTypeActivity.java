/*
 * Shows a three-column grid of device products that can be added, reloaded from the server on
 * every resume through a DeviceAddHandler. The handler reports back through the
 * OnDeviceAddListener callbacks, which fill the grid, show an empty hint, show toasts, or show and
 * hide an offline banner. The toolbar can close the page or open a QR scanner, whose tips link
 * opens a dialog with a scaled guide picture. Views are bound and the handler is created in
 * onPostCreate, which runs after onStart and before the first onResume, so onResume can already
 * use the handler. The lifecycle methods also report page timing to analytics.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.activity.viewholder.DeviceAddHandler;
import com.aliyun.iot.ilop.page.devadd.bean.FoundDeviceListItem;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.page.devadd.capture.DeviceScanHandlerImpl;
import com.aliyun.iot.ilop.page.devop.devbase.OnDeviceAddListener;
import com.aliyun.iot.ilop.page.devop.devbase.ProductDeviceAdapter;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.zxing.HxrCaptureCreator;
import com.torsavio.zxing.config.HandlerEnum;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.List;

/**
 * 选择产品界面管理类
 */
public class ChooseProductTypeActivity extends BaseAddDeviceActivity
        implements OnDeviceAddListener, View.OnClickListener {

    /**
     * Grid of supported products; hidden when the server returns an empty list.
     */
    private RecyclerView mProduct_rv;
    private ProductDeviceAdapter mProductDeviceAdapter;
    /**
     * Created in onPostCreate, asked for the supported list in every onResume, and released in
     * onDestroy.
     */
    private DeviceAddHandler deviceAddHandler;
    private ImageView mRight_iv2;
    /**
     * Shown in place of the grid when the server list is empty.
     */
    private TextView mDevice_empty_tv;
    /**
     * Shown by refreshUIToOfflineMode and hidden by refreshUIToOnline; tapping it opens the system
     * network settings.
     */
    private TextView mNetwork_offline_tv;
    private String TAG = ChooseProductTypeActivity.class.getSimpleName();

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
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
        MarsBuriedUtil.getInstance().onResume(this);
        // Runs on every resume, including a return from the scanner, so the grid follows the
        // server; the result arrives in onSupportDeviceSuccess.
        deviceAddHandler.getSupportDeviceListFromSever();

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * 持有View的成员变量
     */
    private void bindViews() {
        // Of the two listeners, the first finishes the activity and the second starts QR scanning.
        ToolbarHelper.setToolBarRightImg(this, getResources().getString(R.string.add_smart_device), R.mipmap.icon_voice_s, R.mipmap.icon_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToQRActivity();
            }
        });
        mProduct_rv =  findViewById(R.id.product_rv);
        mDevice_empty_tv =  findViewById(R.id.device_empty_tv);
        mRight_iv2 = findViewById(R.id.right_iv2);
        // Made visible here and routed to onClick, where it opens the voice login page.
        mRight_iv2.setVisibility(View.VISIBLE);
        mRight_iv2.setOnClickListener(this);
        // Three products per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mProduct_rv.setLayoutManager(manager);
        mProductDeviceAdapter = new ProductDeviceAdapter(this);
        mProduct_rv.setAdapter(mProductDeviceAdapter);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    public void goToQRActivity() {
        // Scanned codes are handled as device-control codes by DeviceScanHandlerImpl; tapping the
        // tips text opens a dialog with a picture showing where the code is.
        HxrCaptureCreator.from(this)
                .setTopTips("请扫描机身右侧二维码")
                .setTitleText("添加智能设备")
                .setHandlerType(HandlerEnum.DEVICE_CONTROL)
                .addHandlerImpl(HandlerEnum.DEVICE_CONTROL,new DeviceScanHandlerImpl())
                .setTipsClick( new OnMultiClickListener() {
                    @Override
                    public void doClick(View v) {
                        //最大显示宽度
                        double displayWidth = PhoneUtils.displayWidth(v.getContext())*0.9;
                        double value = displayWidth- DensityUtil.dip2px(40.0F);
                        //资源图片的宽高
                        double source_width = 756,source_height = 453;
                        Bitmap bitmap = BitmapFactory.decodeResource(v.getContext().getResources(),
                                R.mipmap.qr_hint_dev_scan);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,(int) value,
                                (int) (source_height*value/source_width),false);
                        // The full-size decode is only used to make scaledBitmap, and only
                        // scaledBitmap is passed to the dialog.
                        bitmap.recycle();
                        new HxrDialog.Builder(v.getContext())
                                .setTopBitmap( scaledBitmap)
                                .setContent(v.getContext().getString(R.string.qr_hint_dev_string))
                                .setLeftTxet("知道了")
                                .setLeftClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                })
                .startScan();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_offline_tv) {
            RouterUtil.goToSysNetworkSetting(this);
        } else if (id == R.id.right_iv2) {
            //开启语音功能的逻辑
            RouterUtil.goToTmallLoginActivity(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseproducttype);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        bindViews();

        // Created after bindViews, so the views its callbacks update already exist; onResume comes
        // after onPostCreate, so the handler is set before its first use.
        deviceAddHandler = new DeviceAddHandler(this);
    }

    @Override
    public void onDestroy() {
        // 退出是关闭dialog
        LoginUtil.dismissLogoutDialog();
        // Lets the handler release what it holds before the activity goes away.
        deviceAddHandler.onDestory();
        super.onDestroy();
    }

    //从Server上获取的支持的设备列表
    @Override
    public void onSupportDeviceSuccess(List<SupportDeviceListItem> mSupportDeviceListItems) {
        Log.e(TAG, "onSupportDeviceSsuccess: " + mSupportDeviceListItems);

        // An empty list swaps the grid for the empty hint; the adapter receives the list in both
        // cases, so old items are replaced.
        if (mSupportDeviceListItems.size() == 0)
         {
             mProduct_rv.setVisibility(View.GONE);
             mDevice_empty_tv.setVisibility(View.VISIBLE);
        } else {
            mProduct_rv.setVisibility(View.VISIBLE);
            mDevice_empty_tv.setVisibility(View.GONE);
        }
        mProductDeviceAdapter.setSupportDevces(mSupportDeviceListItems);
    }

    @Override
    public void onFilterComplete(List<FoundDeviceListItem> foundDeviceList) {
        Log.e(TAG, "onFilterCComplete: " + foundDeviceList);
    }

    @Override
    public void showToast(String str) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void refreshUIToOfflineMode(int errorstatus) {
        // The error status is not used; any offline state just shows the banner.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }
}
