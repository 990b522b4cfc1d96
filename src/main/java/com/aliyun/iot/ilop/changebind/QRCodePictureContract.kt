package com.aliyun.iot.ilop.changebind

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import java.io.File

interface QRCodePictureContract {
    interface View : BaseView {
        fun jumpResult()
        fun ocrFail()
        fun ocrNone()
        fun setBackground()
    }

    interface Presenter {
        fun ocrImage(file: File)
        fun stopOcr()
    }

    interface Model : BaseModel
}
