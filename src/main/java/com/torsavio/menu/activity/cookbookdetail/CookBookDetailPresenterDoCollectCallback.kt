/*
 * Receives activity results through OnActivityResult and ignores every result code and Intent it
 * gets.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.content.Intent
import com.tortelin.mylibrary.util.OnActivityResult

class CookBookDetailPresenterDoCollectCallback : OnActivityResult {
    override fun onActivityResult(resultCode: Int, data: Intent?) {
    }
}
