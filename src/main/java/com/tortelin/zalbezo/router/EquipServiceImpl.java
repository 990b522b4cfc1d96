/*
 * Gates router navigation to the service reservation path. Before each route, onPretreatment reads
 * the cached user and app config. When a logged-in user may not book online, it shows a dialog and
 * returns false, so the route is not followed. Every other path returns true, and so does the
 * reservation path when no user info is cached; init does nothing.
 */
package com.tortelin.zalbezo.router;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.tortelin.zalbezo.widge.NoEquipDialog;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.emun.LoginStatusEnum;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.entry.AppServiceConfigEntry;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

@Route(path = "/mainprovider/pretreatment", name = "路由预处理服务")
public class EquipServiceImpl implements PretreatmentService {


	@Override
	public boolean onPretreatment(Context context, Postcard postcard) {
		Log.d("EquipServiceImpl", postcard.getPath());
		// Read for every route, though only the reservation branch uses it; a missing entry is
		// treated the same as needJumpServe() returning false.
		AppServiceConfigEntry config = CacheUtils.APP.get("appconfig",
				AppServiceConfigEntry.class);

		if ("/home/serviceReservation".equals(postcard.getPath())) {
			LoginBean userInfo = UserLocalDataUtil.getUserInfo();
			if (userInfo != null && !LoginStatusEnum.VIP.getStatus().equals(userInfo.getStatus())) {//用户登陆之后 会员状态不是正常会员
				if (context != null) {
					new NoEquipDialog(context).show();
				} else {
					Logger.e("路由入口需要传入context");
				}
				// Returns false even when context is null, so the route is still blocked, just
				// without any dialog.
				return false;
			}
			/*配置不允许跳转时提示拨打客服电话*/
			if (userInfo != null) {
				// Reached only by logged-in VIP users; for them a null config or needJumpServe()
				// false blocks the route and offers a phone call instead.
				if (null == config || !config.needJumpServe()) {
					if (context != null) {
						HxrDialog.builder(context)
							.setTitle("温馨提示")
							.setContent("亲爱的火粉：我们正在进行功能升级，请您拨打400人工客服进行服务预约，感谢您的配合！")
							.setLeftTxet("取消").setLeftClick(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setRightText("拨打电话").setRightClick(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PhoneUtils.startCall(context, "400-000-0000");
								dialog.dismiss();
							}
						}).show();
					} else {
						Logger.e("路由入口需要传入context");
					}
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void init(Context context) {

	}
}
