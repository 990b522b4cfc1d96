/*
 * Keeps one shared IFlutterProvider in a companion field and forwards subscription changes to it.
 * The provider is set through setFlutterProvider or ARouter's @Autowired injection on
 * construction.
 */
package com.tortelin.mylibrary.smartcook

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.IFlutterProvider

class SmartCookFlutterUtil {
	companion object {
		/**
		 * Lives in the companion, so all instances share it; it stays null until assigned.
		 */
		@Autowired(name = "/flutterProvider/control")
		private var flutterProvider: IFlutterProvider? = null

		fun getFlutterProvider(): IFlutterProvider? {
			return flutterProvider
		}

		fun setFlutterProvider(flutterProvider: IFlutterProvider?) {
			SmartCookFlutterUtil.flutterProvider = flutterProvider
		}

		fun changeSubscribe(position: Boolean) {
			// With no provider set, the call is silently dropped.
			if (getFlutterProvider() == null) {
				return
			}
			getFlutterProvider()?.changeSubscribe(position)
		}
	}

	init {
		ARouter.getInstance().inject(this)
	}
}
