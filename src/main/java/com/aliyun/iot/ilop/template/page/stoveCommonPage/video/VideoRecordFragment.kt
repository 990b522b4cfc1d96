/*
 * Shows a preview picture from the stove camera and lets the user start or stop video recording on
 * the device. The presenter pushes device state and picture URLs through the view callbacks, and
 * the fragment writes the StOvVideoSwitch property with the user id to start or stop recording.
 * Two timers ask the presenter for pictures: the first every 2 s until a picture arrives, the
 * second every 4 s while recording. Each picture is loaded with Glide, the previous bitmap is kept
 * in a second image view while the new one loads, and the loading dialog closes once a bitmap is
 * ready.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.RecordingCapsuleLittleView
import com.aliyun.iot.ilop.view.ShootButton
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.viewextra.loading.LoadingDialog
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Every decision reads presenter fields: mDevice for writes, mStOvVideoSwitchImpl for recording
 * state and mLStOvStateImpl for stove state.
 */
class VideoRecordFragment : ViewPagerDelayedFragment<VideoRecordPresenter>(), VideoRecordContract.View {

    private lateinit var mSbVideo: ShootButton

    private lateinit var mRecordingView: RecordingCapsuleLittleView

    private lateinit var mTvVideoBtn: AppCompatTextView

    private lateinit var mIvVideoImage: ImageView

    private lateinit var mIvVideoImageTemp: ImageView

    private lateinit var mRlVideoEnable: RelativeLayout

    private lateinit var mRlVideoDisable: RelativeLayout

    /**
     * Last non-empty picture URL handed to Glide; empty until the first picture arrives.
     */
    private var mImageUrl: String = ""

    /**
     * The first timer and task pair polls with getVideoPicWithTimer(true) every 2000 ms, and the
     * second pair polls with false every 4000 ms; each pair is always replaced or cleared
     * together.
     */
    private var mTimer: Timer? = null
    private var mTimeTask: TimerTask? = null
    private var mTimer2: Timer? = null
    private var mTimeTask2: TimerTask? = null

    /**
     * At most one dialog is kept, because showDialogLoading dismisses a showing dialog before
     * building a new one.
     */
    private var mLoadingDialog: LoadingDialog? = null

    override fun getContentLayoutId() = R.layout.fragment_video_record

    override fun createPresenter(): VideoRecordPresenter {
        return VideoRecordPresenter(this)
    }

