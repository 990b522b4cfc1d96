/*
 * One row of a food list with a buy-status toggle icon, editable name and weight fields and a
 * delete icon. showFoodInfo binds a FoodItem and switches the row between an editable mode and a
 * merged, read-only mode. Edits are not written into the stored item: pressing the keyboard's done
 * action or tapping the toggle builds a changed copy through transItemInfo and passes it to the
 * update listener, so the caller has to rebind with showFoodInfo for the row to reflect the
 * change. Until showFoodInfo is first called, edits and toggles send nothing and delete reports an
 * empty id.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.Paint
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.FoodItem

/**
 *  菜谱项目页面
 */
class MenuFoodItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val ivLeft: ImageView
    private val tvName: AppCompatEditText
    private val tvExtra: AppCompatEditText
    private val ivRightAction: ImageView
    private var isMerged: Boolean = false

      /**
       * Receives the changed copies; while it is null, changes are dropped.
       */
      private var onUpdateItemListener: ((FoodItem) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_menu_food_item, this, true)
        ivLeft = findViewById(R.id.iv_item_select)
        tvName = findViewById(R.id.tv_food_name)
        tvExtra = findViewById(R.id.tv_food_extra)
        ivRightAction = findViewById(R.id.iv_right_delete)
        tvName.maxLines = 3
        // Turning off horizontal scrolling lets the text wrap onto up to three lines instead of
        // scrolling along one.
        tvName.setHorizontallyScrolling(false)
        tvExtra.maxLines = 3
        tvExtra.setHorizontallyScrolling(false)
        // Any exception thrown while installing these handlers is caught and discarded.
        runCatching {
            tvName.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(tvName.windowToken, 0)
                    // Elvis binds tighter than !=, so a null stored name counts as "" and only
                    // real changes fire: stored "egg" with text "egg" sends nothing, while text
                    // "eggs" sends a copy named "eggs".
                    if (foodItem?.foodName ?: "" != tvName.text?.toString()) {
                        // An emptied field gives "", not null, so it still replaces the stored
                        // name.
                        changeFoodInfo(transItemInfo(foodName = tvName.text?.toString(),))
                    }
                    // Returning true consumes the done action; any other action returns false and
                    // gets default handling.
                    return@setOnEditorActionListener true
                }
                false
            }
            tvExtra.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(tvExtra.windowToken, 0)
                    if (foodItem?.foodWeight ?: "" != tvExtra.text?.toString()) {
                        changeFoodInfo(transItemInfo(foodWeight = tvExtra.text?.toString(),))
                    }
                    return@setOnEditorActionListener true
                }
                false
            }
            ivLeft.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // A buyStatus of 0 becomes 1, and any other value becomes 0; with no bound
                    // item transItemInfo returns null, so nothing is sent.
                    changeFoodInfo(transItemInfo(buyStatus = if (foodItem?.buyStatus== 0)
                        1 else 0))
                }

            })
        }
    }

    private fun changeFoodInfo(foodItem: FoodItem?) {
        // A null item means no item has been bound yet.
        if (null == foodItem) return
        onUpdateItemListener?.invoke(foodItem)
    }

    /**
     * Assigned only by showFoodInfo.
     */
    private var foodItem: FoodItem? = null
    /**
     * Each null argument keeps the stored value, so a field cannot be cleared to null here; e.g.
     * transItemInfo(buyStatus = 1) on an item with buyStatus 0 and name "egg" gives buyStatus 1
     * with name "egg" and the same weight.
     */
    private fun transItemInfo(
        buyStatus: Int? = null,
        foodName: String? = null,
        foodWeight: String? = null,
    ): FoodItem? {
        if (foodItem == null) {
            return null
        }
        return foodItem?.copy(
            buyStatus = buyStatus ?: foodItem!!.buyStatus,
            foodName = foodName ?: foodItem!!.foodName,
            foodWeight = foodWeight ?: foodItem!!.foodWeight,
        )
    }


    /**
     * The id is read at tap time, giving "" when no item is bound or its id is null; each call
     * replaces the previous handler.
     */
    fun setOnDeleteActionClick(function: ((String) -> Unit)?) {
        ivRightAction.setOnClickListener {
            function?.invoke(foodItem?.id ?: "")
        }
    }

    fun setOnUpdateListener(listener: (FoodItem) -> Unit) {
        onUpdateItemListener = listener
    }


    fun showFoodInfo(foodItem: FoodItem, isMerged: Boolean = false) {
        this.foodItem = foodItem
        this.isMerged = isMerged
        // In merged mode TYPE_NULL blocks keyboard input, and a tap on either field only shows a
        // toast asking the user to unmerge first; unmerged mode restores plain text input and
        // removes those tap handlers.
        if (isMerged) {
            tvExtra.inputType = InputType.TYPE_NULL
            tvExtra.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    ToastHelper.toast("如需编辑食材，请先取消合并")
                }

            })
            tvName.inputType = InputType.TYPE_NULL
            tvName.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    ToastHelper.toast("如需编辑食材，请先取消合并")
                }

            })
        } else {
            tvExtra.inputType = InputType.TYPE_CLASS_TEXT
            tvName.inputType = InputType.TYPE_CLASS_TEXT
            tvExtra.setOnClickListener(null)
            tvName.setOnClickListener(null)
        }
        // Setting the input type resets line wrapping, so the three-line wrapping is applied again.
        tvName.maxLines = 3
        tvName.setHorizontallyScrolling(false)
        tvExtra.maxLines = 3
        tvExtra.setHorizontallyScrolling(false)
        // Deleting is not offered for merged rows.
        ivRightAction.visibility = if (isMerged) View.GONE else View.VISIBLE
        UIUtils.setText(tvName, foodItem.foodName)
        UIUtils.setText(tvExtra, foodItem.foodWeight)
        // A buyStatus of 0 shows the unselected icon and masks out only the strike-through flag,
        // leaving other paint flags intact; any other value shows the selected icon and strikes
        // through both fields.
        if (foodItem.buyStatus == 0) {
            ivLeft.setImageResource(R.drawable.cookbook_icon_food_unselect)
            tvName.paintFlags = tvName.paintFlags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
            tvExtra.paintFlags = tvExtra.paintFlags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
        } else {
            ivLeft.setImageResource(R.drawable.cookbook_icon_food_select)
            tvName.paintFlags = tvName.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
            tvExtra.paintFlags = tvExtra.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
        }
    }

}
