/*
 * Shows one set of cooking parameters: a row of selectable chips in a FlowLayout, one for each
 * option in menuParameterS whose label is not empty, and below it the step list of the selected
 * option. setData stores the entity and draws both parts. Tapping a chip updates selectAction,
 * rebuilds the chips, rebuilds the steps and passes that option's reminder text to listener.
 * selectAction is the list index that all these paths share, and it starts at 0. Each constructor
 * inflates the same layout and looks up mFlow and mLayoutSteps.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookParamsEntity
import com.torsavio.menu.dialog.CookParamsDialog
import com.renlano.huofen.util.SizeUtils

class SmartDeviceCookParamsView : LinearLayout {

	private val mFlow: FlowLayout

	private var data: CookParamsEntity? = null

	/**
	 * Index into data.menuParameterS. Each chip carries this same index as its tag, so chips still
	 * match list entries when some entries get no chip.
	 */
	private var selectAction: Int = 0  		// 选择的动作

	var listener: CookParamsDialog.SelectParamListener? = null

	private val mLayoutSteps: LinearLayoutCompat


	constructor(context: Context) : super(context) {
		inflate(context, R.layout.view_smartdevice_cookparams, this)

		mFlow = findViewById(R.id.flow_device)

		mFlow.setVerticalSpacing(SizeUtils.dp2px(10F))
		mFlow.setHorizontalSpacing(SizeUtils.dp2px(12F))

		layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)

		mLayoutSteps = findViewById(R.id.layout_steps)
	}


	private val itemClickListener = object : OnMultiClickListener() {

		override fun doClick(v: View?) {
			(v?.tag)?.let {
				// The tag is the option's list index, so tapping the chip that is already selected
				// does nothing.
				if (it == selectAction) return

				selectAction = it as Int
				// Rebuilding every chip is what moves the selected state to the new index.
				// showFlow also sends the tip for the selected entry.
				showFlow(data!!)

				showSteps(if (data != null && data!!.menuParameterS != null) data!!.menuParameterS!![it]
				else null)

				// Only remind == 1 produces a tip. In every other case the listener receives an
				// empty string.
				val showTips = (data?.menuParameterS?.get(it)?.remind == 1)

				val tips = if (showTips)
					data?.menuParameterS?.get(it)?.remindText ?: "" else ""

				listener?.showTips(tips)

			}
		}
	}

	private fun createItem(name: String, tag: Int): TextView {
		return TextView(context).also {
			it.layoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					SizeUtils.dp2px(27F)
			)
			it.gravity = Gravity.CENTER

			val padding = SizeUtils.dp2px(16F)
			it.setPadding(padding, 0, padding, 0)

			it.text = name
			it.tag = tag
			// A chip is selected when its index equals selectAction. The text colour below is
			// white when selected and orange otherwise.
			it.isSelected = tag == selectAction

			if (it.isSelected) {
				it.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
			} else {
				it.setTextColor(context.resources.getColor(R.color.cookbook_color_F59A41))
			}

			it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
			it.setBackgroundResource(R.drawable.cookbook_bg_selector_f59141)

			it.setOnClickListener(itemClickListener)
		}
	}

	private fun createStep(index: Int, size: Int, des: String): ParamsCookStepView {
		return ParamsCookStepView(context).also {
			it.setColor(R.drawable.cookbook_bg_cycle_f59a41, R.color.cookbook_color_F59A41)
			it.setData(index, size, des)
		}
	}

	/**
	 * Builds the chip label. For example, type 1 with "500" gives "500g", and type 3 with an empty
	 * parameter and enum 2 gives "浅". For types 2 and 3 a non-empty parameter is used as it is.
	 * Any other type gives "", and that option gets no chip.
	 */
	private fun getShowTitle(specificationsType: Int, parameterEnum: Int, parameter: String): String {
		return when (specificationsType) {

			// 重量规格
			1 -> parameter + "g"

			// 深浅规格
			3 -> {
				if (TextUtils.isEmpty(parameter)) {
					when (parameterEnum) {
						1 -> "深"
						2 -> "浅"
						else -> ""
					}
				} else {
					parameter
				}
			}

			// 口感规格
			2 -> {
				if (TextUtils.isEmpty(parameter)) {
					when (parameterEnum) {
						1 -> "劲道"
						2 -> "酥软"
						3 -> "嫩"
						4 -> "普通"
						5 -> "老"
						else -> ""
					}
				} else {
					parameter
				}
			}

			else -> ""
		}
	}

	private fun showFlow(data: CookParamsEntity) {
		mFlow.removeAllViews()

		// The list position becomes the chip tag, and later the step lookup key.
		data.menuParameterS?.forEachIndexed { index, it ->
			val showTitle = getShowTitle(
					data.specificationsType!!,
					it.parameterEnum!!,
					it.parameter
			)

			if (!TextUtils.isEmpty(showTitle)) {
				mFlow.addView(createItem(showTitle, index))
			}

			// The selected option's tip is reported even if that option got no chip.
			if (index == selectAction) {
				val tips =
						if (it.remind == 1) {
							it.remindText ?: ""
						} else ""
				listener?.showTips(tips)
			}
		}

		// Hides the chip area when no option produced a label.
		mFlow.visibility = if (mFlow.childCount == 0) {
			GONE
		} else
			VISIBLE
	}

	private fun showSteps(item: CookParamsEntity.MenuParameterSDTO?) {
		mLayoutSteps.removeAllViews()

		item?.arithmeticS?.forEachIndexed { index, it ->
			var des = "模式:${it.modeName} | 温度:${it.temp}℃ | 时间:${it.time}分钟"
			it.steamGear?.let { gear ->
				if (gear > 0) {
					des += " |\n蒸汽:${gear}档"
				}
			}

			// Each step view receives its position and the total number of steps.
			mLayoutSteps.addView(createStep(index, item.arithmeticS!!.size, des))
		}
	}

	fun setData(data: CookParamsEntity) {
		this.data = data

		showFlow(data)
		// The current selectAction is kept across calls. getOrNull turns an index past the end
		// into an empty step list.
		showSteps(data.menuParameterS?.getOrNull(selectAction))
	}

	/**
	 * Same setup as the single-argument constructor, used when the view is created from XML
	 * attributes.
	 */
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(context, R.layout.view_smartdevice_cookparams, this)

		mFlow = findViewById(R.id.flow_device)

		mFlow.setVerticalSpacing(SizeUtils.dp2px(10F))
		mFlow.setHorizontalSpacing(SizeUtils.dp2px(12F))

		layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)

		mLayoutSteps = findViewById(R.id.layout_steps)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		inflate(context, R.layout.view_smartdevice_cookparams, this)

		mFlow = findViewById(R.id.flow_device)

		mFlow.setVerticalSpacing(SizeUtils.dp2px(10F))
		mFlow.setHorizontalSpacing(SizeUtils.dp2px(12F))

		layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)

		mLayoutSteps = findViewById(R.id.layout_steps)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs
			, defStyleAttr, defStyleRes) {
		inflate(context, R.layout.view_smartdevice_cookparams, this)

		mFlow = findViewById(R.id.flow_device)

		mFlow.setVerticalSpacing(SizeUtils.dp2px(10F))
		mFlow.setHorizontalSpacing(SizeUtils.dp2px(12F))

		layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)

		mLayoutSteps = findViewById(R.id.layout_steps)
	}
}
