package com.tortelin.mylibrary.event

/**
 * A picture (its url) chosen for the AI assistant.
 */
class ImgOcrEvent(val url: String?)
