/*
 * Drives a full-screen, transparent Android Dialog that shows the voice assistant's state:
 * recognized speech, a processing placeholder, a result with an optional action button, a recipe
 * list and two cooking-parameter panels. show() must run first, because it builds the Dialog on
 * ActivityStackManager's lastActivity, caches its views in nullable fields and connects each child
 * panel's listener to the public callback properties. The display methods then change those cached
 * views through safe calls, so they do nothing while no views are cached. hide(), the three close
 * clicks and the dismiss listener all end by clearing the cached views, and dismissingByCode lets
 * the dismiss listener tell hide() apart from a dismissal this class did not start.
 */
package com.tortelin.zalbezo.aivoice.overlay

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.aivoice.views.AiCookingParamView
import com.tortelin.zalbezo.aivoice.views.CookingParamPickerView
import com.tortelin.zalbezo.aivoice.views.RecipeCompareView
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.torsavio.menu.helper.data.AiMenuEntity

/**
 * 火星人语音助手的 Dialog 弹窗。
 *
 * 使用 Android Dialog，显示在当前顶部 Activity 之上。
 *
 * 关闭行为：用户点关闭按钮 → 关闭弹窗并通知宿主；
 *          宿主 Activity 销毁 → Dialog 跟着被 dismiss，并通知宿主。
 */
class MarsSpeechDialog(private val context: Context) {


    /**
     * Set only after d.show() succeeds and nulled by hide(). A host-driven dismissal leaves it
     * pointing at the dismissed Dialog, so isShowing() reads false and the next show() builds a
     * new one.
     */
    private var dialog: Dialog? = null

    // 宿主主动调 hide() 时置 true，用于 dismiss 回调里区分“hide() 主动关闭”和“宿主 Activity 导致的关闭”。
    private var dismissingByCode: Boolean = false

    /**
     * Looked up from the layout in show(). They are null before that and after clearViews(), and
     * then every display method's safe calls do nothing.
     */
    private var queryView: TextView? = null
    private var dividerView: View? = null
    private var resultView: TextView? = null
    private var actionView: TextView? = null
    private var resultContainerView: LinearLayout? = null
    private var bubbleView: View? = null
    private var iconView: ImageView? = null

    /**
     * The visibility of these panels is the display state read back by isRecipeListVisible(),
     * getCookingParamSelection() and getCookingParamSchedule().
     */
    private var recipeCompareView: RecipeCompareView? = null
    private var cookingParamView: AiCookingParamView? = null
    private var cookingParamPickerView: CookingParamPickerView? = null

    /**
     * Positions reported by the recipe list's start click index into this list, so it must match
     * what was last passed to setRecipes.
     */
    private var currentRecipes: List<AiMenuEntity> = emptyList()

    /** 用户点菜谱卡片“开始烹饪”按钮后触发 */
    var onRecipeStartClick: ((AiMenuEntity) -> Unit)? = null

    /** 用户在 AI 参数面板上的操作回调 */
    var onCookingParamListener: AiCookingParamView.OnAiCookingParamListener? = null

    /** 用户在自定义参数选择面板上的操作回调 */
    var onCookingParamPickerListener: CookingParamPickerView.OnCookingParamListener? = null

    /** 用户在任意滚轮面板上主动滚动一次时触发 */
    var onCookingParamUserScrolled: (() -> Unit)? = null

    /** 用户点关闭按钮 / 背景 / 语音图标关闭弹窗时触发 */
    var onUserClose: (() -> Unit)? = null

    /** 非 hide() 引起的 Dialog dismiss（如宿主 Activity 销毁）时触发；关闭按钮 / hide() 不触发。 */
    var onHostDismiss: (() -> Unit)? = null

