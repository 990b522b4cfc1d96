/*
 * Screen for submitting a contribution with a category, a title, content text and up to MAX_IMG
 * images. ContributePresenter is created through createPresenter and drives the screen through the
 * View callbacks. afterInit delivers the categories, showFlowImgs delivers the current image list
 * and contributeFinish reports the submit result. The activity forwards image add and delete
 * requests and the submit request to the presenter, and it keeps the chosen category id itself.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.SelectImgFlow
import com.tortelin.mylibrary.view.SelectItemImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CategoryItemEntry
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

class ContributeActivity : BizViewExtraActivity<ContributePresenter>(), ContributeContract.View {

    private lateinit var mCategoryTv: TextView
    private lateinit var mTitleEt: EditText
    /**
     * Used for the remaining-characters counter.
     */
    private val  maxTitleLength=20
    private lateinit var mRemainTv: TextView
    private lateinit var mCategorys: List<CategoryItemEntry>
    private lateinit var mContextEt: EditText
    private lateinit var mImgFlow: SelectImgFlow
    private lateinit var mIssueTv: TextView
    private var mCategoryPicker: OptionsPickerView<Any>? = null
    /**
     * Stays 0 until a category is picked, and submit sends whatever value it holds.
     */
    private var mSelectId = 0

    override fun afterInit(categorys: MutableList<CategoryItemEntry>) {
        mCategorys = categorys
        // The picker is built only on the first call. Its callback looks up mCategorys by the
        // first-column index options1 when a choice is confirmed.
        if (mCategoryPicker == null) {
            mCategoryPicker = OptionsPickerView.Builder(this
            ) { options1, options2, options3, v ->
                mCategoryTv.text = mCategorys[options1].title
                mSelectId = mCategorys[options1].id
            }
                .setTitleText("选择分类")
                .setCancelColor(this@ContributeActivity.resources
                    .getColor(R.color.hxr_font_color_9))
                .setSubmitColor(this@ContributeActivity.resources
                    .getColor(R.color.hxr_color_primary))
                .build()
            // Cast to match the picker's Any type parameter.
            mCategoryPicker?.setPicker(mCategorys as MutableList<Any>)
        }
    }

    /**
     * On failure the screen stays open with the input kept.
     */
    override fun contributeFinish(success: Boolean) {
        if (success) {
            finish()
        }
    }

    override fun createPresenter(): ContributePresenter {
        return ContributePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_contribute
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("我要投稿")

        mCategoryTv = findViewById(R.id.tv_category)
        mTitleEt = findViewById(R.id.tv_title)
        mRemainTv = findViewById(R.id.tv_remain_text)
        mContextEt = findViewById(R.id.tv_content)
        mImgFlow = findViewById(R.id.flow_img)
        mIssueTv = findViewById(R.id.tv_issue)
        // The counter starts at the full 20 before anything is typed.
        mRemainTv.text=maxTitleLength.toString()

        mImgFlow.setMaxSize(MAX_IMG)
        mImgFlow.setLabel("上传图片\n最多8张")
        // Four square thumbnails per row: on a 1080px-wide screen at density 3, 31dp is 93px, so
        // (1080 - 93) / 4 = 246px each with integer division.
        val itemwh = (ScreenUtils.getScreenWidth(this) - SizeUtils.dp2px(31f)) / 4
        mImgFlow.setItemWidthHeight(itemwh, itemwh)
        mImgFlow.setOnImageClickListener(object : SelectItemImageView.OnImageClickListener {
            override fun add() {
                presenter.addImg()
            }

            override fun delete(path: String?) {
                // A null path is passed on as an empty string.
                presenter.deleteImg(path ?: "")
            }
        })
        mImgFlow.showImages(null)

        mCategoryTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mCategoryPicker?.show()
            }

        })

        mIssueTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Sends the current category id and the title and content as typed.
                presenter.submit(mSelectId, mTitleEt.text.toString(),
                    mContextEt.text.toString())
            }

        })

        mTitleEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Recomputed after each edit: 5 characters typed shows 15.
                mRemainTv.text = (maxTitleLength - mTitleEt.length()).toString()
            }
        })
    }
    /**
     * Replaces the displayed images with the list the presenter holds.
     */
    override fun showFlowImgs(imgs: MutableList<String>) {
        mImgFlow.showImages(imgs)
    }
    companion object {
        const val MAX_IMG = 8
    }
}
