/*
 * A screen where a user builds a recipe (cover image, name, description, food list, steps, and
 * cooking time, difficulty and portion) and then submits or previews it. initContentView binds
 * every view before it wires the listeners, and user actions are passed to the presenter. The
 * presenter answers through the contract callbacks, which fill the form, report the cover upload
 * result or show error states. Submit and preview both go through checkDataEnable, which stops at
 * the first missing field. The screen closes when an UpLoadMenuSuccessEvent arrives while it is
 * registered with EventBus.
 */
package com.torsavio.menu.activity.usercookbook

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.data.UploadMenuStepEntity
import com.torsavio.menu.event.UpLoadMenuSuccessEvent
import com.torsavio.menu.view.CookbookUserUploadFoodListView
import com.torsavio.menu.view.CookbookUserUploadStepView
import com.torsavio.menu.view.FocusScrollView
import com.torsavio.menu.view.UploadCookbookBriefInfoView
import com.torsavio.menu.view.UploadImageView
import com.torsavio.menu.view.UserCookbookNameInputView
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registered under this ARouter path, so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/menu/userupload/main")
class UserUploadCookbookActivity : BizViewExtraActivity<UserUploadCookbookPresenter>(), UserUploadCookbookContract.View {

    private lateinit var mIvTopImg: RatioImageView
    private lateinit var mNameView: UserCookbookNameInputView
    private lateinit var mEtContent: EditText

    /**
     * Progress overlay for the cover upload: startUploadTopImg shows it, and uploadTopFinish
     * either completes it or hides it.
     */
    private lateinit var mViewTopUpdateState: UploadImageView
    private lateinit var mLayoutFoodList: CookbookUserUploadFoodListView
    private lateinit var mLayoutSteps: CookbookUserUploadStepView
    private lateinit var mLayoutCookBrief: UploadCookbookBriefInfoView
    private lateinit var mTvSubmit: TextView
    private lateinit var mTvFailReason: TextView
    /**
     * Shown only after a failed cover upload, and hidden again when the next upload starts.
     */
    private lateinit var mViewUploadFail: FrameLayout
    private lateinit var mRightBtn: ImageView
    private lateinit var mScrollView: FocusScrollView

