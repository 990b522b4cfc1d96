/*
 * Holds a fixed catalog of supported devices. Each entry bundles the identifiers, display and
 * availability data, the Bluetooth and binding guide types, the Bluetooth name prefix, and the UI
 * template path and kind. The companion lookups scan values() in declaration order and match one
 * field. Each returns the first hit, except the spec-name lookup, which returns the longest match;
 * when nothing matches they fall back to NONE or a default. tangramJson and templateType are var
 * on singleton enum constants, so a write to them is seen by every later lookup in the process.
 */
package com.aliyun.iot.ilop.constdata

import kotlin.text.contains

/**
 * The three JvmName annotations rename the property getters so that the explicit getProductKey,
 * getProductType and getBlufiPerfix functions below can take those JVM names without a signature
 * clash.
 */
enum class DeviceInfoEnum(
    @get:JvmName("productKeyValue") val productKey: String,                 //产品的productKey
    @get:JvmName("productTypeValue") val productType: String,                //产品型号
    val productShowTitle: String,           //显示的设备名称
    val enable: Boolean,                    //设备是否可用
    val blueType: BlueToothGuideTypeEnum,   //蓝牙接入向导类型
    val connetType: ConnectTypeEnum,        //产品绑定设备引导类型
    @get:JvmName("blufiPerfixValue") val blufiPerfix: String,                //蓝牙设备名前缀
    var tangramJson: String,                //UI-tangram
    var templateType: TemplateTypeEnum,     //设备的UI模板
    val category: String,                   //产品品类
    val productId: String                   //产品ID
) {
    /**
     * NONE is the fallback that the lookups return. Its enable is false, so enableDevices leaves
     * it out. Because it is declared first, an exact-match lookup for any of its own field values
     * returns NONE before any later entry that shares that value.
     */
    NONE("00000", "", "", false, BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.BLE_CONNECT,"","",TemplateTypeEnum.NONE,"","")                    //无设备，查找不到时的默认值
    ,E5Z("a1wJ5yI6O37", "E5", "", true,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.SMART_CONNECT,"","",TemplateTypeEnum.NONE,"集成灶","2436883"),                                //E5集成灶
    /**
     * D50BC is the only entry whose binding guide is MULTI_CONNECT. Several entries share a
     * blufiPerfix (for example E70BC01 and E70BCZ01 both use E70), so a prefix does not identify a
     * single entry.
     */
    D50BC("a1xeG3I9VaR", "D50", "D50集成洗碗机", true,BlueToothGuideTypeEnum.TYPE_THREE, ConnectTypeEnum.MULTI_CONNECT,"D50","modeljson/d50.json",TemplateTypeEnum.SIMPLE,"洗碗机","8789542")   //D50洗碗机
    ,Q6BC("a17JZbZVctc", "Q6BC", "", true,BlueToothGuideTypeEnum.TYPE_ONE, ConnectTypeEnum.BLE_CONNECT,"Q6-BT","",TemplateTypeEnum.NONE,"集成灶","4905480")                      //Q6BC集成灶
    ,X5BD02("a1n3oZED0Y8", "X5BD02", "", false,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.DEVQR_CONNECT,"","",TemplateTypeEnum.NONE,"集成灶","6196301")    //X5BD02集成灶
    ,X6BC("a1q40KxDOZm", "X6BC", "", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.BLE_CONNECT,"X6-BT","",TemplateTypeEnum.NONE,"集成灶","8175519")                            //X6BC集成灶
    ,WATER_PURIFIER("a1Ot6wENpiW", "WATER_PURIFIER", "净水器", false,BlueToothGuideTypeEnum.TYPE_ONE, ConnectTypeEnum.BLE_CONNECT,"PU-BT","modeljson/waterclean.json",TemplateTypeEnum.NONE,"净水器","9457069") //净水器
    ,X7BC("a1JJavuosYo", "X7BC", "", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.BLE_CONNECT,"X7-BT","",TemplateTypeEnum.NONE,"集成灶","8169457")                            //X7BC集成灶
    ,X50BCZ("a1YTZpQDGwn", "X50BCZ", "火星人集成灶X50BCZ", true,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.DEVQR_CONNECT,"","modeljson/x50.json",TemplateTypeEnum.SIMPLE,"集成灶","9287695")                   //X50BCZ火星人集成灶
    ,X8BC01("a1cjyckVN3d", "X8BC01", "集成灶X8BC01", true,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.DEVQR_CONNECT,"","modeljson/x8bc01.json",TemplateTypeEnum.SIMPLE,"集成灶","12206461")                     //X8BC01集成灶
    ,X8GCZ01("a1h3msfxU9d", "X8GCZ01", "集成灶X8GCZ01", true,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.DEVQR_CONNECT,"","modeljson/X8GCZ01.json",TemplateTypeEnum.SIMPLE,"集成灶","13475434")           //X8GCZ01集成灶
    ,X8GCZ02("a13k9RN8TP2", "X8GCZ02", "集成灶X8GCZ02", true,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.DEVQR_CONNECT,"","modeljson/X8GCZ02.json",TemplateTypeEnum.SIMPLE,"集成灶","18605084")                           //X8GCZ02集成灶
    ,X5BCZ02("a11Fvu7mkxA", "X5BCZ02", "火星人集成灶X5BCZ02", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.BLE_CONNECT,"X502","modeljson/x502.json",TemplateTypeEnum.SIMPLE,"集成灶","9781508")                            //X5BCZ02火星人集成灶
    ,E70BC01("a1HVa7f1aQo", "E70BC01", "火星人集成灶E70BC01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"E70","modeljson/E70BC01.json",TemplateTypeEnum.SIMPLE,"集成灶","13478137")                               //E70BC01火星人集成灶
    ,E70BCZ01("a1K6gSAuK9W", "E70BCZ01", "火星人集成灶E70BCZ01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"E70","modeljson/E70BCZ01.json",TemplateTypeEnum.SIMPLE,"集成灶","13478018")   //E70BCZ01火星人集成灶
    ,T70BC01("a1utErFa71z", "T70BC01", "火星人集成灶T70BC01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"T70","modeljson/T70BC01.json",TemplateTypeEnum.SIMPLE,"集成灶","16750466")                             //T70BC01火星人集成灶
    ,T70BCZ01("a1jN584cUXY", "T70BCZ01", "火星人集成灶T70BCZ01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"T70","modeljson/T70BCZ01.json",TemplateTypeEnum.SIMPLE,"集成灶","16750340")      //T70BCZ01火星人集成灶
    ,F59BC01("a1Y7tUwYP8c", "F59BC01", "火星人集成灶F59BC01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"F59","modeljson/F59BC01.json",TemplateTypeEnum.SIMPLE,"集成灶","17464922")                               //F59BC01火星人集成灶
    ,F59BCZ01("a1MrBnZkitD", "F59BCZ01", "火星人集成灶F59BCZ01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"F59","modeljson/F59BCZ01.json",TemplateTypeEnum.SIMPLE,"集成灶","17464924")   //F59BCZ01火星人集成灶
    ,X5BCZ03("a1QRaUKinf6", "X5BCZ03", "火星人集成灶X5BCZ03", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/X5BCZ03.json",TemplateTypeEnum.SIMPLE,"集成灶","17514627")             //X5BCZ03火星人集成灶
    ,X5BC03("a1S6uM6WRQR", "X5BC03/05", "火星人集成灶X5BC03", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/X5BC03.json",TemplateTypeEnum.SIMPLE,"集成灶","17514697")                              //X5BC03火星人集成灶
    ,X5BW03("a1VG6CAFVjr", "X5BW03", "火星人集成灶X5BW03", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/X5BW03.json",TemplateTypeEnum.SIMPLE,"集成灶","17689185")                                   //X5BW03火星人集成灶
    ,D75("a1PhdyJpoW6", "D75", "D75集成洗碗机", true,BlueToothGuideTypeEnum.TYPE_THREE, ConnectTypeEnum.ALI_BLE_CONNECT,"D75","modeljson/d75_70pro.json",TemplateTypeEnum.MULTI_TAB,"洗碗机","16725694")   //D75集成洗碗机
    ,D80("a10f6k4MwYM", "D80", "D80集成洗碗机", true,BlueToothGuideTypeEnum.TYPE_THREE, ConnectTypeEnum.ALI_BLE_CONNECT,"D80","modeljson/d80.json",TemplateTypeEnum.MULTI_TAB,"洗碗机","18549885")   //D80集成洗碗机
    ,ET50BCZ("a1ooqnzfESH", "ET50BCZ", "火星人集成灶ET50BCZ", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"ET50","modeljson/ET50BCZ.json",TemplateTypeEnum.SIMPLE,"集成灶","18529970")      //ET50BCZ火星人集成灶
    ,ET50BC("a1AEMQmrr5P", "ET50BC", "火星人集成灶ET50BC", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"ET50","modeljson/ET50BC.json",TemplateTypeEnum.SIMPLE,"集成灶","18513557")                                    //ET50BC火星人集成灶
    ,Q50BC01("a1WjQpCh01Z", "Q50BC01", "火星人集成灶Q50BC01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/Q50BC01.json",TemplateTypeEnum.SIMPLE,"集成灶","19528935")                             //Q50BC01火星人集成灶
    ,Q36BC01("a1GYpx8ZTRu", "Q36BC01", "火星人集成灶Q36BC01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/Q36BC01.json",TemplateTypeEnum.SIMPLE,"集成灶","19336282")                          //Q36BC01火星人集成灶
    ,Q36BCZ01("a1cEDvT3qUw", "Q36BCZ01", "火星人集成灶Q36BCZ01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/Q36BCZ01.json",TemplateTypeEnum.SIMPLE,"集成灶","19343574")                        //Q36BCZ01火星人集成灶
    ,ET70BC("a18GMZsvVFp", "ET70BC", "火星人集成灶ET70BC", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/ET70BC.json",TemplateTypeEnum.SIMPLE,"集成灶","19539529")                           //ET70BC火星人集成灶
    ,ET70BCZ("a1prZnwDzub", "ET70BCZ", "火星人集成灶ET70BCZ", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/ET70BCZ.json",TemplateTypeEnum.SIMPLE,"集成灶","19539552")                   //ET70BCZ火星人集成灶
    ,Q60BC01("a1Rc6rPE7Pi", "Q60BC01", "火星人集成灶Q60BC01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/Q60BC01.json",TemplateTypeEnum.SIMPLE,"集成灶","19674452")                         //Q60BC01火星人集成灶
    ,Q60BCZ01("a13aSDifYNm", "Q60BCZ01", "火星人集成灶Q60BCZ01", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","modeljson/Q60BCZ01.json",TemplateTypeEnum.SIMPLE,"集成灶","19674505")                    //Q60BCZ01火星人集成灶
    ,T70BC02("a1peoTJjslL", "T70BC02", "火星人集成灶T70BC02", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","",TemplateTypeEnum.SIMPLE,"集成灶","21750569")                        //T70BC02火星人集成灶
    ,N60BCZ02("a18VOjLU5Tc", "N60BCZ02", "火星人集成灶N60BCZ02", true,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"","",TemplateTypeEnum.SIMPLE,"集成灶","21784331")                     //N60BCZ02火星人集成灶
    // Models the callers name that came after this list. Their product keys are the model names as the app's
    // server lists these devices; they are not offered in the product list (enable false).
    ,D75PRO("D75PRO", "D75PRO", "", false,BlueToothGuideTypeEnum.TYPE_THREE, ConnectTypeEnum.ALI_BLE_CONNECT,"D75","",TemplateTypeEnum.MULTI_TAB,"洗碗机","")
    ,W80("W80", "W80", "", false,BlueToothGuideTypeEnum.TYPE_THREE, ConnectTypeEnum.ALI_BLE_CONNECT,"W80","",TemplateTypeEnum.MULTI_TAB,"洗碗机","")
    ,D60("D60", "D60", "", false,BlueToothGuideTypeEnum.TYPE_THREE, ConnectTypeEnum.ALI_BLE_CONNECT,"D60","",TemplateTypeEnum.MULTI_TAB,"洗碗机","")
    ,D35("D35", "D35", "", false,BlueToothGuideTypeEnum.TYPE_THREE, ConnectTypeEnum.ALI_BLE_CONNECT,"D35","",TemplateTypeEnum.MULTI_TAB,"洗碗机","")
    ,M80BC03("M80BC03", "M80BC03", "", false,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"M80","",TemplateTypeEnum.SIMPLE,"","")
    ,M80BC05("M80BC05", "M80BC05", "", false,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"M80","",TemplateTypeEnum.SIMPLE,"","")
    ,S80("S80", "S80", "", false,BlueToothGuideTypeEnum.TYPE_TWO, ConnectTypeEnum.ALI_BLE_CONNECT,"S80","",TemplateTypeEnum.SIMPLE,"","")
    ,YUNMI_S30("S30X01", "S30", "", false,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.BLE_CONNECT,"","",TemplateTypeEnum.NONE,"净水器","")
    ,YUNMI_S50("S50X01", "S50", "", false,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.BLE_CONNECT,"","",TemplateTypeEnum.NONE,"净水器","")
    ,YUNMI_S51("S51X01", "S51", "", false,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.BLE_CONNECT,"","",TemplateTypeEnum.NONE,"净水器","")
    ,YUNMI_S70("S70X01", "S70", "", false,BlueToothGuideTypeEnum.TYPE_NONE, ConnectTypeEnum.BLE_CONNECT,"","",TemplateTypeEnum.NONE,"净水器","")
    /**
     * The semicolon ends the entry list; the member declarations below require it.
     */
    ;

    // Callers in both languages read these three as getters (the enum was a Java enum once).
    fun getProductKey(): String = productKey

    /**
     * The body reads the backing property directly; the property's own JVM getter is renamed to
     * productTypeValue.
     */
    fun getProductType(): String = productType

    fun getBlufiPerfix(): String = blufiPerfix

    /**
     * Every lookup calls values(), which builds a fresh array of all entries on each call, and
     * walks it linearly.
     */
    companion object {
        /**
         * JvmStatic lets Java call these functions as DeviceInfoEnum.enableDevices() without going
         * through Companion.
         */
        @JvmStatic
        fun enableDevices(): ArrayList<DeviceInfoEnum> {
            // A new list is built on each call, so a caller can modify the result without
            // affecting other callers.
            val totalDevices = arrayListOf<DeviceInfoEnum>()
            for (device in values()) {
                // Entries with enable false are skipped, for example NONE, X5BD02, WATER_PURIFIER
                // and all entries after N60BCZ02. The result keeps declaration order.
                if (device.enable) {
                    totalDevices.add(device)
                }
            }
            return totalDevices
        }

        @JvmStatic
        fun getConnectType(productKey: String): ConnectTypeEnum {
            for (device in values()) {
                // The comparison is exact and case-sensitive against productKey, and the first
                // matching entry in declaration order wins.
                if (device.productKey == productKey) {
                    return device.connetType
                }
            }
            // An unknown key gets BLE_CONNECT. That is the same value NONE and the BLE entries
            // carry, so a caller cannot tell an unknown key from a BLE device by this result.
            return ConnectTypeEnum.BLE_CONNECT
        }

        @Deprecated("默认名称使用产测数据")
        @JvmStatic
        fun getDefaultNicknameByProductKey(key: String): String {
            for (device in values()) {
                if (device.productKey == key) {
                    // The nickname is the category followed by the model. E5Z's key gives 集成灶E5.
                    // M80BC03 has an empty category, so its nickname is just M80BC03.
                    return "${device.category}${device.productType}"
                }
            }
            // An unknown key returns NONE's category alone; the model is not appended in this
            // case.
            return NONE.category
        }

        @JvmStatic
        fun getEnumByProductId(productId:String): DeviceInfoEnum {
            for (device in values()) {
                // The match is exact and the first entry in declaration order wins. Entries after
                // N60BCZ02 share NONE's productId, so a lookup with that id returns NONE and never
                // reaches them.
                if (device.productId == productId) {
                    return device
                }
            }
            return NONE
        }


        /**
         * Matching is by substring, and the longest matching productType wins; among equal lengths
         * the first entry in declaration order wins. So "ET50BCZ" resolves to ET50BCZ even though
         * it also contains "ET50BC". Reordering entries can change which of equal-length matches wins.
         */
        @JvmStatic
        fun getEnumByProductSpecName(productSpecName: String):DeviceInfoEnum{
            // The search starts from NONE, whose productType has length zero, so any non-empty
            // match is longer and replaces it. If nothing matches, NONE is returned.
            var best = NONE
            // Worked example: for ET50BCZ, the ET50BC entry matches first with length 6. ET50BCZ
            // then matches with length 7 and replaces it. The spec name D75PRO likewise ends on
            // D75PRO rather than D75.
            for (device in values()) {
                // an empty productType (NONE) would match every spec name
                if (device.productType.isNotEmpty() && productSpecName.contains(device.productType)
                    && device.productType.length > best.productType.length) {
                    // The contains call is case-sensitive and needs the whole productType inside
                    // the spec name. A spec name of X5BC03 therefore does not match the X5BC03/05
                    // entry, and because no other type fits inside it, the result is NONE.
                    best = device
                }
            }
            return best
        }

        @JvmStatic
        fun getEnumByProductType(productType: String): DeviceInfoEnum {
            for (device in values()) {
                // Unlike the spec-name lookup, this comparison is whole-string equality. ET50BC
                // returns ET50BC, never ET50BCZ, and the X5BC03 entry is found only with X5BC03/05
                // spelled in full.
                if (device.productType == productType) {
                    return device
                }
            }
            // Unmatched types, including differences in letter case, return NONE.
            return NONE
        }

        @JvmStatic
        fun getEnumByValue(key: String): DeviceInfoEnum {
            for (device in values()) {
                // The value compared is productKey. For the entries after N60BCZ02 the key is the
                // model name, so W80 resolves to W80 while E5 finds nothing here.
                if (device.productKey == key) {
                    return device
                }
            }
            // Callers receive NONE rather than null, so the result can be read without a null
            // check; enable is false on it.
            return NONE
        }

        @JvmStatic
        fun getProductTypeByProductKey(key: String): String {
            for (device in values()) {
                if (device.productKey == key) {
                    // The result always equals getEnumByValue(key).productType, since both take
                    // the first entry with that exact key.
                    return device.productType
                }
            }
            // An unknown key yields NONE's productType, the same value NONE itself carries, so
            // callers cannot tell a miss from a match on NONE's key.
            return NONE.productType
        }


    }
}
