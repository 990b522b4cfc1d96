/*
 * Shows one activity's details and wires its buttons to the presenter. initContentView binds the
 * views and forwards share, favourite and join taps to the presenter. Results come back through
 * showView, showFavourite, showShareView and showFailView. showView fills every field, picks the
 * status background and the join button state, and then shows the deadline: either a day count or
 * a per-second countdown on timeTick. When that countdown reaches zero it asks the presenter to
 * reload, and onDestroy cancels it.
 */
package com.torsavio.component_explore.ui.action

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.zalbezo.library_thirdpart.share.view.CommonShareView
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ActionItemEntry
import com.torsavio.component_explore.entry.ActivityJoinBtnEnum
import com.torsavio.component_explore.views.ExploreWebView
import com.torsavio.component_explore.views.IconTextView
import com.torsavio.component_explore.views.RoundTextView
import com.renlano.huofen.util.html.HtmlUtils

class ActionDetailActivity: BizViewExtraActivity<ActionDetailPresenter>(),
    ActionDetailContract.View {

    private lateinit var mThumbIv: ImageView
    private lateinit var mStateTv: TextView
    private lateinit var mTitleTv: TextView
    private lateinit var mJoinBtn: TextView
    private lateinit var mAddrTv: TextView
    private lateinit var mTimeTv: TextView
    private lateinit var mJoinNumTv: TextView
    private lateinit var mDeadlineTv: TextView
    private lateinit var mOnlineStateTv: RoundTextView
    private lateinit var mWebView: ExploreWebView
    private lateinit var mCollectView: IconTextView


    override fun getContentLayoutId(): Int {
        return R.layout.activity_actiondetail
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarLeftBackStyle()
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.drawable.explore_icon_share, true)
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            presenter.share()
        }
        mThumbIv = findViewById(R.id.iv_thumb)
        mStateTv = findViewById(R.id.tv_label_state)
        mTitleTv = findViewById(R.id.tv_title)
        mAddrTv = findViewById(R.id.tv_action_addr)
        mTimeTv = findViewById(R.id.tv_action_time)
        mJoinNumTv = findViewById(R.id.tv_action_join)
        mDeadlineTv = findViewById(R.id.tv_action_deadline)
        mOnlineStateTv = findViewById(R.id.tv_state)
        mWebView = findViewById(R.id.webview)
        mCollectView = findViewById(R.id.tv_collect)
        mJoinBtn = findViewById(R.id.tv_join)

        mCollectView.setOnClickListener {
            presenter.collectOrCancle()
        }

        mJoinBtn.setOnClickListener {
            presenter.join()
        }
    }

    override fun createPresenter(): ActionDetailPresenter {
        return ActionDetailPresenter(this)
    }

    private val timeTick = TimeDownUtil()

    override fun onDestroy() {
        super.onDestroy()
        // Stops the deadline countdown so its callback no longer updates views or asks for a
        // reload after the page is gone.
        timeTick.cancel()
    }

    override fun showFailView(code: Int, msg: String?) {
        super.showFailView(code, msg)
        // Only code 11001 toasts the message and closes the page; other codes get just the base
        // class handling.
        if (11001 == code) {
            ToastHelper.toast(msg)
            // 延迟关闭页面
            mTitleTv.postDelayed({
                finish()
            }, 500)
        }
    }

    override fun showFavourite(isFavourite: Boolean, favouriteCount: Int) {
        // Favourite status is shown only through the selected state; the label stays the same
        // fixed text either way.
        mCollectView.isSelected = isFavourite
        mCollectView.text = "收藏"
    }

    override fun showShareView(entry: ActionItemEntry?) {
        val view = CommonShareView()
        val bean = ShareBean()
        // Every field is read null-safely, so a null entry still opens the share view, with null
        // fields.
        bean.title = entry?.title
        bean.description = HtmlUtils.replaceHtml(entry?.content)
        bean.url = entry?.shareLink
        bean.photo = entry?.image
        bean.id = entry?.id?.toString()
        bean.ctype = "3"
        view.commitShow(this, bean)
    }

    override fun showView(action: ActionItemEntry) {
        ImageUtils.showImageWithDefault(this, mThumbIv, action.image)
        mTitleTv.text = action.title
        // Online activities have no address, so the row is hidden and its text cleared.
        if (action.isOnline) {
            mAddrTv.visibility = View.GONE
            mAddrTv.text = ""
        } else {
            mAddrTv.visibility = View.VISIBLE
            val addrTxt = resources.getString(R.string.explore_action_label_addr)
            mAddrTv.text = String.format(addrTxt, action.address)
        }
        val timeTxt = resources.getString(R.string.explore_action_label_time)
        mTimeTv.text = String.format(timeTxt, action.startTime, action.endTime)
        val joinNumTxt = resources.getString(R.string.explore_action_label_join)
        mJoinNumTv.text = String.format(joinNumTxt, action.signUpCount, action.quota)
        mOnlineStateTv.text = action.typeText
        showFavourite(action.isFavourite, action.favouriteCount)
        mStateTv.text = action.timeStateString
        // Only timeState 2 gets the regular status background; any other value gets the gray one.
        val statusBg = if (action.timeState == 2) {
            R.drawable.explore_bg_action_detail_status
        } else {
            R.drawable.explore_bg_action_detail_status_gray
        }
        mStateTv.setBackgroundResource(statusBg)
        // Button text and enabled state both come from buttonType, so a type that disables joining
        // also stops the click listener from running.
        mJoinBtn.text = ActivityJoinBtnEnum.getTextByType(action.buttonType)
        mJoinBtn.isEnabled = ActivityJoinBtnEnum.getEnableByType(action.buttonType)
        // 1、大于一天，显示几天后截止
        // 2、同一天，倒显时间，然后文案显示距离截止时间
        if (action.leftTimestamp > 0) {
            mDeadlineTv.visibility = View.VISIBLE
            // Gives whole days left, rounded down: 90,000,000 ms / 86,400,000 = 1 day, while
            // 50,000,000 ms gives 0 and falls through to the countdown.
            val diffDays = action.leftTimestamp / (1000 * 60 * 60 * 24)
            if (diffDays > 0) {
                val deadlineTxt = resources.getString(R.string.explore_action_label_deadline)
                val deadlineStr = String.format(deadlineTxt, diffDays)
                mDeadlineTv.text = deadlineStr
            } else {
                // Counts down from the remaining whole seconds (50,000,000 ms gives 50,000) and
                // rewrites the text on each tick. At zero the deadline has passed, so the activity
                // is requested again to refresh its state and button.
                timeTick.downTime(action.leftTimestamp.toInt() / 1000, 1) {
                    mDeadlineTv.text = "距离报名截止" + millis2FitTimeSpan(it.toLong() * 1000)
                    if (it == 0) {
                        presenter.requestActionInfo()
                    }
                }
            }
        } else {
            mDeadlineTv.visibility = View.GONE
        }
        mWebView.setData(action.content)
    }

    /**
     * 将毫秒时长转换为时间字符串
     * <p>格式：XX小时XX分XX秒</p>
     * @param millis 毫秒时长
     * @return 小时、分、秒
     */
    private fun millis2FitTimeSpan(millis: Long): String {
        var millis = millis
        val fmt = arrayOf("小时", "分", "秒")
        // Zero returns "0" with no unit.
        if (millis == 0L) return "0"
        val sb = StringBuilder()
        if (millis < 0) {
            sb.append("-")
            millis = -millis
        }
        val unit = intArrayOf(3600000, 60000, 1000)
        // Takes each unit from largest to smallest and skips units with no whole amount: 3,605,000
        // ms gives 1小时 then 5秒, so "1小时5秒". Any remainder under one second is dropped.
        for (i in 0..2) {
            if (millis >= unit[i]) {
                val mode = millis / unit[i]
                millis -= mode * unit[i]
                sb.append(mode).append(fmt[i])
            }
        }
        return sb.toString()
    }



}
