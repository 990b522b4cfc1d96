/*
 * Adds row styling to the drag-sort helper for the uploaded recipe step list, passing the step
 * list and its adapter on to MyItemTouchHelper. The dragged row is highlighted when a drag or
 * swipe starts. When the gesture ends, its background is reset to opaque white and the whole
 * adapter is refreshed.
 */
package com.torsavio.menu.utils

import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.torsavio.menu.data.UploadMenuStepEntity

class CookbookUserUploadStepItemTouchHelper(datas: ArrayList<UploadMenuStepEntity>,recycleViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : MyItemTouchHelper<UploadMenuStepEntity>(datas,recycleViewAdapter) {

    private val datas=datas
     private val recycleViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =recycleViewAdapter
    init {
        Log.d("dddd","into ItemTouchHelper")
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // RecyclerView throws if the adapter is notified while it is computing a layout, so both
        // the reset and the refresh are skipped in that case.
        if (!recyclerView.isComputingLayout) {
            viewHolder.itemView.setBackgroundColor(0xffffffff.toInt())
           recycleViewAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 条目被选中拖动时高亮显示
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        // The idle state that comes at drop time is left alone here, because clearView resets the
        // colour.
        if(actionState!= ItemTouchHelper.ACTION_STATE_IDLE){
            holder?.itemView?.setBackgroundColor(Color.parseColor("#aaffffff"))
        }
        super.onSelectedChanged(holder, actionState)
    }

    /**
     * Swiped rows are neither removed from the data nor restored by this override.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

}
