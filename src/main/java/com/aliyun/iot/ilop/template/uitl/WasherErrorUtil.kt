/*
 * Turns a washer's raw error code into a list of error entries to show. It picks the D75 or D60
 * error enum from the product key, or in the overload from the product type first. Unrecognized
 * devices get a new empty list, never null.
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.constant.errorcode.d60.D60ErrorCodeShowEnum
import com.aliyun.iot.ilop.device.constant.errorcode.d75.D75ErrorCodeShowEnum

import java.util.ArrayList

class WasherErrorUtil {
    companion object{

        /**
         * Only the D75 and D60 product keys are recognized; any other key returns an empty list
         * whatever the error code is.
         */
        fun getErrorListByErrorCode(productKey:String, errorCode: Int): ArrayList<Int> {
            if (productKey == DeviceInfoEnum.D75.productKey) {
                return D75ErrorCodeShowEnum.getErrorCodeList(errorCode)
            } else if (productKey == DeviceInfoEnum.D60.productKey) {
                return D60ErrorCodeShowEnum.getErrorCodeList(errorCode)
            }
            else return ArrayList()
        }

        fun getErrorListByErrorCode(productKey:String,errorCode: Int, productType:String): ArrayList<Int> {
            // The product type is checked before the key, so a D75PRO-type device is decoded as
            // D75 even when its key matches D60 or nothing.
            if (productType == DeviceInfoEnum.D75PRO.productType){
                return D75ErrorCodeShowEnum.getErrorCodeList(errorCode)
            }
            else if (productKey == DeviceInfoEnum.D75.productKey) {
                return D75ErrorCodeShowEnum.getErrorCodeList(errorCode)
            } else if (productKey == DeviceInfoEnum.D60.productKey) {
                return D60ErrorCodeShowEnum.getErrorCodeList(errorCode)
            }
            else return ArrayList()
        }
    }
}
