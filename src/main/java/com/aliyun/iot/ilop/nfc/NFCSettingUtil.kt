/*
 * Stores and reads per-device NFC preferences in the app cache. The chosen action's desc string is
 * kept under "nfc-" plus the iotId, and a Gson-serialised QuickMenuEntity under "nfc-start-" plus
 * the iotId. Readers fall back to DefaultNfcTypeUtil when no action is stored.
 */
package com.aliyun.iot.ilop.nfc

import android.text.TextUtils

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.cache.CacheUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class NFCSettingUtil {
    companion object {
        fun setNFCSetting(iotId: String, type: String) {
            CacheUtils.APP.put("nfc-${iotId}", type)
        }

        /**
         * Returns the stored desc, or the default type's desc when the cache holds nothing or an
         * empty string. CommonNfcHandleImpl compares the result against NfcStatusEnum descs.
         */
        fun getNFCSetting(productKey: String, iotId: String): String {
            val nfcStatus = CacheUtils.APP.get("nfc-${iotId}") ?: ""
            return if (TextUtils.isEmpty(nfcStatus)) {
                return DefaultNfcTypeUtil.getDefaultNfcType(productKey).desc
            } else {
                nfcStatus
            }

        }

        /**
         * Performs the same lookup as getNFCSetting, but maps a stored desc back to the enum
         * through getSwitchByDesc.
         */
        fun getNfcStatusEnum(productKey: String, iotId: String): NfcStatusEnum {
            val nfcStatus = CacheUtils.APP.get("nfc-${iotId}") ?: ""
            return if (TextUtils.isEmpty(nfcStatus)) {
                return DefaultNfcTypeUtil.getDefaultNfcType(productKey)
            } else {
                NfcStatusEnum.getSwitchByDesc(nfcStatus)
            }

        }

        /**
         * Only T70BC01 offers the AI screen option, in addition to device control and cookbook.
         */
        fun getNfcSelectList(productKey: String): ArrayList<String> {
            if (productKey == DeviceInfoEnum.T70BC01.productKey) {
                return arrayListOf(
                    NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL.desc,
                    NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK.desc,
                    NfcStatusEnum.DEV_NFC_GOTO_AI_SCREEN.desc
                )
            } else {
                return arrayListOf(
                    NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL.desc,
                    NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK.desc,
                )
            }
        }

        fun setNFCStartInfo(iotId: String, entity: QuickMenuEntity) {
            val toJson = Gson().toJson(entity)
            CacheUtils.APP.put("nfc-start-${iotId}", toJson)
        }

        /**
         * Malformed JSON is caught and yields null. With nothing stored, Gson receives an empty
         * string and also returns null.
         */
        fun getNfcStartInfo(iotId: String): QuickMenuEntity? {


            var entity: QuickMenuEntity? = null
            try {
                entity = Gson().fromJson(
                    CacheUtils.APP.get("nfc-start-${iotId}") ?: "",
                    QuickMenuEntity::class.java
                )
            } catch (e: JsonSyntaxException) {

            }
            return entity

        }
    }

}
