package com.tortelin.mylibrary.page.adapter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One picture of the full-screen viewers: its title, its image URL and a description; passed to
 * them in the intent, so it is Parcelable.
 */
@Parcelize
data class BigpicEntity(
    var title: String?,
    var url: String?,
    var desc: String?
) : Parcelable
