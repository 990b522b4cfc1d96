/*
 * Holds one chat message as a mutable, serializable data record: text, image or audio content from
 * the assistant or the user, plus streaming flags, recipe results and per-bubble state. The
 * bubbleType value chooses which group of fields a message uses, such as steam oven settings,
 * device confirmation data or cooking parameter choices. The companion object supplies the allowed
 * values for type, from, bubbleType and steamOvenStatus. Serializing an instance needs every
 * non-null field value to be serializable too.
 */
package com.tortelin.zalbezo.chatgpt.model

import com.tortelin.zalbezo.aivoice.BailianPurpose
import com.tortelin.zalbezo.aivoice.DeviceCommandEntity
import com.tortelin.zalbezo.aivoice.DeviceControlManager
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.helper.data.AiMenuEntity
import java.io.Serializable

/**
 * 消息
 */
data class McookMessage(
    var id: String = "",
    var type: String = TYPE_TEXT, // TYPE_TEXT | TYPE_IMG | TYPE_AUDIO
    var from: String = FROM_ASSISTANT, // assistant | user
    var value: String = "",
    var ex: MutableList<McookRecipe>? = null,
    var recipes: List<AiMenuEntity>? = null,
    var recipeIds: MutableList<String>? = null,
    var recipeLoadFailed: Boolean = false,  // 菜谱加载失败
    var video: McookVideo? = null,
    var markDown: String? = null,  // 流式收到的 Markdown 原文
    var waitting: Boolean = false,
    var first: Boolean = false, // 是否开头说第一句
    var firstStep: Int = 0,
    var more: Boolean = false, // 是否有更多数据
    var finish: Boolean = false, // 数据都生成完了
    var stop: Boolean = false,  // 停止生成
    var error: String? = null,
    var purpose: BailianPurpose? = null,
    var bubbleType: Int = BUBBLE_DEFAULT,  // 气泡类型
    var fromHistory: Boolean = false,  // 从历史记录恢复
    // 蒸汽烤箱气泡相关
    var steamOvenStatus: Int = STEAM_OVEN_IDLE,
    var steamMode: String = "",
    var steamTemp: String = "",          // 温度
    var steamTime: String = "",          // 时长
    // 蒸汽烤箱预约字段
    var steamModeName: String = "",
    var steamAppoint: Boolean = false,   // 是否预约
    var steamReserveHour: Int = -1,      // 预约小时
    var steamReserveMinute: Int = -1,    // 预约分钟
    var steamNextDay: Boolean = false,   // 是否次日
    var resultButtonTitle: String = "", // 结果页底部按钮标题
    var resultIotId: String = "",       // 结果页底部按钮对应设备的 iotId
    // 确认气泡相关
    var confirmCommand: DeviceCommandEntity? = null,
    var confirmIntent: DeviceControlManager.DeviceIntent? = null,
    var confirmQuery: String? = null,
    // 烹饪参数气泡相关
    var recipeForCook: AiMenuEntity? = null,
    var cookMatchedDevices: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>? = null,
    var cookDeviceIndex: Int = 0,
    var cookTimeIndex: Int = 0,
    var cookDeviceNames: List<String>? = null,
    var cookTimeLabels: List<List<String>>? = null
) : Serializable {
    companion object {
        /**
         * The type field stores one of these strings, but it is a plain String, so other values
         * are not rejected.
         */
        const val TYPE_TEXT = "text"
        const val TYPE_IMG = "img"
        const val TYPE_AUDIO = "audio"

        /**
         * Since from defaults to FROM_ASSISTANT, a message built without it counts as an assistant
         * message.
         */
        const val FROM_ASSISTANT = "assistant"
        const val FROM_USER = "user"

        // 气泡类型
        const val BUBBLE_DEFAULT = 0         // 默认
        /**
         * bubbleType holds one of these six distinct values, 0 through 5, with BUBBLE_DEFAULT as
         * the default.
         */
        const val BUBBLE_CONFIRM = 1         // 确认气泡
        const val BUBBLE_STEAM_OVEN = 2      // 蒸汽烤箱气泡
        const val BUBBLE_COOKING_PARAM = 3    // 烹饪参数气泡
        /**
         * BUBBLE_RESULT and BUBBLE_RECIPE are left out of INTERACTIVE_BUBBLES, so a membership
         * check on that list is false for them and for BUBBLE_DEFAULT.
         */
        const val BUBBLE_RESULT = 4          // 结果页气泡
        const val BUBBLE_RECIPE = 5          // 菜谱页气泡

        // 交互式气泡
        val INTERACTIVE_BUBBLES = listOf(BUBBLE_CONFIRM, BUBBLE_STEAM_OVEN, BUBBLE_COOKING_PARAM)

        // 蒸汽烤箱状态
        const val STEAM_OVEN_IDLE = 0        // 空闲
        /**
         * steamOvenStatus starts at STEAM_OVEN_IDLE and is meant to hold one of these three
         * values.
         */
        const val STEAM_OVEN_RUNNING = 1     // 运行中
        const val STEAM_OVEN_CANCELLED = 2   // 已取消
    }
}