    /**
     * Every lateinit view is assigned before initListener runs, because the listeners read these
     * fields and would throw UninitializedPropertyAccessException if the order were reversed.
     */
    override fun initContentView(mContentView: View?) {
        super.initContentView(mContentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("上传菜谱")
        // The inflated button goes into the title bar's right container, and its image view
        // becomes mRightBtn, which opens the preview.
        val reView = layoutInflater.inflate(R.layout.view_upload_review_btn, null)
        mRightBtn = reView.findViewById(R.id.iv_review)
        viewExtras.titleBar.addViewToTitleBarRightContainer(reView)
        // The title bar back arrow and the system back key (onBackPressed) both call
        // presenter.onBack, so leaving the screen behaves the same either way.
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.onBack()
            }
        })
        mScrollView = findViewById(R.id.view_scroll)
        mIvTopImg = findViewById(R.id.iv_top_img)
        mNameView = findViewById(R.id.view_name)
        mEtContent = findViewById(R.id.et_content)
        mViewTopUpdateState = findViewById(R.id.view_uploading)
        mLayoutFoodList = findViewById(R.id.view_upload_foodlist)
        mLayoutSteps = findViewById(R.id.view_upload_steps)
        mLayoutCookBrief = findViewById(R.id.view_brief)
        mTvSubmit = findViewById(R.id.tv_submit)
        mTvFailReason = findViewById(R.id.tv_fail_reason)
        mViewUploadFail = findViewById(R.id.top_layout_fail)
        initListener()

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_usercookbook_upload
    }


    override fun createPresenter(): UserUploadCookbookPresenter {
        return UserUploadCookbookPresenter(this)
    }

    private fun initListener() {
        mIvTopImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val rxPermissions = RxPermissions(this@UserUploadCookbookActivity)
                // Only the first entry of PermissionGroups.STORAGE is checked here. If it is not
                // yet granted, the picker flow shows the permission hint dialog before it requests
                // access.
                if (rxPermissions.isGranted(PermissionGroups.STORAGE[0])) {
                    selectOnePictureWithCrop(false);
                } else {
                    selectOnePictureWithCrop(true);
                }
            }
        })
        mTvSubmit.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // When the result is null, a toast has already named the missing field, so the
                // click does nothing more.
                val uploadData = checkDataEnable();
                if (uploadData != null) {
                    presenter.submitMenu(uploadData);
                }
            }
        })

        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Preview uses the same validation as submit, and the keyboard is hidden only
                // after valid data reaches the presenter.
                val uploadData = checkDataEnable();
                if (uploadData != null) {
                    presenter.toPreview(uploadData);
                    viewExtras.keyBoardView.hiddenKeyboard();
                }
            }
        })

        mTvFailReason.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.showFailReason();
                viewExtras.keyBoardView.hiddenKeyboard();
            }
        })

        // Once a drag starts, the keyboard closes and the focused input loses focus.
        mScrollView.onScrollListener = object : FocusScrollView.OnScrollListener {
            override fun onScrolling(scrolling: Boolean) {
                if (scrolling) {
                    viewExtras.keyBoardView.hiddenKeyboard();
                    mScrollView.clearFocus();
                }
            }
        }
    }

    /**
     * Resets the cover status: the progress view is shown and the fail layout is hidden, so a
     * retry clears the earlier failure.
     */
    fun startUploadTopImg() {
        mViewTopUpdateState.startUpload();
        mViewTopUpdateState.setVisibility(View.VISIBLE);
        mViewUploadFail.setVisibility(View.GONE);
    }

    /**
     * Fields are checked in a fixed order: cover, name, food list, steps, time, difficulty,
     * portion. The first failure shows a toast and returns null. The cover URL comes from the
     * presenter rather than the image view, so it is empty until an upload has given one. The
     * description is optional: it is trimmed, and null text becomes an empty string.
     */
    private fun checkDataEnable(): UploadMenuEntity? {
        val topImg = presenter.getTopImg();
        if (TextUtils.isEmpty(topImg)) {
            ToastHelper.toast("请上传菜谱封面图");
            return null;
        }
        val name = mNameView.getName();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.toast("请输入菜谱名称")
            return null;
        }
        val content = mEtContent.text?.toString()?.trim() ?: "";
        val foodListEmpty = mLayoutFoodList.isFoodListEmpty();
        val enableFoodList = mLayoutFoodList.getEnableFoodList();
        // Passes only when isFoodListEmpty() returns true and at least one enabled food entry
        // exists; every other combination shows the same toast.
        if (!foodListEmpty || enableFoodList.isEmpty()) {
            ToastHelper.toast("请输入食材名称");
            return null;
        }
        //步骤
        val enableStep = mLayoutSteps.isStepsEnable();
        val cookSteps = mLayoutSteps.getEnableStepData()
        // Steps need isStepsEnable() to be true and at least one enabled step.
        if (!enableStep || cookSteps.isEmpty()) {
            ToastHelper.toast("至少输入一个步骤说明")
            return null;
        }

        val time = mLayoutCookBrief.getSelectTime();
        if (TextUtils.isEmpty(time)) {
            ToastHelper.toast("请选择烹饪时长");
            return null;
        }

        val level = mLayoutCookBrief.getSelectLevel();
        if (TextUtils.isEmpty(level)) {
            ToastHelper.toast("请选择烹饪难度");
            return null;
        }

        val weight = mLayoutCookBrief.getSelectWeight();
        if (TextUtils.isEmpty(weight)) {
            ToastHelper.toast("请选择烹饪份量");
            return null;
        }
        // The action id is passed through from the presenter unchanged; getEditData builds the
        // entity with the same argument layout.
        val actionId = presenter.getActionId();
        return UploadMenuEntity(0, name, topImg, content, time, level, weight, ""
                , cookSteps, enableFoodList, actionId)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy ties the subscription to this activity
        // instance's lifetime.
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any UpLoadMenuSuccessEvent posted while registered finishes this screen.
     */
    @Subscribe
    fun onUploadSuccess(event: UpLoadMenuSuccessEvent) {
        finish();
    }


    /**
     * Unlike checkDataEnable, this does no validation and leaves the description untrimmed, so the
     * presenter can receive a partly empty draft.
     */
    override fun getEditData(): UploadMenuEntity {
        val topImg = presenter.getTopImg();
        val name = mNameView.getName();
        val content = mEtContent.text?.toString() ?: "";
        val foodList = mLayoutFoodList.getEnableFoodList();
        val stepData = mLayoutSteps.getEnableStepData()
        val time = mLayoutCookBrief.getSelectTime();
        val level = mLayoutCookBrief.getSelectLevel();
        val weight = mLayoutCookBrief.getSelectWeight();
        return UploadMenuEntity(0, name, topImg, content, time, level, weight, ""
                , stepData, foodList, presenter.getActionId())
    }


    /**
     * Choosing permissions by API level: on 33 and above only READ_MEDIA_IMAGES is requested, and
     * below that both external storage permissions are requested.
     */
    fun selectOnePictureWithCrop(isNeedGuide: Boolean) {
        val permission: Array<String>
        permission = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf<String>(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        if (isNeedGuide) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_GALLERY)
        }
        // With several permissions, RxPermissions.request emits one Boolean that is true only if
        // all of them were granted.
        RxPermissions(this).request(*permission).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(isSuccess: Boolean) {
                // The hint dialog is dismissed on every result, whether or not it was shown.
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                if (isSuccess) {
                    PicturePhotoPickHelper.selectOnePictureWithCrop(this@UserUploadCookbookActivity, object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            if (null != result) {
                                // Only the first selected item is used.
                                val localMedia = result[0]
                                if (null != localMedia) {
                                    ImageUtils.showImageWithMiddDefault(
                                        this@UserUploadCookbookActivity,
                                        mIvTopImg, localMedia.cutPath ?: ""
                                    )
                                    presenter.uploadTopImg(localMedia.cutPath)
                                    startUploadTopImg()
                                }
                            }
                        }

                        override fun onCancel() {}
                    })
                } else {
                    // On denial, no picker opens and the cover stays as it was.
                    ToastHelper.toast("拒绝存储权限后无法上传图片")
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * super is not called, so whether the screen closes is left to the presenter's onBack.
     */
    override fun onBackPressed() {
        presenter.onBack();
    }

    /**
     * Rebuilds the step views from the given list, replacing what was shown.
     */
    override fun refreshModifiedSteps(cookSteps: ArrayList<UploadMenuStepEntity>) {
        mLayoutSteps.initSteps(cookSteps);
    }

    /**
     * On failure, the progress view is hidden and removed from the layout, and the fail layout
     * takes its place until startUploadTopImg runs again.
     */
    override fun uploadTopFinish(success: Boolean) {
        if (success) {
            mViewTopUpdateState.finishUpload();
        } else {
            mViewTopUpdateState.hideView();
            mViewTopUpdateState.setVisibility(View.GONE);
            mViewUploadFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form from an existing entity for editing; a null food list or step list becomes an
     * empty list before it reaches the child views.
     */
    override fun showUpdateMenu(menu: UploadMenuEntity) {
        ImageUtils.showImageWithPlaceholder(this@UserUploadCookbookActivity,
            mIvTopImg, menu.menuUrl, R.drawable.cookbook_upload_top_img_placeholder)
        mNameView.setName(menu.name);
        mEtContent.setText(menu.description)

        mLayoutFoodList.initData(menu.menuFoodDTOS ?: ArrayList());
        mLayoutSteps.initSteps(menu.cookSteps ?: ArrayList());
        mLayoutCookBrief.initData(menu.tm, menu.deg, menu.copies);
    }

    /**
     * The review reason appears under a fixed heading line.
     */
    override fun showFail(failReason: String) {
        mTvFailReason.setVisibility(View.VISIBLE);
        UIUtils.setText(mTvFailReason, "审核说明:\n" + failReason);
    }

    /**
     * The code is mapped to an ErrorTypeConst entry, which supplies the tip, sub-tip and icon; the
     * refresh button asks the presenter to load again.
     */
    override fun showFailView(code: Int, msg: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyle();
        val errorType = ErrorTypeConst.getTypeByCode(code);
        viewExtras.netErrorView.setTip(errorType!!.defaltMsg);
        viewExtras.netErrorView.setSubTip(errorType.subtips);
        viewExtras.netErrorView.setActionButtonText("刷新");
        viewExtras.netErrorView.setActionButtonVisible(true);
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.refresh();
            }
        })
        viewExtras.netErrorView.setPictureResource(errorType.icon);
        viewExtras.netErrorView.show();
    }


    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        viewExtras.keyBoardView.hiddenKeyboard();
    }
}
