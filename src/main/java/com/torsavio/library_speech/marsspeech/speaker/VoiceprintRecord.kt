package com.torsavio.library_speech.marsspeech.speaker

/**
 * 声纹记录，代表一个说话人。
 *
 * @property id 声纹唯一标识
 * @property createdAt 创建时间戳
 * @property embeddings 声纹特征向量列表
 * @property customName 自定义名字，null 则显示默认名
 */
data class VoiceprintRecord(
    val id: Int,
    val createdAt: Long,
    val embeddings: List<FloatArray>,
    val customName: String? = null,
) {
    /** 展示名字 */
    val name: String
        get() = customName?.takeIf { it.isNotBlank() } ?: "声纹$id"
}
