/*
 * Wraps one image string, with no default, so image must be given.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class ContributeImage(val image:String) : Serializable
