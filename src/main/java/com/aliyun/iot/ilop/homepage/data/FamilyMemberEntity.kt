/*
 * Holds one family member's profile along with the device type names and device ids tied to them.
 * Every field has a default, so an empty member can be built, and the secondary constructor
 * accepts the user id as text and turns it into an Int.
 */
package com.aliyun.iot.ilop.homepage.data

/**
 * A text user id that is null or not numeric, such as "abc", becomes 0, while "42" becomes 42.
 */
data class FamilyMemberEntity(
    val avatar: String? = "",
    val userId: Int = 0,
    val nickname: String? = "",
    val deviceTypeNameList: ArrayList<String> = ArrayList(),
    val deviceTypeNameString: String? = "",
    val isOwner: Boolean? = false,
    val mobile: String? = "",
    val deviceIdList: ArrayList<String> = ArrayList()
) {
    /**
     * The signed-in user's own entry: the account keeps its user id as text.
     */
    constructor(
        avatar: String?, userId: String?, nickname: String?, deviceTypeNameList: ArrayList<String>,
        deviceTypeNameString: String?, isOwner: Boolean?, mobile: String?, deviceIdList: ArrayList<String>
    ) : this(avatar, userId?.toIntOrNull() ?: 0, nickname, deviceTypeNameList, deviceTypeNameString, isOwner, mobile, deviceIdList)
}
