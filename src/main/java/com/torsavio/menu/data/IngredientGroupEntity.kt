/*
 * Gathers the IngredientEntity items that share one group name into a mutable, Serializable
 * java.util.ArrayList.
 */
package com.torsavio.menu.data

import java.io.Serializable
import java.util.ArrayList

data class IngredientGroupEntity(

    var groups: String,
    var menuIngredientDTOS: ArrayList<IngredientEntity>
) : Serializable
