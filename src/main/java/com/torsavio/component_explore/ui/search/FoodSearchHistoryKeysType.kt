/*
 * Holds ArrayList<String> as a Gson TypeToken, used to parse the stored history JSON into a typed
 * list.
 */
package com.torsavio.component_explore.ui.search

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class FoodSearchHistoryKeysType : TypeToken<ArrayList<String>>()
