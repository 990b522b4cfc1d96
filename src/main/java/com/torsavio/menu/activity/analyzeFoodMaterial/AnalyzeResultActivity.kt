/*
 * Shows the captured photo above one row per recognized keyword and turns a row tap into a search
 * navigation. enterForResult packs the image path, the result list and the "from" code into launch
 * extras. initContentView reads them back, loads the image file and builds the rows through
 * initResultContent and createItemView. The close button is the only place that reports RESULT_OK
 * to the caller, and createPresenter hands the presenter this activity as its view.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.OcrResultEntityNew
import java.io.File
import java.text.DecimalFormat

class AnalyzeResultActivity : BizViewExtraActivity<AnalyzeResultPresenter>(), AnalyzeResultContract.View {

    private lateinit var mPic: ImageView
    private lateinit var mResultContent: LinearLayoutCompat

    companion object {
        /**
         * Static, so it is shared by every instance and outlives this screen. Each launch
         * overwrites it, and item clicks use it only when the "from" extra is absent.
         */
        var mFrom = 1

        fun enterForResult(
            activity: FragmentActivity,
            result: ArrayList<OcrResultEntityNew>,
            image: String,
            from: Int
        ) {
            // Set before the launch; item clicks fall back to this value for "pathFrom" when the
            // "from" extra is missing.
            mFrom = from
            // The screen is started with request code 1, so the calling activity receives its
            // outcome in onActivityResult under that code.
            val intent = Intent(activity, AnalyzeResultActivity::class.java)
            val bundle = Bundle()
            bundle.putString("image_path", image)
            // The list goes in as a Serializable extra, and initContentView casts it back to the
            // same element type.
            bundle.putSerializable("data", result)
            bundle.putInt("from", from)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 1)
        }
    }


    override fun getContentLayoutId(): Int = R.layout.activity_cookbook_analyze_result

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("识别详情")
        mPic = findViewById(R.id.iv_img)
        mResultContent = findViewById(R.id.ll_content)
        // A missing image path becomes an empty string rather than null before it is wrapped in a
        // File.
        val imgUrl = intent.extras?.getString("image_path") ?: ""
        // The "data" extra must be present, which enterForResult guarantees; casting a missing
        // (null) extra to the non-null list type throws, and the screen fails to open.
        val result = intent.extras?.getSerializable("data") as ArrayList<OcrResultEntityNew>
        ImageUtils.showImageFileWithDefault(this, mPic, File(imgUrl))
        initResultContent(result)
        findViewById<View>(R.id.tv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // RESULT_OK is set only here, so the caller can tell finishing through this button
                // apart from a back press, which leaves the default cancelled result.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }


    private fun initResultContent(list: ArrayList<OcrResultEntityNew>) {
        // Clearing first keeps rows from piling up if the list is rebuilt; an empty list leaves
        // the container empty.
        mResultContent.removeAllViews()
        for (item in list) {
            mResultContent.addView(createItemView(item))
        }
    }

    private fun createItemView(result: OcrResultEntityNew): View {
        // The row is inflated with no parent, so its XML root layout params are dropped and
        // addView gives it the container's defaults.
        val itemView = layoutInflater.inflate(R.layout.view_cookbook_analyze_item, null)
        val ivImg: TextView = itemView.findViewById(R.id.tv_name)
        val mProbability: TextView = itemView.findViewById(R.id.tv_probability)
        UIUtils.setText(ivImg, result.keyword)
        val df = DecimalFormat("#.0")
        itemView.findViewById<ConstraintLayout>(R.id.layout_item)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    val params = Bundle()
                    // "from" is always 2 on this path. "pathFrom" carries this launch's "from"
                    // extra.
                    params.putString("key", result.keyword)
                    params.putInt("from", 2)
                    params.putInt("pathFrom", intent.getIntExtra("from", mFrom))
                    // The search screen is looked up by its route path and receives the bundle
                    // through with().
                    ARouter.getInstance().build("/explore/searchresult")
                        .with(params)
                        .navigation()
                }
            })
        return itemView
    }

    override fun setBackground() {
        window.setBackgroundDrawableResource(com.tortelin.mylibrary.R.color.hxr_color_white)
    }

    override fun createPresenter(): AnalyzeResultPresenter {
        return AnalyzeResultPresenter(this)
    }
}
