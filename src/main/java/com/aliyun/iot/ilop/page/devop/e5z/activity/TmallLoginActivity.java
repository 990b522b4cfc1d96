/*
 * Manages linking the user's account to a third-party account and shows command phrases fetched
 * for the product. On start it requests the phrase list and asks the cloud whether a linked
 * account exists. isBinded then decides both the button's look and what a tap does: when unlinked
 * a tap opens a web authorization page, and when linked it sends an unbind request. The link state
 * can also change through onActivityResult, and the phrase request's subscription is disposed in
 * onDestroy.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.aliyun.iot.ilop.model.ITmallService;
import com.aliyun.iot.ilop.model.TmallEntry;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

@Route(path = "/dev/tmalllogin", extras = 1)
public class TmallLoginActivity extends BaseActivity {
    private String TAG = TmallLoginActivity.class.getSimpleName();
    private TextView mHint_tmall_operations_tv;
    private TextView mBind_tv;
    private boolean isBinded = false;//绑定统一判断,用来显示按钮的样式和点击事件
    /**
     * Held from onSubscribe so that onDestroy can cancel a phrase request still in flight.
     */
    private Disposable mCorpusDisposable;

    @Override
    public void initData() {
        this.getIntent().getExtras();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tmall_login;
    }

    @Override
    public void initView() {
        super.initView();
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.tmall_genie));
        mHint_tmall_operations_tv = (TextView) findViewById(R.id.hint_tmall_operations_tv);

        mBind_tv = (TextView) findViewById(R.id.bind_tv);
        mBind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When unlinked, opens the authorization page in a web screen; a result carrying
                // TmallLoginResultCode is handled in onActivityResult. When linked, unbinds at
                // once with no confirmation step.
                if (!isBinded) {
                    RouterUtil.goToWebActivity(TmallLoginActivity.this, "应用授权", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http%3a%2f%2fvendor.example&view=wap");
                } else {
                    //解绑
                    unBindTmallLogin();
                }

            }
        });

    }

    @Override
    public void initNetData() {
        // Both requests start together and finish independently; neither waits for the other.
        requestTmallMsg();
        checkIfTaobaoLogin();
    }

    /**
     * 检查是否登录过淘宝
     */
    private void checkIfTaobaoLogin() {
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder();
        ioTRequestBuilder.setPath("/account/thirdparty/get");
        ioTRequestBuilder.setApiVersion("1.0.5");
        ioTRequestBuilder.setAuthType("iotAuth");
        ioTRequestBuilder.addParam("accountType", "TAOBAO");

        IoTRequest ioTRequest = ioTRequestBuilder.build();
        //发送请求
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                //请求失败处理
                Log.d(TAG, "checkIfTaobaoLogin onFailure e = " + e.toString());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                //请求成功处理
                Log.d(TAG, "checkIfTaobaoLogin onResponse ioTResponse = " + ioTResponse.toString());
                // Null or empty-string data means no linked account; any other payload counts as
                // linked and is not parsed.
                if (ioTResponse.getData() == null || ioTResponse.getData().equals("")) {
                    isBinded = false;
                    setUnbindView();
                } else {
                    isBinded = true;
                    setBindView();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Null when the phrase request never reached onSubscribe.
        if (mCorpusDisposable != null) {
            mCorpusDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying TmallLoginResultCode are handled; for that code the returned
        // intent must not be null, and a missing isBinded extra counts as unlinked.
        if (resultCode == RouterUtil.TmallLoginResultCode) {
            isBinded = data.getBooleanExtra("isBinded", false);
            if (isBinded) {
                setBindView();
            } else {
                setUnbindView();
            }
        }
    }


    /**
     * 设置解绑状态
     */
    private void setUnbindView() {
        // View changes go through runOnUiThread because this is called from the IoT callback as
        // well as from onActivityResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlinked look: enabled-button background with white "bind account" text.
                mBind_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_enabled));
                mBind_tv.setTextColor(getResources().getColor(R.color.color_white));
                mBind_tv.setText("绑定账号");
            }
        });
    }

    /**
     * 设置绑定状态
     */
    private void setBindView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Linked look: gray background with orange "unbind" text.
                mBind_tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_btn));
                mBind_tv.setTextColor(getResources().getColor(R.color.color_FF5102));
                mBind_tv.setText("解除绑定");
            }
        });
    }

    private void unBindTmallLogin() {
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder();
        ioTRequestBuilder.setPath("/account/thirdparty/unbind");
        ioTRequestBuilder.setApiVersion("1.0.5");
        ioTRequestBuilder.setAuthType("iotAuth");
        ioTRequestBuilder.addParam("accountType", "TAOBAO");

        IoTRequest ioTRequest = ioTRequestBuilder.build();
        //发送请求
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                //请求失败处理
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure leaves isBinded and the button unchanged.
                        ToastUtil.show("解绑失败");
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // A response with any code other than 200 is treated like a failure: same toast
                // and no change of state.
                if (ioTResponse.getCode() != 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("解绑失败");
                        }
                    });
                    return;
                }
                //请求成功处理
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("解绑成功");
                    }
                });
                // A success code flips the state to unbound; the response body is not inspected.
                isBinded = false;
                setUnbindView();
            }
        });
    }

    /**
     * 请求语义消息
     */
    private void requestTmallMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform_type", "aligenie");
        map.put("product_key", "YOUR_PRODUCT_KEY");
        // subscribeOn and observeOn are chained twice; the first subscribeOn (io) decides where
        // the request runs and the last observeOn (main thread) decides where onNext runs, so the
        // TextView can be set directly.
        ServiceManager.createNew(ITmallService.class).getCorpus(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Observer<DeviceResultBean<TmallEntry>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCorpusDisposable = d;
            }

            @Override
            public void onNext(DeviceResultBean<TmallEntry> bean) {

                // The text is replaced only when the data, its corpus map and the hood list are
                // all present; otherwise the layout's text stays.
                if (bean.getData() != null && bean.getData().getCorpusMap() != null && bean.getData().getCorpusMap().getHood() != null) {
                    mHint_tmall_operations_tv.setText(appendResult(bean.getData().getCorpusMap().getHood()));
                }
            }

            // Errors are dropped, leaving the hint with its layout text.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //将集合变成字符串, 加换行符
    private String appendResult(List<String> list) {
        // Each item is followed by a newline, so ["a","b"] gives "a\nb\n" with a trailing break,
        // and an empty list produces no text.
        StringBuilder resultSB = new StringBuilder();
        for (String item : list) {
            resultSB.append(item);
            resultSB.append("\n");
        }
        return resultSB.toString();
    }
}
