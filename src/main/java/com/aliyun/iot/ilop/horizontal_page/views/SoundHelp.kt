/*
 * Loads the select sound into a SoundPool when constructed, and plays it once at full volume and
 * normal speed.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.media.SoundPool
import com.aliyun.iot.ilop.R

class SoundHelp(val context: Context) {
    private val soundPool: SoundPool = SoundPool.Builder().build()
    private val soundID = soundPool.load(context, R.raw.select, 1)
    fun playSound(){
        soundPool.play(soundID,1f,1f,0,0,1f)
    }
}
