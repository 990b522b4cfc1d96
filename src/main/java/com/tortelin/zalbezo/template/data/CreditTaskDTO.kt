/*
 * Wraps today's task list, which may be null when absent.
 */
package com.tortelin.zalbezo.template.data

data class CreditTaskDTO (
    val today : ArrayList<IntergralTaskEntity>?)
