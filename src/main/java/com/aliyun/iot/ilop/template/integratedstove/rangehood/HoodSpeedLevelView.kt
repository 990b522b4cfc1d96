/*
 * Shows seven tappable fan speed levels in a row and reports which one the user picks. Each
 * constructor inflates the same layout, finds the seven level text views and the container, sets
 * the container's width from the screen width, puts a 29dp icon above each level's text and
 * attaches a click handler per level. A tap runs initSelect, so exactly that level shows as
 * selected, then selectSpeed, which passes the level number (1 to 7) to onSelectSpeedListener.
 * Code that owns the device state calls initCurrentSelect to show the level the device already
 * has.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * There is no primary constructor, so each of the four secondary constructors must do the full
 * setup by itself. A change to one setup path has to be copied into the other three, or the view
 * will behave differently depending on how it was created.
 */
class HoodSpeedLevelView : LinearLayout {

    /**
     * Level views 1 to 7 in ascending speed order. They are lateinit because they can only be
     * found after the layout has been inflated into this view. initSelect and the click handlers
     * reach them directly by name, not through a list.
     */
    private lateinit var mStateLevel1Tv: AppCompatTextView
    private lateinit var mStateLevel2Tv: AppCompatTextView
    private lateinit var mStateLevel3Tv: AppCompatTextView
    private lateinit var mStateLevel4Tv: AppCompatTextView
    private lateinit var mStateLevel5Tv: AppCompatTextView
    private lateinit var mStateLevel6Tv: AppCompatTextView
    private lateinit var mStateLevel7Tv: AppCompatTextView
    /**
     * A val with no initializer, so Kotlin requires every constructor to assign it exactly once.
     * Its width is overridden right after inflation.
     */
    private val mFlow: LinearLayoutCompat

    /**
     * Callback for a level the user tapped. The argument is the level number 1 to 7, matching the
     * hood_level_N view that was tapped.
     */
    interface OnSelectSpeedListener {
        fun onSelect(level: Int)
    }

    /**
     * While this is null, taps still move the highlight through initSelect, but no one is told
     * about the choice. Set it before the view can be tapped.
     */
    var onSelectSpeedListener: OnSelectSpeedListener? = null
    private var currentSelect = 0

    /**
     * Used when the view is built in code. It has no XML attributes, so only the layout resource
     * sets its appearance.
     */
    constructor(context: Context) : super(context) {

        // Inflates with this view as the parent and attaches the result, so the findViewById calls
        // below search the inflated children. Every findViewById must come after this line.
        inflate(context, R.layout.view_hoodspeed_level_select, this)
        mStateLevel1Tv = findViewById(R.id.hood_level_1)
        mStateLevel2Tv = findViewById(R.id.hood_level_2)
        mStateLevel3Tv = findViewById(R.id.hood_level_3)
        mStateLevel4Tv = findViewById(R.id.hood_level_4)
        mStateLevel5Tv = findViewById(R.id.hood_level_5)
        mStateLevel6Tv = findViewById(R.id.hood_level_6)
        mStateLevel7Tv = findViewById(R.id.hood_level_7)

        // The container must exist in view_hoodspeed_level_select under this id. Otherwise the
        // non-null val gets no view and the width line below fails.
        mFlow = findViewById(R.id.flowlayout)

        // Sets the container width to the display width minus the value SizeUtils.dp2px returns
        // for 20f. For example, 1080 and 60 give 1020. Because this runs during construction,
        // before the first layout pass, the new width is used when the view is first measured.
        mFlow.layoutParams.width = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f)

