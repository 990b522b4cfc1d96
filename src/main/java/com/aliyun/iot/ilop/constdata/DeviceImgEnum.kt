/*
 * Resolves a device product key to a display image URL, each built by prefixing a relative asset
 * path with the host from ServerUrlManager. Because enum arguments are evaluated once, when the
 * class is first loaded, each imgurl keeps the host returned at that moment. getEnumByProductKey
 * scans the entries in declaration order and falls back to NONE.
 */
package com.aliyun.iot.ilop.constdata

import com.tortelin.mylibrary.net.ServerUrlManager

enum class DeviceImgEnum(val productKey:String,val imgurl:String) {


    /**
     * Fallback entry with an empty key and URL, returned when no product key matches.
     */
    NONE("","")
,E5Z("a1wJ5yI6O37", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,D50BC("a1xeG3I9VaR", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,Q6BC("a17JZbZVctc", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,X5BD02("a1n3oZED0Y8", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,X6BC("a1q40KxDOZm", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,WATER_PURIFIER("a1Ot6wENpiW", ServerUrlManager.getHost() + "assets/images/jingshuiqi.png")
,X7BC("a1JJavuosYo", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,X50BCZ("a1YTZpQDGwn", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,X8BC01("a1cjyckVN3d", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,X8GCZ01("a1h3msfxU9d", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,X5BCZ02("a11Fvu7mkxA", ServerUrlManager.getHost() + "assets/images/jichengzao.png")

,E70BC01("a1HVa7f1aQo", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,E70BCZ01("a1K6gSAuK9W", ServerUrlManager.getHost() + "assets/images/jichengzao.png")
,T70BC01("a1utErFa71z", ServerUrlManager.getHost() + "assets/images/jichengzao.png")

, D75("a1PhdyJpoW6", ServerUrlManager.getHost() + "assets/images/xiwanji.png")
;

    companion object {



        @JvmStatic
        fun getEnumByProductKey(key: String): DeviceImgEnum {
            values().forEach {
                // Exact, case-sensitive match; the first declared entry with this key wins.
                if(it.productKey == key){
                    return it;
                }
            }
            return NONE;
        }

    }

}
