/*
 * Runs the recipe "blind box" screen, with two tabs: a random draw and a draw within a chosen
 * scene. It is the view side of an MVP contract whose presenter comes from createPresenter. Taps
 * on the tabs, the draw button and the box view's collect and scene controls go to the presenter.
 * The presenter answers through the contract overrides, which fill the box view and set the draw
 * button's label. The private no-argument selectRandomMode and selectSceneMode overloads only
 * restyle the two title tabs, and the entity overrides call them last. The title bar's right icon
 * shares a WeChat mini-program card whose thumbnail is built from a bundled drawable.
 */
package com.torsavio.menu.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.view.MenuBlindBoxView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

import java.io.ByteArrayOutputStream

/**
 * Registers the screen with ARouter under this path, with the extras flag passed as written.
 */
@Route(path = "/menu/blindbox/detail", extras = 1)
class MenuBlindDetailActivity : BizViewExtraActivity<MenuBlindDetailPresenter>(), MenuBlindDetailContract.View {

    /**
     * These views are looked up in initContentView and used through safe calls, so any call made
     * before binding does nothing.
     */
    private var layoutTop: LinearLayout? = null
    private var tvTitleRandom: AppCompatTextView? = null
    private var tvTitleScene: AppCompatTextView? = null
    private var mbbView: MenuBlindBoxView? = null
    private var tvChoose: AppCompatTextView? = null

    /**
     * 初始化
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Sets a white status bar with dark icons, and fitsSystemWindows keeps the layout out from
        // under the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.hxr_color_white)
                .fullScreen(false)
                .fitsSystemWindows(true)
                .init()
        viewExtras.titleBar.setDefaultTitleBarStyle("今天吃什么")
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.drawable.menu_icon_blind_share)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                finish()
            }
        })
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            shareMiniProgram()
        }

        layoutTop = findViewById(R.id.layout_top)
        tvTitleRandom = findViewById(R.id.tv_title_random)
        tvTitleScene = findViewById(R.id.tv_title_scene)
        mbbView = findViewById(R.id.mbb_view)
        tvChoose = findViewById(R.id.tv_choose)

        // Listeners are attached only after the views are found, since they are null until then.
        // Restyling for random mode matches the presenter's starting type of 1.
        setupListeners()
        selectRandomMode()
    }

    /**
     * Builds a release-type mini-program message with a fixed title, a page path and a generated
     * thumbnail, and sends it to a single chat (WXSceneSession). If the shared API object is null,
     * nothing is sent.
     */
    private fun shareMiniProgram() {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com"
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
        miniProgramObj.path = "/pages/recipeBlindBox/randomRecipe"

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = "今天吃什么"
        msg.thumbData = getThumb()

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession

        WechatManager.getInstance().wxAPI?.sendReq(req)
    }

