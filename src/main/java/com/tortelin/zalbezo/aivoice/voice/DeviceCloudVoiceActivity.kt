/*
 * Drives a cloud voice settings screen with four parts: a switch that shows or hides its content
 * block, a choice between two broadcast modes, up to four fixed voiceprint rows, and an add
 * button. User taps go to DeviceCloudVoicePresenter. The presenter sends state back through the
 * Contract.View overrides at the bottom: setCloudVoiceEnabled, setBroadcastMode, setVoiceprintList
 * and requestStartVoiceService. The last voiceprint list received is kept so that a row tap can
 * open a rename/delete dialog for the matching item. Setup runs in a fixed order (bind views,
 * attach listeners, request data), and data is requested again on every resume, while the other
 * lifecycle overrides only wrap the superclass calls with page-trace markers.
 */
package com.tortelin.zalbezo.aivoice.voice

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.aivoice.MarsSpeechService
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 设备云端语音设置页（View 层）。
 * 持有 DeviceCloudVoicePresenter，通过 DeviceCloudVoiceContract.View 驱动 UI 变化。
 */
class DeviceCloudVoiceActivity : BizViewExtraActivity<DeviceCloudVoicePresenter>(),
    DeviceCloudVoiceContract.View {

    // 当前声纹列表（用于弹窗找到对应 item 数据）
    private var voiceprintItems: List<DeviceCloudVoiceContract.VoiceprintItem> = emptyList()

    /**
     * All of these are lateinit and assigned only in initViews, so reading any of them before
     * initViews runs throws UninitializedPropertyAccessException.
     */
    private lateinit var ivBack: ImageView
    private lateinit var switchCloud: Switch
    private lateinit var llCloudContent: LinearLayout

    private lateinit var itemBoth: LinearLayout
    private lateinit var ivBoth: ImageView

    private lateinit var itemTextOnly: LinearLayout
    private lateinit var ivTextOnly: ImageView

    private lateinit var itemPrint1: LinearLayout
    private lateinit var itemPrint2: LinearLayout
    private lateinit var itemPrint3: LinearLayout
    private lateinit var itemPrint4: LinearLayout
    private lateinit var vDividerPrint1: View
    private lateinit var vDividerPrint2: View
    private lateinit var vDividerPrint3: View
    private lateinit var btnAddVoiceprint: LinearLayout

    private lateinit var tvPrint1: TextView
    private lateinit var tvPrint2: TextView
    private lateinit var tvPrint3: TextView
    private lateinit var tvPrint4: TextView

    /**
     * Order matters here: initListeners and every View callback read the lateinit fields, so
     * initViews must run first, and loadData comes last so that any callback the presenter makes
     * finds the views already bound.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // 隐藏默认标题栏
        viewExtras.titleBar.hideDefaultTitleBar()
        // 设置透明状态栏
        setStatusBarTransparent()
        
        initViews()
        initListeners()
        // 向 Presenter 发起数据加载请求，结果通过 View 接口回调
        presenter.loadData()
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        ivBack = findViewById(R.id.voice_iv_back)
        switchCloud = findViewById(R.id.voice_switch_cloud)
        llCloudContent = findViewById(R.id.ll_cloud_content)

        itemBoth = findViewById(R.id.voice_item_both)
        ivBoth = findViewById(R.id.voice_iv_both)

        itemTextOnly = findViewById(R.id.voice_item_text_only)
        ivTextOnly = findViewById(R.id.voice_iv_text_only)

        itemPrint1 = findViewById(R.id.voice_item_print_1)
        itemPrint2 = findViewById(R.id.voice_item_print_2)
        itemPrint3 = findViewById(R.id.voice_item_print_3)
        itemPrint4 = findViewById(R.id.voice_item_print_4)
        btnAddVoiceprint = findViewById(R.id.voice_btn_add_voiceprint)

        vDividerPrint1 = findViewById(R.id.voice_divider_print_1)
        vDividerPrint2 = findViewById(R.id.voice_divider_print_2)
        vDividerPrint3 = findViewById(R.id.voice_divider_print_3)

        tvPrint1 = findViewById(R.id.voice_tv_print_1)
        tvPrint2 = findViewById(R.id.voice_tv_print_2)
        tvPrint3 = findViewById(R.id.voice_tv_print_3)
        tvPrint4 = findViewById(R.id.voice_tv_print_4)
        
        // 使用工具类加载设备背景图片
        val bgImage = findViewById<ImageView>(R.id.voice_iv_device)
        val bgImageUrl = "https://cdn.example/assets/images/bg4.png"
        com.tortelin.mylibrary.util.ImageUtils.showImageWithDefault(
            this,
            bgImage,
            bgImageUrl
        )
    }

    /**
     * 初始化点击监听与开关切换监听
     */
    private fun initListeners() {
        ivBack.setOnClickListener { finish() }

        // The content block is shown or hidden straight from the user's choice, and the presenter
        // is told in the same step; the switch can later be reset through setCloudVoiceEnabled, as
        // the permission-denied path does. setCloudVoiceEnabled re-attaches its own copy of this
        // lambda, so a change here must be made there too, or the listener will behave differently
        // after the first state push.
        switchCloud.setOnCheckedChangeListener { _, isChecked ->
            presenter.toggleCloudVoice(isChecked)
            updateCloudContentVisibility(isChecked)
        }

        // Mode codes are 0 for broadcasting both and 1 for text only, the same values
        // setBroadcastMode checks.
        itemBoth.setOnClickListener {
            presenter.selectBroadcastMode(0)
        }

        itemTextOnly.setOnClickListener {
            presenter.selectBroadcastMode(1)
        }

        // Rows map to indexes 0 to 3 of voiceprintItems; showVoiceprintNameDialog ignores a tap on
        // a row with no item behind it.
        itemPrint1.setOnClickListener { showVoiceprintNameDialog(0) }
        itemPrint2.setOnClickListener { showVoiceprintNameDialog(1) }
        itemPrint3.setOnClickListener { showVoiceprintNameDialog(2) }
        itemPrint4.setOnClickListener { showVoiceprintNameDialog(3) }

        btnAddVoiceprint.setOnClickListener {
            presenter.addVoiceprint()
        }
    }

    override fun createPresenter(): DeviceCloudVoicePresenter = DeviceCloudVoicePresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_device_cloud_voice

    /**
     * 生命周期页面埋点
     */
    override fun onCreate(bundle: Bundle?) {
        // Each begin/end trace pair brackets the super call, so the traced span covers the
        // superclass work for that callback.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Runs on every resume, in addition to the load in initContentView, so the View callbacks
        // run again each time the page returns to the foreground.
        presenter.loadData()
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * 显示声纹命名/编辑弹窗。
     * 重名校验、保存、删除操作均通过 Presenter 中转，View 不直接访问 Model。
     *
     * @param index 声纹列表下标（对应 item1~4）
     */
    private fun showVoiceprintNameDialog(index: Int) {
        // getOrNull gives null for an index past the current list, so tapping index 3 when only
        // two voiceprints exist returns without opening a dialog.
        val item = voiceprintItems.getOrNull(index) ?: return
        val dialog = VoiceprintNameDialog()
        // item is captured when the dialog opens, so the duplicate check, save and delete all use
        // this id even if setVoiceprintList replaces the list while the dialog is showing; the
        // duplicate check passes the item's own id along with the candidate name.
        dialog.isNameDuplicated = { name -> presenter.isVoiceprintNameTaken(item.id, name) }
        dialog.onItemClickListener = object : VoiceprintNameDialog.OnItemClickListener {
            override fun onSave(text: String) {
                presenter.renameVoiceprint(item.id, text)
            }

            override fun onDelete() {
                presenter.deleteVoiceprint(item.id)
            }
        }
        dialog.showDialog(this, item.name)
    }

    /**
     * 更新云端开关下方的内容区域显隐状态。
     * 纯 View 行为，不涉及数据，无需走 Presenter。
     */
    private fun updateCloudContentVisibility(isCloudEnabled: Boolean) {
        llCloudContent.visibility = if (isCloudEnabled) View.VISIBLE else View.GONE
    }

    // ── DeviceCloudVoiceContract.View 实现 ───────────────────────────────────

    /**
     * Presenter 通知请求开启语音服务。
     * View 负责持有上下文发起权限申请，通过后委托 MarsSpeechService 启动。
     */
    override fun requestStartVoiceService() {
        // Asks for RECORD_AUDIO and acts on the Boolean result delivered to onNext; only a grant
        // starts MarsSpeechService.
        RxPermissions(this)
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(granted: Boolean) {
                    if (granted) {
                        MarsSpeechService.Companion.start(this@DeviceCloudVoiceActivity)
                    } else {
                        // 权限被拒，回退开关状态
                        CloudVoiceSettings.INSTANCE.setEnabled(false)
                        // Goes through setCloudVoiceEnabled rather than setting isChecked
                        // directly, so the switch and content block roll back without firing
                        // toggleCloudVoice again.
                        setCloudVoiceEnabled(false)
                        ToastHelper.toast("拒绝麦克风权限后无法使用语音功能")
                    }
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    /**
     * 切换播报模式选中态。
     * @param mode 0=两者都播报，1=仅播报文字
     */
    override fun setBroadcastMode(mode: Int) {
        // Both flags are set on every call, so exactly one icon is selected for mode 0 or 1, and
        // any other value clears both.
        ivBoth.isSelected = mode == 0
        ivTextOnly.isSelected = mode == 1
    }

    /**
     * 更新云端语音开关状态（UI 回显，不触发 Presenter 回调）。
     * 通过临时移除/恢复监听器避免回环触发 toggleCloudVoice。
     */
    override fun setCloudVoiceEnabled(enabled: Boolean) {
        // Detaching the listener first keeps the isChecked assignment below from reaching the
        // presenter; without this, echoing the presenter's state would call toggleCloudVoice again
        // and could loop.
        switchCloud.setOnCheckedChangeListener(null)
        switchCloud.isChecked = enabled
        updateCloudContentVisibility(enabled)
        switchCloud.setOnCheckedChangeListener { _, isChecked ->
            presenter.toggleCloudVoice(isChecked)
            updateCloudContentVisibility(isChecked)
        }
    }

    /**
     * 根据声纹列表刷新 UI，控制各条目可见性。
     * @param list 当前所有声纹，界面最多展示 4 条
     */
    override fun setVoiceprintList(list: List<DeviceCloudVoiceContract.VoiceprintItem>) {
        // The whole list is stored even when it has more than four entries, but the rows can only
        // reach indexes 0 to 3.
        voiceprintItems = list
        val count = list.size

        // Divider N is shown only when row N+1 is shown, so dividers appear only between visible
        // rows. For example, count = 2 shows rows 1 and 2 with divider 1, hides rows 3 and 4 with
        // dividers 2 and 3, and keeps the add button. An empty list hides every row and divider
        // and leaves only the add button.
        itemPrint1.visibility = if (count >= 1) View.VISIBLE else View.GONE
        vDividerPrint1.visibility = if (count >= 2) View.VISIBLE else View.GONE
        itemPrint2.visibility = if (count >= 2) View.VISIBLE else View.GONE
        vDividerPrint2.visibility = if (count >= 3) View.VISIBLE else View.GONE
        itemPrint3.visibility = if (count >= 3) View.VISIBLE else View.GONE
        vDividerPrint3.visibility = if (count >= 4) View.VISIBLE else View.GONE
        itemPrint4.visibility = if (count >= 4) View.VISIBLE else View.GONE
        // Once count reaches 4 the add button is gone, so no further voiceprint can be requested
        // from this screen.
        btnAddVoiceprint.visibility = if (count < 4) View.VISIBLE else View.GONE

        // Names are written only for indexes that exist; rows hidden by a shorter list keep their
        // earlier text, which cannot be seen while they are GONE.
        list.getOrNull(0)?.let { tvPrint1.text = it.name }
        list.getOrNull(1)?.let { tvPrint2.text = it.name }
        list.getOrNull(2)?.let { tvPrint3.text = it.name }
        list.getOrNull(3)?.let { tvPrint4.text = it.name }
    }

    /**
     * 设置沉浸式状态栏为全透明
     * 使用 ImmersionBar 库实现沉浸式状态栏
     * 内容将延伸到状态栏区域
     */
    private fun setStatusBarTransparent() {
        // This looks up the title view by id, so it depends on the content layout already being in
        // place when initContentView calls it.
        ImmersionBar.with(this)
            .statusBarColorInt(Color.TRANSPARENT)  // 状态栏完全透明
            .statusBarDarkFont(true, 1.0f)        // 使用黑色字体，适配浅色背景
            .navigationBarColorInt(Color.WHITE)    // 导航栏白色
            .navigationBarDarkIcon(true, 1.0f)     // 导航栏使用深色图标
            .fitsSystemWindows(false)              // 内容延伸到状态栏，不自动填充系统窗口
            .titleBar(findViewById<View>(R.id.voice_view_title))  // 设置标题栏视图，为其预留状态栏高度
            .init()
    }
}
