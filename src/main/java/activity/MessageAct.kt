/*
 * Runs a feedback screen where the user picks a feedback type from a label flow, writes content,
 * optionally enters a phone number, and attaches images shown in a four-column grid.
 * MessagePresenter shares state with the screen through selectedTab, mEtContent, pics and tabs,
 * and reports back through showTabLayout, showFlowImgs and afterSubmitMsg. Submission passes
 * checkContentValid and then hands a FeedbackBO to presenter.uploadImgsAndSubmit. Image picks
 * return through onActivityResult, which rebuilds the image list and sends it to showFlowImgs.
 * initContentView binds all views, so it must run before any watcher, adapter or validator touches
 * the lateinit fields.
 */
package activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.LabelsView
import com.tortelin.mylibrary.view.SelectItemImageViewNew
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_service.R
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils
import com.zhihu.matisse.Matisse
import data.FeedbackBO
import data.FeedbackTypeEntity

@Route(path = "/aftersales/leavemsg")
class MessageAct : BizViewExtraActivity<MessagePresenter>(),
        MessageContract.View {
    override fun createPresenter(): MessagePresenter {
        return MessagePresenter(this)
    }

    private var mBack: ImageView? = null

    private var mSubmitTv: TextView? = null

    private var mRightTv: TextView? = null

    private var mTest_num_tv: TextView? = null

    private var mTabFlowLayout: LabelsView? = null

    private var mTabLLLayout: LinearLayout? = null


    private lateinit var mContentInputEt: EditText

    private lateinit var mPhoneInputEt: EditText

    private lateinit var mImg_rv: RecyclerView

    private lateinit var mTvLabel1: TextView

    private lateinit var mTvLabel2: TextView

    var mAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_aftersales_message
    }

    fun initAdapter(datas: ArrayList<String>) {
        mAdapter = object :
                BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_flow_listitem, datas) {
            override fun convert(holder: BaseViewHolder, item: String?) {
                if (item != null) {
                    // Cell size is a quarter of the screen width less 16dp; for example, a 1080px
                    // screen at density 3 gives (1080 - 48) / 4 = 258px square cells.
                    val spacing = ScreenUtils.getScreenWidth(this@MessageAct) - SizeUtils.dp2px((24 - 8).toFloat())
                    val width: Int = spacing / 4
                    holder.getView<ViewGroup>(R.id.view_item)
                            ?.layoutParams = (ViewGroup.LayoutParams(width, width))
                    // The listener is set again on every bind; add and delete only forward to the
                    // presenter, and a null path is sent as an empty string.
                    holder.getView<SelectItemImageViewNew>(R.id.view_item)
                            ?.setOnImageClickListener(object : SelectItemImageViewNew.OnImageClickListener {
                                override fun add() {
                                    presenter.addImg()
                                }

                                override fun delete(path: String?) {
                                    presenter.deleteImg(path ?: "")
                                }
                            })
                    // The trailing empty entry that onActivityResult appends is bound here like
                    // any other path.
                    holder.getView<SelectItemImageViewNew>(R.id.view_item)
                            ?.showImage(item)
                }
            }
        }
        // Each call builds a new adapter over the given list and replaces the one attached to the
        // grid.
        mImg_rv.adapter = mAdapter

    }

    companion object {
        /**
         * Once pics holds this many paths, no empty add slot is appended to the displayed list.
         */
        const val MAX_IMG = 8
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(-0x1)
                .fitsSystemWindows(true)
                .init()
        viewExtras.titleBar.hideDefaultTitleBar()

        // Pan mode shifts the window when the keyboard opens instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        mBack = findViewById<View>(R.id.iv_back_publish) as ImageView
        mRightTv = findViewById<View>(R.id.right_feedback_tv) as TextView

        mBack?.setOnClickListener { onBackPressed() }
        mRightTv?.setOnClickListener { rightClick() }
        mContentInputEt = findViewById(R.id.et_input_message)
        mPhoneInputEt = findViewById(R.id.et_input_message2)
        mSubmitTv = findViewById(R.id.tv_submit)
        mSubmitTv?.setOnClickListener {
            if (checkContentValid()) {
                val feedbackBO = FeedbackBO()
                feedbackBO.userId = UserLocalDataUtil.getUserId()
                feedbackBO.appPhone = UserLocalDataUtil.getAccountInfo()?.phone ?: ""
                feedbackBO.content = mContentInputEt.text.toString()
                // checkContentValid has already rejected id 0, so a label has been chosen by this
                // point.
                feedbackBO.type = presenter.selectedTab.id
                feedbackBO.phone = mPhoneInputEt.text.toString()
                presenter.uploadImgsAndSubmit(feedbackBO)
            }
        }
        mTabLLLayout = findViewById(R.id.tab_ll_layout)
        // The counter view is assigned further down, so the safe call matters only if text changes
        // during setup; the right button's enabled state is also refreshed on every edit.
        mContentInputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                checkIfUploadEnable()
                val str = mContentInputEt.text.toString()
                presenter.mEtContent = str
                mTest_num_tv?.text = str.length.toString() + "/" + maxContentLength
            }
        })

        // Non-digits are stripped from the phone field; setText fires this watcher again, but on
        // that pass the text equals its filtered form, so it stops after one extra round.
        mPhoneInputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val str = mPhoneInputEt.text?.toString()
                val newStr = stringFilter(str.toString())
                if (str != newStr) {
                    mPhoneInputEt.setText(newStr)
                    //设置新的光标所在位置
                    mPhoneInputEt.setSelection(newStr.length)
                }
            }
        })
        mTest_num_tv = findViewById(R.id.test_num_tv)
        mImg_rv = findViewById(R.id.img_rv)
        mTvLabel1 = findViewById(R.id.tv_label_1)
        mTvLabel2 = findViewById(R.id.tv_label_2)
        mTabFlowLayout = findViewById(R.id.flow_layout)
        mTvLabel1.paint.isFakeBoldText = true
        mTvLabel2.paint.isFakeBoldText = true
        // A non-scrolling four-column grid keeps the image cells inside the page's own layout.
        mImg_rv.layoutManager = object : StaggeredGridLayoutManager(4, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val spacing = StaggeredGridDividerItemDecoration(4, SizeUtils.dp2px(2f))
        mImg_rv.addItemDecoration(spacing)

        // mAdapter stays null until showFlowImgs has run initAdapter at least once.
        mImg_rv.adapter = mAdapter
        mTabLLLayout?.setOnClickListener {
            mContentInputEt.requestFocus()
            showInputMethod()
        }

        // 设置tab
        mTabFlowLayout?.onLabelSelectChangeListener = object : LabelsView.OnLabelSelectChangeListener {
            // Deselecting a label stores a fresh FeedbackTypeEntity, which checkContentValid then
            // treats as no choice when its id is 0.
            override fun onLabelSelectChange(label: TextView?, data: Any?, isSelect: Boolean, position: Int) {
                if (isSelect) {
                    presenter.selectedTab = data as FeedbackTypeEntity
                } else {
                    presenter.selectedTab = (FeedbackTypeEntity())
                }
            }
        }
    }


    /**
     * Used only for the counter text; the watcher does not cut input at this length.
     */
    private val maxContentLength = 200

    //验证反馈类型、内容和手机号，有效为true
    private fun checkContentValid(): Boolean {
        // Checks run in order, and the first failure shows a toast and returns false without
        // checking the rest.
        if (presenter.selectedTab.id == 0) {
            ToastHelper.toast("请选择反馈类型")
            return false
        }
        // Content shorter than 10 characters is rejected; for example, "hello" (5) fails and
        // "hello world" (11) passes.
        if (mContentInputEt.text != null && mContentInputEt.text.length < 10) {
            ToastHelper.toast("内容不能少于10个字符")
            return false
        }

        val text = mPhoneInputEt.text.toString()
        //  可空
        if ("" != text && mPhoneInputEt.text.length > 0) {
            if (mPhoneInputEt.text.length != 11) {
                ToastHelper.toast("请填写正确的手机号")
                return false
            }
        }
        return true
    }


    private fun setTabs(tabs: java.util.ArrayList<FeedbackTypeEntity>) {
        presenter.tabs = tabs
        // Each label shows the entity's name, so a null name is rendered as the text "null".
        mTabFlowLayout?.setLabels(tabs) { label, position, data -> "${data?.name}" }
    }

    private fun showInputMethod() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(mContentInputEt, InputMethodManager.SHOW_FORCED)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the presenter's image chooser request is handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == presenter.REQUEST_CODE_CHOOSE) {
            val selectIds = ArrayList<String>()
            selectIds.addAll(presenter.pics)
            // The stored list may end in an empty add-slot entry, which is dropped before new
            // paths are appended.
            if (selectIds.size > 0) {
                val selectId = selectIds[selectIds.size - 1]
                if (selectId == "") {
                    selectIds.remove(selectId)
                }
            }
            val mSelected: List<String> = Matisse.obtainPathResult(data)
            for (data in mSelected) {
                selectIds.add(data);
            }
            // pics keeps only real paths; for example, stored ["a", ""] plus picks ["b", "c"]
            // gives pics ["a", "b", "c"] and a display list of ["a", "b", "c", ""].
            presenter.pics = ArrayList()
            presenter.pics.addAll(selectIds)
            // At 8 or more paths no add slot is appended, so the grid offers no further add cell.
            if (presenter.pics.size < MAX_IMG) {
                selectIds.add("")
            }
            showFlowImgs(selectIds)
            Logger.d("Matisse", "mSelected: $mSelected")
        }


    }


    override fun rightClick() {
        // Opens the feedback list page on the current host, with the user id passed as the uid
        // query value.
        RouterUtil.excuter(ServerUrlManager.getHost() + "web/pages/feedbackList.html?uid=" + UserLocalDataUtil.getUserId())
    }

    override fun showFlowImgs(imgs: List<String>) {
        checkIfUploadEnable()
        // The cast requires the presenter to pass an ArrayList at runtime; the adapter then works
        // on that same list.
        initAdapter(imgs as ArrayList<String>)
    }

    fun checkIfUploadEnable() {
        // The right button is selected and clickable only while the content field has at least one
        // character.
        if (mContentInputEt.text == null || mContentInputEt.text.length <= 0) {
            mRightTv?.isSelected = false
            mRightTv?.isClickable = false
        } else {
            mRightTv?.isSelected = true
            mRightTv?.isClickable = true
        }
    }

    override fun showTabLayout(tabs: ArrayList<FeedbackTypeEntity>) {
        hideLoading()
        setTabs(tabs)
    }


    /**
     * Loading is hidden whatever the outcome; only a successful submit goes on to the feedback
     * list page.
     */
    override fun afterSubmitMsg(isSuccess: Boolean) {
        hideLoading()
        if (isSuccess) {
            rightClick()
        }
    }

    fun stringFilter(str: String): String {
        // For example, "13a 5-7" becomes "1357".
        return str.replace(Regex("[^0-9]"), "").trim()
    }
}
