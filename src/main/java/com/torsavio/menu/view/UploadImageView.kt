/*
 * Shows an image-upload progress bar. startUpload makes the view visible at 50 progress, and
 * finishUpload animates from 50 to 100 and then hides the view. Call startUpload before
 * finishUpload so the bar is visible and starts from the same value the animation begins at.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.LinearLayoutCompat
import com.tortelin.mylibrary.util.AnimationUtils
import com.torsavio.menu.R

class UploadImageView :LinearLayoutCompat{

    /**
     * Bound once in each constructor from the inflated layout.
     */
    private val mProgressBar: ProgressBar

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_upload_img_progress, this)
        mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_upload_img_progress, this)
        mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_upload_img_progress, this)
        mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)
    }

    fun finishUpload(){
        // Runs the bar from 50 to 100, with 300 passed as the animation length.
        AnimationUtils.startValueAnimation(50, 100, 300, object : AnimationUtils.ProgressListener{
            override fun onProgress(progress: Int, fraction: Float) {
                mProgressBar?.progress = progress
                // Hiding depends on the listener reporting exactly 100; a final value that skipped
                // 100 would leave the view visible.
                if(progress == 100){
                    hideView()
                }
            }
        })
    }

    fun hideView(){
        this.visibility = View.GONE
    }

    /**
     * Sets progress to 50 before showing the view, so the bar never appears with an old value.
     */
    fun startUpload(){
        mProgressBar.progress = 50
        this.visibility = View.VISIBLE
    }
}
