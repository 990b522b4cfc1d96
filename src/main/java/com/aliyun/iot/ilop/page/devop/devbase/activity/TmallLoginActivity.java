/*
 * Lets the user link or unlink a TAOBAO third-party account and lists voice commands for the
 * device. initNetData fetches the command list through ITmallService and asks the IoT API whether
 * an account is linked, which sets isBinded and restyles the bind button. When unlinked, the
 * button opens the OAuth page in a web activity; when linked, it calls the unbind API. The web
 * activity's result, carrying an isBinded extra, comes back through onActivityResult. The
 * command-list subscription is kept so that onDestroy can dispose it.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.model.DeviceResultBean;
import com.aliyun.iot.ilop.model.TmallEntry;
import com.aliyun.iot.ilop.model.service.ITmallService;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.util.ToastUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 该页面为天猫精灵页面，可跳转网页绑定天猫精灵账号，查看天猫精灵操作指令
 */
@Route(path = "/dev/tmalllogin", extras = 1)
public class TmallLoginActivity extends BaseActivity{
    private String TAG = TmallLoginActivity.class.getSimpleName();

    private TextView mHint_tmall_operations_tv;
    private TextView mBind_tv;
    /**
     * Link state that decides what a button click does. It stays false until checkIfTaobaoLogin,
     * the web activity's result or a successful unbind sets it.
     */
    private boolean isBinded=false;
    /**
     * Stored in onSubscribe so that onDestroy can cancel the command-list request.
     */
    private Disposable mCorpusDisposable;
    @Override
    public int getLayoutId() {
        return R.layout.activity_tmall_login;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
    }

    @Override
    public void initNetData() {
        requestTmallMsg();
        checkIfTaobaoLogin();
    }

