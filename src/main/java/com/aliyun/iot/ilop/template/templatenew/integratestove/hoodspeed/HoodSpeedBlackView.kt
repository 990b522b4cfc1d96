/*
 * Shows one hood fan-speed cell in a dark layout. Each constructor inflates the same layout, looks
 * up its child views and sends taps to the overridable clickHood hook. Callers store the current
 * speed entity with setData and then call one of the refreshUI overloads. These map a
 * CellStateEnum to the cell's enabled flag, the state text's selected flag and label, and an icon
 * URL. The SELECTED branches read the stored entity, so setData must come before them; the other
 * branches use only the passed default icon.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.CellStateEnum
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class HoodSpeedBlackView : ConstraintLayout {

    private val mIvIcon: AppCompatImageView
    private val mTvName: AppCompatTextView
    private val mTvState: AppCompatTextView
    private val mLayoutContent: ConstraintLayout

    /**
     * Set only by setData and read only in the SELECTED branches, which throw
     * UninitializedPropertyAccessException if setData was never called.
     */
    private lateinit var mEntity: HxrHoodListEntity

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.range_hoodspeed_view_black, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mLayoutContent = findViewById(R.id.layout_content)
        // Taps reach clickHood through this listener, so subclasses override clickHood rather than
        // set their own listener; another setOnClickListener call would replace this routing.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })
    }

    /**
     * For example, SELECTED with an entity titled X marks the state text selected, shows X and
     * loads entity.iconCell. DEFAULT and INVALID both show the closed label with iconDefault and
     * differ only in isEnabled. Any other CellStateEnum value leaves the view as it was.
     */
    fun refreshUI(iconDefault: String, cse: CellStateEnum, textColor: String, bgColor: String) {
        when (cse) {
            CellStateEnum.DEFAULT -> {
                isEnabled = true
                mTvState.isSelected = false
                mTvState.text = "已关闭"
                ImageUtils.showImageWithNoDefault(App.getContext(), mIvIcon, iconDefault)
            }

            CellStateEnum.SELECTED -> {
                isEnabled = true
                mTvState.isSelected = true
                mTvState.text = mEntity.title
                ImageUtils.showImageWithNoDefault(App.getContext(), mIvIcon, mEntity.iconCell)

            }

            CellStateEnum.INVALID -> {
                // A disabled view gets no click from Android, so clickHood is not called while the
                // cell is INVALID.
                isEnabled = false
                mTvState.isSelected = false
                mTvState.text = "已关闭"
                ImageUtils.showImageWithNoDefault(App.getContext(), mIvIcon, iconDefault)
            }

            else -> {}
        }
    }

    fun setData(entity: HxrHoodListEntity) {
        mEntity = entity
    }


    /**
     * Empty hook run for each tap the listener passes on; subclasses supply the action.
     */
    open fun clickHood() {

    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(context, R.layout.range_hoodspeed_view_black, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mLayoutContent = findViewById(R.id.layout_content)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })
    }

    /**
     * When [isVenting] is set, the selected state shows the venting label instead of the entity title.
     */
    fun refreshUI(iconDefault: String, cse: CellStateEnum, textColor: String, bgColor: String, isVenting: Boolean) {
        // In SELECTED, if isVenting is true mEntity.title is not read, but mEntity.iconCell still
        // is. setData is therefore needed before this overload too.
        when (cse) {
            CellStateEnum.DEFAULT -> {
                isEnabled = true
                mTvState.isSelected = false
                mTvState.text = "已关闭"
                ImageUtils.showImageWithNoDefault(App.getContext(), mIvIcon, iconDefault)
            }

            CellStateEnum.INVALID -> {
                isEnabled = false
                mTvState.isSelected = false
                mTvState.text = "已关闭"
                ImageUtils.showImageWithNoDefault(App.getContext(), mIvIcon, iconDefault)
            }

            CellStateEnum.SELECTED -> {
                isEnabled = true
                mTvState.isSelected = true
                if (isVenting) {
                    mTvState.text = "换气"
                } else {
                    mTvState.text = mEntity.title
                }
                ImageUtils.showImageWithNoDefault(App.getContext(), mIvIcon, mEntity.iconCell)

            }

            else -> {}
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.range_hoodspeed_view_black, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mLayoutContent = findViewById(R.id.layout_content)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })
    }

    /**
     * Also forwards defStyleRes; View's four-argument constructor exists only from API level 21.
     */
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.range_hoodspeed_view_black, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mLayoutContent = findViewById(R.id.layout_content)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })
    }

}
