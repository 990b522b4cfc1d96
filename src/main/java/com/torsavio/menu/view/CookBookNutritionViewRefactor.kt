/*
 * Shows a nutrition summary card: setData reads the entries whose code is CHO, Protein, Fat or
 * Energy, fills the three macro rows, the percent bar and the calorie text, and hides the card
 * when that list is empty. Whichever constructor Android uses, it inflates the same layout, looks
 * up the same child views and gives the text and icon "more" buttons the same handler, so the four
 * constructors must stay in step. The list of all entries stored by setData is the state those
 * handlers read later, when they open NutritionListActivity with it.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.activity.cookbookdetail.NutritionListActivity
import com.torsavio.menu.data.NutritionEntry

class CookBookNutritionViewRefactor : FrameLayout {

    private val mLayoutInfos: LinearLayoutCompat
    private val percentView: NutritionPercentViewRefactor
    private val carbView: NutritionMainItemView

    private val probView: NutritionMainItemView
    private val fatView: NutritionMainItemView
    private val kcalTv: TextView

    /**
     * Raw float amount from the latest Energy entry; the calorie text shows the same value
     * truncated by toInt, so 245.9 is stored here but shown as "245".
     */
    var karl = 0f

    /**
     * These three percents are never reset, so a call whose list lacks one of the codes keeps the
     * value from an earlier call, or 0 if none ever set it.
     */
    var carbohydratePresent = 0
    var proteinPresent = 0
    var fatPresent = 0

    /**
     * Stays null until setData runs, so until then both "more" handlers do nothing.
     */
    private var allNutritions: ArrayList<NutritionEntry>? = null

    /**
     * Code-only constructor; its body matches the other three.
     */
    constructor(context: Context) : super(context) {
        FrameLayout.inflate(context, R.layout.view_cookbook_nutrition_refactor, this)
        mLayoutInfos = findViewById(R.id.layout_infos)
        percentView = findViewById(R.id.view_precent)
        carbView = findViewById(R.id.view_carb)
        probView = findViewById(R.id.view_prot)
        fatView = findViewById(R.id.view_fat)
        kcalTv = findViewById(R.id.tv_kcal)

        // The handler reads allNutritions when the click happens, not when the listener is set, so
        // it opens the list most recently passed to setData.
        findViewById<View>(R.id.tv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })

        // The icon gets the same handler as the text, so either one opens the full list.
        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })
    }

    /**
     * items drives what the card shows; allNutrition is kept only for the "more" handlers and is
     * stored even when items is empty.
     */
    fun setData(items: ArrayList<NutritionEntry>, allNutrition: ArrayList<NutritionEntry>) {
        allNutritions = allNutrition
        // An empty list hides the whole card, but the macro rows and calorie text keep whatever an
        // earlier call put in them.
        if (items.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE

            // Codes are compared exactly and case-sensitively; entries with any other code are
            // skipped, and if a code appears twice the later entry wins.
            for (info in items) {
                if ("CHO" == info.code) {
                    carbohydratePresent = info.percent
                    // Each macro row gets its own dot drawable along with its entry, so the row's
                    // colour is fixed by which code it matched.
                    var drawable = resources.getDrawable(R.drawable.refactor_cookbook_dot_9988e4)
                    carbView.setData(drawable, info)
                } else if ("Protein" == info.code) {
                    proteinPresent = info.percent
                    var drawable = resources.getDrawable(R.drawable.refactor_cookbook_dot_e16d6d)
                    probView.setData(drawable, info)
                } else if ("Fat" == info.code) {
                    fatPresent = info.percent
                    var drawable = resources.getDrawable(R.drawable.refactor_cookbook_dot_efb366)
                    fatView.setData(drawable, info)
                } else if ("Energy" == info.code) {
                    // Energy only updates karl and the calorie text; it does not change the
                    // percent values sent to the bar.
                    karl = info.amount
                    kcalTv.text = info.amount.toInt().toString()
                }
            }
        }

        // The percent bar is refreshed even when the list is empty
        percentView.setPresent(carbohydratePresent, fatPresent, proteinPresent)

    }

    /**
     * Constructor used when the view is inflated from XML; its setup must match the code-only
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.view_cookbook_nutrition_refactor, this)
        mLayoutInfos = findViewById(R.id.layout_infos)
        percentView = findViewById(R.id.view_precent)
        carbView = findViewById(R.id.view_carb)
        probView = findViewById(R.id.view_prot)
        fatView = findViewById(R.id.view_fat)
        kcalTv = findViewById(R.id.tv_kcal)

        findViewById<View>(R.id.tv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })

        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        FrameLayout.inflate(context, R.layout.view_cookbook_nutrition_refactor, this)
        mLayoutInfos = findViewById(R.id.layout_infos)
        percentView = findViewById(R.id.view_precent)
        carbView = findViewById(R.id.view_carb)
        probView = findViewById(R.id.view_prot)
        fatView = findViewById(R.id.view_fat)
        kcalTv = findViewById(R.id.tv_kcal)

        findViewById<View>(R.id.tv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })

        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })
    }

    /**
     * Same setup again, with both a default style attribute and a default style resource passed to
     * FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        FrameLayout.inflate(context, R.layout.view_cookbook_nutrition_refactor, this)
        mLayoutInfos = findViewById(R.id.layout_infos)
        percentView = findViewById(R.id.view_precent)
        carbView = findViewById(R.id.view_carb)
        probView = findViewById(R.id.view_prot)
        fatView = findViewById(R.id.view_fat)
        kcalTv = findViewById(R.id.tv_kcal)

        findViewById<View>(R.id.tv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })

        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                allNutritions?.run {
                    NutritionListActivity.startIntent(this, context)
                }
            }
        })
    }
}
