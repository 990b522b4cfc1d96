/*
 * Handles an activity result by doing nothing; result code and returned intent are both ignored.
 */
package com.torsavio.menu.activity.foodMainRefactor

import android.content.Intent

import com.tortelin.mylibrary.util.OnActivityResult

class CookBookDetailPresenterSendMenuLikeOrDislikeResult : OnActivityResult {
    override fun onActivityResult(resultCode: Int, data: Intent?) {}
}
