/*
 * Shows a recipe's cooking time, servings and star rating, plus the first cooking parameter's
 * mode, temperature and time, using a layout with no divider lines or model title. Every
 * constructor runs init, which inflates the layout and caches its children, so the two setters can
 * be called in any order after construction. Exceptions raised while reading the data are printed
 * and swallowed, so the caller never sees them.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatingBarView
import com.torsavio.menu.R
import com.torsavio.menu.data.ArithmeticSDTO
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookParamsEntity

/**
 * 功能描述：食谱中参考数据展示的view
 *
 */
class CookModelReferenceViewRefactor : ConstraintLayout {

    private lateinit var mTvLeftTime: TextView
    private lateinit var mTvMember: TextView
    private lateinit var mStar: RatingBarView
    private lateinit var mTvCookModel: TextView
    private lateinit var mTvCookTemp: TextView
    private lateinit var mTvCookTime: TextView
    private lateinit var mTvModelHint: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating into this view must come before the lookups, because findViewById searches
        // only this view's children.
        inflate(getContext(), R.layout.view_cookbook_model_reference_refactor, this)

        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        mStar.isClickable = false
        mTvCookModel = findViewById(R.id.tv_model)
        mTvCookTemp = findViewById(R.id.tv_temp)
        mTvCookTime = findViewById(R.id.tv_time)
        mTvModelHint = findViewById(R.id.tv_bind_device_hint)

    }

    fun setData(menuInfo: CookBookDetailMenuEntity) {
        UIUtils.setText(mTvLeftTime, "${menuInfo.tm}分钟")
        UIUtils.setText(mTvMember, "${menuInfo.copies}人份")

        try {
            // Truncates toward zero, so 3.9 becomes 3 stars. If the conversion fails, the rating
            // stays unchanged.
            mStar.setStar(menuInfo.deg.toDouble().toInt(), false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setModelReferenceData(entity: CookParamsEntity?, isExact: Boolean) {
        // Empty menuParameterS or arithmeticS lists make the [0] lookups below throw. The catch
        // prints the exception, and the texts keep their previous values.
        try {
            if (entity == null) {
                mTvModelHint.visibility = GONE
                this.x
            } else {

                (entity.menuParameterS[0] as CookParamsEntity.MenuParameterSDTO).apply {
                    (arithmeticS[0] as ArithmeticSDTO).apply {
                        mTvCookModel.text = this.modeName
                        // Temperature is truncated to an integer, so 180.6 shows as "180℃".
                        mTvCookTemp.text = "${this.temp.toInt()}℃"

                        // The device hint stays hidden in both branches, so only the 约 prefix
                        // marks an approximate time; for example, 25.0 shows as "约25分钟".
                        if (isExact) {
                            mTvModelHint.visibility = GONE
                            mTvCookTime.text = "${this.time.toInt()}分钟"
                        } else {
                            mTvModelHint.visibility = GONE
                            mTvCookTime.text = "约${this.time.toInt()}分钟"
                        }

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used when the view is declared in XML; it runs the same init as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }
}