        // setCompoundDrawables draws a drawable at its current bounds, so setBounds must run
        // first, or the icon is not shown at the intended size. The `!!` means a missing drawable
        // resource throws here, during construction. Putting the drawable in the second slot
        // places it above the text.
        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel7Tv.setCompoundDrawables(null, this, null, null)
        }

        // Each level gets its own getDrawable call, so each button has its own Drawable instance.
        // Its bounds and selected state then follow that button only.
        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel6Tv.setCompoundDrawables(null, this, null, null)
        }

        // Levels 3, 4 and 5 share the middle speed icon resource. Levels 6 and 7 use the high
        // speed icon, and levels 1 and 2 use the low speed icon.
        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel5Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel4Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel3Tv.setCompoundDrawables(null, this, null, null)
        }


        // The low speed icon for level 2. Level 1 below uses the same resource.
        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel2Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel1Tv.setCompoundDrawables(null, this, null, null)
        }

        // Each level gets its own anonymous handler with the level number fixed in it, so the
        // number sent to the listener comes from which view was wired, not from the view's text or
        // tag. doClick is called by the OnMultiClickListener base class, which decides which raw
        // clicks reach it.
        mStateLevel1Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The highlight is updated before the callback runs, so a listener that reads the
                // views' selected state sees the new level. A listener may also call
                // initCurrentSelect to override the highlight right away.
                initSelect(1)
                selectSpeed(1)
            }
        })

        mStateLevel2Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(2)
                selectSpeed(2)
            }
        })

        mStateLevel3Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(3)
                selectSpeed(3)
            }
        })

        mStateLevel4Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(4)
                selectSpeed(4)
            }
        })

        mStateLevel5Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(5)
                selectSpeed(5)
            }
        })

        mStateLevel6Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(6)
                selectSpeed(6)
            }
        })

        mStateLevel7Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(7)
                selectSpeed(7)
            }
        })

    }

    /**
     * Used when the view is inflated from an XML layout. attrs is passed to LinearLayout, while
     * the inner layout and setup are the same as in the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_hoodspeed_level_select, this)

        mStateLevel1Tv = findViewById(R.id.hood_level_1)
        mStateLevel2Tv = findViewById(R.id.hood_level_2)
        mStateLevel3Tv = findViewById(R.id.hood_level_3)
        mStateLevel4Tv = findViewById(R.id.hood_level_4)
        mStateLevel5Tv = findViewById(R.id.hood_level_5)
        mStateLevel6Tv = findViewById(R.id.hood_level_6)
        mStateLevel7Tv = findViewById(R.id.hood_level_7)

        mFlow = findViewById(R.id.flowlayout)

        // Same width rule as in the first constructor. Keep the 20f offset identical in all four
        // constructors so every creation path sizes the container the same way.
        mFlow.layoutParams.width = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f)

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel7Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel6Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel5Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel4Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel3Tv.setCompoundDrawables(null, this, null, null)
        }


        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel2Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel1Tv.setCompoundDrawables(null, this, null, null)
        }

        // Same handler wiring as in the first constructor. The numbers 1 to 7 passed here must
        // stay aligned with the view each handler is attached to.
        mStateLevel1Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(1)
                selectSpeed(1)
            }
        })

        mStateLevel2Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(2)
                selectSpeed(2)
            }
        })

        mStateLevel3Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(3)
                selectSpeed(3)
            }
        })

        mStateLevel4Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(4)
                selectSpeed(4)
            }
        })

        mStateLevel5Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(5)
                selectSpeed(5)
            }
        })

        mStateLevel6Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(6)
                selectSpeed(6)
            }
        })

        mStateLevel7Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(7)
                selectSpeed(7)
            }
        })

    }

    /**
     * Used when a default style attribute is supplied. It passes it to LinearLayout, then repeats
     * the full inflate, lookup, icon and click setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_hoodspeed_level_select, this)
        mStateLevel1Tv = findViewById(R.id.hood_level_1)
        mStateLevel2Tv = findViewById(R.id.hood_level_2)
        mStateLevel3Tv = findViewById(R.id.hood_level_3)
        mStateLevel4Tv = findViewById(R.id.hood_level_4)
        mStateLevel5Tv = findViewById(R.id.hood_level_5)
        mStateLevel6Tv = findViewById(R.id.hood_level_6)
        mStateLevel7Tv = findViewById(R.id.hood_level_7)

        mFlow = findViewById(R.id.flowlayout)

        // The container width again depends on the whole display width, not on the width this view
        // is given by its parent.
        mFlow.layoutParams.width = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f)

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel7Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel6Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel5Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel4Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel3Tv.setCompoundDrawables(null, this, null, null)
        }


        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel2Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel1Tv.setCompoundDrawables(null, this, null, null)
        }

        mStateLevel1Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(1)
                selectSpeed(1)
            }
        })

        mStateLevel2Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(2)
                selectSpeed(2)
            }
        })

        mStateLevel3Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(3)
                selectSpeed(3)
            }
        })

        mStateLevel4Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(4)
                selectSpeed(4)
            }
        })

        mStateLevel5Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(5)
                selectSpeed(5)
            }
        })

        mStateLevel6Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(6)
                selectSpeed(6)
            }
        })

        mStateLevel7Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(7)
                selectSpeed(7)
            }
        })

    }

    /**
     * Forwards a default style resource as well. This LinearLayout constructor exists only on
     * Android API level 21 and later, so calling it on an older device fails.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_hoodspeed_level_select, this)
        mStateLevel1Tv = findViewById(R.id.hood_level_1)
        mStateLevel2Tv = findViewById(R.id.hood_level_2)
        mStateLevel3Tv = findViewById(R.id.hood_level_3)
        mStateLevel4Tv = findViewById(R.id.hood_level_4)
        mStateLevel5Tv = findViewById(R.id.hood_level_5)
        mStateLevel6Tv = findViewById(R.id.hood_level_6)
        mStateLevel7Tv = findViewById(R.id.hood_level_7)

        mFlow = findViewById(R.id.flowlayout)

        // Same container width rule as in the other three constructors.
        mFlow.layoutParams.width = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f)

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel7Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel6Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel5Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel4Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel3Tv.setCompoundDrawables(null, this, null, null)
        }


        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel2Tv.setCompoundDrawables(null, this, null, null)
        }

        ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(29F), SizeUtils.dp2px(29F))
        }.run {
            mStateLevel1Tv.setCompoundDrawables(null, this, null, null)
        }

        mStateLevel1Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(1)
                selectSpeed(1)
            }
        })

        mStateLevel2Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(2)
                selectSpeed(2)
            }
        })

        mStateLevel3Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(3)
                selectSpeed(3)
            }
        })

        mStateLevel4Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(4)
                selectSpeed(4)
            }
        })

        mStateLevel5Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(5)
                selectSpeed(5)
            }
        })

        mStateLevel6Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(6)
                selectSpeed(6)
            }
        })

        mStateLevel7Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                initSelect(7)
                selectSpeed(7)
            }
        })

    }

    /**
     * Entry point for showing a level that comes from outside, such as the device's reported
     * speed. It stores the value, then highlights it. It never calls selectSpeed, so setting the
     * level from code does not fire onSelectSpeedListener back.
     */
    fun initCurrentSelect(current: Int) {
        currentSelect = current
        initSelect(current)
    }

    /**
     * Clears all seven views first, so at most one level is selected at any time. For example,
     * going from level 3 to level 6 leaves only level 6 selected. The selected state is what lets
     * selector drawables and colors on these views switch their look.
     */
    fun initSelect(current: Int) {
        mStateLevel1Tv.isSelected = false
        mStateLevel2Tv.isSelected = false
        mStateLevel3Tv.isSelected = false
        mStateLevel4Tv.isSelected = false
        mStateLevel5Tv.isSelected = false
        mStateLevel6Tv.isSelected = false
        mStateLevel7Tv.isSelected = false

        // Only the values 1 to 7 select a view. Any other value, such as 0 or 8, falls through
        // with every level cleared, which shows no level as active.
        when (current) {
            1 -> {
                mStateLevel1Tv.isSelected = true
            }
            2 -> {
                mStateLevel2Tv.isSelected = true
            }
            3 -> {
                mStateLevel3Tv.isSelected = true
            }
            4 -> {
                mStateLevel4Tv.isSelected = true
            }
            5 -> {
                mStateLevel5Tv.isSelected = true
            }
            6 -> {
                mStateLevel6Tv.isSelected = true
            }
            7 -> {
                mStateLevel7Tv.isSelected = true
            }
        }
    }

    /**
     * Passes the value to the listener exactly as given, with no range check and no change to the
     * highlight. Callers that want the highlight to match should call initSelect first, as the
     * click handlers do.
     */
    fun selectSpeed(value: Int) {
        onSelectSpeedListener?.onSelect(value)
    }

    private val onLevelClick = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            v?.let {
                when (it.tag) {

                }

            }
        }
    }
}
