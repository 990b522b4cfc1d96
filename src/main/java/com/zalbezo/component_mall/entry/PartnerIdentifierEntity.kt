/*
 * Data holder wrapping one Long identifier, with value-based equality and copy.
 */
package com.zalbezo.component_mall.entry

data class PartnerIdentifierEntity(val identifier: Long)
