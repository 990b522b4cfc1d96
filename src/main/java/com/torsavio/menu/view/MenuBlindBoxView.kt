/*
 * A FrameLayout that shows one menu card with a blind-box reveal animation. The wait methods put
 * it in a waiting state with no menu and the overlay image showing. changeMenu snapshots the card
 * currently shown into the overlay, fills in the new menu through showMenu, then runs
 * changeAnimation. That animation throws the overlay off to the side while the two background
 * layers move, then resets every transform and swaps the background drawables. currentShowMenu,
 * isShowingAnimation and viewBgIsStart are shared by these paths, and taps are reported through
 * OnBoxClickListener or routed to a detail page.
 */
package com.torsavio.menu.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatioRelativeLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.renlano.huofen.util.PictureUtils

/**
 * Each constructor inflates the layout before init, because init looks up the inflated children by
 * id.
 */
class MenuBlindBoxView : FrameLayout {

    private var ivMenuImg: ImageView? = null
    private var tvMenuName: TextView? = null
    private var ivCollect: ImageView? = null
    private var viewBgTop: View? = null
    private var layoutMenuContainer: View? = null
    /**
     * Overlay image: it shows the waiting drawable, or a bitmap of the previous card during a
     * change. It is hidden and its transforms are reset when the animation ends.
     */
    var ivWaitRandom: ImageView? = null
    private var layoutScene: LinearLayout? = null
    private var mTvScene: AppCompatTextView? = null
    var ivView1: ImageView? = null
    var ivView2: ImageView? = null
    var ivViewTemp: AppCompatImageView? = null
    /**
     * Guard set at the start of changeAnimation and cleared in onAnimationEnd. While it is true,
     * further changeAnimation calls return at once.
     */
    var isShowingAnimation = false
    private var layout3: RatioRelativeLayout? = null

    /**
     * Chooses which drawable set the background layers use. It flips after every animation, and
     * both wait methods reset it to true.
     */
    var viewBgIsStart = true

    /**
     * Null in both wait states. The collect click ignores taps while it is null.
     */
    private var currentShowMenu: CookBookDetailMenuEntity? = null

