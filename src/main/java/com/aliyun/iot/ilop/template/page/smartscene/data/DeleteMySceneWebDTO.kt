package com.aliyun.iot.ilop.template.page.smartscene.data

import java.io.Serializable

// 删除我的场景请求
data class DeleteMySceneWebDTO(
    var userSceneId : Int = 0
) : Serializable
