/*
 * Holds one cookbook menu entry as a mutable data class; implementing Serializable lets whole
 * instances go through Java serialization.
 */
package com.torsavio.menu.aiscreen.bean

import java.io.Serializable

/**
 * Every property has a default, so a no-argument constructor exists; nullable strings start empty
 * rather than null, but menuParameterPO starts null.
 */
data class SmartCookbookMenuEntity(

     var menuId: Int=0,
     var title: String? = "",
     var menuParameterPO: MenuParameterPO? = null,
     var subscribePoints: Int=0,
     var isSubscribe: Boolean=false,
     var supportPoints: Int=0,
     var isSupport: Boolean=false,
     var menuUrl: String? = "",
     var headImg: String? = "",
     var middleImg: String? = "",
     var isOfficial: Boolean=false,
     var type: String? = "",
     var author: String? = "",
     var authorUrl: String? = "",
     var deg: String? = "",
     var tm: String? = "",
     var score: Int=0,
     var timestamp: Int=0,
     var vd: String? = "",
     var intelligence: Boolean=false,
     var isSmart:Boolean=false,
    var isRunning:Boolean=false

) : Serializable
