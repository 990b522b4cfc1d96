/*
 * Asks the coupon service whether gift coupons exist for a device serial number. When the response
 * lists at least one, it shows ReceiveCouponDialog in the given activity. onError is not
 * overridden, so failures get SimpleObsever's default handling and nothing reaches the caller.
 */
package com.torsavio.component_mine.utils

import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.torsavio.component_mine.entry.CouponListEntity
import com.torsavio.component_mine.entry.service.ICouponService
import com.torsavio.component_mine.ui.coupon.dialog.ReceiveCouponDialog

class CouponHelper {
    companion object {
        fun checkCouponInfo(equipmentSerialNumber: String, activity: FragmentActivity){
            ServiceManager.createNew(ICouponService::class.java)
                .requestGiftCoupon(equipmentSerialNumber)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<CouponListEntity>() {
                    override fun onResponse(entity: CouponListEntity?) {
                        // A null body or a total of 0 shows nothing. For example, total 2 opens
                        // the dialog with the whole entity.
                        if (entity!= null && entity.total > 0) {
                            ReceiveCouponDialog()
                                .showDialog(entity, activity)
                        }
                    }
                })
        }
    }
}
