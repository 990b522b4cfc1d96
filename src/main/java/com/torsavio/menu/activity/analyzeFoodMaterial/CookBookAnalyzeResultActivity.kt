/*
 * Shows the captured photo of a menu above one card per recognized dish, and opens a search when a
 * card is tapped. Each card shows the dish name, a similarity percentage, a calorie line and a
 * picture. The launch, the reading of the extras, close-with-RESULT_OK and the search routing
 * follow the same sequence as AnalyzeResultActivity, with MenuOcrResultEntity data and a richer
 * row layout. No contract or dedicated presenter is involved: createPresenter returns a generic
 * ViewPresenter bound to this activity.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuOcrResultEntity
import java.io.File
import java.text.DecimalFormat

class CookBookAnalyzeResultActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mPic: ImageView
    private lateinit var mResultContent: LinearLayoutCompat

    companion object {
        /**
         * Static and shared, like the one in AnalyzeResultActivity. Each instance sends the
         * "pathFrom" from its own "from" launch extra.
         */
        var mFrom = 1

        fun enterForResult(activity: FragmentActivity, result: ArrayList<MenuOcrResultEntity>, image: String, from: Int) {
            mFrom = from
            val intent = Intent(activity, CookBookAnalyzeResultActivity::class.java)
            val bundle = Bundle()
            bundle.putString("image_path", image)
            bundle.putSerializable("data", result)
            bundle.putInt("from", from)
            intent.putExtras(bundle)
            // The caller receives this screen's result under request code 1.
            activity.startActivityForResult(intent, 1)
        }
    }


    override fun getContentLayoutId(): Int = R.layout.activity_cookbook_analyze_result

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("识别详情")
        mPic = findViewById(R.id.iv_img)
        mResultContent = findViewById(R.id.ll_content)
        val imgUrl = intent.extras?.getString("image_path") ?: ""
        // This throws if "data" is absent, since a null extra cannot be cast to the non-null list
        // type.
        val result = intent.extras?.getSerializable("data") as ArrayList<MenuOcrResultEntity>
        ImageUtils.showImageFileWithDefault(this, mPic, File(imgUrl))
        initResultContent(result)
        findViewById<View>(R.id.tv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }


    private fun initResultContent(list: ArrayList<MenuOcrResultEntity>) {
        // Old cards are cleared first; each list entry then yields exactly one card, in list
        // order, and an empty list shows none.
        mResultContent.removeAllViews()
        for (item in list) {
            val itemView = createItemView(item)
            mResultContent.addView(itemView)
        }
    }

    private fun createItemView(result: MenuOcrResultEntity): View {
        val itemView = layoutInflater.inflate(R.layout.view_cookbook_menu_analyze_item, null)
        // These params are set explicitly because inflating without a parent drops the XML root's
        // params; addView keeps them, so each card spans the container's width and wraps its
        // height.
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val mName: TextView = itemView.findViewById(R.id.tv_name)
        val mProbability: TextView = itemView.findViewById(R.id.tv_probability)
        val mCarlori: TextView = itemView.findViewById(R.id.tv_carlori)
        val mImg: ImageView = itemView.findViewById(R.id.iv_img)
        UIUtils.setText(mName, result.name)
        val df = DecimalFormat("#.0")
        // Example: a probability of 0.8734 becomes 87.34 after scaling by 100, and the "#.0"
        // pattern keeps one decimal, giving "相识度:87.3%". The pattern has no required integer
        // digit, so 0.004 scales to 0.4 and shows as ".4%".
        UIUtils.setText(mProbability, "相识度:" + df.format(result.probability.toFloat() * 100) + "%")
        // A null calorie is replaced by a fixed no-data message instead of printing "null".
        UIUtils.setText(mCarlori, "卡路里：" + (result.calorie ?: "无相关数据"))
        // A null baike_info and a null image_url both collapse to an empty URL for the image
        // loader.
        ImageUtils.showImageWithMiddDefault(this, mImg, result.baike_info?.image_url ?: "")
        itemView.findViewById<ConstraintLayout>(R.id.layout_item)
                .setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                val params = Bundle()
                params.putString("key", result.name)
                params.putInt("from", 2)
                // The this@ qualifier makes intent the activity's launch intent, read at tap time
                // inside the anonymous listener.
                params.putInt("pathFrom", this@CookBookAnalyzeResultActivity.intent.getIntExtra("from", mFrom))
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

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }
}
