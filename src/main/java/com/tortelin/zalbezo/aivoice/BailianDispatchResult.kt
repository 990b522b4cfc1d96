package com.tortelin.zalbezo.aivoice

/**
 * [purpose] 对应的百炼应用应答，[text] 为返回的文本。
 */
data class BailianDispatchResult(
    val purpose: BailianPurpose,
    val text: String
)
