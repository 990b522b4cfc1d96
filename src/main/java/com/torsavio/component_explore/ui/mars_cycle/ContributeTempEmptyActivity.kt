/*
 * Transparent pass-through activity for the /community/releaseWom route. When created, it opens
 * the photo picker. When the picker returns a successful result, it forwards the chosen image
 * paths in a Bundle to the /publish/releaseWom route. It then finishes itself in every case,
 * including when a different request code arrives or the pick is cancelled.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.zhihu.matisse.Matisse

@Route(path = "/community/releaseWom")
class ContributeTempEmptyActivity : AppCompatActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PhotoPickHelper.REQUEST_CODE && resultCode == RESULT_OK) {
            val imagePath = Matisse.obtainPathResult(data)
            val bundle = Bundle()
            bundle.putStringArrayList("imageUrlPaths", imagePath as ArrayList<String?>)
            // menuId and type are both sent as 0 alongside the image paths.
            bundle.putInt("menuId", 0)
            bundle.putInt("type", 0)
            ARouter.getInstance().build("/publish/releaseWom").with(bundle).navigation()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background means only the picker is seen while this activity is
        // open.
        window.setBackgroundDrawableResource(R.color.transparent)
        PhotoPickHelper.startPicker(this, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
    }
}