    /**
     * Encodes at JPEG quality 100 without resizing, so the byte count follows the bitmap's size
     * and content.
     */
    fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return outputStream.toByteArray()
    }

    /**
     * The transaction tag is the type followed by the current milliseconds, for example
     * "miniProgram" plus the millis. A null type gives the millis alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Scales the drawable to 400x320 without filtering before encoding, so the size of the
     * thumbnail bytes follows that fixed size rather than the source image.
     */
    private fun getThumb(): ByteArray {
        val thumbBit = BitmapFactory.decodeResource(resources, R.drawable.menu_icon_blindbox_miniapp_share)
        val scaledBit = Bitmap.createScaledBitmap(thumbBit, 400, 320, false)
        val thumbnailBitmapByteArray: ByteArray = bitmapToBytes(scaledBit)
        // The source bitmap is recycled only after the scaled copy has been encoded.
        // createScaledBitmap may return the same instance when the sizes already match, and
        // recycling it earlier would then break the encoding.
        thumbBit?.recycle()
        return thumbnailBitmapByteArray
    }

    /**
     * 设置监听
     */
    private fun setupListeners() {
        // A tab tap restyles right away, then the presenter switches its type and calls
        // selectRandomMode(entity) back, which restyles once more and shows that mode's cached
        // dish.
        tvTitleRandom?.setOnClickListener {
            selectRandomMode()
            presenter.selectRandomMode()
        }
        tvTitleScene?.setOnClickListener {
            selectSceneMode()
            presenter.selectSceneMode()
        }
        // The presenter decides from its current type whether the request carries scene ids.
        tvChoose?.setOnClickListener {
            presenter.startChoose()
        }
        // The box view reports the collect toggle with the item position and its new checked
        // state. A scene tap makes the presenter load the scene list if needed and open the
        // picker.
        mbbView?.collectClickListener = object : MenuBlindBoxView.OnBoxClickListener {
            override fun onCollectClick(position: Int, isChecked: Boolean) {
                presenter.clickCollect(position, isChecked)
            }

            override fun onSelectScene() {
                presenter.changeScene()
            }
        }
    }

    /**
     * The selected tab gets bold 15dp text and the selection background, and the other gets normal
     * 14dp text and no background. selectSceneMode mirrors this, and the box view hides its scene
     * row in random mode.
     */
    private fun selectRandomMode() {
        tvTitleRandom?.setTextColor(ContextCompat.getColor(this, R.color.hxr_font_color_2))
        tvTitleRandom?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tvTitleRandom?.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.BOLD))
        tvTitleRandom?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.menu_icon_blind_select_top))

        tvTitleScene?.setTextColor(ContextCompat.getColor(this, R.color.hxr_font_color_6))
        tvTitleScene?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tvTitleScene?.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL))
        tvTitleScene?.setBackgroundDrawable(null)

        mbbView?.isShowScene(false)
    }

    private fun selectSceneMode() {
        tvTitleScene?.setTextColor(ContextCompat.getColor(this, R.color.hxr_font_color_2))
        tvTitleScene?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tvTitleScene?.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.BOLD))
        tvTitleScene?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.menu_icon_blind_select_top))

        tvTitleRandom?.setTextColor(ContextCompat.getColor(this, R.color.hxr_font_color_6))
        tvTitleRandom?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tvTitleRandom?.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL))
        tvTitleRandom?.setBackgroundDrawable(null)

        mbbView?.isShowScene(true)
    }

    /**
     * The entity is the presenter's cached result for random mode. If it is present, the dish is
     * shown and the button reads "换一道". If it is null, the waiting state is shown and the button
     * reads "抽一道".
     */
    override fun selectRandomMode(entity: CookBookDetailMenuEntity?) {
        if (entity != null) {
            mbbView?.showMenu(entity)
            UIUtils.setText(tvChoose, "换一道")
        } else {
            UIUtils.setText(tvChoose, "抽一道")
            mbbView?.showRandomWait()
        }
        selectRandomMode()
    }

    override fun selectSceneMode(entity: CookBookDetailMenuEntity?) {
        if (entity != null) {
            mbbView?.showMenu(entity)
            UIUtils.setText(tvChoose, "换一道")
        } else {
            UIUtils.setText(tvChoose, "抽一道")
            mbbView?.showSceneWait()
        }
        selectSceneMode()
    }

    override fun showSelectScene(title: String) {
        mbbView?.showScene(title)
    }

    /**
     * The presenter calls this only when the finished request was for random mode and that mode is
     * still selected. showSceneResult below does the same for scene mode.
     */
    override fun showRandomResult(result: CookBookDetailMenuEntity) {
        mbbView?.changeMenu(result)
        UIUtils.setText(tvChoose, "换一道")
    }

    override fun showSceneResult(result: CookBookDetailMenuEntity) {
        mbbView?.changeMenu(result)
        UIUtils.setText(tvChoose, "换一道")
    }

    /**
     * Receives the state reported by the collection helper callbacks in the presenter.
     */
    override fun changeCollectState(isCollect: Boolean) {
        mbbView?.isCollect(isCollect)
    }

    override fun createPresenter(): MenuBlindDetailPresenter {
        return MenuBlindDetailPresenter(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_menu_blind_detail
    }
}
