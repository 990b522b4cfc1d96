/*
 * A bare RecyclerView holder for step thumbnails; the adapter finds child views itself.
 */
package com.torsavio.menu.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StepThumbHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
