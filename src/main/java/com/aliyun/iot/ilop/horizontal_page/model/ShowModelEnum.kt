/*
 * Holds scripted demonstration lines and maps a product key to the ordered list of lines to play
 * for that product. Each entry carries text to speak plus action and data fields, but every entry
 * here leaves action and data empty, so each step is speech only. Callers pass a device's product
 * key to getSteps and walk the returned list in order.
 */
package com.aliyun.iot.ilop.horizontal_page.model

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

enum class ShowModelEnum(val speakText : String, val action : String, val data : String) {
    START("主人您好，我是好看又智能的T70蒸烤一体集成灶","",""),
    STEP_2("头部搭载时尚圆眸彩膜屏","",""),
    STEP_3("三面六管大师级烘焙，八大蒸烤模式满足家用多种需求","",""),
    STEP_4("19立方大吸力无惧油烟，爆炒档23立方超大吸力，开放式厨房也可满足","",""),
    STEP_5("支持智能排烟，实现烟大风大、烟小风小","",""),
    STEP_6("搭载智能NFC，手机碰一碰即可操作整机，海量菜谱一键启动","",""),
    STEP_7("快来体验吧！","",""),

    T70BCZ01_START1("主人您好，我是好看又智能的T70蒸烤独立集成灶；","",""),
    T70BCZ01_START2("头部搭载时尚圆眸彩屏；","",""),
    T70BCZ01_START3("下柜80L大容量实现左蒸烤炸+右快速蒸，八大蒸烤模式组合，可以满足您家中全部的烹饪需求；","",""),
    T70BCZ01_START4("爆炒档23立方超大吸力，1100帕最大静压，无惧油烟大小，更支持风随烟动，根据厨房油烟大小，自动进行风量调节；","",""),
    T70BCZ01_START5("为了方便您使用，我还搭载了智能NFC功能，手机碰一碰即可轻松操作，更有海量菜谱可以一键启动；快来体验吧！","",""),

    X5BC03_START1("主人您好，我是好看又智能的X5蒸烤一体集成灶","",""),
    X5BC03_START3("80L大容量实现蒸烤消炸一体，八大蒸烤模式组合，可以满足您家中全部的烹饪需求","",""),

    X5BCZ03_START1("主人您好，我是好看又智能的X5蒸烤独立集成灶","",""),
    X5BCZ03_START2("采用火星人独有天鹅曲线设计，通体顺滑玻璃，实现艺术与实用的极致结合","",""),
    X5BCZ03_START3("80L大容量实现左蒸烤炸+右快速蒸，八大蒸烤模式组合，可以满足您家中全部的烹饪需求","",""),
    X5BCZ03_START4("25立方超大风量，1200帕最大静压，无惧油烟大小，更支持风随烟动，根据厨房油烟大小，自动进行风量调节","",""),
    X5BCZ03_START5("为了方便您使用，我还搭载了智能NFC功能，手机碰一碰即可轻松操作，更有海量菜谱可以一键启动；快来体验吧","",""),

    ;

    companion object {
        /**
         * Compares the key by string equality against four product keys in turn, and builds a new
         * mutable list on each call, so a caller may change its copy without affecting later
         * calls.
         */
        fun getSteps(produceKey: String): List<ShowModelEnum>{
            if (produceKey == DeviceInfoEnum.T70BC01.productKey){
                return arrayListOf(START, STEP_2, STEP_3, STEP_4, STEP_5, STEP_6, STEP_7)
            } else if (produceKey == DeviceInfoEnum.T70BCZ01.productKey){
                return arrayListOf(T70BCZ01_START1, T70BCZ01_START2, T70BCZ01_START3, T70BCZ01_START4, T70BCZ01_START5)
            } else if (produceKey == DeviceInfoEnum.X5BCZ03.productKey){
                return arrayListOf(X5BCZ03_START1, X5BCZ03_START2, X5BCZ03_START3, X5BCZ03_START4, X5BCZ03_START5)
            } else if (produceKey == DeviceInfoEnum.X5BC03.productKey){
                // Only the first and third lines have entries of this product's own; the second,
                // fourth and fifth are shared with the preceding sequence.
                return arrayListOf(X5BC03_START1, X5BCZ03_START2, X5BC03_START3, X5BCZ03_START4, X5BCZ03_START5)
            }
            // Any key that matches none of the four products yields an empty list rather than an
            // error, so callers play nothing.
            return arrayListOf()
        }
    }
}
