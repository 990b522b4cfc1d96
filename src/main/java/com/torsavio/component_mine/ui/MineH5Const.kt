/*
 * Holds the commission page address, built from the server host once, when the companion object
 * first loads.
 */
package com.torsavio.component_mine.ui

import com.tortelin.mylibrary.net.ServerUrlManager

class MineH5Const {

    companion object {
        //邀请人提成等页面
        @JvmStatic
        val MY_COMMISSION = "${ServerUrlManager.getHost()}web/pages/myCommission.html"
    }

}
