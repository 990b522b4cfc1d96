/*
 * A list item for one recipe step lets the user edit the step text and manage the step's image,
 * and it reports edits and image taps to an OnStepClickListener by position. initData binds a
 * UploadMenuStepEntity. If the entity has only a local file path, it measures that file, shows it
 * and starts a multipart upload whose reply writes the server url back into the same entity. If it
 * has a url, it shows that image at the stored aspect ratio. The bind, the upload callbacks and
 * the delete dialog each show or hide the upload overlay and the failure layer.
 */
package com.torsavio.menu.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.net.uploadfile.ICommonFileUploadService
import com.tortelin.mylibrary.net.uploadfile.UploadFileEntry
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuStepEntity

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 名称：UploadCookbookStepItemView
 * 描述：创建/编辑 菜谱导入步骤
 */
class UploadCookbookStepItemView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val mTvStepTitle: TextView
    private val mTvStepContent: EditText
    private val mIvDeleteImg: ImageView
    private val mIvStepImg: RatioImageView
    private val mLayoutFail: FrameLayout
    private val mUploadView: UploadImageView

    /**
     * Zero-based index from the last bind. Listeners read it when they fire, so they report the
     * current position. Labels add one, so position 2 is titled and hinted as step 3.
     */
    var mPosition = 0
    /**
     * The upload reply and the bound-file measurement write into this entity directly, so the
     * caller's data sees the url and size without a callback.
     */
    private var mStepInfo: UploadMenuStepEntity? = null
    /**
     * When null, clicks, deletes and text edits are dropped.
     */
    var mClickListener: OnStepClickListener? = null
    /**
     * Local file whose upload this view started and that has not replied yet; a rebind with the
     * same file does not upload it again, while a new file does.
     */
    private var uploadingPath: String? = null

    init {
        inflate(getContext(), R.layout.view_item_upload_step, this)

        mTvStepTitle = findViewById(R.id.tv_step)
        mTvStepContent = findViewById(R.id.tv_content)
        mIvDeleteImg = findViewById(R.id.iv_delete_img)
        mIvStepImg = findViewById(R.id.iv_step_img)
        mLayoutFail = findViewById(R.id.layout_fail)
        mUploadView = findViewById(R.id.view_upload)

        // Deleting needs confirmation, and only the right button acts. This view then hides its
        // overlays but leaves mStepInfo and the shown image unchanged; the listener only receives
        // the position.
        mIvDeleteImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                HxrDialog.builder(context)
                    .setTitle("确认删除步骤${mPosition + 1}图片")
                    .setLeftColorRes(context.getResources().getColor(R.color.hxr_font_color_6))
                    .setRightColorRes(context.getResources().getColor(R.color.hxr_color_primary))
                    .setLeftClick { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    .setRightClick { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        mClickListener?.onDeleteImg(mPosition)
                        mUploadView.hideView()
                        hideFail()
                    }.show()
            }
        })

        mIvStepImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mClickListener?.onClickImg(mPosition)
            }
        })

        mTvStepContent.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                // Each change sends the whole current text; a null sequence is sent as an empty
                // string.
                mClickListener?.onContentChange(mPosition, s?.toString() ?: "")
            }
        })
    }

    fun initData(position: Int, stepInfo: UploadMenuStepEntity) {
        mPosition = position
        mStepInfo = stepInfo
        UIUtils.setText(mTvStepTitle, "步骤${position + 1}")
        UIUtils.setText(mTvStepContent, stepInfo.description)
        mTvStepContent.isFocusable = true
        mTvStepContent.hint = "添加步骤${position + 1}描述"

        //图片未上传过，用本地图片
        if (TextUtils.isEmpty(stepInfo.url) && !TextUtils.isEmpty(stepInfo.localFilePath)) {
            //获取宽高
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true // 只解码尺寸信息
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and builds
            // no bitmap.
            BitmapFactory.decodeFile(stepInfo.localFilePath, opts)
            val width = opts.outWidth
            val height = opts.outHeight

            // The ratio is height over width; for example, a 1080x1920 photo gives 1920 / 1080,
            // about 1.78.
            mIvStepImg.setRatio(height.toFloat() / width)

            // Storing the measured size lets later binds, once the url is set, size the image
            // without reading the file.
            mStepInfo?.wide = opts.outWidth
            mStepInfo?.high = opts.outHeight

            ImageUtils.showImageWithPlaceholder(
                context,
                mIvStepImg,
                stepInfo.localFilePath,
                R.drawable.cookbook_upload_step_item_placeholder
            )
            // The overlay is reset and shown only when a new upload starts. A rebind with the same
            // file during an upload leaves the overlay in its current state.
            if (uploadingPath != stepInfo.localFilePath) {
                uploadingPath = stepInfo.localFilePath
                hideFail()
                mUploadView.visibility = View.VISIBLE
                mUploadView.startUpload()
                uploadImg(stepInfo.localFilePath)
            }
        } else {//图片已经上传过
            // This branch is also taken when both url and local path are empty.
            hideFail()

            // If either stored dimension is 0, the fixed ratio 0.5662 is used; otherwise it is
            // high / wide, for example 600 / 800 = 0.75.
            val ratio = if (stepInfo.wide == 0 || stepInfo.high == 0) {
                0.5662f
            } else {
                stepInfo.high.toFloat() / stepInfo.wide
            }
            mIvStepImg.setRatio(ratio)
            ImageUtils.showImageWithPlaceholder(
                context,
                mIvStepImg,
                stepInfo.url,
                R.drawable.cookbook_upload_step_item_placeholder
            )
        }
        // The delete icon is hidden only when the step has neither a url nor a local path.
        mIvDeleteImg.visibility =
            if (TextUtils.isEmpty(stepInfo.url) && TextUtils.isEmpty(stepInfo.localFilePath)) View.GONE else View.VISIBLE
    }

    private fun uploadImg(filePath: String) {
        val file = File(filePath)
        // The entity is captured at call time, so the reply updates the step that started the
        // upload even if this view has since been bound to another step.
        val stepInfo = mStepInfo
        val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
        val multipartBody =
            MultipartBody.Part.createFormData("file", file.name, requestBody)
        ServiceManager.createNew(ICommonFileUploadService::class.java)
            .uploadFile(multipartBody)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<UploadFileEntry>() {
                override fun onResponse(entity: UploadFileEntry?) {

                    // The path is cleared only if it is still this file, so a newer upload started
                    // by a rebind stays recorded.
                    if (uploadingPath == filePath) uploadingPath = null

                    stepInfo?.apply {
                        // A null reply stores an empty url, so the next bind sees no url and
                        // uploads the local file again.
                        url = entity?.url ?: ""
                    }

                    mUploadView.finishUpload()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                    // Clearing the path lets the next bind with the same file retry the upload.
                    if (uploadingPath == filePath) uploadingPath = null
                    showFail()
                    mUploadView.hideView()
                }
            })
    }

    fun hideFail() {
        mLayoutFail.visibility = View.GONE
    }

    fun showFail() {
        mLayoutFail.visibility = View.VISIBLE
    }
}
