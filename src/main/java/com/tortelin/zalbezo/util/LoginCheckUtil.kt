/*
 * Runs an action that needs a logged-in user. When no user info is stored, LoginAct is launched
 * for a result and the action is passed to ActivityResultUtils. Otherwise the action is invoked at
 * once with RESULT_OK and null data, so callers handle both cases through one onActivityResult.
 */
package com.tortelin.zalbezo.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.OnActivityResult
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.component_account.activity.login.LoginAct

class LoginCheckUtil {
    companion object {
        fun actionAfterLogin(context: FragmentActivity, action: OnActivityResult) {
            if (UserLocalDataUtil.getUserInfo() == null) {
                ActivityResultUtils.startForResult(context,
                        Intent(context, LoginAct::class.java), action)
            } else {
                action.onActivityResult(Activity.RESULT_OK, null)
            }
        }
    }
}
