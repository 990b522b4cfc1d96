/*
 * Shows a QR code for sharing one device, identified by the iotId extra, and a line giving how
 * many others share it. Each resume asks EqShareBusiness for the QR content, draws it with a logo,
 * and starts a timer that polls the share notice list every six seconds. When a notice has status
 * 0, device info is reloaded and passed through the handler so the share line is refreshed on the
 * main thread. The timer stops on stop and before moving to other screens, and restarts on resume
 * or when the share management screen returns. Back hands the latest DevInfoListBean to the
 * caller.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean3;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ScreenTools;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.torsavio.zxing.encoding.CodeCreator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/dev/share", extras = 1)
public class DevShareActivity extends AppCompatActivity implements View.OnClickListener{
	private String TAG = DevShareActivity.class.getSimpleName();
	private View mContextView;
	private String iotId;
	private DevInfoListBean devInfoListBean;
	private EqShareBusiness eqShareBusiness;
	private ImageView mQr_share_iv;
	private RelativeLayout mDev_share_rl;
	private TextView mShared_family_tv;
	private ImageView mRight_iv;
	private TextView mNetwork_offline_tv;
	private Timer mTimer;
	private TimerTask mTimerTask;

	/**
	 * Created with the activity on the main thread, so its messages are handled there. Message 117
	 * carries a reloaded DevInfoListBean from the poll, which replaces the field and redraws the
	 * share line.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 117:
                    devInfoListBean = (DevInfoListBean)msg.obj;
                    updateSharedFamilyTv(devInfoListBean);
                    break;
                default:
                    break;
            }
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContextView = LayoutInflater.from(this).inflate(R.layout.activity_dev_share, null);
		setContentView(mContextView);
		// initData must run before initView, because bindViews reads devInfoListBean to set the
		// first share text.
		initData();
		initView(mContextView);

	}

	public void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			iotId = bundle.getString("iotId");
			devInfoListBean = (DevInfoListBean)bundle.getSerializable("devInfoListBean");
		}
		eqShareBusiness = new EqShareBusiness();
	}
	public void initView(View mMainView) {
		bindViews(mMainView);
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		// Each resume requests a fresh QR code and restarts polling; startTimer first stops any
		// running timer, so repeated resumes do not stack timers.
		getSharedQRCode();
		startTimer();
		super.onResume();
	}

	private void startTimer() {
		stopTimer();
		// A cancelled Timer cannot schedule again, so a new one is made on each start.
		mTimer = new Timer();
		if (mTimerTask != null) {
			mTimerTask.cancel();	 //将原task.cancel
		}
		mTimerTask = new MyTimerTask();
		// The first poll runs at once, then every 6000 ms.
		mTimer.schedule(mTimerTask, 0, 1000*6);
	}

	@Override
	public void onDestroy() {
		LoginUtil.dismissLogoutDialog();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void getSharedQRCode() {
		List<String> list = new ArrayList<>();
		list.add(iotId);
		eqShareBusiness.generateShareQrCode(list, null, new OnDevCompletedListener<String>() {
            @Override
            public void onSuccess(final String result) {
                // The callback may arrive off the main thread, so the bitmap work and the view
                // update are posted to the UI thread.
                DevShareActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.outHeight = ScreenTools.convertDp2Px(50);
                        options.outWidth = ScreenTools.convertDp2Px(50);
                        // The logo is scaled to 50 dp square and placed in a 200 dp QR image that
                        // encodes the returned string.
                        Bitmap logoBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo, options), ScreenTools.convertDp2Px(50), ScreenTools.convertDp2Px(50), true);
                        //设置二维码的大小
                        Bitmap codeBitmap = CodeCreator.createQRCode(result, ScreenTools.convertDp2Px(200), ScreenTools.convertDp2Px(200), logoBitmap);
                        mQr_share_iv.setImageBitmap(codeBitmap);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, String localizedMsg) {
                // Only a 401 is acted on, through the login utility; other failures leave the
                // image empty.
                if (errorCode == 401) {
                    LoginUtil.isLoginOut(DevShareActivity.this);
                }
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onSuccess() {

            }
        });
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dev_share_rl) {
			// Polling is stopped before opening share management; onActivityResult restarts it
			// when that screen returns.
			stopTimer();
            RouterUtil.goToDevShareManageActivity(this, devInfoListBean);
        } else if (id == R.id.network_offline_tv) {
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
				stopTimer();
                RouterUtil.goToSysNetworkSetting(this);
            }
            else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
				stopTimer();
				// Offline help needs the first device entry's product key, so nothing opens when
				// the list is missing or empty.
				if (devInfoListBean != null && devInfoListBean.getTotal() != 0) {
                	RouterUtil.goToOfflineHelpActivity(this, devInfoListBean.getDevInfoBean().get(0).getProductKey());
				}
            }
        }
    }
	@Override
	public void onStop() {
		// Stopping here halts polling whenever the screen is hidden.
		stopTimer();
		super.onStop();
	}

	private void stopTimer() {
		// Both objects are only cancelled and stay in their fields; startTimer replaces them on
		// the next start.
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();	 //将原task.cancel
			}
			mTimer.cancel();
		}
	}

	private void bindViews(View mMainView) {
		ToolbarHelper.setToolBarLeft(this, getResources().getString(R.string.title_dev_share_qr), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		mQr_share_iv = (ImageView) mMainView.findViewById(R.id.qr_iv);
		mDev_share_rl = (RelativeLayout) mMainView.findViewById(R.id.dev_share_rl);
		mShared_family_tv = (TextView) mMainView.findViewById(R.id.shared_family_tv);
		mRight_iv = (ImageView) mMainView.findViewById(R.id.right_iv);
		mNetwork_offline_tv = (TextView) mMainView.findViewById(R.id.network_offline_tv);
		mNetwork_offline_tv.setOnClickListener(this);
		updateSharedFamilyTv(devInfoListBean);
	}

	private void updateSharedFamilyTv(DevInfoListBean devInfoListBean) {
		// The shown count is total minus one; e.g. a total of 3 shows 2. With a total of 0 or 1,
		// or no list, the no-share text appears, the arrow hides and the row stops responding to
		// clicks.
		if (devInfoListBean != null && devInfoListBean.getTotal() > 1) {
			mShared_family_tv.setText(getString(R.string.hint_dev_share_family_num, devInfoListBean.getTotal() - 1 ));
			mRight_iv.setVisibility(View.VISIBLE);
			mDev_share_rl.setOnClickListener(this);
		}
		else {
			mShared_family_tv.setText(getString(R.string.hint_no_dev_share));
			mRight_iv.setVisibility(View.GONE);
			mDev_share_rl.setOnClickListener(null);
		}
	}

    @Override
    public void onBackPressed() {
        back();
    }

    /**
    * 返回时带回共享设备信息
    */
    private void back() {
		// A new intent carries only the current list, under the key "devInfoBeanList", with the
		// shared-device result code.
		Intent intent = new Intent();	
		Bundle bundle = new Bundle();
		bundle.putSerializable("devInfoBeanList", devInfoListBean);
		intent.putExtras(bundle);
		setResult(RouterUtil.UpdateSharedDevResultCode, intent);			
        finish();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Polling restarts only for the shared-update result on the router's request code, and the
		// following onResume restarts it once more.
		if(resultCode == RouterUtil.UpdateSharedDevResultCode && requestCode == RouterUtil.RequestCode){
			startTimer();
		}

	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.d(TAG, "MyTimerTask");
			// Each tick starts a new thread that requests the first page of up to 20 share
			// notices.
			new Thread(new Runnable() {
				@Override
				public void run() {
					eqShareBusiness.getShareNoticeList(1, 20, new OnDevCompletedListener<ArrayList<DevInfoBean3>>() {
						@Override
						public void onSuccess(ArrayList<DevInfoBean3> result) {
							// An empty or null list ends this tick without reloading.
							if (result == null || result.size() <= 0) return;
							for (int i=0; i<result.size(); i++) {
								// The first notice with status 0 starts one device info reload,
								// and the loop then returns, so each tick reloads at most once.
								if (result.get(i).getStatus() == 0) {
									DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {
										@Override
										public void onSuccess(Object o) {
											DevInfoListBean devInfoListBean = (DevInfoListBean) o;
											// The result reaches the view through the handler,
											// because this callback's thread is not known to be
											// the main thread.
											Message message = new Message();
											message.what = 117;
											message.obj = devInfoListBean;
											handler.sendMessage(message);
										}

										@Override
										public void onSuccess() {

										}

										@Override
										public void onFailed(int errorCode, String errorMessage, String localizedMsg) {

										}

										@Override
										public void onFailed(Exception e) {

										}
									});
									return;
								}
							}
						}

						@Override
						public void onSuccess() {

						}

						@Override
						public void onFailed(int errorCode, String errorMessage, String localizedMsg) {
							Log.d(TAG, "onFailure = code = " + errorCode + " msg =" + errorMessage);
						}

						@Override
						public void onFailed(Exception e) {
							Log.d(TAG, "onFailure = " + e);
						}
					});
				}
			}).start();

		}
	}
}
