/*
 * Builds a fixed service panel with three parts: a header image, a link that hands a fixed route
 * string to RouterUtil.excuter, and one ServiceRightItemView row for each titleList entry. Each
 * row pairs a title with the hintList entry at the same index. Every constructor repeats the same
 * setup, so the panel is identical whether it is created in code or inflated from XML.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R

open class ServiceRightView : FrameLayout {

    /**
     * This list runs parallel to hintList: entry i of each forms one row. Both lists must keep the
     * same length and order, because a shorter hintList makes hintList[pos] throw
     * IndexOutOfBoundsException.
     */
    private val titleList = arrayListOf<String>(
        "超长质保",
        "30天无忧退换",
        "快速服务承诺",
        "全天候服务",
        "延保服务包",
        "免费出设计方案"
    )
    private val hintList = arrayListOf<String>(
        "机器包修承诺，全系集成灶风机电机终身包换",
        "7天无理由退货，以销售合同签订时间为准",
        "24小时上门免费安装 （材料费除外）",
        "7X24小时快速电话应答服务",
        "延长保修期， 享受无忧售后服务",
        "24小时免费上门量房出方案"
    )

    /**
     * The layout is inflated in the property initializer, which runs before the constructor
     * bodies, so the findViewById calls below find the layout's children.
     */
    private var mView: View? = inflate(getContext(), R.layout.view_service_right, this)
    private val mImg01: AppCompatImageView
    private val mTvServiceRightIn: TextView
    private val mLlayout : LinearLayout

    constructor(context: Context) : super(context) {
        mImg01 = findViewById(R.id.img01)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mImg01, R.mipmap.bg_service_right)
        mTvServiceRightIn = findViewById(R.id.tv_service_right_in)
        // Clicks go through OnMultiClickListener's doClick, which passes the route string to
        // RouterUtil.excuter.
        mTvServiceRightIn.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://aftersales/servicepromise")
            }
        })
        mLlayout = findViewById(R.id.ll_layout)
        // pos tracks the current title's index so the matching hint is picked. Six titles give six
        // rows, appended to mLlayout in list order.
        var pos = 0
        for (title in titleList){
            var serviceRightItemView = ServiceRightItemView(context)
            serviceRightItemView.setData(title,hintList[pos])
            mLlayout.addView(serviceRightItemView)
            pos ++
        }
    }

    /**
     * This repeats the single-argument constructor's setup, so any change to one of the three
     * constructors must be copied to the other two.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mImg01 = findViewById(R.id.img01)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mImg01, R.mipmap.bg_service_right)

        mTvServiceRightIn = findViewById(R.id.tv_service_right_in)
        mTvServiceRightIn.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://aftersales/servicepromise")
            }
        })
        mLlayout = findViewById(R.id.ll_layout)
        var pos = 0
        for (title in titleList){
            var serviceRightItemView = ServiceRightItemView(context)
            serviceRightItemView.setData(title,hintList[pos])
            mLlayout.addView(serviceRightItemView)
            pos ++
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mImg01 = findViewById(R.id.img01)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mImg01, R.mipmap.bg_service_right)

        mTvServiceRightIn = findViewById(R.id.tv_service_right_in)
        mTvServiceRightIn.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://aftersales/servicepromise")
            }
        })
        mLlayout = findViewById(R.id.ll_layout)
        var pos = 0
        for (title in titleList){
            var serviceRightItemView = ServiceRightItemView(context)
            serviceRightItemView.setData(title,hintList[pos])
            mLlayout.addView(serviceRightItemView)
            pos ++
        }
    }
}
