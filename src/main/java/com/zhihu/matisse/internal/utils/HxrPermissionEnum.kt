/*
 * Maps each permission kind to a numeric index and to the string resource that the permission hint
 * dialog shows as its description.
 */
package com.zhihu.matisse.internal.utils

import com.zhihu.matisse.R

enum class HxrPermissionEnum(val index: Int ,val desc: Int) {
    PERMISSION_LOCATION(1,R.string.hxr_provide_service_permission_location),
    PERMISSION_BLE(2,R.string.hxr_provide_service_permission_ble),
    PERMISSION_GALLERY(3,R.string.hxr_provide_service_permission_gallery),
    PERMISSION_CAMERA(4,R.string.hxr_provide_service_permission_camera),
    PERMISSION_MIC(5,R.string.hxr_provide_service_permission_mic),
    PERMISSION_NOTIFICATION(6,R.string.hxr_provide_service_permission_notification);

    companion object {
        /**
         * Linear scan over values(); an index with no match, such as 0 or 7, falls back to
         * PERMISSION_LOCATION instead of failing.
         */
        fun getValueByIndex(result: Int): HxrPermissionEnum {
            for (hxrPermission in HxrPermissionEnum.values()) {
                if (hxrPermission.index== result) {
                    return hxrPermission
                }
            }
            return PERMISSION_LOCATION
        }
    }
}
