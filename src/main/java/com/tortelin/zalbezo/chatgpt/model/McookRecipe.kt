/*
 * Recipe summary with id, name and middleImg strings, each empty rather than null by default.
 */
package com.tortelin.zalbezo.chatgpt.model

import java.io.Serializable

data class McookRecipe(var id: String = "", var name: String = "", var middleImg: String = "") : Serializable