    /** 隐藏整个对话弹窗并清空所有视图引用 */
    fun hide() {
        // With no Dialog held there is nothing to close, and the flag is left unchanged.
        val d = dialog ?: return
        // Set before dismiss(). If the dismiss listener runs while the field still holds d, this
        // flag stops it from calling onHostDismiss. If it runs after the finally block, the
        // identity check drops it.
        dismissingByCode = true
        stopIconAnimation()
        // dismiss 失败也要清空 dialog 字段与视图引用
        try {
            d.dismiss()
        } catch (e: Exception) {
            Log.w(TAG, "dismiss failed", e)
        } finally {
            // Cleared in finally, so even a failed dismiss leaves the object ready for a fresh
            // show().
            dialog = null
            clearViews()
        }
        Log.i(TAG, "dialog hidden")
    }

    /** 隐藏自定义参数选择面板 */
    fun hideCookingParamPicker() {
        // Only the picker is hidden; no other panel is made visible again.
        cookingParamPickerView?.visibility = View.GONE
    }

    /** 宿主主动隐藏 AI 参数面板。
     *
     *  @param fallbackToList 为 true 且当前菜谱列表非空时，隐藏参数面板后恢复
     *  [showRecipeRecommend] 时的列表视图。为 false 时只隐藏参数面板。 */
    fun hideCookingParams(fallbackToList: Boolean = false) {
        cookingParamView?.visibility = View.GONE
        // For example, after showRecipeRecommend(listOf(a, b)) and then showCookingParams(...),
        // hideCookingParams(true) brings the list back. After reset() has emptied currentRecipes,
        // it does not.
        if (fallbackToList && currentRecipes.isNotEmpty()) {
            recipeCompareView?.visibility = View.VISIBLE
        }
    }

    /** 当前是否处于“菜谱列表”展示态（用于区分返回/取消落在列表还是参数面板上） */
    fun isRecipeListVisible(): Boolean = recipeCompareView?.visibility == View.VISIBLE

    /** 当前是否正在显示 */
    fun isShowing(): Boolean = dialog?.isShowing == true

    /** 重置文本与菜谱列表（保持 Dialog 可用，清空上次的识别/响应/菜谱内容） */
    fun reset() {
        // Keeps the Dialog and cached views and only returns their contents and visibility to the
        // starting state.
        queryView?.text = ""
        resultView?.text = ""
        actionView?.text = ""
        queryView?.visibility = View.GONE
        dividerView?.visibility = View.GONE
        actionView?.visibility = View.GONE
        // Returns the result row to horizontal, so a long earlier response does not leave the
        // button on its own row.
        applyActionLayout(false)
        recipeCompareView?.visibility = View.GONE
        cookingParamView?.visibility = View.GONE
        cookingParamPickerView?.visibility = View.GONE
        // The bubble is made visible here and never hidden by any method in this class.
        bubbleView?.visibility = View.VISIBLE
        currentRecipes = emptyList()
    }

