/*
 * Keeps per-product configuration for device settings screens: routes for smart settings, the
 * product introduction and device settings, plus asset paths of JSON files that describe the
 * setting and smart-setting pages and, for a few products, the main screen. Each entry takes its
 * product key from the matching DeviceInfoEnum entry, so loading this enum also initializes
 * DeviceInfoEnum. Callers look up an entry by product key through getEnumByValue, or through
 * getEnumByProductType when one key may cover several models that differ by product type. Both
 * lookups return NONE rather than null when nothing matches.
 */
package com.aliyun.iot.ilop.constdata

/**
 * Fields in order: product key, smart-setting route, product-introduction URI, use-guide URL, Q&A
 * URL, device-setting route, device-setting JSON asset path, smart-setting JSON asset path and
 * main-screen JSON asset path. Positional arguments are easy to shift by one when adding an entry,
 * so compare against a neighbouring entry of the same family. For instance, M80BC03 and M80BC05
 * use the plattemplate routes, the YUNMI entries use the yunmi routes, S80 mixes the template
 * smart-setting route with the plat device-setting route, and only D75, D75PRO, W80, D60 and D35
 * set the last field.
 */
enum class DeviceSettingInfoEnum( val productKey:String,val smartSettingUrl:String,val productIntroduceUrl:String,val useGuideUrl:String,val QAUrl:String,
                                                  val settingPath:String,val settingJson:String,val smartjson:String,val mainSoftwareJson:String) {


    /**
     * All-empty entry returned by the lookups when no product key matches, so callers get a
     * non-null value and must treat its empty routes and paths as nothing to open. Several models
     * share JSON files: D35 reuses D60's setting, smart and main files. D50, X5BCZ02 and X50BCZ
     * have only the older /dev smart-setting routes, with an empty setting route and empty JSON
     * paths, and WATER_PURIFIER sets nothing but its key.
     */
    NONE("","","","","","","","","")
    ,D50(DeviceInfoEnum.D50BC.productKey,"/dev/d50/smartsetting","huofen://aftersales/devinstruction","","","","","","")
    ,WATER_PURIFIER(DeviceInfoEnum.WATER_PURIFIER.productKey,"","","","","","","","")
    ,X5BCZ02(DeviceInfoEnum.X5BCZ02.productKey,"/dev/x50/smartsetting","huofen://aftersales/devinstruction","","","","","","")
    ,X50BCZ(DeviceInfoEnum.X50BCZ.productKey,"/dev/x50/smartsetting","huofen://aftersales/devinstruction","","","","","","")
    ,X8BC01(DeviceInfoEnum.X8BC01.productKey,"/iot/template/stovesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x8bc01.json"
        ,"modeljson/smartsetting/smart_setting_type_3.json","")
    ,E70BC01(DeviceInfoEnum.E70BC01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_e70.json"
        ,"modeljson/smartsetting/smart_setting_type_4.json","")
    ,E70BCZ01(DeviceInfoEnum.E70BCZ01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_e70.json"
        ,"modeljson/smartsetting/smart_setting_type_1.json","")
    ,X8GCZ01(DeviceInfoEnum.X8GCZ01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x8gcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_x8gcz.json","")
    ,D75(DeviceInfoEnum.D75.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_d75.json"
        ,"modeljson/smartsetting/smart_setting_type_5.json","modeljson/d75_main.json")
    ,D75PRO(DeviceInfoEnum.D75PRO.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_d75.json"
        ,"modeljson/smartsetting/smart_setting_type_5.json","modeljson/d75pro_main.json")

    ,W80(DeviceInfoEnum.W80.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_d75.json"
        ,"modeljson/smartsetting/smart_setting_type_5.json","modeljson/w80_main.json")
    ,D60(DeviceInfoEnum.D60.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_d60.json"
        ,"modeljson/smartsetting/smart_setting_type_5.json","modeljson/d60_main.json")

    ,D35(DeviceInfoEnum.D35.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_d60.json"
        ,"modeljson/smartsetting/smart_setting_type_5.json","modeljson/d60_main.json")

    ,T70BC01(DeviceInfoEnum.T70BC01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_t70.json"
        ,"modeljson/smartsetting/smart_setting_type_t70bc01.json","")
    ,T70BCZ01(DeviceInfoEnum.T70BCZ01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_t70.json"
        ,"modeljson/smartsetting/smart_setting_type_t70bc01.json","")

    ,F59BC01(DeviceInfoEnum.F59BC01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_t70.json"
        ,"modeljson/smartsetting/smart_setting_type_f59.json","")
    ,F59BCZ01(DeviceInfoEnum.F59BCZ01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_t70.json"
        ,"modeljson/smartsetting/smart_setting_type_f59.json","")

    ,X5BCZ03(DeviceInfoEnum.X5BCZ03.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_x5bcz03.json","")
    ,X5BC03(DeviceInfoEnum.X5BC03.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_x5bcz03.json","")
    ,X5BW03(DeviceInfoEnum.X5BW03.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_x5bcz01.json","")


    ,Q50BC01(DeviceInfoEnum.Q50BC01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")
    ,ET50BC(DeviceInfoEnum.ET50BC.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_et50.json"
        ,"modeljson/smartsetting/smart_setting_type_et50bc.json","")
    ,ET50BCZ(DeviceInfoEnum.ET50BCZ.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_et50.json"
        ,"modeljson/smartsetting/smart_setting_type_et50bc.json","")

    ,Q36BC01(DeviceInfoEnum.Q36BC01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")
    ,Q36BCZ01(DeviceInfoEnum.Q36BCZ01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")

    ,ET70BC(DeviceInfoEnum.ET70BC.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_e70.json"
        ,"modeljson/smartsetting/smart_setting_type_et70.json","")
    ,ET70BCZ(DeviceInfoEnum.ET70BCZ.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_e70.json"
        ,"modeljson/smartsetting/smart_setting_type_et70.json","")

    ,Q60BC01(DeviceInfoEnum.Q60BC01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")
    ,Q60BCZ01(DeviceInfoEnum.Q60BCZ01.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")
    ,X8GCZ02(DeviceInfoEnum.X8GCZ02.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x8gcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_x8gcz.json","")

    ,T70BC02(DeviceInfoEnum.T70BC02.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")
    ,N60BCZ02(DeviceInfoEnum.N60BCZ02.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/deviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")

    ,M80BC03(DeviceInfoEnum.M80BC03.productKey,"/iot/template/plattemplatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/platdeviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")
    ,M80BC05(DeviceInfoEnum.M80BC05.productKey,"/iot/template/plattemplatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/platdeviceSetting","modeljson/devicesetting/device_setting_x5bcz01.json"
        ,"modeljson/smartsetting/smart_setting_type_q36.json","")

    ,S80(DeviceInfoEnum.S80.productKey,"/iot/template/templatesmartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/platdeviceSetting","modeljson/devicesetting/device_setting_water_s80.json"
        ,"modeljson/smartsetting/smart_setting_yunmi_smart_s70.json","")
    ,YUNMI_S30(DeviceInfoEnum.YUNMI_S30.productKey,"/iot/template/yunmismartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/yunmideviceSetting","modeljson/devicesetting/device_setting_yunmi_s30.json"
        ,"modeljson/smartsetting/smart_setting_yunmi_smart_s30.json","")
    ,YUNMI_S50(DeviceInfoEnum.YUNMI_S50.productKey,"/iot/template/yunmismartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/yunmideviceSetting","modeljson/devicesetting/device_setting_yunmi_s50.json"
        ,"modeljson/smartsetting/smart_setting_yunmi_smart_s50.json","")
    ,YUNMI_S51(DeviceInfoEnum.YUNMI_S51.productKey,"/iot/template/yunmismartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/yunmideviceSetting","modeljson/devicesetting/device_setting_yunmi_s50.json"
        ,"modeljson/smartsetting/smart_setting_yunmi_smart_s50.json","")
    ,YUNMI_S70(DeviceInfoEnum.YUNMI_S70.productKey,"/iot/template/yunmismartsetting","huofen://aftersales/devinstruction","","","huofen://iot/template/yunmideviceSetting","modeljson/devicesetting/device_setting_yunmi_s50.json"
        ,"modeljson/smartsetting/smart_setting_yunmi_smart_s70.json","")
    /**
     * Declaration order matters because getEnumByValue returns the first entry whose key matches,
     * so a new entry placed above another with the same key would shadow it.
     */
    ;


    /**
     * Both lookups scan all entries linearly on each call and cache nothing.
     */
    companion object {

        // Devices sharing the D60 product key are told apart by their product type
        fun getEnumByProductType(productKey:String,productType:String): DeviceSettingInfoEnum {
            // Only this key gets a product-type check; any other key goes straight to the key-only
            // search, and productType is ignored for it.
            if (productKey == DeviceInfoEnum.D60.productKey) {
                // The checks run in this order, and the first equal type returns. Example: a key
                // equal to D60's and a productType equal to D35's type skips the first check and
                // returns D35, which points at D60's JSON files. An empty or unknown productType
                // falls through all three checks.
                if (productType == DeviceInfoEnum.D60.productType) return DeviceSettingInfoEnum.D60
                if (productType == DeviceInfoEnum.D35.productType) return DeviceSettingInfoEnum.D35
                if (productType == DeviceInfoEnum.D75PRO.productType) return DeviceSettingInfoEnum.D75PRO
            }
            // Fallback for every other key, and for a D60 key whose product type matched none of
            // the three. The result is then the first declared entry with that key, or NONE.
            return getEnumByValue(productKey)
        }

        /**
         * Lets Java callers write DeviceSettingInfoEnum.getEnumByValue(...) directly;
         * getEnumByProductType has no such annotation, so Java reaches it through Companion.
         */
        @JvmStatic
        fun getEnumByValue(key: String): DeviceSettingInfoEnum {
            // values() returns a fresh copy of the entries array on every call, and forEach is
            // inline, so the return inside leaves the whole function at the first match.
            values().forEach {
                // Exact, case-sensitive string comparison with no trimming, so a key with
                // surrounding spaces finds nothing.
                if(it.productKey == key){
                    return it;
                }
            }
            // Reached when no entry has the key; NONE's own empty fields make the result look like
            // an unconfigured product.
            return DeviceSettingInfoEnum.NONE;
        }

    }

}
