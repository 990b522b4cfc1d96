/*
 * A Serializable category record whose fields, including id, parentId and level, are all strings;
 * equality compares every field.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class CookbookCategoryEntity(
        val number: String,
        val name: String,
        val parentId: String,
        val url: String,
        val id: String,
        val status: String,
        val level: String
) : Serializable
