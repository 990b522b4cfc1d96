/*
 * Runs a post-composing screen with a text body, up to one time tag and one category tag shown as
 * removable "#tag#" chips, a star rating and a horizontal strip of images. The draft state (body
 * text, tags, pictures, tab list, type, menu id) lives on the presenter, and this view reads and
 * writes those fields directly. The contract methods near the end supply tabs, images, title and
 * star visibility. Every change reruns checkIfUploadEnable, and tag changes also run
 * refreshSelectedTabLayout, which rebuilds the chips, the counter and the input length limit.
 * Publishing goes from rightClick through the presenter to publishCookFinish.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.RatingBarView
import com.tortelin.mylibrary.view.SelectItemImageViewNew
import com.tortelin.mylibrary.view.SelectItemTextView
import com.tortelin.mylibrary.view.SelectItemTextViewWithDel
import com.tortelin.mylibrary.view.SelectTextViewFlow
import com.tortelin.mylibrary.view.SelectTextViewFlowWithDel
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.publish.PublishCookWorkDTO
import com.torsavio.component_explore.entry.publish.PublishTabEntity
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

@Route(path = "/publish/releaseWom")
class PublishCookAct : BizViewExtraActivity<PublishCookPresenter>(), PublishCookContract.View {
    private var mBack: ImageView? = null
    /**
     * Holds only the body typed by the user; tags are never inserted here but are prefixed later
     * by getEditContent.
     */
    private lateinit var mInputEt: EditText
    private var mTitle: TextView? = null
    private var mRightTv: TextView? = null
    private lateinit var mFlow_rv: RecyclerView
    private var mTabLayout: SelectTextViewFlow? = null

    companion object {
        const val MAX_IMG = 9
    }

    /**
     * The budget covers the body plus both "#tag#" strings, enforced by the tag checks and by the
     * LengthFilter set in refreshSelectedTabLayout.
     */
    private val maxContentLength = 200//最大限制
    private var mTabLLLayout: LinearLayout? = null
    private var mTab2Layout: SelectTextViewFlowWithDel? = null
    private var mStarLayout: ConstraintLayout? = null
    private var mRatingBar: RatingBarView? = null
    /**
     * Kept in step with the rating bar's listener and sent as the score in rightClick's request.
     */
    private var mScore = 5 //星星打分 默认5星
    private var mClTab: RelativeLayout? = null
    private var mTest_num_tv: TextView? = null
    /**
     * Stays null until initAdapter runs, so the list is empty until images arrive through
     * showFlowImgs.
     */
    var mAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_publish_cook
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true)
                .init()

        // The page draws its own back button, title and publish text, so the base title bar is
        // hidden.
        viewExtras.titleBar.hideDefaultTitleBar()
        mTitle = findViewById<View>(R.id.tv_title_search) as TextView
        mBack = findViewById<View>(R.id.iv_back_publish) as ImageView
        mRightTv = findViewById<View>(R.id.right_tv_publish) as TextView
        // Back goes through onBackPressed, so the same confirm dialog appears for the button and
        // the system back key.
        mBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBackPressed()
            }
        })
        // Taps reach rightClick only while checkIfUploadEnable has left this view clickable.
        mRightTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                rightClick()
            }
        })
        mInputEt = findViewById(R.id.et_input_message)

        mTabLLLayout = findViewById(R.id.tab_ll_layout)//tab layout
        mTab2Layout = findViewById(R.id.tab2_layout)
        mStarLayout = findViewById(R.id.star_layout)
        mRatingBar = findViewById(R.id.rating_star)
        // Five stars matches the default mScore of 5, so an untouched rating bar and the submitted
        // score agree.
        mRatingBar?.setStar(5, false)//初始化5个星星
        mRatingBar?.setOnRatingListener { _, score ->
            mScore = score
        }
        mClTab = findViewById(R.id.cl_tab)
        mClTab?.setOnClickListener {
            // The picked category comes back through onActivityResult under REQUEST_TAG_CODE.
            ARouter.getInstance().build("/publish/tab").navigation(this, REQUEST_TAG_CODE)
        }
        mInputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Syncs presenter.mEtContent on every edit. The counter counts tags plus body, e.g.
            // time tag "ab" ("#ab#", 4) and 10 typed characters shows "14/200".
            override fun afterTextChanged(editable: Editable) {
                checkIfUploadEnable()
                var etContent = mInputEt.text.toString()
                presenter.mEtContent = etContent
                val contentTextView = getEditContent(etContent)
                // mTest_num_tv is assigned only after this listener is registered, so the
                // null-safe call covers any earlier edit.
                mTest_num_tv?.text = (contentTextView.length.toString()
                        + "/" + maxContentLength)
            }

        })

        mTest_num_tv = findViewById(R.id.test_num_tv) //文字输入框已输入字数/总字数
        mFlow_rv = findViewById(R.id.flow_rv)
        mTabLayout = findViewById(R.id.tab_layout)

        mFlow_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mFlow_rv.addItemDecoration(DividerItemWidthDecoration(this, 0,
                10, R.color.white))
        // mAdapter is still null at this point; initAdapter installs the real adapter later.
        mFlow_rv.adapter = mAdapter
        mTab2Layout?.setHorizontalSpacing(SizeUtils.dp2px(12f))
        mTab2Layout?.setVerticalSpacing(SizeUtils.dp2px(12f))
        mTab2Layout?.setOnDataClickListener(object : SelectItemTextViewWithDel.OnDataClickListener {
            // Matches the chip text against the '#'-wrapped tag to see which one was removed, then
            // refreshes. Removing a tag also raises the body's length limit.
            override fun delete(text: String) {
                if (presenter.timeTag != "" && text == "#" + presenter.timeTag + "#") {
                    presenter.timeTag = ""
                } else if (presenter.categoryTag?.title != ""
                        && text == "#" + presenter.categoryTag?.title + "#") {
                    presenter.categoryTag = PublishTabEntity()
                }
                refreshSelectedTabLayout()
            }
        })
        // Tapping the tag area moves focus into the input and forces the keyboard open.
        mTabLLLayout?.setOnClickListener {
            mInputEt.requestFocus()
            showInputMethod()
        }
        mTabLayout?.setHorizontalSpacing(SizeUtils.dp2px(12f))
        mTabLayout?.setVerticalSpacing(SizeUtils.dp2px(12f))
        mTabLayout?.setOnDataClickListener(object : SelectItemTextView.OnDataClickListener {
            // Chosen time tags go through the length-budget check in updateTimeTag and are not
            // stored directly.
            override fun selectString(text: String) {
                updateTimeTag(text)
            }
        })
    }

    private fun showInputMethod() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mInputEt, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Publishing needs at least one picture plus any one of: a time tag, a non-empty category
     * title, or body text. isSelected drives the styling and isClickable blocks taps.
     */
    fun checkIfUploadEnable() {
        if (null != mInputEt.text && ("" != presenter.timeTag ||
                        "" != presenter.categoryTag?.title || mInputEt.text.isNotEmpty())
                && presenter.pics.isNotEmpty()) {
            mRightTv?.isSelected = true
            mRightTv?.isClickable = true
        } else {
            mRightTv?.isSelected = false
            mRightTv?.isClickable = false
        }
    }

    /**
     * Keeps the presenter's tab list and the displayed tab flow the same.
     */
    private fun setTabs(list: ArrayList<String>) {
        presenter.tabs = list
        mTabLayout?.showDatas(list)
    }

    val REQUEST_TAG_CODE = 999
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAG_CODE) {
            // Reads the entity that the tag screen put under the "PublishTabEntity" extra.
            val tab = data?.extras?.getSerializable("PublishTabEntity") as PublishTabEntity
            updateCategoryTag(tab)
        }
    }

    fun updateCategoryTag(tag: PublishTabEntity) {
        // The extra 2 is the pair of '#' that wrap the tag in the posted text. For example, with
        // 180 typed characters, a time tag of 2 and a title of 3: 200 - 180 - (2 + 2) = 16, which is at
        // least 5, so the tag is accepted.
        if ((maxContentLength - presenter.mEtContent.length - (if (presenter.timeTag.isNotEmpty()) presenter.timeTag.length + 2 else 0)) >=
                (tag.title.length + 2)) {
            presenter.categoryTag = tag
            updateEditTextCategoryTag()
        } else {
            ToastHelper.toast("内容数量已达上限")
        }
    }

    /**
     * Mirrors updateCategoryTag with the roles swapped and needs categoryTag to be non-null.
     * Example: with a 190-character body and category "ab", 200 - 190 - 4 = 6, so "abcd" (needs 6)
     * is accepted and "abcde" (needs 7) is rejected.
     */
    fun updateTimeTag(tag: String) {
        if ((maxContentLength - presenter.mEtContent.length
                        - (if (presenter.categoryTag!!.title.isNotEmpty()) presenter.categoryTag!!.title.length + 2 else 0)) >= (tag.length + 2)) {
            presenter.timeTag = tag
            updateEditTextTimeTag()
        } else {
            ToastHelper.toast("内容数量已达上限")
        }
    }

    /**
     * Builds the posted text as the time tag, then the category, then the body; timeTag "a", title
     * "b" and body "text" give "#a##b#text". The counter and the publish request both use this.
     */
    fun getEditContent(str: String): String {
        var timeTag = if (presenter.timeTag.isNotEmpty()) {
            "#" + presenter.timeTag + "#"
        } else {
            ""
        }
        return timeTag + (if (presenter.categoryTag?.title.isNullOrEmpty()) {
            ""
        } else {
            "#" + presenter.categoryTag?.title + "#"
        }) + str
    }

    fun updateEditTextTimeTag() {
        refreshSelectedTabLayout()
    }

    fun updateEditTextCategoryTag() {
        refreshSelectedTabLayout()
    }

    /**
     * Clears the time tag when its bare text is missing from editstr. The category is checked in
     * its '#'-wrapped form and is reset to a blank entity when missing.
     */
    fun updateEditTextUI(editstr: String) {
        val ss = SpannableStringBuilder()
        if (presenter.timeTag.isEmpty() || !editstr.contains(presenter.timeTag)) { //如果timeTag不存在于输入框或timeTag为""，置""
            presenter.timeTag = ""
        }
        if (null != presenter.categoryTag && presenter.categoryTag?.title?.isNotEmpty() == true
                && !editstr.contains("#" + presenter.categoryTag?.title + "#")) {
            //如果categoryTag不存在于输入框，重置为空标签
            presenter.categoryTag = PublishTabEntity()
        }
        if (presenter.mEtContent.isNotEmpty() && !editstr.contains(presenter.mEtContent)) {

        }
    }

    /**
     * Recomputes everything that depends on the tags: the button state, the chip row, the hint,
     * the counter and the input limit.
     */
    fun refreshSelectedTabLayout() {
        val list = ArrayList<String>()
        var contentLength = 0
        checkIfUploadEnable()
        if ("" != presenter.timeTag) {
            list.add("#" + presenter.timeTag + "#")
            contentLength += ("#" + presenter.timeTag + "#").length
        }
        if (null != presenter.categoryTag && "" != presenter.categoryTag?.title) {
            list.add("#" + presenter.categoryTag?.title + "#")
            contentLength += ("#" + presenter.categoryTag?.title + "#").length
        }
        // The chip row takes no space when neither tag is set.
        if (list.size > 0) {
            mTab2Layout?.visibility = View.VISIBLE
        } else {
            mTab2Layout?.visibility = View.GONE
        }
        mTab2Layout?.showDatas(list)
        // The hint shows only when there are no chips and no typed text.
        if (list.size > 0 || mInputEt.text.isNotEmpty()) {
            mInputEt.hint = ""
        } else {
            mInputEt.hint = "分享你的做菜心得和经验吧（必填项）"
        }
        // Counts from presenter.mEtContent rather than the EditText, so tags and body are summed
        // the same way as in afterTextChanged.
        val contentTextView = getEditContent(presenter.mEtContent)
        mTest_num_tv?.text = (contentTextView.length.toString()
                + "/" + maxContentLength)
        // The body limit is 200 minus the chip characters; time tag "ab" (4) and category "cde"
        // (5) leave 191. The filter array is replaced on every call, and the limit applies to text
        // entered after this point.
        mInputEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxContentLength - contentLength))
    }

    /**
     * Builds a new adapter over the given list on each call and swaps it into the RecyclerView.
     */
    fun initAdapter(datas: ArrayList<String>) {
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_flow_listitem, datas) {

            override fun convert(helper: BaseViewHolder, item: String?) {
                if (item == null) return
                // Integer maths divides by 7 before doubling. A 1080 px screen with 31dp = 93 px
                // gives 987 / 7 = 141, times 2 = 282 px per square item.
                var widthHeight = (ScreenUtils.getScreenWidth(this@PublishCookAct) - SizeUtils.dp2px(31f)) / 7 * 2
                helper.getView<SelectItemImageViewNew?>(R.id.view_item)?.layoutParams =
                        ViewGroup.LayoutParams(widthHeight, widthHeight)

                helper.getView<SelectItemImageViewNew?>(R.id.view_item)
                        ?.setOnImageClickListener(object : SelectItemImageViewNew.OnImageClickListener {
                            // Adding and deleting pictures is handled by the presenter; a null uri
                            // is passed on as "".
                            override fun add() {
                                presenter.addImg()
                            }

                            override fun delete(uri: String?) {
                                presenter.deleteImg(uri ?: "")
                            }
                        })
                helper.getView<SelectItemImageViewNew?>(R.id.view_item)?.showImage(item)
            }
        }
        mFlow_rv.adapter = mAdapter
    }

    /**
     * "Cancel" only closes the dialog, and "Confirm" finishes the activity without saving the
     * draft.
     */
    override fun onBackPressed() {
        HxrDialog.builder(this)
                .setTitle("确认退出发布吗？")
                .setContent("发布有机会被推荐哦~")
                .setLeftClick { dialog: DialogInterface?, which: Int -> dialog?.dismiss() }
                .setLeftTxet("取消")
                .setRightClick(DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> finish() })
                .setRightText("确定")
                .show()
    }

    /**
     * On failure only the loading indicator is hidden. On success, feedcount and type are sent to
     * the finish page and an analytics event is logged for type 0 or 1. This activity finishes
     * only once navigation arrives.
     */
    override fun publishCookFinish(isSuccess: Boolean, feedCount: Int) {
        hideLoading()
        if (isSuccess) {
            val data = Bundle()
            data.putInt("feedcount", feedCount)
            data.putInt("type", presenter.mType)
            if (presenter.mType == 0) {
                MarsBuriedUtil.instance.onEventObjectWithUser("EXPLORE_FEED_SUCCESS", hashMapOf<String, String>())
            }else if (presenter.mType == 1){
                MarsBuriedUtil.instance.onEventObjectWithUser("MENU_DETAIL_PUBLISH_SUCCESS", hashMapOf<String, String>())
            }
            ARouter.getInstance().build("/publish/publishcookfinish").with(data)
                    .navigation(this, object : NavigationCallback {
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }

                        override fun onLost(postcard: Postcard?) {
                        }

                        override fun onFound(postcard: Postcard?) {
                        }

                        override fun onInterrupt(postcard: Postcard?) {
                        }
                    })

        }

    }

    /**
     * Category id 0 stands for no category. The content includes the tag prefix, and the image
     * list starts empty for the presenter to fill. The loading shown here is hidden in
     * publishCookFinish.
     */
    override fun rightClick() {
        showLoading()
        val categoryId: Int = presenter.categoryTag?.id ?: 0
        val editContent = getEditContent(presenter.mEtContent)
        var createRequest = PublishCookWorkDTO(categoryId, editContent, ArrayList(), presenter.menuId, mScore, presenter.mType)
        presenter.uploadImgsAndSubmit(createRequest)
    }

    override fun setTitle(mType: Int) {
        // Type 1 gets one title and every other type gets the other.
        mTitle?.text = if (mType == 1) "晒作品" else "投稿"
    }

    override fun showFlowImgs(imgs: MutableList<String>) {
        checkIfUploadEnable()
        // The cast needs the presenter's list to be an ArrayList; the button state is rechecked
        // because picture count is part of the rule.
        initAdapter(imgs as ArrayList<String>)
    }

    /**
     * isHide true removes the star section from layout entirely rather than just hiding it.
     */
    override fun showOrHideStarLayout(isHide: Boolean) {
        if (isHide) {
            mStarLayout?.visibility = View.GONE
        } else {
            mStarLayout?.visibility = View.VISIBLE
        }
    }

    override fun showTabLayout(tabs: ArrayList<String>) {
        // The loading indicator is cleared when the tab list arrives.
        hideLoading()
        setTabs(tabs)
    }

    override fun createPresenter(): PublishCookPresenter {
        return PublishCookPresenter(this)
    }

}
