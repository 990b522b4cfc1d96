/*
 * Rewrites router paths: any path starting with "/info/activityDetail" becomes
 * "/menu/competition", others pass through unchanged.
 */
package com.tortelin.mylibrary.router

class RouterUriUtil {

    companion object {
        @JvmStatic
        fun modifyPath(path: String): String {
            // Prefix match drops anything after it, e.g. "/info/activityDetail?id=3" becomes
            // "/menu/competition".
            return if (path.startsWith("/info/activityDetail")) {
                "/menu/competition"
            } else {
                path
            }
        }
    }
}