    /** 在当前顶部 Activity 显示对话弹窗 */
    fun show(): Boolean {
        // Reports success without rebuilding, so the cached views and current contents are kept.
        if (dialog?.isShowing == true) return true
        val activity = ActivityStackManager.getInstance().lastActivity
        // Without a live activity there is no window to attach to, so no Dialog is created.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Log.w(TAG, "show failed: no foreground activity")
            return false
        }
        return try {
            val d = Dialog(activity)
            // 每次新建 Dialog，把“代码主动 dismiss”标志复位；OnDismissListener 据此区分来源。
            dismissingByCode = false
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.setContentView(R.layout.mars_speech_overlay)
            // Outside touches and the back key cannot close the Dialog. Closing happens through
            // the close, root or icon clicks, or through a dismissal this class did not start.
            d.setCanceledOnTouchOutside(false)
            d.setCancelable(false)
            d.window?.apply {
                // 背景透明
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // 去掉背后变暗效果
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // Full-screen, so the root view covers the screen and its click handler catches
                // background taps.
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }
            // Views are cached before d.show(). If any step up to d.show() throws, the catch block
            // clears them and the field is not set.
            queryView = d.findViewById(R.id.mars_overlay_query)
            dividerView = d.findViewById(R.id.mars_overlay_divider)
            resultView = d.findViewById(R.id.mars_overlay_result)
            actionView = d.findViewById(R.id.mars_overlay_action)
            resultContainerView = d.findViewById(R.id.mars_overlay_result_container)
            bubbleView = d.findViewById(R.id.mars_overlay_bubble)
            iconView = d.findViewById(R.id.mars_overlay_icon)
            recipeCompareView = d.findViewById(R.id.mars_overlay_recipe_compare)
            cookingParamView = d.findViewById(R.id.mars_overlay_cooking_param)
            cookingParamPickerView = d.findViewById(R.id.mars_overlay_cooking_param_picker)
            // Makes a long response scroll inside the TextView.
            resultView?.movementMethod = ScrollingMovementMethod()
            recipeCompareView?.setOnRecipeCompareListener(
                object : RecipeCompareView.OnRecipeCompareListener {
                    override fun onStartClick(position: Int) {
                        // An out-of-range position is ignored. For example, position 2 with two
                        // recipes, or any position after reset() has emptied the list.
                        val recipe = currentRecipes.getOrNull(position) ?: return
                        onRecipeStartClick?.invoke(recipe)
                    }
                    override fun onRecipeClick(position: Int) {}
                }
            )
            // Each callback property is read when the event fires, so the host can assign or
            // replace it after show().
            cookingParamView?.setOnAiCookingParamListener(
                object : AiCookingParamView.OnAiCookingParamListener {
                    override fun onDeviceChanged(index: Int) {
                        onCookingParamListener?.onDeviceChanged(index)
                    }

                    override fun onTimeChanged(index: Int) {
                        onCookingParamListener?.onTimeChanged(index)
                    }

                    override fun onStartClick() {
                        onCookingParamListener?.onStartClick()
                    }

                    override fun onCancelClick() {
                        onCookingParamListener?.onCancelClick()
                    }

                    // Scroll events from both panels reach the same onCookingParamUserScrolled
                    // callback.
                    override fun onUserScrolled() {
                        onCookingParamUserScrolled?.invoke()
                    }
                }
            )
            cookingParamPickerView?.setOnCookingParamListener(
                object : CookingParamPickerView.OnCookingParamListener {
                    override fun onModeChanged(mode: String, index: Int) {
                        onCookingParamPickerListener?.onModeChanged(mode, index)
                    }

                    override fun onTempChanged(temp: String, index: Int) {
                        onCookingParamPickerListener?.onTempChanged(temp, index)
                    }

                    override fun onTimeChanged(time: String, index: Int) {
                        onCookingParamPickerListener?.onTimeChanged(time, index)
                    }

                    override fun onStartClick() {
                        onCookingParamPickerListener?.onStartClick()
                    }

                    override fun onCancelClick() {
                        onCookingParamPickerListener?.onCancelClick()
                    }

                    override fun onUserScrolled() {
                        onCookingParamUserScrolled?.invoke()
                    }
                }
            )
            // hide() runs first, which sets the flag so this close never triggers onHostDismiss.
            // Only onUserClose is called.
            d.findViewById<View>(R.id.mars_overlay_close).setOnClickListener {
                hide()
                onUserClose?.invoke()
            }
            // A tap on the root view closes the Dialog the same way as the close button.
            d.findViewById<View>(R.id.mars_overlay_root).setOnClickListener {
                hide()
                onUserClose?.invoke()
            }
            // 点击语音图标：与关闭按钮一致，终止语音交互。
            iconView?.setOnClickListener {
                hide()
                onUserClose?.invoke()
            }
            // Fires for both hide() and host-driven dismissal. A late call for a dialog that is no
            // longer current is ignored; otherwise only the host one, with the flag still false,
            // notifies onHostDismiss.
            d.setOnDismissListener {
                if (dialog !== d) return@setOnDismissListener
                stopIconAnimation()
                // 非 hide() 引起的关闭视为宿主 Activity 导致，通知宿主。
                if (!dismissingByCode) {
                    Log.i(TAG, "dialog dismissed by host activity")
                    onHostDismiss?.invoke()
                }
                // Views are cleared but the field keeps d, so isShowing() becomes false and a
                // later hide() still calls dismiss() on it.
                clearViews()
            }
            d.show()
            // Assigned only after d.show() returns. A dismiss event for d that arrives before this
            // line fails the identity check.
            dialog = d
            // Runs after the views are cached, because it reads the drawable from iconView.
            startIconAnimation()
            Log.i(TAG, "dialog shown")
            true
        } catch (e: Exception) {
            Log.e(TAG, "show dialog failed", e)
            // 失败时清空已取得的视图引用
            clearViews()
            // The field is not updated, so it keeps whatever it held before this call.
            false
        }
    }

    /** 显示 ASR 识别的文字 */
    fun showAsrText(text: String) {
        // Interim recognition text goes into resultView while the query row, divider and action
        // are hidden.
        queryView?.visibility = View.GONE
        dividerView?.visibility = View.GONE
        actionView?.visibility = View.GONE
        resultView?.text = text
    }

    /** 展示最终执行结果（语音反馈文本） */
    fun showExecutionResult(query: String, response: String) {
        queryView?.text = query
        queryView?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        // The action is only hidden. Its last click listener and the row's orientation stay as
        // they were.
        actionView?.visibility = View.GONE
        resultView?.text = response
    }

    /**
     * 展示带跟随按钮的执行结果。
     * 回复较长或 forceVertical 为 true 时切为垂直布局，保证按钮不被挤走。
     */
    fun showExecutionResultWithAction(
        query: String,
        response: String,
        actionLabel: String,
        forceVertical: Boolean = false,
        onAction: () -> Unit
    ) {
        queryView?.text = query
        queryView?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        resultView?.text = response
        actionView?.text = actionLabel
        actionView?.visibility = View.VISIBLE
        // The threshold is measured in UTF-16 chars, so each Chinese character counts as one. A
        // 40-char response stays horizontal and a 41-char response switches to vertical.
        applyActionLayout(forceVertical || response.length > ACTION_VERTICAL_MIN_LENGTH)
        // Replaces the previous listener, so only the latest onAction runs.
        actionView?.setOnClickListener { onAction() }
    }

    /** 切换“结果+操作按钮”布局：水平（结果 weight=1，按钮行内）或垂直（按钮右对齐新起一行） */
    private fun applyActionLayout(vertical: Boolean) {
        // Does nothing unless all three views are cached.
        val container = resultContainerView ?: return
        val result = resultView ?: return
        val action = actionView ?: return
        if (vertical) {
            container.orientation = LinearLayout.VERTICAL
            container.gravity = Gravity.START
            // Vertical: the result takes the full width, and the button wraps its text at the end
            // edge, 12dp below.
            result.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            action.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
                topMargin = dp(12)
            }
        } else {
            container.orientation = LinearLayout.HORIZONTAL
            container.gravity = Gravity.CENTER_VERTICAL
            // Horizontal: width 0 with weight 1 gives the result all the width left after the
            // button and its 12dp start margin.
            result.layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            action.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dp(12)
            }
        }
    }

    /** 清除所有视图引用，防止 Dialog 销毁后仍引用已销毁窗口 */
    private fun clearViews() {
        queryView = null
        dividerView = null
        resultView = null
        actionView = null
        resultContainerView = null
        bubbleView = null
        iconView = null
        recipeCompareView = null
        cookingParamView = null
        cookingParamPickerView = null
        currentRecipes = emptyList()
    }

    private fun dp(value: Int): Int {
        // The result is truncated toward zero. For example, 12 at density 2.75 gives 33 px.
        return (value * context.resources.displayMetrics.density).toInt()
    }

    /** 显示任务正在处理（问题 + 省略号） */
    fun showProcessing(query: String) {
        queryView?.text = query
        queryView?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        actionView?.visibility = View.GONE
        // This placeholder stays until another show method overwrites resultView.
        resultView?.text = "..."
    }

    /** 显示菜谱候选列表 */
    fun showRecipeRecommend(recipes: List<AiMenuEntity>) {
        // Stored before setRecipes, so start-click positions already map to this list. The
        // parameter panels' visibility is not changed here.
        currentRecipes = recipes
        recipeCompareView?.visibility = View.VISIBLE
        recipeCompareView?.setRecipes(recipes)
    }

    /** 隐藏菜谱列表、显示 AI 烹饪参数设置页 */
    fun showCookingParams(
        deviceNames: List<String>,
        timeLabels: List<String>,
        hint: String = DEFAULT_COOKING_HINT
    ) {
        // Swaps the list out for the parameter panel, then fills the hint, device wheel and time
        // wheel.
        recipeCompareView?.visibility = View.GONE
        cookingParamView?.visibility = View.VISIBLE
        cookingParamView?.setHint(hint)
        cookingParamView?.setDeviceList(deviceNames)
        cookingParamView?.setTimeList(timeLabels)
    }

    /** 刷新时间滚轮选项 */
    fun updateCookingParamTimes(timeLabels: List<String>) {
        // Only the time wheel changes. The hint and device list stay as they were.
        cookingParamView?.setTimeList(timeLabels)
    }

    /** 显示自定义的参数选择面板 */
    fun showCookingParamPicker(
        cookModes: ArrayList<HxrCookModeEntity>,
        currentMode: String? = null,
        defaultModeCode: Int? = null,
        defaultTemperature: Int? = null,
        defaultTimeMinutes: Int? = null,
        scheduleEndHour: Int? = null,
        scheduleEndMinute: Int? = null
    ): Boolean {
        // Returns false when no picker is cached, such as before show() or after hide().
        val pickerView = cookingParamPickerView ?: return false
        recipeCompareView?.visibility = View.GONE
        cookingParamView?.visibility = View.GONE
        pickerView.visibility = View.VISIBLE
        // Schedule mode is on only when currentMode equals this exact string. The end hour and
        // minute are passed only in that mode, otherwise null.
        val isScheduleMode = currentMode == "appoint_steam_oven"
        pickerView.setScheduleMode(
            isScheduleMode,
            if (isScheduleMode) scheduleEndHour else null,
            if (isScheduleMode) scheduleEndMinute else null
        )
        // Runs after setScheduleMode.
        pickerView.setCookModes(cookModes, defaultModeCode, defaultTemperature, defaultTimeMinutes)
        return true
    }

    /** 取出参数选择面板当前选中的 [模式code, 温度, 时间分钟]；面板不可见时返回 null */
    fun getCookingParamSelection(): Triple<Int?, Int?, Int?>? {
        // Visibility is used as the sign that the picker is active, so a hidden picker yields null
        // rather than stale selections.
        return cookingParamPickerView?.takeIf { it.visibility == View.VISIBLE }?.getSelectedParams()
    }

    /** 预约模式取目标完成时刻距现在的分钟数；面板不可见时返回 null */
    fun getCookingParamSchedule(): Int? {
        return cookingParamPickerView?.takeIf { it.visibility == View.VISIBLE }?.getScheduleCompletionMinutesFromNow()
    }

    // ── 动画 ─────────────────────────────────────────────────────

    private fun startIconAnimation() {
        // Returns when there is no icon or its drawable is not an AnimationDrawable.
        val anim = iconView?.drawable as? AnimationDrawable ?: return
        anim.start()
    }

    private fun stopIconAnimation() {
        val anim = iconView?.drawable as? AnimationDrawable ?: return
        anim.stop()
    }

    companion object {
        private const val TAG = "MarsSpeechDialog"

        /** 默认的结构化参数提示文案 */
        const val DEFAULT_COOKING_HINT = "请确认食材已放入蒸烤箱"

        /** 回复超过该字符数时，操作按钮改为垂直右对齐 */
        private const val ACTION_VERTICAL_MIN_LENGTH = 40
    }
}
