/*
 * Shows the voiceprint recording page and redraws it from whatever state the Presenter passes to
 * render. Each of the four states sets the ball image, the status texts, the recognized line and
 * the primary button. The only local state is currentState, which render stores so a button click
 * knows whether to request the next command or to finish enrollment. Lifecycle overrides wrap the
 * base calls with page tracing, and onDestroy releases the Presenter.
 */
package com.tortelin.zalbezo.aivoice.voice

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

/**
 * 「开始录音」独立页的 View。所有状态驱动由 Presenter 完成。
 */
class VoiceprintEnrollActivity :
    BizViewExtraActivity<VoiceprintEnrollPresenter>(),
    VoiceprintEnrollContract.View {

    private lateinit var ivBack: ImageView
    private lateinit var ivBall: ImageView
    private lateinit var tvStatus: TextView
    private lateinit var tvSubStatus: TextView
    private lateinit var tvCommand: TextView
    private lateinit var tvRecognized: TextView
    private lateinit var btnPrimary: TextView

    override fun createPresenter() = VoiceprintEnrollPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_voiceprint_enroll

    /**
     * Views are bound before listeners are attached and before presenter.initPage, so any render
     * it triggers finds the lateinit fields set.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        setStatusBarTransparent()
        initViews()
        initListeners()
        presenter.initPage()
    }

    /**
     * Stops the ball animation and releases the Presenter before the base teardown runs.
     */
    override fun onDestroy() {
        stopBallAnimation()
        presenter.release()
        super.onDestroy()
    }

    /**
     * The tracing begin and end calls bracket super.onCreate so the traced span covers the base
     * work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    /**
     * The state is recorded first so later button clicks act on it. The command text and
     * recognized line are set for every state. SUCCESS and DONE share the check ball and status
     * text and differ only in the button label.
     */
    override fun render(state: VoiceprintEnrollContract.State, commandRes: Int, recognized: String?) {
        currentState = state
        tvCommand.setText(commandRes)
        renderRecognized(state, recognized)
        when (state) {
            VoiceprintEnrollContract.State.LISTENING -> {
                setBall(R.drawable.ai_speech_icon_anim, animate = true)
                tvStatus.setText(R.string.vpe_status_listening)
                tvSubStatus.setText(R.string.vpe_say_command)
                hidePrimaryButton()
            }
            VoiceprintEnrollContract.State.SUCCESS -> {
                setBall(R.drawable.vpe_ball_check, animate = false)
                tvStatus.setText(R.string.vpe_status_success)
                tvSubStatus.setText(R.string.vpe_say_command)
                showPrimaryButton(R.string.vpe_btn_continue)
            }
            VoiceprintEnrollContract.State.FAILED -> {
                setBall(R.drawable.vpe_ball_fail, animate = false)
                tvStatus.setText(R.string.vpe_status_fail)
                tvSubStatus.setText(R.string.vpe_say_again)
                hidePrimaryButton()
            }
            VoiceprintEnrollContract.State.DONE -> {
                setBall(R.drawable.vpe_ball_check, animate = false)
                tvStatus.setText(R.string.vpe_status_success)
                tvSubStatus.setText(R.string.vpe_say_command)
                showPrimaryButton(R.string.vpe_btn_done)
            }
        }
    }

    // —— 内部 ——

    private var currentState: VoiceprintEnrollContract.State = VoiceprintEnrollContract.State.LISTENING

    private fun initViews() {
        ivBack = findViewById(R.id.vpe_iv_back)
        ivBall = findViewById(R.id.vpe_iv_ball)
        tvStatus = findViewById(R.id.vpe_tv_status)
        tvSubStatus = findViewById(R.id.vpe_tv_sub_status)
        tvCommand = findViewById(R.id.vpe_tv_command)
        tvRecognized = findViewById(R.id.vpe_tv_recognized)
        btnPrimary = findViewById(R.id.vpe_btn_primary)
    }

    private fun initListeners() {
        ivBack.setOnClickListener { finish() }
        // The button is shown only in SUCCESS and DONE, and other states fall to the else branch.
        // In DONE the page closes only when completeEnroll returns true, so a false result keeps
        // the user here.
        btnPrimary.setOnClickListener {
            when (currentState) {
                VoiceprintEnrollContract.State.SUCCESS -> presenter.nextCommand()
                VoiceprintEnrollContract.State.DONE ->
                    if (presenter.completeEnroll()) finish()
                else -> Unit
            }
        }
    }

    /**
     * Null text is treated as empty. FAILED with null still shows the line with an empty value,
     * SUCCESS with blank text hides it, and LISTENING always hides it.
     */
    private fun renderRecognized(state: VoiceprintEnrollContract.State, recognized: String?) {
        val safe = recognized.orEmpty()
        val visible = when (state) {
            VoiceprintEnrollContract.State.LISTENING -> false
            VoiceprintEnrollContract.State.FAILED -> true
            VoiceprintEnrollContract.State.SUCCESS,
            VoiceprintEnrollContract.State.DONE -> safe.isNotBlank()
        }
        if (visible) {
            tvRecognized.text = getString(R.string.vpe_recognized, safe)
            tvRecognized.visibility = View.VISIBLE
        } else {
            tvRecognized.visibility = View.GONE
        }
    }

    /**
     * Stops any running animation before swapping the drawable. Starting is posted so it runs on a
     * later UI pass after the new image is set, and static drawables are skipped by the safe cast.
     */
    private fun setBall(resId: Int, animate: Boolean) {
        stopBallAnimation()
        ivBall.setImageResource(resId)
        if (animate) {
            ivBall.post { (ivBall.drawable as? AnimationDrawable)?.start() }
        }
    }

    /**
     * The safe cast makes this a no-op when the ball shows a static drawable.
     */
    private fun stopBallAnimation() {
        (ivBall.drawable as? AnimationDrawable)?.stop()
    }

    private fun showPrimaryButton(textRes: Int) {
        btnPrimary.setText(textRes)
        btnPrimary.visibility = View.VISIBLE
    }

    private fun hidePrimaryButton() {
        btnPrimary.visibility = View.GONE
    }

    /**
     * Sets a transparent status bar with dark icons and a white navigation bar. With
     * fitsSystemWindows off, titleView is handed to ImmersionBar so the title area is offset below
     * the status bar.
     */
    private fun setStatusBarTransparent() {
        val titleView = findViewById<View>(R.id.vpe_view_title)
        ImmersionBar.with(this)
            .statusBarColorInt(android.graphics.Color.TRANSPARENT)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(android.graphics.Color.WHITE)
            .navigationBarDarkIcon(true, 1.0f)
            .fitsSystemWindows(false)
            .titleBar(titleView)
            .init()
    }
}
