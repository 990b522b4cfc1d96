/*
 * Lists the permissions the hint dialog can explain, each with a numeric index and the string
 * resource shown as the dialog body.
 */
package com.tortelin.mylibrary.util

import com.tortelin.mylibrary.R

enum class HxrPermissionEnum(val  index:Int,val desc:Int){
    PERMISSION_LOCATION(1,R.string.hxr_provide_service_permission_location),
    PERMISSION_BLE(2,R.string.hxr_provide_service_permission_ble),
    PERMISSION_GALLERY(3,R.string.hxr_provide_service_permission_gallery),
    PERMISSION_CAMERA(4,R.string.hxr_provide_service_permission_camera),
    PERMISSION_MIC(5,R.string.hxr_provide_service_permission_mic),
    PERMISSION_NOTIFICATION(6,R.string.hxr_provide_service_permission_notification);
    companion object{
        /**
         * Searches by index in a plain loop, and any unmatched value, such as 0 or 7, falls back
         * to PERMISSION_LOCATION.
         */
        fun getValueByIndex(index:Int):HxrPermissionEnum{
            for(v in values()){
                if(v.index == index){
                    return v
                }
            }
            return PERMISSION_LOCATION
        }
    }
}
