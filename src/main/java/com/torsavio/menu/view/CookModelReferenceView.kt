/*
 * A ConstraintLayout that shows a recipe's cooking time, servings and star rating, plus the mode,
 * temperature and time of the recipe's first cooking parameter. Every constructor calls init,
 * which inflates the layout and caches the child views in lateinit fields, so setData and
 * setModelReferenceData can be called in any order after construction. setData fills in the header
 * values. setModelReferenceData decides which parts of the reference block and which divider line
 * are visible. Both methods catch and print exceptions instead of passing bad data on to the
 * caller.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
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
class CookModelReferenceView : ConstraintLayout {

    private lateinit var mTvLeftTime: TextView
    private lateinit var mTvMember: TextView
    private lateinit var mStar: RatingBarView
    private lateinit var mViewLine: View
    private lateinit var mTvCookModel: TextView
    private lateinit var mTvCookTemp: TextView
    private lateinit var mTvCookTime: TextView
    private lateinit var mClModel: ConstraintLayout
    private lateinit var mTvModelTitle: TextView
    private lateinit var mTvModelHint: TextView
    private lateinit var mViewLine1: View
    private lateinit var mViewLine2: View
    private lateinit var mViewLine3: View


    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * Inflating attaches the layout to this view, so the findViewById lookups below search its new
     * children. The context parameter is not used; getContext() is read instead.
     */
    private fun init(context: Context) {
        inflate(getContext(), R.layout.view_cookbook_model_reference, this)

        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        // Display only: taps on the stars do not change the rating.
        mStar.isClickable = false
        mViewLine = findViewById(R.id.view_line)
        mTvCookModel = findViewById(R.id.tv_model)
        mTvCookTemp = findViewById(R.id.tv_temp)
        mTvCookTime = findViewById(R.id.tv_time)
        mClModel = findViewById(R.id.cl_model)
        mTvModelTitle = findViewById(R.id.tv_model_reference)
        mTvModelHint = findViewById(R.id.tv_bind_device_hint)
        mViewLine1 = findViewById(R.id.line_view1)
        mViewLine2 = findViewById(R.id.line_view2)
        mViewLine3 = findViewById(R.id.line_view3)

    }

    fun setData(menuInfo: CookBookDetailMenuEntity) {
        // Minutes and servings get Chinese unit suffixes; for example, tm 30 and copies 2 show as
        // "30分钟" and "2人份".
        UIUtils.setText(mTvLeftTime, "${menuInfo.tm}分钟")
        UIUtils.setText(mTvMember, "${menuInfo.copies}人份")

        try {
            // Converting through Double and then toInt truncates toward zero, so a rating of 4.5
            // is drawn as 4 stars. If the conversion throws, the catch prints it and the stars
            // keep their previous value.
            mStar.setStar(menuInfo.deg.toDouble().toInt(), false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exactly one of mViewLine1..3 ends up visible: line3 with no entity or no parameter or
     * arithmetic entry, line1 for exact data,
     * line2 otherwise. Only the first parameter set and its first arithmetic entry are shown.
     */
    fun setModelReferenceData(entity: CookParamsEntity?, isExact: Boolean) {
        // A failed cast or lookup anywhere below is printed and ends the update, so views keep
        // whatever state they had reached by then.
        try {
            if (entity == null || entity.menuParameterS.isEmpty() ||
                (entity.menuParameterS[0] as CookParamsEntity.MenuParameterSDTO).arithmeticS.isEmpty()
            ) {
                mTvModelTitle.visibility = GONE
                mClModel.visibility = GONE
                mTvModelHint.visibility = GONE
                mViewLine1.visibility = GONE
                mViewLine2.visibility = GONE
                mViewLine3.visibility = VISIBLE
                // With no reference data, the whole block is hidden, including the divider above
                // it.
                mViewLine.visibility = GONE
            } else {
                // These become visible before the list lookups below. Empty lists take the branch
                // above, so the lookups below always find an entry.
                mClModel.visibility = VISIBLE
                mViewLine.visibility = VISIBLE
                (entity.menuParameterS[0] as CookParamsEntity.MenuParameterSDTO).apply {
                    (arithmeticS[0] as ArithmeticSDTO).apply {
                        mTvCookModel.text = this.modeName
                        // Temperature is truncated to an integer, so 180.6 shows as "180℃".
                        mTvCookTemp.text = "${this.temp.toInt()}℃"

                        if (isExact) {
                            mTvModelTitle.visibility = GONE
                            mTvModelHint.visibility = GONE
                            mViewLine1.visibility = VISIBLE
                            mViewLine2.visibility = GONE
                            mViewLine3.visibility = GONE

                            // Exact data shows the plain time with the device hint hidden; for
                            // example, 25.0 shows as "25分钟".
                            mTvCookTime.text = "${this.time.toInt()}分钟"
                        } else {
                            mTvModelTitle.visibility = GONE
                            // Approximate data shows the device hint and prefixes the time with 约;
                            // for example, 25.0 shows as "约25分钟".
                            mTvModelHint.visibility = VISIBLE

                            mViewLine1.visibility = GONE
                            mViewLine2.visibility = VISIBLE
                            mViewLine3.visibility = GONE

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
     * Used when the view is declared in XML; like the other constructors, it runs init.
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
