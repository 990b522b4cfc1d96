/*
 * Converts spoken or wheel-chosen completion times into minute offsets and Calendar values for a
 * steam-oven reservation. The object holds no state of its own. The last three methods each read
 * the current clock through Calendar.getInstance, so repeated calls can differ. parseCompletion
 * and clampToMax work together: a parsed target can be passed to clampToMax to cap it at one day
 * from now.
 */
package com.tortelin.zalbezo.aivoice

import java.util.Calendar

/**
 * 云蒸预约时间工具（完成时间 → 预约点时）。
 */
object SteamOvenReserveHelper {

    /** 默认预约距离当前的分钟数（无口述时用） */
    const val DEFAULT_RESERVE_MINUTES = 60

    /** 预约最大距离当前的分钟数（24 小时） */
    const val MAX_RESERVE_MINUTES = 24 * 60

    /** 预约点 = 完成点前提前的分钟数 */
    const val PREHEAT_MINUTES = 10

    /**
     * 由"完成时间（点）+ 工作时长（分）"按 [PREHEAT_MINUTES] 规则前推算预约点分钟数，
     * 结果不小于 0。
     */
    fun calcAppointMinute(endMinute: Int, durationMinute: Int): Int =
        (endMinute - durationMinute - PREHEAT_MINUTES).coerceAtLeast(0)

    /**
     * 由 yyyy-MM-dd HH:mm[:ss]（分隔符可为 - 或 /）形式的时间字符串解析成 [Calendar]。
     * 解析失败返回 null。
     */
    fun parseCompletion(s: String?): Calendar? {
        if (s.isNullOrEmpty()) return null
        val trimmed = s.trim()
        if (trimmed.isEmpty()) return null
        // The regex uses find rather than a full match, so text around the timestamp is ignored,
        // and \D* accepts any run of non-digits (a space, a letter, or nothing) between date and
        // time.
        val regex = Regex("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})\\D*(\\d{1,2}):(\\d{2})(?::(\\d{2}))?")
        val m = regex.find(trimmed) ?: return null
        val year = m.groupValues[1].toIntOrNull() ?: return null
        // Each field is only range-checked on its own, so day 31 in a shorter month passes; a
        // default lenient Calendar then rolls it into the following month.
        val month = m.groupValues[2].toIntOrNull()?.takeIf { it in 1..12 } ?: return null
        val day = m.groupValues[3].toIntOrNull()?.takeIf { it in 1..31 } ?: return null
        val hour = m.groupValues[4].toIntOrNull()?.takeIf { it in 0..23 } ?: return null
        val minute = m.groupValues[5].toIntOrNull()?.takeIf { it in 0..59 } ?: return null
        // A missing seconds group yields an empty string, so toIntOrNull gives null and seconds
        // become 0; an out-of-range value also falls back to 0 instead of failing.
        val second = m.groupValues[6].toIntOrNull()?.takeIf { it in 0..59 } ?: 0
        // Only the listed fields are set, so milliseconds keep whatever getInstance read from the
        // clock.
        return Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, second)
        }
    }

    /**
     * 由语音/滚轮给出的"结束时刻（小时+分钟）"算出距现在还要多少分钟才到这个点。
     * 当前点已过则视作次日同点（+1440 分钟），上限钳到 [MAX_RESERVE_MINUTES]。
     */
    fun completionMinutesFromNow(targetHour: Int, targetMinute: Int): Int {
        // Invalid input falls back to the 60-minute default instead of signalling an error.
        if (targetHour !in 0..23 || targetMinute !in 0..59) return DEFAULT_RESERVE_MINUTES
        val now = Calendar.getInstance()
        val curMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val tgtMin = targetHour * 60 + targetMinute
        // If now is 22:30 (1350) and the target is 08:00 (480), the result is 480 + 1440 − 1350 =
        // 570. A target equal to now gives 1440.
        val diff = if (tgtMin > curMin) tgtMin - curMin else tgtMin + 24 * 60 - curMin
        return diff.coerceAtMost(MAX_RESERVE_MINUTES)
    }

    /** 默认完成时间 = 当前 + [DEFAULT_RESERVE_MINUTES] */
    fun defaultCompletion(): Calendar = Calendar.getInstance().apply {
        add(Calendar.MINUTE, DEFAULT_RESERVE_MINUTES)
    }

    /** 上限钳到 now + [MAX_RESERVE_MINUTES] */
    fun clampToMax(target: Calendar): Calendar {
        val max = (Calendar.getInstance().clone() as Calendar).apply {
            add(Calendar.MINUTE, MAX_RESERVE_MINUTES)
        }
        // Returns the caller's own object when it is within range, otherwise a new instance whose
        // seconds and milliseconds come from the current clock.
        return if (target.after(max)) max else target
    }
}