    /**
     * 隐藏加载条
     */
    fun hideDialogLoading() {
        // Does nothing until showDialogLoading has built a dialog.
        if (null != mLoadingDialog)
            mLoadingDialog!!.dismiss()
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        mRlVideoEnable = findViewById(R.id.rl_video_enable)
        mRlVideoDisable = findViewById(R.id.rl_video_disable)
        mRecordingView = findViewById(R.id.recording_view)
        mIvVideoImage = findViewById(R.id.iv_image)
        mIvVideoImageTemp = findViewById(R.id.image_temp)
        mSbVideo = findViewById(R.id.sb_video)
        mTvVideoBtn = findViewById(R.id.tv_video_btn)
        /**
         * 录制
         */
        mSbVideo.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // A state of 0 starts recording; any other value, including a missing switch,
                // takes the stop path.
                if(presenter?.mStOvVideoSwitchImpl?.state == 0){
                    //开始录制
                    val property = HashMap<String, Any>()
                    property["StOvVideoSwitch"] = SwitchEnum.ON.value
                    property["userId"] = UserLocalDataUtil.getUserId()
                    // On success the button animates into recording, the 4 s poll starts and the
                    // presenter is told recording began; on failure only a timeout toast appears
                    // and the button is left unchanged.
                    presenter.mDevice?.setProperties(property, { success, data ->
                        if (success) {
                            mSbVideo.setRecordingWithAnim(true)
                            startVideoTimer()
                            presenter.changeRecordStateStart()
                        } else {
                            ToastHelper.toast(R.string.err_operate_failed_time_out)
                        }
                    },false)
                }else{
                    presenter.changeRecordStateStop()
                }
            }

        })
    }

    override fun onDetach() {
        super.onDetach()
        // Stops both polls so no timer task calls the presenter after detach; the presenter then
        // drops its listeners.
        timeCancel()
        timeCancel2()
        presenter.detachListener()
    }

    /**
     * While the stain dialog is open, repeated reports are ignored; it is cleared only when the
     * user taps the left button.
     */
    private var isHintDialogShow = false

    override fun showCamStainStatus(camStainStatus: Int) {
        // Only a status of exactly 1 shows the hint.
        if (!isHintDialogShow && camStainStatus == 1) {
            isHintDialogShow = true
            HxrDialogBlack.builder(context)
                    .setTitle("摄像头有污渍")
                    .setContent("可能导致录制效果不佳，请用擦镜布擦拭镜头")
                    .setLeftTxet("我知道了")
                    .setLeftClick({ dialog, _ ->
                        dialog.dismiss()
                        isHintDialogShow = false
                    }).show()
        }
    }

    override fun showImageState(stOvImageSwitchEnum: Int) {
    }

    override fun showChangeRecordStateResult(result: Boolean) {
        // Writes OFF with the user id; on success the button leaves recording mode and the 4 s
        // poll stops.
        val property = HashMap<String, Any>()
        property["StOvVideoSwitch"] = SwitchEnum.OFF.value
        property["userId"] = UserLocalDataUtil.getUserId()
        presenter.mDevice?.setProperties(property, { success, data ->
            if (success) {
                mSbVideo.setRecordingWithAnim(false)
                timeCancel2()
                ToastHelper.toast("录制完成，请在视频列表查看")
            } else {
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
        },false)
    }

    fun showDialogLoading() {
        if (null != mLoadingDialog) {
            if (mLoadingDialog!!.isShowing)
                mLoadingDialog!!.dismiss()

        }

        // The dialog is cancelable, so the user can close it; the dismiss listener stops its
        // animation however it closes.
        mLoadingDialog = LoadingDialog.Builder(requireContext()).tip("加载中").cancelable(true).show()
        mLoadingDialog?.setOnDismissListener {
            mLoadingDialog?.stop()
        }
        mLoadingDialog?.start()
    }

    /**
     * Last bitmap Glide delivered, copied into the temp view before each new load so the previous
     * frame stays on screen.
     */
    private var bitmapTemp: Bitmap? = null

    override fun showNewPic(pictRaw: String?) {
        // A null or empty picture restarts the 2 s poll and returns; the poll keeps running until
        // a non-empty picture arrives here and timeCancel stops it.
        if (pictRaw.isNullOrEmpty()) {
            startTimer()
            return
        }
        timeCancel()
        mImageUrl = pictRaw
        mIvVideoImage.setBackgroundColor(0)
        // A new millisecond timestamp as the signature makes each load miss Glide's cache, so the
        // same URL still fetches a fresh picture.
        val key = System.currentTimeMillis().toString() + ""
        val options = RequestOptions().fitCenter().dontAnimate().signature(ObjectKey(key))
        if (null != bitmapTemp) {
            mIvVideoImageTemp.setImageBitmap(bitmapTemp)
        }

        // The bitmap is stored for the next temp copy, shown, and the loading dialog is hidden.
        Glide.with(this).asBitmap().load(mImageUrl).apply(options).into(object : SimpleTarget<Bitmap?>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                bitmapTemp = resource
                mIvVideoImage.setImageBitmap(resource)
                showloadingSelf(false)
            }
        })
    }

    /**
     * Syncs the button with the switch state (1 means recording), stopping the 4 s poll when not
     * recording, then loads the picture like showNewPic without touching the 2 s timer.
     */
    override fun showRefreshVideoPic(pictRaw: String?) {
        val isVideoOn = presenter.mStOvVideoSwitchImpl?.let {
            it.state == 1
        } ?: false
        // A missing switch counts as not recording.
        if (isVideoOn) {
            mSbVideo.setCenterMode(1)
            mTvVideoBtn.text = "停止录制"
        } else {
            mSbVideo.setCenterMode(0)
            mTvVideoBtn.text = "开始录制"
            timeCancel2()
        }
        if (pictRaw.isNullOrEmpty()) {
            return
        }
        mImageUrl = pictRaw
        mIvVideoImage.setBackgroundColor(0)
        val key = System.currentTimeMillis().toString() + ""
        val options = RequestOptions().fitCenter().dontAnimate().signature(ObjectKey(key))
        if (null != bitmapTemp) {
            mIvVideoImageTemp.setImageBitmap(bitmapTemp)
        }

        Glide.with(this).asBitmap().load(mImageUrl).apply(options).into(object : SimpleTarget<Bitmap?>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                bitmapTemp = resource
                mIvVideoImage.setImageBitmap(resource)
                showloadingSelf(false)
            }

        })
    }

    override fun showVideoEnable(state: StOvStateEnum) {
        // Only these four stove states show the recording controls; every other state shows the
        // disabled layout.
        if (state.value == StOvStateEnum.PREHEATING.value ||
                state.value == StOvStateEnum.RUNNING.value ||
                state.value == StOvStateEnum.PAUSE.value ||
                state.value == StOvStateEnum.PREHEATING_PAUSE.value) {
            mRlVideoEnable.visibility = View.VISIBLE
            mRlVideoDisable.visibility = View.GONE
        } else {
            mRlVideoEnable.visibility = View.GONE
            mRlVideoDisable.visibility = View.VISIBLE
        }
    }

    override fun showVideoState(stOvVideoSwitchEnum: Int) {
        // 1 shows the recording capsule and restarts the 4 s poll; any other value hides it and
        // stops that poll.
        when (stOvVideoSwitchEnum) {
            1 -> {
                mSbVideo.setCenterMode(1)
                mTvVideoBtn.text = "停止录制"
                mRecordingView.visibility = View.VISIBLE
                startVideoTimer()
            }
            else -> {
                mSbVideo.setCenterMode(0)
                mRecordingView.visibility = View.GONE
                mTvVideoBtn.text = "开始录制"
                timeCancel2()
            }
        }
    }

    override fun showloadingSelf(state: Boolean) {
        // Showing needs the stove in one of the same four states as showVideoEnable; with no stove
        // state nothing is shown, while false always hides.
        if (state) {
            presenter.mLStOvStateImpl?.state?.run  {
                if (value == StOvStateEnum.PREHEATING.value ||
                        value == StOvStateEnum.RUNNING.value ||
                        value == StOvStateEnum.PAUSE.value ||
                        value == StOvStateEnum.PREHEATING_PAUSE.value) {
                    showDialogLoading()
                }
            }
        } else {
            hideDialogLoading()
        }

    }

    /**
     * The old task and timer are cancelled first, so repeated calls never leave two timers polling
     * at once.
     */
    fun startTimer() {
        if (null != mTimeTask) {
            mTimeTask!!.cancel()
            mTimeTask = null
        }
        mTimer?.cancel()
        mTimer = Timer()
        mTimeTask = object : TimerTask() {
            override fun run() {
                presenter.getVideoPicWithTimer(true)
            }
        }
        if (mTimer != null)
            // Delay 0 runs the first poll at once, then every 2000 ms on the timer's own thread.
            mTimer!!.schedule(mTimeTask, 0, 2000)
    }

    /**
     * Same restart pattern as startTimer, but with argument false and a 4000 ms period.
     */
    fun startVideoTimer() {
        if (null != mTimeTask2) {
            mTimeTask2!!.cancel()
            mTimeTask2 = null
        }
        mTimer2?.cancel()
        mTimer2 = Timer()
        mTimeTask2 = object : TimerTask() {
            override fun run() {
                presenter.getVideoPicWithTimer(false)
            }
        }
        if (mTimer2 != null)
            mTimer2!!.schedule(mTimeTask2, 0, 4000)
    }

    /**
     * Cancelling a timer twice has no effect, and the fields are nulled so startTimer builds fresh
     * objects.
     */
    fun timeCancel() {
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        if (mTimeTask != null) {
            mTimeTask!!.cancel()
        }
        mTimer = null
        mTimeTask = null
    }

    /**
     * Called on every stop path: detach, switch off, a successful OFF write and a non-1 video
     * state.
     */
    fun timeCancel2() {
        if (mTimer2 != null) {
            mTimer2!!.cancel()
        }
        if (mTimeTask2 != null) {
            mTimeTask2!!.cancel()
        }
        mTimer2 = null
        mTimeTask2 = null
    }
}
