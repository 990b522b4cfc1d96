/*
 * Renders a chat conversation in a RecyclerView and picks one of eight row layouts for each
 * message from its sender, its type and its bubble kind. getItemViewType maps each message to a
 * view-type id. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * passes the message, plus the listener or position where needed, to that holder's bind. A partial
 * update that carries PAYLOAD_CONTENT refreshes only the text of an assistant row and leaves its
 * other views as they were. The steam-oven and cooking-parameter holders write wheel selections
 * back into the shared message objects, so the message a listener receives carries the latest
 * choice. Rows built from history messages are shown static or greyed out.
 */
package com.tortelin.zalbezo.chatgpt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.chatgpt.model.McookMessage
import com.tortelin.zalbezo.chatgpt.views.McookCookParamCardView
import com.tortelin.zalbezo.chatgpt.views.McookRecipeCardView
import com.tortelin.zalbezo.chatgpt.views.McookSteamOvenCardView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.helper.data.AiMenuEntity

/**
 * messages is read by position on every call and is kept as given, so whoever changes it must
 * notify the adapter. listener may be null, and then every click handler does nothing.
 */
class McookMessageAdapter(
    private val messages: List<McookMessage>,
    private val listener: OnMessageActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType. They must stay distinct, because
     * onCreateViewHolder picks the layout by them and sends any unmatched value to the assistant
     * layout.
     */
    companion object {
        private const val TYPE_USER_TEXT = 0
        private const val TYPE_USER_IMG = 1
        private const val TYPE_ASSISTANT = 2
        private const val TYPE_CONFIRM = 3
        private const val TYPE_RESULT = 4
        private const val TYPE_STEAM_OVEN = 5
        private const val TYPE_COOKING_PARAM = 6
        private const val TYPE_RECIPE = 7

        /** Payload key，用于只刷新content文字区域 */
        const val PAYLOAD_CONTENT = "mcook_content_update"
    }

    override fun getItemCount(): Int = messages.size

    /**
     * User messages split only on type: "img" gives the image row and anything else gives the text
     * row. For any other sender, bubbleType picks a card, and an unlisted bubbleType falls back to
     * the plain assistant bubble.
     */
    override fun getItemViewType(position: Int): Int {
        val msg = messages[position]
        return if (msg.from == "user") {
            if (msg.type == "img") TYPE_USER_IMG else TYPE_USER_TEXT
        } else {
            when (msg.bubbleType) {
                McookMessage.BUBBLE_CONFIRM -> TYPE_CONFIRM
                McookMessage.BUBBLE_STEAM_OVEN -> TYPE_STEAM_OVEN
                McookMessage.BUBBLE_COOKING_PARAM -> TYPE_COOKING_PARAM
                McookMessage.BUBBLE_RESULT -> TYPE_RESULT
                McookMessage.BUBBLE_RECIPE -> TYPE_RECIPE
                else -> TYPE_ASSISTANT
            }
        }
    }

    /**
     * Each layout is inflated without attaching to parent, since RecyclerView attaches rows
     * itself. The else branch also covers TYPE_ASSISTANT.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_USER_TEXT -> {
                val v = inflater.inflate(R.layout.item_mcook_user_text, parent, false)
                UserTextViewHolder(v)
            }
            TYPE_USER_IMG -> {
                val v = inflater.inflate(R.layout.item_mcook_user_img, parent, false)
                UserImgViewHolder(v)
            }
            TYPE_CONFIRM -> {
                val v = inflater.inflate(R.layout.item_mcook_confirm, parent, false)
                ConfirmViewHolder(v)
            }
            TYPE_RESULT -> {
                val v = inflater.inflate(R.layout.item_mcook_result, parent, false)
                ResultViewHolder(v)
            }
            TYPE_STEAM_OVEN -> {
                val v = inflater.inflate(R.layout.item_mcook_steam_oven, parent, false)
                SteamOvenViewHolder(v)
            }
            TYPE_COOKING_PARAM -> {
                val v = inflater.inflate(R.layout.item_mcook_cooking_param, parent, false)
                CookingParamViewHolder(v)
            }
            TYPE_RECIPE -> {
                val v = inflater.inflate(R.layout.item_mcook_recipe_card, parent, false)
                RecipeViewHolder(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.item_mcook_assistant, parent, false)
                AssistantViewHolder(v)
            }
        }
    }

    /**
     * Dispatch is by holder class rather than by view type. Only the assistant holder receives the
     * position, which it uses for the regenerate callback.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = messages[position]
        when (holder) {
            is UserTextViewHolder -> holder.bind(msg)
            is UserImgViewHolder -> holder.bind(msg)
            is AssistantViewHolder -> holder.bind(msg, position, listener)
            is ConfirmViewHolder -> holder.bind(msg, listener)
            is ResultViewHolder -> holder.bind(msg, listener)
            is SteamOvenViewHolder -> holder.bind(msg, listener)
            is CookingParamViewHolder -> holder.bind(msg, listener)
            is RecipeViewHolder -> holder.bind(msg, listener)
        }
    }

    /**
     * 局部刷新：当 payloads 包含 PAYLOAD_CONTENT 时，只更新文字区域
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only an assistant holder honours the content payload. Any other holder, or any update
        // whose payloads lack the key (including an empty payload list), gets the full bind.
        if (payloads.contains(PAYLOAD_CONTENT) && holder is AssistantViewHolder) {
            holder.bindContent(messages[position])
        } else {
            onBindViewHolder(holder, position)
        }
    }

    // ---- ViewHolders ----

    class UserTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        fun bind(msg: McookMessage) {
            tvContent.text = msg.value
        }
    }

    class UserImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        fun bind(msg: McookMessage) {
            // The message value is passed straight through as the image source.
            com.tortelin.mylibrary.util.ImageUtils.showImageWithDefault(itemView.context, ivImg, msg.value)
        }
    }

    /**
     * Assistant bubble: a three-step progress strip shown while first is set, an HTML body, a
     * waiting spinner, a "more" hint, copy and regenerate actions, and an optional video cover.
     */
    class AssistantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val llFirstStep: LinearLayout = itemView.findViewById(R.id.ll_first_step)
        private val ivStep1: ImageView = itemView.findViewById(R.id.iv_step1)
        private val ivStep2: ImageView = itemView.findViewById(R.id.iv_step2)
        private val ivStep3: ImageView = itemView.findViewById(R.id.iv_step3)
        private val tvStep1: TextView = itemView.findViewById(R.id.tv_step1)
        private val tvStep2: TextView = itemView.findViewById(R.id.tv_step2)
        private val tvStep3: TextView = itemView.findViewById(R.id.tv_step3)
        private val pbWaitting: ProgressBar = itemView.findViewById(R.id.pb_waitting)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val tvMore: TextView = itemView.findViewById(R.id.tv_more)
        private val llActions: LinearLayout = itemView.findViewById(R.id.ll_actions)
        private val ivCopy: ImageView = itemView.findViewById(R.id.iv_copy)
        private val ivAgain: ImageView = itemView.findViewById(R.id.iv_again)
        private val llVideo: LinearLayout = itemView.findViewById(R.id.ll_video)
        private val ivVideoCover: ImageView = itemView.findViewById(R.id.iv_video_cover)

        fun bind(
            msg: McookMessage,
            position: Int,
            listener: OnMessageActionListener?
        ) {
            // Logs the length of the value but never the text itself.
            Logger.t("McookAdapter").d("bind pos=$position from=${msg.from} bubble=${msg.bubbleType} first=${msg.first} wait=${msg.waitting} valueLen=${msg.value.length}")

            // first=true 时显示步骤区域并隐藏正文，否则隐藏步骤区域
            if (msg.first) {
                llFirstStep.visibility = View.VISIBLE
                tvContent.visibility = View.GONE
                applyFirstStep(msg.firstStep)
            } else {
                llFirstStep.visibility = View.GONE
                // An empty value hides the body, so a bubble with no text yet takes no space.
                tvContent.visibility = if (msg.value.isNotEmpty()) View.VISIBLE else View.GONE
            }

            // 文本渲染：HTML
            tvContent.text = HtmlCompat.fromHtml(msg.value, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // LinkMovementMethod makes links in the parsed HTML clickable. bindContent does not
            // set it again and keeps what the last full bind set.
            tvContent.movementMethod = android.text.method.LinkMovementMethod.getInstance()

            // 气泡展示策略：
            //  * waitting=true 且 first=false -> 展示等待动效
            //  * more=true -> 展示"等待更多内容输出"
            //  * finish=true -> 展示底部 再做一份/复制 的操作按钮
            pbWaitting.visibility = if (msg.waitting && !msg.first) View.VISIBLE else View.GONE
            tvMore.visibility = if (msg.more) View.VISIBLE else View.GONE
            llActions.visibility = if (msg.finish) View.VISIBLE else View.GONE

            // Click listeners are replaced on every bind, so a recycled holder reports the message
            // it shows now rather than the one it showed before.
            ivCopy.setOnClickListener { listener?.onCopy(msg) }
            // onRegenerate receives the adapter position this row had when it was bound.
            ivAgain.setOnClickListener { listener?.onRegenerate(position) }

            // 有视频时展示封面
            val video = msg.video
            if (video != null) {
                llVideo.visibility = View.VISIBLE
                ImageUtils.showImageWithDefault(itemView.context, ivVideoCover, video.imgUrl)
                ivVideoCover.setOnClickListener { listener?.onVideoClick(msg.video!!.videoUrl) }
            } else {
                // Hiding the block here clears a video cover left by a recycled row.
                llVideo.visibility = View.GONE
            }
        }

        /**
         * 仅局部刷新文字内容（用于 payload）
         */
        fun bindContent(msg: McookMessage) {
            // Applies only the value-based visibility rule. The step strip, spinner, "more" hint,
            // actions and video keep whatever the last full bind set.
            tvContent.visibility = if (msg.value.isNotEmpty()) View.VISIBLE else View.GONE
            tvContent.text = HtmlCompat.fromHtml(msg.value, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        /**
         * Steps 2 to 5 each set a fixed trio of icons and label colours. For example, step 3 gives
         * the slots mcook_step1, mcook_step2 and mcook_step3. Any other value, such as 0, 1 or a
         * negative number, puts all three slots in the mcook_step3 state. Every drawable is always
         * paired with the same colour int, whatever the step.
         */
        private fun applyFirstStep(step: Int) {
            // 按当前步骤切换三段进度的图标与文字颜色
            when (step) {
                2 -> setStep(R.drawable.mcook_step2, R.drawable.mcook_step3, R.drawable.mcook_step3, -15116801, -5921371, -5921371)
                3 -> setStep(R.drawable.mcook_step1, R.drawable.mcook_step2, R.drawable.mcook_step3, -16777216, -15116801, -5921371)
                4 -> setStep(R.drawable.mcook_step1, R.drawable.mcook_step1, R.drawable.mcook_step2, -16777216, -16777216, -15116801)
                5 -> setStep(R.drawable.mcook_step1, R.drawable.mcook_step1, R.drawable.mcook_step1, -16777216, -16777216, -16777216)
                else -> setStep(R.drawable.mcook_step3, R.drawable.mcook_step3, R.drawable.mcook_step3, -5921371, -5921371, -5921371)
            }
        }

        /**
         * Arguments are positional: s1 to s3 are the three icon resources and c1 to c3 the
         * matching label colour ints.
         */
        private fun setStep(s1: Int, s2: Int, s3: Int, c1: Int, c2: Int, c3: Int) {
            ivStep1.setImageResource(s1); ivStep2.setImageResource(s2); ivStep3.setImageResource(s3)
            tvStep1.setTextColor(c1); tvStep2.setTextColor(c2); tvStep3.setTextColor(c3)
        }
    }

    class ConfirmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvConfirmText: TextView = itemView.findViewById(R.id.tv_confirm_text)
        private val btnYes: TextView = itemView.findViewById(R.id.btn_confirm_yes)
        private val btnCancel: TextView = itemView.findViewById(R.id.btn_confirm_cancel)

        fun bind(msg: McookMessage, listener: OnMessageActionListener?) {
            // value 为空时使用默认文案
            val text = msg.value
            // An empty value shows the built-in default question instead of a blank line.
            tvConfirmText.text = if (text.isEmpty()) "是否确认执行该操作？" else text
            // History messages disable and dim both buttons. Each click handler also checks
            // fromHistory, so a click that still arrives does nothing.
            val canAct = !msg.fromHistory
            btnYes.isEnabled = canAct
            btnCancel.isEnabled = canAct
            // 历史消息的确认卡片按钮置灰
            btnYes.alpha = if (canAct) 1f else 0.4f
            btnCancel.alpha = if (canAct) 1f else 0.4f

            btnYes.setOnClickListener {
                if (!msg.fromHistory) {
                    listener?.onConfirmYes(msg)
                }
            }
            btnCancel.setOnClickListener {
                if (!msg.fromHistory) {
                    listener?.onConfirmCancel(msg)
                }
            }
        }
    }

    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvResult: TextView = itemView.findViewById(R.id.tv_result)
        private val tvViewDevice: TextView = itemView.findViewById(R.id.tv_view_device)

        fun bind(msg: McookMessage, listener: OnMessageActionListener?) {
            tvResult.text = msg.value

            // 按钮显示
            if (msg.resultButtonTitle.isNotEmpty()) {
                tvViewDevice.visibility = View.VISIBLE
                tvViewDevice.text = msg.resultButtonTitle

                // 如果是历史消息，置灰不可点
                tvViewDevice.isEnabled = !msg.fromHistory
                tvViewDevice.alpha = if (msg.fromHistory) 0.4f else 1f
                // This handler does not check fromHistory itself. History clicks are blocked only
                // by disabling the view above.
                tvViewDevice.setOnClickListener {
                    listener?.onViewDevice(msg)
                }
            } else {
                // A row without a button title hides the button, which also clears a button left
                // by a recycled row.
                tvViewDevice.visibility = View.GONE
            }
        }
    }

    class SteamOvenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val steamParamView: McookSteamOvenCardView = itemView.findViewById(R.id.steam_param_view)

        fun bind(
            msg: McookMessage,
            listener: OnMessageActionListener?
        ) {
            // 取最近绑定的集成灶型号对应的烹饪模式列表
            val deviceName: String? = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo?.productModel
            // A missing last-bound stove model is looked up as an empty product type. If no config
            // is found, the mode list is empty.
            val configInfo = BindDeviceHelper.get().getHxrDeviceInfoByProductType(deviceName ?: "")
            val bindModes = configInfo?.getStoveModesForJson() ?: emptyList()
            steamParamView.setCookModes(bindModes)
            
            // The title is fixed and does not come from the message.
            steamParamView.setTitle("请确认烹饪参数")
            
            // 传入预约状态，超出范围的时/分传 null
            steamParamView.setAppointMode(
                msg.steamAppoint, 
                msg.steamReserveHour?.takeIf { it in 0..23 }, 
                msg.steamReserveMinute?.takeIf { it in 0..59 }
            )
            
            // 历史消息只静态展示参数，不显示滚轮
            if (msg.fromHistory) {
                // History cards show the stored values without wheels and return early, so no
                // change, schedule or start listeners are attached to them.
                steamParamView.showStatic(
                    msg.steamMode, msg.steamModeName, msg.steamTemp, msg.steamTime,
                    msg.steamReserveHour, msg.steamReserveMinute, msg.steamNextDay
                )
                // Any stored status other than running is shown as cancelled.
                steamParamView.setStatus(if (msg.steamOvenStatus == McookMessage.STEAM_OVEN_RUNNING) McookSteamOvenCardView.STATUS_RUNNING else McookSteamOvenCardView.STATUS_CANCELLED)
                return
            }

            // Wheel changes are written into the message, so the choice survives recycling and is
            // what onSteamOvenStart receives. The mode name is read from the view because the
            // callback does not carry it.
            steamParamView.setOnParamChangedListener { modeId, temp, time ->
                msg.steamMode = modeId
                msg.steamTemp = temp
                msg.steamTime = time
                msg.steamModeName = steamParamView.selectedMode
            }

            // The next-day flag is read from the view at each schedule change, alongside the hour
            // and minute the callback supplies.
            steamParamView.setOnScheduleChangedListener { hour, minute ->
                msg.steamReserveHour = hour
                msg.steamReserveMinute = minute
                msg.steamNextDay = steamParamView.isNextDaySelected()
            }
            
            steamParamView.setOnStartClickListener {
                listener?.onSteamOvenStart(msg)
            }

            // The order is: show the wheels, then restore or initialise them, then read the
            // selection back into the message.
            steamParamView.showWheel()

            // 消息中已有选择时优先恢复；否则按确认意图中的参数初始化
            val intent = msg.confirmIntent
            // A mode already stored in the message wins over the confirm intent, so scrolling the
            // row away and back keeps the user's choice. With neither, the view keeps its own
            // default selection, which is then copied into the message below.
            if (msg.steamMode.isNotEmpty()) {
                steamParamView.restoreSelection(msg.steamMode, msg.steamTemp, msg.steamTime)
            } else if (intent != null) {
                steamParamView.initFromIntent(intent.mode, intent.temperature, intent.time)
            }

            // 把当前选择写回消息
            msg.steamMode = steamParamView.selectedModeId
            msg.steamTemp = steamParamView.selectedTemp
            msg.steamTime = steamParamView.selectedTime
            msg.steamModeName = steamParamView.selectedMode
            
            // 预约模式下同步预约时间
            if (msg.steamAppoint) {
                // The reservation time is read back only in appoint mode. Otherwise the message
                // keeps its stored hour, minute and next-day values.
                msg.steamReserveHour = steamParamView.selectedHour
                msg.steamReserveMinute = steamParamView.selectedMinute
                msg.steamNextDay = steamParamView.isNextDaySelected()
            }
            
            // Live cards pass the raw message status straight through, while the history branch
            // maps it to running or cancelled.
            steamParamView.setStatus(msg.steamOvenStatus)
        }

    }

    /** 烹饪参数确认卡片（bubbleType 3） */
    class CookingParamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // 每个批次的 timer 求和，作为该设备的时间标签列表
        private fun timeLabelsOf(dev: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO): List<String> {
            // A device without batch data yields no labels. A batch with a null agile list adds 0,
            // and null timers count as 0; for example, timers 10, null and 5 give the label "15".
            val batches = dev.publicMenuParameterDeviceDTOS ?: return emptyList()
            return batches.map { b -> (b.cookbookParamDeviceAgileList?.sumBy { it.timer ?: 0 } ?: 0).toString()}
        }
        /**
         * Card that shows one wheel of device names and one of time labels for each device.
         */
        private val cookParamView: McookCookParamCardView = itemView.findViewById(R.id.cook_param_view)

        /**
         * Chooses device names and time labels, shows the card only when both lists are present,
         * and then either renders history statically or wires the wheels to write indices into the
         * message.
         */
        fun bind(msg: McookMessage, listener: OnMessageActionListener?) {
            val matched = msg.cookMatchedDevices
            // 优先用消息中的设备名/时间标签，没有时由匹配到的设备推算
            var devNames: List<String>? = msg.cookDeviceNames ?: matched?.map { it?.targetDevice?.productModel ?: "未知设备" }?.toMutableList()
            var devTimes: List<List<String>>? = msg.cookTimeLabels
            // Stored labels take priority and are derived only when none are stored. The two lists
            // can therefore come from different sources, for example stored names with labels
            // computed from the matched devices.
            if (msg.cookTimeLabels == null && matched != null)
                devTimes = matched?.map { timeLabelsOf(it) }?.toMutableList()
            // Both lists must be non-empty, otherwise the card is hidden. Device and time
            // indices are positions into these lists.
            if (!devNames.isNullOrEmpty() && !devTimes.isNullOrEmpty()) {
                cookParamView.visibility = View.VISIBLE
                // The emptiness check above ensures both lists are non-null here.
                cookParamView.setParams(devNames!!, devTimes!!)
                cookParamView.setTitle("请确认烹饪参数")
                cookParamView.setTip("请确认食材已放入蒸烤箱")
                cookParamView.setTimeUnit("min")
                if (msg.fromHistory) {
                    // History cards show the stored indices with no listeners attached, and any
                    // status other than running is shown as cancelled.
                    cookParamView.showStatic(msg.cookDeviceIndex, msg.cookTimeIndex)
                    cookParamView.setStatus(if (msg.steamOvenStatus == McookMessage.STEAM_OVEN_RUNNING) McookCookParamCardView.STATUS_RUNNING else McookCookParamCardView.STATUS_CANCELLED)
                } else {
                    cookParamView.setOnParamChangedListener { di, ti ->
                        // 滚轮滚动 -> 写入消息，点开始时取出
                        msg.cookDeviceIndex = di; msg.cookTimeIndex = ti
                    }
                    cookParamView.setOnStartClickListener {
                        // 点开始 -> 把消息中当前选中的 index 传给调用方
                        listener?.onCookParamStart(msg, msg.cookDeviceIndex, msg.cookTimeIndex)
                    }
                    cookParamView.setOnCancelClickListener { listener?.onCookParamCancel(msg) }
                    // The wheels are shown first and then set to the indices stored in the
                    // message, so a re-bound row reopens at the user's last choice.
                    cookParamView.showWheel()
                    // 恢复消息中记录的滚轮选择
                    cookParamView.restoreSelection(msg.cookDeviceIndex, msg.cookTimeIndex)
                    // The raw message status is passed for live cards.
                    cookParamView.setStatus(msg.steamOvenStatus)
                }
            } else {
                // Hiding the card also swaps every listener for a no-op, so a recycled view can no
                // longer write into, or start, the message it showed before.
                cookParamView.visibility = View.GONE
                cookParamView.setOnParamChangedListener { _, _ -> }
                cookParamView.setOnStartClickListener { }
                cookParamView.setOnCancelClickListener { }
            }
        }
    }

    // ---- 菜谱推荐卡片（bubbleType 5）----
    class RecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recipeCardView: McookRecipeCardView = itemView.findViewById(R.id.recipe_card_view)

        fun bind(msg: McookMessage, listener: OnMessageActionListener?) {
            // A failed load replaces the message text with a fixed failure tip, but any recipes
            // present are still listed.
            recipeCardView.setTip(if (msg.recipeLoadFailed) "菜谱加载失败" else msg.value)
            val recipes = msg.recipes ?: emptyList()
            // A null list is treated as empty. In that case only the tip is shown and no start
            // listener is set.
            if (recipes.isEmpty()) {
                // 菜谱为空：只显示提示
                recipeCardView.setRecipes(emptyList(), msg.fromHistory)
                return
            }
            recipeCardView.setOnRecipeStartListener { recipe ->
                listener?.onRecipeOneKeyStart(msg, recipe)
            }
            // fromHistory is passed to the card together with the list in both branches.
            recipeCardView.setRecipes(recipes, msg.fromHistory)
        }
    }

    /**
     * Click callbacks from the rows. Callbacks that take a message receive the same object held in
     * the adapter's list, including any selections the holders wrote into it.
     */
    interface OnMessageActionListener {
        fun onConfirmYes(msg: McookMessage)
        fun onConfirmCancel(msg: McookMessage)
        fun onViewDevice(msg: McookMessage)
        fun onCopy(msg: McookMessage)
        fun onRegenerate(position: Int)
        fun onVideoClick(videoUrl: String)
        fun onSteamOvenStart(msg: McookMessage)
        fun onSteamOvenCancel(msg: McookMessage)
        /**
         * deviceIndex and timeIndex are positions into the name and label lists the card was
         * given, read from the message when the start button is clicked.
         */
        fun onCookParamStart(msg: McookMessage, deviceIndex: Int, timeIndex: Int)
        fun onCookParamCancel(msg: McookMessage)
        /** 推荐菜谱卡片「一键烹饪」 */
        fun onRecipeOneKeyStart(msg: McookMessage, recipe: AiMenuEntity)
    }
}
