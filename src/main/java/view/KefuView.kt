/*
 * Builds a compound view from the view_kefu layout that shows a remote image and opens a web page
 * in BizWebViewActivity when its request text is tapped. Each of the three constructors repeats
 * the same steps in the same order: inflate the layout into this view, look up the image and text
 * children, start the image load, then attach the click handler. Before launching anything, the
 * handler asks WechatManager whether the WeChat app is installed. If it is not, the user only sees
 * a toast and no activity starts.
 */
package view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tortelin.mylibrary.web.BizWebViewActivity
import com.torsavio.component_service.R

class KefuView : ConstraintLayout {
    /**
     * Holds what inflate returns. Because this view is passed as the root, that value is this view
     * itself, with the layout's children attached to it.
     */
    private var mView: View?
    private val mImg01: AppCompatImageView
    private val mTvRequest: AppCompatTextView

    constructor(context: Context) : super(context) {
        mView = inflate(context, R.layout.view_kefu, this)
        // These lookups must come after inflate, because img01 and tv_request exist in this view
        // only once the layout has been attached. Done earlier, they would not be found.
        mImg01 = findViewById(R.id.img01)
        mTvRequest = findViewById(R.id.tv_request)

        ImageUtils.showImageWithAdjustedHeightWithoutPadding(
            context,
            mImg01,
            "https://club.vendor.example/assets/images/service/yb.png"
        )

        mTvRequest.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                // The install check runs on every tap, so installing or removing the app while the
                // view is on screen changes what the next tap does.
                if (!WechatManager.getInstance().wxAPI.isWXAppInstalled){
                    ToastHelper.toast("未安装微信")
                    return
                }
                val i = Intent(context, BizWebViewActivity::class.java)
                i.putExtra("url","https://work.weixin.qq.com/ca/YOUR_CONTACT_ID")

                // The extras are read back by key, so the keys url and finishAfterLoaded have to
                // match the names BizWebViewActivity looks up.
                i.putExtra("finishAfterLoaded", true)
                context.startActivity(i)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mView = inflate(context, R.layout.view_kefu, this)
        mImg01 = findViewById(R.id.img01)
        mTvRequest = findViewById(R.id.tv_request)

        ImageUtils.showImageWithAdjustedHeightWithoutPadding(
            context,
            mImg01,
            "https://club.vendor.example/assets/images/service/yb.png"
        )

        mTvRequest.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                if (!WechatManager.getInstance().wxAPI.isWXAppInstalled){
                    ToastHelper.toast("未安装微信")
                    return
                }
                val i = Intent(context, BizWebViewActivity::class.java)
                i.putExtra("url","https://work.weixin.qq.com/ca/YOUR_CONTACT_ID")

                i.putExtra("finishAfterLoaded", true)
                context.startActivity(i)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mView = inflate(context, R.layout.view_kefu, this)
        mImg01 = findViewById(R.id.img01)
        mTvRequest = findViewById(R.id.tv_request)

        ImageUtils.showImageWithAdjustedHeightWithoutPadding(
            context,
            mImg01,
            "https://club.vendor.example/assets/images/service/yb.png"
        )

        mTvRequest.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                if (!WechatManager.getInstance().wxAPI.isWXAppInstalled){
                    ToastHelper.toast("未安装微信")
                    return
                }
                val i = Intent(context, BizWebViewActivity::class.java)
                i.putExtra("url","https://work.weixin.qq.com/ca/YOUR_CONTACT_ID")
                i.putExtra("finishAfterLoaded", true)
                context.startActivity(i)
            }
        })
    }

}