    @Override
    public void initView() {
        super.initView();
        //头部返回按钮
        ToolbarHelper.setToolBar(TmallLoginActivity.this, getResources().getString(R.string.tmall_genie));
        mHint_tmall_operations_tv=findViewById(R.id.hint_tmall_operations_tv);
        mBind_tv=findViewById(R.id.bind_tv);
        mBind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When unlinked, this opens the OAuth authorize page in the app's web activity.
                // When linked, it calls the unbind API directly with no confirmation step.
                if(!isBinded){
                    RouterUtil.goToWebActivity(TmallLoginActivity.this,"应用授权","https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http%3a%2f%2fapp.example&view=wap");
                }else {
                    unBindTmallLogin();
                }

            }
        });
    }

    /**
     * 获取天猫精灵的操作指令
     */
    private void requestTmallMsg() {
        // The command-list query sends the platform type aligenie and a product key.
        HashMap<String,String> map=new HashMap<>();
        map.put("platform_type","aligenie");
        map.put("product_key","YOUR_PRODUCT_KEY");

        // Network work runs on the io scheduler and results arrive on the main thread, so onNext
        // can set text directly. In RxJava the first subscribeOn and the last observeOn win, so
        // the repeated calls leave this unchanged.
        ServiceManager.createNew(ITmallService.class)
                .getCorpus(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DeviceResultBean<TmallEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCorpusDisposable = d;
                    }

                    @Override
                    public void onNext(DeviceResultBean<TmallEntry> tmallEntryDeviceResultBean) {
                        // Each level of the response is null-checked, and the hint keeps its
                        // layout text if any level is missing. Only the getHood list is displayed.
                        if(tmallEntryDeviceResultBean.getData()!=null &&tmallEntryDeviceResultBean.getData().getCorpusMap()!=null  &&tmallEntryDeviceResultBean.getData().getCorpusMap().getHood()!=null){
                            mHint_tmall_operations_tv.setText(buildResultText(tmallEntryDeviceResultBean.getData().getCorpusMap().getHood()));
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

    /**
     * Appends a newline after every item; for example, ["a", "b"] gives a, newline, b, newline,
     * and an empty list gives an empty string.
     */
    private String buildResultText(List<String> hood) {
        StringBuilder builder=new StringBuilder();
        for (String s:hood){
            builder.append(s);
            builder.append("\n");
        }
        return builder.toString();
    }


    /**
     * The IoT callbacks call this as well as onActivityResult, so the restyle is posted to the
     * main thread. It styles the button as an unbind action.
     */
    private void setBindView(){
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                mBind_tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_btn));
                mBind_tv.setTextColor(getResources().getColor(R.color.color_FF5102));
                mBind_tv.setText("解除绑定");
            }
        });
    }
    /**
     * Main-thread counterpart of setBindView that styles the button as a bind action.
     */
    private void setUnbindView(){
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                mBind_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_enabled));
                mBind_tv.setTextColor(getResources().getColor(R.color.color_white));
                mBind_tv.setText("绑定账号");
            }
        });
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);

        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(TmallLoginActivity.this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);

        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(TmallLoginActivity.this, "page_onStop", true);

        super.onStop();
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(TmallLoginActivity.this, "page_onReStart", true);

        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(TmallLoginActivity.this, "page_onStart", true);

        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        LaunchManager.onTracePage(TmallLoginActivity.this, "page_onCreate", true);

        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }
    @Override
    public void onDestroy() {
        // Disposing stops onNext from setting text on the views of a destroyed activity.
        if (mCorpusDisposable != null) {
            mCorpusDisposable.dispose();
        }
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with TmallLoginResultCode must carry an intent, because its isBinded extra is
        // read directly. A missing extra counts as unlinked.
        if(resultCode==RouterUtil.TmallLoginResultCode){
            isBinded=data.getBooleanExtra("isBinded",false);
            if(isBinded){
                setBindView();
            }else {
                setUnbindView();
            }
        }
    }

    /**
     * Asks the IoT API (path /account/thirdparty/get, version 1.0.5, iotAuth) for the TAOBAO
     * account linked to the current user.
     */
    private void checkIfTaobaoLogin() {
        IoTRequestBuilder builder=new IoTRequestBuilder();
        builder.setPath("/account/thirdparty/get")  // 设置api path
                .setApiVersion("1.0.5")            // api 版本号
                .setAuthType("iotAuth");      // 设置 Authorization 为 IOT_AUTH 类型
        builder.addParam("accountType","TAOBAO");
        IoTRequest request=builder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback(){

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A failed request is only logged, and isBinded and the button keep their current
                // state.
                Log.d(TAG, "checkIfTaobaoLogin onFailure e = " + e.toString());
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse ioTResponse) {
                Log.d(TAG, "checkIfTaobaoLogin onResponse ioTResponse = " + ioTResponse.toString());
                // Any non-null, non-empty data counts as linked, while null or empty data counts
                // as unlinked. isBinded is set before the button update is posted.
                if(ioTResponse.getData()!=null && !ioTResponse.getData().equals("")){
                    isBinded=true;

                    setBindView();
                }else {
                    isBinded=false;
                    setUnbindView();
                }
            }
        });
    }

    /**
     * Uses the same request shape as checkIfTaobaoLogin against the unbind path.
     */
    private void unBindTmallLogin() {
        IoTRequestBuilder builder=new IoTRequestBuilder();
        builder.setPath("/account/thirdparty/unbind")  // 设置api path
                .setApiVersion("1.0.5")            // api 版本号
                .setAuthType("iotAuth");      // 设置 Authorization 为 IOT_AUTH 类型
        builder.addParam("accountType","TAOBAO");
        IoTRequest request=builder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback(){

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A network failure shows the failure toast only, and the link state is left as it
                // was.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("解绑失败");
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse ioTResponse) {
                // Only code 200 counts as success. The toast is posted to the main thread in both
                // cases, and on failure the early return leaves isBinded and the button unchanged.
                final boolean success = ioTResponse.getCode() == 200;
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(success ? "解绑成功" : "解绑失败");
                    }
                });
                if (!success) {
                    return;
                }
                isBinded=false;
                setUnbindView();
            }
        });

    }

}
