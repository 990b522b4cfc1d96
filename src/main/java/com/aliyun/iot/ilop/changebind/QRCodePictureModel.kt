package com.aliyun.iot.ilop.changebind

/** The SN photo page uploads through the common file service in its presenter; its model holds nothing. */
class QRCodePictureModel : QRCodePictureContract.Model