    var collectClickListener: OnBoxClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_blindbox_menu, this)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_blindbox_menu, this)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_blindbox_menu, this)
        init()
    }

    private fun init() {
        ivMenuImg = findViewById(R.id.iv_menu_img)
        tvMenuName = findViewById(R.id.tv_menu_name)
        ivCollect = findViewById(R.id.tv_collect)
        viewBgTop = findViewById(R.id.view_bg_top)
        layoutMenuContainer = findViewById(R.id.layout_menu)
        ivWaitRandom = findViewById(R.id.iv_wait_random)
        layoutScene = findViewById(R.id.layout_scene)
        mTvScene = findViewById(R.id.tv_scene_name)
        ivView1 = findViewById(R.id.view_iv_1)
        ivView2 = findViewById(R.id.view_iv_2)
        ivViewTemp = findViewById(R.id.view_iv_temp)
        layout3 = findViewById(R.id.layout_3)

        // Starting state: the card body is hidden and the overlay is visible until a menu is
        // shown.
        layout3?.visibility = View.GONE
        ivWaitRandom?.visibility = View.VISIBLE

        ivCollect?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Reports the icon's selected state as it was before the tap. This view never
                // toggles the icon itself, so the caller must call isCollect afterwards.
                currentShowMenu?.let { menu ->
                    collectClickListener?.onCollectClick(menu.id.toInt(), ivCollect?.isSelected ?: false)
                }
            }
        })

        layoutScene?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                collectClickListener?.onSelectScene()
            }
        })


        layoutMenuContainer?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Builds the detail route from the id of the menu currently shown.
                RouterUtil.excuter("huofen://menu/detail?id=${currentShowMenu?.id}")
            }
        })
    }

    /**
     * Only one run at a time. Overlapping calls are dropped, not queued.
     */
    fun changeAnimation() {
        if (isShowingAnimation) return
        isShowingAnimation = true

        ivWaitRandom?.apply {
            // This cancels ViewPropertyAnimator runs only; the ObjectAnimators built below are not
            // affected.
            animate().cancel()
            ivView2?.animate()?.cancel()
            ivView1?.animate()?.cancel()

            // Posted so that the sizes and positions read below come from a finished layout pass.
            post {
                visibility = View.VISIBLE
                val startX = x
                val startY = y
                // If this view has no size yet, the overlay's own size doubled is used. Example:
                // width 0 with an overlay 300 wide gives endX 600.
                val parentWidth = if (this@MenuBlindBoxView.width > 0) this@MenuBlindBoxView.width else width * 2
                val parentHeight = if (this@MenuBlindBoxView.height > 0) this@MenuBlindBoxView.height else height * 2
                val endX = parentWidth.toFloat()
                // The overlay ends a quarter of the way down. Example: height 800 gives endY 200.
                val endY = parentHeight * 0.25f

                val animatorList = mutableListOf<Animator>()
                // Every animator starts from the view's current value, so a view left partly
                // transformed continues from where it stands.
                animatorList.add(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX, endX))
                animatorList.add(ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY, endY))
                animatorList.add(ObjectAnimator.ofFloat(this, View.SCALE_X, scaleX, 0.8f))
                animatorList.add(ObjectAnimator.ofFloat(this, View.SCALE_Y, scaleY, 0.8f))
                animatorList.add(ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0f))
                animatorList.add(ObjectAnimator.ofFloat(this, View.ROTATION, rotation, 15f))

                layout3?.let {
                    // The four alpha keyframes are evenly spaced over 500 ms. The card stays
                    // transparent until about 167 ms, reaches 0.1 at about 333 ms and is fully
                    // opaque at 500 ms.
                    animatorList.add(ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 0f, 0.1f, 1f))
                }
                // The temporary layer shows the drawable the first layer will get at the end, and
                // grows to 1.33333 times its size.
                ivViewTemp?.apply {
                    visibility = View.VISIBLE
                    if (viewBgIsStart) {
                        setImageResource(R.drawable.menu_bg_blindbox_random_1_change)
                    } else {
                        setImageResource(R.drawable.menu_bg_blindbox_random_1)
                    }
                    animatorList.add(ObjectAnimator.ofFloat(this, View.SCALE_X, scaleX, 1.33333f))
                    animatorList.add(ObjectAnimator.ofFloat(this, View.SCALE_Y, scaleY, 1.33333f))
                }

                ivView2?.let {
                    it.visibility = View.VISIBLE

                    val toX = it.x
                    val toY = it.y

                    animatorList.add(ObjectAnimator.ofFloat(it, View.TRANSLATION_X, it.translationX, it.translationX))
                    // The second layer moves 200 pixels down, scales to 1.23 and tilts 3.2
                    // degrees.
                    animatorList.add(ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, it.translationY, it.translationY + 200))
                    animatorList.add(ObjectAnimator.ofFloat(it, View.SCALE_X, it.scaleX, 1.23f))
                    animatorList.add(ObjectAnimator.ofFloat(it, View.SCALE_Y, it.scaleY, 1.23f))
                    animatorList.add(ObjectAnimator.ofFloat(it, View.ROTATION, it.rotation, 3.2f))
                }

                // The first layer moves 48 px right and 87 px down, stretches to 1.29 horizontally
                // only, and rotates -6.5 degrees. The value named rotationX is applied to
                // ROTATION.
                ivView1?.let {
                    val dx = 48f
                    val dy = 87f
                    val scaleX = 1.29f
                    val scaleY = 1.0f
                    val rotationX = -6.5f
                    animatorList.add(ObjectAnimator.ofFloat(it, View.TRANSLATION_X, it.translationX, it.translationX + dx))
                    animatorList.add(ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, it.translationY, it.translationY + dy))
                    animatorList.add(ObjectAnimator.ofFloat(it, View.SCALE_X, it.scaleX, scaleX))
                    animatorList.add(ObjectAnimator.ofFloat(it, View.SCALE_Y, it.scaleY, scaleY))
                    animatorList.add(ObjectAnimator.ofFloat(it, View.ROTATION, it.rotation, rotationX))
                }

                // All animators run together for 500 ms with ease-in and ease-out.
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(animatorList)
                animatorSet.duration = 500
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Every layer is snapped back to its rest pose here, so the next run
                        // starts from identity transforms.
                        ivWaitRandom?.visibility = View.GONE
                        ivWaitRandom?.apply {
                            translationX = 0f
                            translationY = 0f
                            scaleX = 1f
                            scaleY = 1f
                            alpha = 1f
                            rotation = 0f
                        }

                        // Example: when viewBgIsStart is true, the temporary layer showed
                        // random_1_change, and both layers now switch to the change set. The flag
                        // then becomes false, so the next run shows random_1.
                        if (viewBgIsStart) {
                            ivView1?.setImageResource(R.drawable.menu_bg_blindbox_random_1_change)
                            ivView2?.setImageResource(R.drawable.menu_bg_blindbox_random_2_change)
                        } else {
                            ivView1?.setImageResource(R.drawable.menu_bg_blindbox_random_1)
                            ivView2?.setImageResource(R.drawable.menu_bg_blindbox_random_2)
                        }
                        viewBgIsStart = !viewBgIsStart

                        ivView2?.apply {
                            translationX = 0f
                            translationY = 0f
                            scaleX = 1f
                            scaleY = 1f
                            alpha = 1f
                            rotation = 0f
                        }
                        ivView1?.apply {
                            translationX = 0f
                            translationY = 0f
                            scaleX = 1f
                            scaleY = 1f
                            alpha = 1f
                            rotation = 0f
                        }
                        ivViewTemp?.apply {
                            translationX = 0f
                            translationY = 0f
                            scaleX = 1f
                            scaleY = 1f
                            alpha = 1f
                            rotation = 0f
                            visibility = View.GONE
                        }
                        // Cleared last so that a new change is accepted only after the reset is
                        // complete.
                        isShowingAnimation = false
                    }
                })
                animatorSet.start()
            }
        }
    }

    /**
     * The order matters. The snapshot must be taken before showMenu replaces the card content.
     */
    fun changeMenu(menu: CookBookDetailMenuEntity) {
        // Snapshot the card currently shown so it can animate away over the new menu
        layout3?.takeIf { currentShowMenu != null }?.let {
            // Runs only when a menu was already shown. On the first reveal the overlay keeps the
            // wait drawable set by showRandomWait or showSceneWait.
            val bitmap = PictureUtils.view2Bitmap(it)
            ivWaitRandom?.visibility = View.VISIBLE
            ivWaitRandom?.setImageBitmap(bitmap)
        }

        // Passing true keeps the overlay visible over the new card so that the animation can
        // uncover it.
        showMenu(menu, true)

        currentShowMenu?.let {
            ivWaitRandom?.visibility = View.VISIBLE
        }
        changeAnimation()
    }

    /**
     * Sets the collect icon's selected state. The collect click reports exactly this state.
     */
    fun isCollect(value: Boolean) {
        ivCollect?.isSelected = value
    }

    /**
     * GONE, not INVISIBLE, so the scene row takes no space when it is hidden.
     */
    fun isShowScene(boolean: Boolean) {
        layoutScene?.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    /**
     * Has the same effect as assigning the public collectClickListener property.
     */
    fun setOnCollectClickListener(listener: OnBoxClickListener) {
        this.collectClickListener = listener
    }

    interface OnBoxClickListener {
        /**
         * The id is passed as Int, converted from the entity's id.
         */
        fun onCollectClick(menuId: Int, isCollect: Boolean)
        fun onSelectScene()
    }

    /**
     * Called directly, this shows the menu at once without animation. changeMenu calls it with
     * isWaitRandom true.
     */
    fun showMenu(menu: CookBookDetailMenuEntity, isWaitRandom: Boolean = false) {
        currentShowMenu = menu
        layoutMenuContainer?.visibility = View.VISIBLE
        layout3?.visibility = View.VISIBLE
        // With the default false, the overlay is hidden immediately.
        if (!isWaitRandom) {
            ivWaitRandom?.visibility = View.GONE
        }
        ivMenuImg?.let { ImageUtils.showImageWithDefault(context, it, menu.middleImg) }
        UIUtils.setText(tvMenuName, menu.name)
        // The collect icon follows the entity's isSubscribe flag, and is false when that is null.
        val isCollect = currentShowMenu?.isSubscribe ?: false
        ivCollect?.isSelected = isCollect
    }


    /**
     * Clears the menu so that collect taps are ignored, and hides the card and scene row. It shows
     * the random_3 overlay and restores the start drawables and flag so that the next animation
     * begins from the start set.
     */
    fun showRandomWait() {
        currentShowMenu = null
        layout3?.visibility = View.GONE
        isShowScene(false)
        ivWaitRandom?.visibility = View.VISIBLE
        ivWaitRandom?.setImageResource(R.drawable.menu_bg_blindbox_random_3)
        viewBgIsStart = true
        ivView1?.setImageResource(R.drawable.menu_bg_blindbox_random_1)
        ivView2?.setImageResource(R.drawable.menu_bg_blindbox_random_2)
    }

    /**
     * Changes only the label. Visibility is controlled by isShowScene.
     */
    fun showScene(sceneName: String) {
        UIUtils.setText(mTvScene, sceneName)
    }

    /**
     * The same reset as showRandomWait, except that the scene row is shown and the overlay uses
     * the randow_4 drawable.
     */
    fun showSceneWait() {
        currentShowMenu = null
        layout3?.visibility = View.GONE
        isShowScene(true)
        ivWaitRandom?.visibility = View.VISIBLE
        ivWaitRandom?.setImageResource(R.drawable.menu_bg_blindbox_randow_4)
        viewBgIsStart = true
        ivView1?.setImageResource(R.drawable.menu_bg_blindbox_random_1)
        ivView2?.setImageResource(R.drawable.menu_bg_blindbox_random_2)
    }

    /**
     * Hides only the card container. currentShowMenu, the card body and the drawables are left as
     * they are.
     */
    fun showWaiting() {
        layoutMenuContainer?.visibility = View.GONE
        ivWaitRandom?.visibility = View.VISIBLE
    }
}
