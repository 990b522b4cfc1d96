/*
 * Shows an editable list of food entries with a horizontal strip of suggestions above it. Callers
 * load rows through initData or initAddFoodList, may pass suggestions to updateRecommend, and
 * later read back the named rows through getEnableFoodList or isFoodListEmpty. The add button, a
 * suggestion tap and leaving delete mode with no rows all append blank UploadMenuFoodEntity rows
 * to the row adapter, and the isAddState flag hands focus to the newest row when the adapter binds
 * it. The isDeleteMode flag is shared by the click handlers, the row binding and showDeleteMode,
 * which keep the buttons and each row's mode in step.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuFoodEntity
import com.renlano.huofen.util.SizeUtils

/**
 * The three constructors repeat the same setup, so a change made in one has to be copied to the
 * other two.
 */
class CookbookUserUploadFoodListView: ConstraintLayout {

    private val mRvRecommend: RecyclerView
    private val mRecommendLayout: LinearLayoutCompat
    private val mRvAddFood: RecyclerView
    private val mTvAddFood: TextView
    private val mTvDeleteFood: TextView

    /**
     * Shows suggestion strings; a chip only displays its text, and that text is never passed on
     * when the chip is tapped.
     */
    private val mRecommendAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Binds food rows into UploadFoodItemView; its data is the list that addFood, deleteFood and
     * toDeleteMode change.
     */
    private val mAddAdapter: BaseQuickAdapter<UploadMenuFoodEntity, BaseViewHolder>

    /**
     * Set just before addFood appends a row and cleared when that row is bound, so only that one
     * bind of the last row takes focus.
     */
    private var isAddState = false
    /**
     * Read by both click handlers, the row binding and showDeleteMode; after construction only
     * toDeleteMode writes it.
     */
    private var isDeleteMode = false

    /**
     * Holds the list given to initAddFoodList by reference, not a copy; it stays null until that
     * call, so before then addFood's limit never applies and both readers find no entries.
     */
    private var mFoodList : ArrayList<UploadMenuFoodEntity>? = null

