/*
 * Receives the WeChat payment result and forwards it to the shared PayHelper instance as success,
 * cancel or failure, then closes. It shows the pay_wechat_result layout and hands each incoming
 * intent to WechatManager with itself as the event handler. It reacts only to responses of the pay
 * command type, while the lifecycle methods add page tracing around the framework calls.
 */
package com.tortelin.zalbezo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortelin.zalbezo.library_thirdpart.R;
import com.tortelin.zalbezo.library_thirdpart.pay.PayHelper;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager;
import com.tortelin.mylibrary.logger.Logger;
import com.efs.sdk.launch.LaunchManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.pagesdk.PageManger;

/**
 * 微信回调类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this ,"onCreate",true);
		super.onCreate(savedInstanceState);

		// The layout is set before the intent is handled, so it is already in place if a response
		// is processed during onCreate.
		setContentView(R.layout.pay_wechat_result);

        WechatManager.getInstance().handleIntent(getIntent(), this);

        PageManger.onTracePageEnd(this ,"onCreate",true);
	}

	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the latest delivery before that
		// delivery is handled.
		setIntent(intent);
        WechatManager.getInstance().handleIntent(intent,this);
	}


	@Override
    public void onReq(BaseReq req) {
	}

	@Override
    public void onResp(final BaseResp resp) {
		Logger.d(TAG + "onPayFinish, errCode = " + resp.errCode);
		// Responses of any other type are ignored entirely: no PayHelper call and no finish, so
		// the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // errStr is the value PayHelper receives in every branch that takes data, the success
            // branch included.
            String data = resp.errStr;
            switch(resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Logger.d("WXPayEntryActivity"+"PAY" + " -- " + "【微信】支付成功");
                    PayHelper.getInstance().onSuccess(data);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger.d("WXPayEntryActivity"+"PAY" + " -- " + "【微信】支付取消");
                    PayHelper.getInstance().onCancel();
                    break;
                // ERR_COMM and the default branch both report onFail with errStr. This branch also
                // logs the whole response object.
                case BaseResp.ErrCode.ERR_COMM:
                    Logger.d("WXPayEntryActivity"+"PAY" + " -- " + "【微信】errorMsg:" + data);
                    Logger.d("WXPayEntryActivity"+"PAY" + " -- " + "【微信】errorMsg:" + resp.toString());

                    PayHelper.getInstance().onFail(data);
                    break;
                default:
                    Logger.d("WXPayEntryActivity"+"PAY" + " -- " + "【微信】默认处理，errorMsg:" + data);
                    PayHelper.getInstance().onFail(data);
                    break;
            }

            // Finishing only inside the pay-type branch means the screen closes exactly when a
            // payment outcome has been reported.
            finish();

		}
	}

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this ,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this ,"onStart",true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this ,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this ,"onResume",true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this ,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this ,"onPause",true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
