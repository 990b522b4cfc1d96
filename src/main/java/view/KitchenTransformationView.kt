/*
 * Builds a compound view from the view_kitchen_transformation layout that shows a remote image and
 * routes to another page when its content frame is tapped. All three constructors run the same
 * steps in the same order: inflate the layout into this view, find the image and the frame, start
 * the image load, then set the click handler. The tap is handled on fl_content rather than on the
 * image, so the clickable area is whatever that frame covers in the layout.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R

class KitchenTransformationView : ConstraintLayout {
    private var mView: View?
    private val mImg01: AppCompatImageView
    private val mFlContent: FrameLayout

    constructor(context: Context) : super(context) {
        mView = inflate(context, R.layout.view_kitchen_transformation, this)

        mImg01 = findViewById(R.id.img01)
        mFlContent = findViewById(R.id.fl_content)

        // Loading starts as soon as the view is built, so every new instance calls the loader
        // again. The sizing rules are set inside ImageUtils.
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(
            context,
            mImg01,
            "https://club.vendor.example/assets/images/service/cfgz.png"
        )

        mFlContent.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Hands a fixed route string to RouterUtil with no extra arguments. The view knows
                // nothing of the destination beyond this string.
                RouterUtil.excuter("huofen://dev/oldkitchentransformation")
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mView = inflate(context, R.layout.view_kitchen_transformation, this)

        mImg01 = findViewById(R.id.img01)
        mFlContent = findViewById(R.id.fl_content)

        ImageUtils.showImageWithAdjustedHeightWithoutPadding(
            context,
            mImg01,
            "https://club.vendor.example/assets/images/service/cfgz.png"
        )
        mFlContent.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://dev/oldkitchentransformation")
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mView = inflate(context, R.layout.view_kitchen_transformation, this)

        mImg01 = findViewById(R.id.img01)
        mFlContent = findViewById(R.id.fl_content)

        ImageUtils.showImageWithAdjustedHeightWithoutPadding(
            context,
            mImg01,
            "https://club.vendor.example/assets/images/service/cfgz.png"
        )
        mFlContent.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://dev/oldkitchentransformation")
            }
        })
    }

}
