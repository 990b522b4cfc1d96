/*
 * Bundles two unlinked Boolean flags, a position and a nullable step entity, all immutable.
 */
package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.MultiStageContentShowNewEntity

class ModifyMultiStepEvent(val isModify:Boolean,val isAdd:Boolean,val position:Int,val entity: MultiStageContentShowNewEntity?)
