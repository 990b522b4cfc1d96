/*
 * Shows a login prompt by inflating view_aftersale_unlogin into this ConstraintLayout and passing
 * taps on its btn_to_login button to whatever listener the host puts in loginClickListener. All
 * three constructors repeat the same inflate, find and bind steps, so a change to one must be
 * copied to the other two. Taps go through OnMultiClickListener, and its doClick passes the tapped
 * view on unchanged.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R

class AfterSaleUnLoginView : ConstraintLayout {
    private val mBtnLogin: AppCompatButton
    /**
     * Read on every click rather than captured at construction, so it can be set or replaced at
     * any time after inflation; while null, a tap does nothing.
     */
    var loginClickListener: View.OnClickListener? = null

    constructor(context: Context) : super(context) {
        // Inflation must come first, because findViewById on the next line can only find
        // btn_to_login once the layout has been added to this view.
        inflate(context, R.layout.view_aftersale_unlogin, this)
        mBtnLogin = findViewById(R.id.btn_to_login)
        mBtnLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                loginClickListener?.onClick(v)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_aftersale_unlogin, this)
        mBtnLogin = findViewById(R.id.btn_to_login)
        mBtnLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                loginClickListener?.onClick(v)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_aftersale_unlogin, this)
        mBtnLogin = findViewById(R.id.btn_to_login)
        mBtnLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                loginClickListener?.onClick(v)
            }
        })
    }

}
