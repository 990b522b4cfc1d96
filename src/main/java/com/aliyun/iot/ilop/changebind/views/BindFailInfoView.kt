/*
 * Builds a panel that explains why a change-bind attempt failed. Each constructor inflates the
 * same layout and looks up the heading text and the reason container, so both fields are set
 * before any method runs. showReason turns a result code into a heading and a list of
 * ErrorReasonEntity items. It then creates one FailReasonItemView for each item and appends it to
 * the container.
 */
package com.aliyun.iot.ilop.changebind.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.changebind.data.BleChangeBindFailReasonEnum
import com.aliyun.iot.ilop.changebind.data.BleCheckFailReasonEnum
import com.aliyun.iot.ilop.changebind.data.BleConnectFailReasonEnum
import com.aliyun.iot.ilop.changebind.data.ChangeBindResultEnum
import com.aliyun.iot.ilop.changebind.data.ErrorReasonEntity
import com.tortelin.mylibrary.util.UIUtils
import com.renlano.huofen.util.SizeUtils

/**
 * 换绑失败原因view
 */
class BindFailInfoView : ConstraintLayout {

    /**
     * Receives one FailReasonItemView per reason; showReason only ever adds children to it.
     */
    private val mLayoutFailReason: LinearLayoutCompat
    private val mTvErrorTitle: AppCompatTextView

    constructor(context: Context) : super(context) {

        inflate(context, R.layout.view_change_bind_fail_info, this)

        mLayoutFailReason = findViewById(R.id.layout_reason)
        mTvErrorTitle = findViewById(R.id.tv_error_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        inflate(context, R.layout.view_change_bind_fail_info, this)

        mLayoutFailReason = findViewById(R.id.layout_reason)
        mTvErrorTitle = findViewById(R.id.tv_error_title)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        inflate(context, R.layout.view_change_bind_fail_info, this)

        mLayoutFailReason = findViewById(R.id.layout_reason)
        mTvErrorTitle = findViewById(R.id.tv_error_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {

        inflate(context, R.layout.view_change_bind_fail_info, this)

        mLayoutFailReason = findViewById(R.id.layout_reason)
        mTvErrorTitle = findViewById(R.id.tv_error_title)
    }


    /**
     * A code that matches none of the three branches leaves the heading as it was and adds no
     * rows, because the list stays null. Rows go after any existing children, and nothing is
     * removed first, so a second call adds a second set. Example: a FAIL_CHECK code sets the
     * check-failure heading and adds one row for each entry from
     * BleCheckFailReasonEnum.getReasons().
     */
    fun showReason(resultType: Int) {

        var reasonEntityList: List<ErrorReasonEntity>? = null
        when (resultType) {
            ChangeBindResultEnum.FAIL_CHANGE_BIND.type -> {

                UIUtils.setText(mTvErrorTitle, "换绑失败")
                reasonEntityList = BleChangeBindFailReasonEnum.getReasons()
            }
            ChangeBindResultEnum.FAIL_CHECK.type -> {
                UIUtils.setText(mTvErrorTitle, "校验失败")
                reasonEntityList = BleCheckFailReasonEnum.getReasons()
            }
            ChangeBindResultEnum.FAIL_BLE_CONNECT.type -> {
                UIUtils.setText(mTvErrorTitle, "连接失败")
                reasonEntityList = BleConnectFailReasonEnum.getReasons()
            }
        }

        if (reasonEntityList != null) {

            for (reasonEntity in reasonEntityList) {

                val failReasonView = FailReasonItemView(context)
                // The params are created as LinearLayoutCompat.LayoutParams so that the cast a few
                // lines below succeeds. MATCH_PARENT and WRAP_CONTENT are the shared ViewGroup
                // values, reached here through the enclosing class.
                failReasonView.setLayoutParams(
                    LinearLayoutCompat.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                )
                // Every row, including the first, gets a 20dp top margin converted to pixels. This
                // spaces it from the row above or from the container's top edge.
                val paddingTop: Int = SizeUtils.dp2px(20f)
                (failReasonView.getLayoutParams() as LinearLayoutCompat.LayoutParams).setMargins(
                    0,
                    paddingTop,
                    0,
                    0
                )

                // The title is passed as text, but the reason is an Int that FailReasonItemView
                // loads as a string resource id.
                failReasonView.showReason(reasonEntity.title, reasonEntity.reason)
                mLayoutFailReason.addView(failReasonView)
            }
        }
    }
}