    /**
     * Used when the view is created in code; the views must be found first because showDeleteMode
     * and the click handlers use them.
     */
    constructor(context: Context): super(context) {
        inflate(context, R.layout.view_usercookbook_upload_foodlist, this)
        mRecommendLayout = findViewById(R.id.layout_recommend_food)
        mRvRecommend = findViewById(R.id.rv_recommend_food)
        mRvAddFood = findViewById(R.id.rv_add_food)
        mTvAddFood = findViewById(R.id.tv_add_food)
        mTvDeleteFood = findViewById(R.id.tv_delete_food)
        // setCompoundDrawables draws with the drawable's own bounds, so 14x14 dp bounds are set
        // first; the !! throws if the resource cannot be loaded.
        ContextCompat.getDrawable(context, R.drawable.cookbook_icon_selector_add)!!.apply {
            this.setBounds(0,0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvAddFood.setCompoundDrawables(this, null, null, null)
        }
        // Runs before the adapters exist and only touches the two buttons; with isDeleteMode still
        // false, the add button starts enabled and the delete button shows its normal icon and
        // label.
        showDeleteMode()
        mRecommendAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_upload_item_recommend_food){
            override fun convert(helper: BaseViewHolder, s: String?) {
                // A null suggestion is shown as empty text.
                helper.setText(R.id.tv_item_food_name, s ?: "")
                // Outside delete mode, tapping a recommendation adds a blank row through addFood,
                // under the same 50-entry limit.
                helper.getView<View>(R.id.tv_item_food_name).setOnClickListener(object : OnMultiClickListener(){
                    override fun doClick(v: View?) {
                        if (!isDeleteMode) {
                            addFood()
                        }
                    }
                })
            }
        }
        mRvRecommend.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvRecommend.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                RecyclerView.HORIZONTAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            )
        )
        mRvRecommend.adapter = mRecommendAdapter

        mAddAdapter = object : BaseQuickAdapter<UploadMenuFoodEntity, BaseViewHolder>(R.layout.view_item_rv_add_food){
            override fun convert(helper: BaseViewHolder, item: UploadMenuFoodEntity?) {
                // A null item binds nothing, so the row keeps whatever its recycled view last
                // showed.
                item?.let { entity ->
                    val itemView = helper.getView<UploadFoodItemView>(R.id.view_food_item).apply {
                        // Every bind pushes the current mode into the row, which is why
                        // toDeleteMode calls notifyDataSetChanged after a mode change.
                        setMode(this@CookbookUserUploadFoodListView.isDeleteMode)
                        setData(entity)
                        setDeleteListener(object: OnMultiClickListener(){
                            override fun doClick(v: View?) {
                                // helper.position is read when the delete is tapped, not when the
                                // row is bound, so the row removed is the one at the holder's
                                // current position.
                                deleteFood(helper.position)
                            }
                        })
                    }
                    // Only the new last row, when bound after addFood, gets focus, and the flag
                    // is cleared here.
                    if(isAddState && entity === data.lastOrNull()) {
                        // The === check matches only the exact object appended, so another blank
                        // row with the same fields never takes focus.
                        isAddState = false
                        itemView.nameFocus()
                    }
                }
            }
        }
        // Rows stack vertically, the default orientation of LinearLayoutManager.
        mRvAddFood.layoutManager = LinearLayoutManager(context)
        mRvAddFood.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                RecyclerView.VERTICAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            )
        )
        mRvAddFood.adapter = mAddAdapter

        // clearFocus drops focus from any descendant, such as a row name being edited, before the
        // list changes; in delete mode the tap does nothing beyond that.
        mTvAddFood.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                clearFocus()
                if (!isDeleteMode){
                    addFood()
                }
            }
        })
        // Each tap flips delete mode; turning it off may also append a blank row.
        mTvDeleteFood.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                clearFocus()
                toDeleteMode(!isDeleteMode)
            }
        })
    }

    /**
     * Used when the view is inflated from XML; it runs the same setup as the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        inflate(context, R.layout.view_usercookbook_upload_foodlist, this)
        mRecommendLayout = findViewById(R.id.layout_recommend_food)
        mRvRecommend = findViewById(R.id.rv_recommend_food)
        mRvAddFood = findViewById(R.id.rv_add_food)
        mTvAddFood = findViewById(R.id.tv_add_food)
        mTvDeleteFood = findViewById(R.id.tv_delete_food)
        ContextCompat.getDrawable(context, R.drawable.cookbook_icon_selector_add)!!.apply {
            this.setBounds(0,0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvAddFood.setCompoundDrawables(this, null, null, null)
        }
        showDeleteMode()
        mRecommendAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_upload_item_recommend_food){
            override fun convert(helper: BaseViewHolder, s: String?) {
                helper.setText(R.id.tv_item_food_name, s ?: "")
                helper.getView<View>(R.id.tv_item_food_name).setOnClickListener(object : OnMultiClickListener(){
                    override fun doClick(v: View?) {
                        if (!isDeleteMode) {
                            addFood()
                        }
                    }
                })
            }
        }
        mRvRecommend.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvRecommend.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                RecyclerView.HORIZONTAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            )
        )
        mRvRecommend.adapter = mRecommendAdapter

        mAddAdapter = object : BaseQuickAdapter<UploadMenuFoodEntity, BaseViewHolder>(R.layout.view_item_rv_add_food){
            override fun convert(helper: BaseViewHolder, item: UploadMenuFoodEntity?) {
                item?.let { entity ->
                    val itemView = helper.getView<UploadFoodItemView>(R.id.view_food_item).apply {
                        setMode(this@CookbookUserUploadFoodListView.isDeleteMode)
                        setData(entity)
                        setDeleteListener(object: OnMultiClickListener(){
                            override fun doClick(v: View?) {
                                deleteFood(helper.position)
                            }
                        })
                    }
                    if(isAddState && entity === data.lastOrNull()) {
                        isAddState = false
                        itemView.nameFocus()
                    }
                }
            }
        }
        mRvAddFood.layoutManager = LinearLayoutManager(context)
        mRvAddFood.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                RecyclerView.VERTICAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            )
        )
        mRvAddFood.adapter = mAddAdapter

        mTvAddFood.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                clearFocus()
                if (!isDeleteMode){
                    addFood()
                }
            }
        })
        mTvDeleteFood.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                clearFocus()
                toDeleteMode(!isDeleteMode)
            }
        })
    }

    /**
     * Used with a default style attribute; it runs the same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        inflate(context, R.layout.view_usercookbook_upload_foodlist, this)
        mRecommendLayout = findViewById(R.id.layout_recommend_food)
        mRvRecommend = findViewById(R.id.rv_recommend_food)
        mRvAddFood = findViewById(R.id.rv_add_food)
        mTvAddFood = findViewById(R.id.tv_add_food)
        mTvDeleteFood = findViewById(R.id.tv_delete_food)
        ContextCompat.getDrawable(context, R.drawable.cookbook_icon_selector_add)!!.apply {
            this.setBounds(0,0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvAddFood.setCompoundDrawables(this, null, null, null)
        }
        showDeleteMode()
        mRecommendAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_upload_item_recommend_food){
            override fun convert(helper: BaseViewHolder, s: String?) {
                helper.setText(R.id.tv_item_food_name, s ?: "")
                helper.getView<View>(R.id.tv_item_food_name).setOnClickListener(object : OnMultiClickListener(){
                    override fun doClick(v: View?) {
                        if (!isDeleteMode) {
                            addFood()
                        }
                    }
                })
            }
        }
        mRvRecommend.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvRecommend.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                RecyclerView.HORIZONTAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            )
        )
        mRvRecommend.adapter = mRecommendAdapter

        mAddAdapter = object : BaseQuickAdapter<UploadMenuFoodEntity, BaseViewHolder>(R.layout.view_item_rv_add_food){
            override fun convert(helper: BaseViewHolder, item: UploadMenuFoodEntity?) {
                item?.let { entity ->
                    val itemView = helper.getView<UploadFoodItemView>(R.id.view_food_item).apply {
                        setMode(this@CookbookUserUploadFoodListView.isDeleteMode)
                        setData(entity)
                        setDeleteListener(object: OnMultiClickListener(){
                            override fun doClick(v: View?) {
                                deleteFood(helper.position)
                            }
                        })
                    }
                    if(isAddState && entity === data.lastOrNull()) {
                        isAddState = false
                        itemView.nameFocus()
                    }
                }
            }
        }
        mRvAddFood.layoutManager = LinearLayoutManager(context)
        mRvAddFood.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                RecyclerView.VERTICAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            )
        )
        mRvAddFood.adapter = mAddAdapter

        mTvAddFood.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                clearFocus()
                if (!isDeleteMode){
                    addFood()
                }
            }
        })
        mTvDeleteFood.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                clearFocus()
                toDeleteMode(!isDeleteMode)
            }
        })
    }

    /**
     * Only reads isDeleteMode and restyles the two buttons; the rows change mode only when
     * toDeleteMode rebinds the list. The add button stays disabled for the whole of delete mode,
     * and its click handler checks the mode as well.
     */
    private fun showDeleteMode(){
        mTvAddFood.isEnabled = !isDeleteMode
        if (isDeleteMode) {
            ContextCompat.getDrawable(context,R.drawable.cookbook_upload_icon_delete_finish)!!.apply {
                // The delete icons use 14x15 dp bounds, one dp taller than the add icon.
                this.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(15f))
                mTvDeleteFood.setCompoundDrawables(this, null,null, null)
                mTvDeleteFood.text = "完成删除"
            }
        }else {
            ContextCompat.getDrawable(context,R.drawable.cookbook_upload_icon_delete_red)!!.apply {
                this.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(15f))
                mTvDeleteFood.setCompoundDrawables(this, null,null, null)
                mTvDeleteFood.text = "删除食材"
            }
        }
    }

    /**
     * Appends a blank entry, and the row bind then gives it focus. The limit check reads
     * mFoodList's size, not the adapter's data, and blocks only at exactly 50: a list loaded with
     * 50 entries gets the toast and no new row, while one loaded with 49 passes the check.
     */
    fun addFood(){
        if (mFoodList?.size == 50) {
            ToastHelper.toast("最多添加50种食材哦")

            return
        }
        // Set before addData so the bind triggered by the insert sees it and focuses the new row.
        isAddState = true
        mAddAdapter.addData(UploadMenuFoodEntity("", "", ""))
    }

    /**
     * Removes the row at the given adapter position. The list may drop to zero rows;
     * toDeleteMode(false) then adds one blank row.
     */
    fun deleteFood(position: Int) {
        mAddAdapter.remove(position)
    }

    /**
     * Builds a new list holding, in their order, only entries whose name is non-empty; a null
     * mFoodList gives an empty list. Example: of three rows where only the second has a name, the
     * result holds that one row.
     */
    fun getEnableFoodList(): ArrayList<UploadMenuFoodEntity>{
        val foodList = arrayListOf<UploadMenuFoodEntity>()
        mFoodList?.apply {
            for (item in this){
                if (!TextUtils.isEmpty(item.name)) {
                    foodList.add(item)
                }
            }
        }
        return foodList
    }

    /**
     * Keeps a reference to foodDatas and may change it: an empty list gets one blank entry added,
     * so the editor shows at least one row.
     */
    fun initAddFoodList(foodDatas: ArrayList<UploadMenuFoodEntity>){
        mFoodList = foodDatas
        mFoodList?.apply {
            if (isEmpty()) {
                add(UploadMenuFoodEntity("", "", ""))
            }
        }
        mAddAdapter.setNewData(mFoodList)
    }

    /**
     * Hides and clears any suggestions before loading the rows, so suggestions must be supplied
     * through updateRecommend after this call.
     */
    fun initData(foodDatas: ArrayList<UploadMenuFoodEntity>){
        updateRecommend(arrayListOf())
        initAddFoodList(foodDatas)
    }

    /**
     * Returns true as soon as one entry has a non-empty name, and false when every name is empty
     * or mFoodList is null.
     */
    fun isFoodListEmpty(): Boolean {
        mFoodList?.apply {
            for (item in this){
                if (!TextUtils.isEmpty(item.name))
                    return true
            }
        }
        return false
    }

    /**
     * Sets the mode and restyles the buttons, then rebinds every row so each UploadFoodItemView
     * gets setMode with the new value. Entering delete mode never adds rows.
     */
    fun toDeleteMode(mode: Boolean){
        isDeleteMode = mode
        showDeleteMode()
        // Leaving delete mode with no rows adds one blank row; isAddState is not set here, so that
        // row does not take focus.
        if (!isDeleteMode && mAddAdapter.data.isEmpty()){
            mAddAdapter.addData(UploadMenuFoodEntity("", "", ""))
        }
        mAddAdapter.notifyDataSetChanged()
    }

    /**
     * An empty list hides the whole suggestion area and gives the adapter a fresh empty list
     * instead of the caller's; otherwise the area is shown with the caller's list.
     */
    fun updateRecommend(list: ArrayList<String>){
        if (list.isEmpty()){
            mRecommendLayout.visibility = GONE
            mRecommendAdapter.setNewData(arrayListOf())
        }else{
            mRecommendLayout.visibility = VISIBLE
            mRecommendAdapter.setNewData(list)
        }
    }
}
