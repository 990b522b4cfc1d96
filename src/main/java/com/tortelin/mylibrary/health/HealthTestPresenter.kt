/*
 * Drives a health test screen: it shows placeholder text, starts authorization through
 * HxrHealthManager, and handles the result returned to the host activity. initHealthManager must
 * run first, because it stores the Activity that the other two steps need. The manager is created
 * lazily and shared by every entry point.
 */
package com.tortelin.mylibrary.health

import android.app.Activity
import android.content.Intent

import com.tortelin.mylibrary.page.ViewPresenter

class HealthTestPresenter(view: HealthTestContract.View) :
    ViewPresenter<HealthTestContract.View, HealthTestContract.Model>(view), HealthTestContract.Presenter {

    private var mHealthManager: HxrHealthManager? = null
    private var mActivity: Activity? = null

    init {
        setModel(HealthTestModel())
    }

    /**
     * Always shows fixed text with dashes for every value; nothing is read from the model or the
     * manager.
     */
    override fun getHealthData() {
        view.showHealthInfo(
            """
            华为健康测试数据
            
            步数: --
            心率: --
            体重: --
            身高: --
            
            请先点击授权按钮获取华为健康权限
        """.trimIndent()
        )
    }

    override fun requestHealthAuth() {
        // Guards the call order: if initHealthManager never ran, the view gets a failure message
        // and nothing else happens.
        if (mActivity == null) {
            view.showAuthResult(false, "Activity未初始化")
            return
        }

        if (mHealthManager == null) {
                        mHealthManager = HxrHealthManager()
        }

        // The first callback fetches activity records and the second asks for authorization;
        // getHealthPermission decides which one runs.
        mHealthManager?.getHealthPermission(
            mActivity!!,
            {
                mHealthManager?.getHealthActivityRecord(mActivity!!)
            },
            {
                mHealthManager?.requestAuthorization(mActivity!!)
            }
        )

        // Shown as soon as the call returns, whatever the callbacks later do.
        view.showAuthResult(true, "正在跳转到华为健康授权页面...")
    }

    override fun initHealthManager(activity: Activity) {
        this.mActivity = activity
        if (mHealthManager == null) {
            mHealthManager = HxrHealthManager()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        // Results with any other request code are ignored.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                val healthKitAuthResult =
                    mActivity?.let { activity -> mHealthManager?.parseHealthKitAuthResultFromIntent(activity, data) }

                // A null anywhere in this chain still counts as success, only without the scope
                // count.
                val authAccount = healthKitAuthResult?.authAccount
                val result = authAccount?.authorizedScopes
                if (result != null) {
                    view.showAuthResult(true, "华为健康授权成功 authorization scope size" + result.size)
                } else {
                    view.showAuthResult(true, "华为健康授权成功")
                }
                getHealthData()

                mActivity?.let {
                    mHealthManager?.getHealthActivityRecord(it)
                }
            } else {
                view.showAuthResult(false, "华为健康授权失败")
            }
        }
    }
}
