package com.tortelin.mylibrary.util

class LoginHandleInstanse {
    companion object {
        /**
         * Created on first access through get(). Later calls return the same instance.
         */
        private var instance: LoginHandleInstanse? = null
            get() {
                if (field == null) {
                    field = LoginHandleInstanse()
                }
                return field
            }

        @JvmStatic
        fun get(): LoginHandleInstanse {
            return instance!!
        }
    }

    interface OnLoginOutHandleCallback {
        fun onLoginOut()
    }

    private var loginOutHandles: ArrayList<OnLoginOutHandleCallback>

    init {
        loginOutHandles = ArrayList()
    }

    fun addLoginOutCallBack(callback: OnLoginOutHandleCallback) {
        loginOutHandles.add(callback)
    }

    /**
     * Callbacks run in registration order on the calling thread. A callback may be removed from
     * inside onLoginOut; iteration runs over a copy of the list taken before notifying.
     */
    fun notifyLoginOut() {
        if (loginOutHandles != null) {
            for (handle in ArrayList(loginOutHandles)) {
                handle.onLoginOut()
            }
        }
    }

    fun removeLoginOutCallBack(callback: OnLoginOutHandleCallback) {
        loginOutHandles.remove(callback)
    }




}
