/*
 * Holds a total count and an optional list of ResBean results.
 */
package com.torsavio.component_mine.entry

class MyIntroduceEntry(
    var total: Int = 0,
    var res: ArrayList<ResBean>? = null
)
