/*
 * Tracks an enrollment session's prompt sequence and success count. reset builds a list that
 * starts with the fixed greeting resource, followed by three commands drawn at random from the
 * pool without repeats. The presenter reads the current prompt, advances it and counts accepted
 * utterances until four have succeeded. Before reset is called, the list holds only the greeting.
 */
package com.tortelin.zalbezo.aivoice.voice

import com.tortelin.zalbezo.R

class VoiceprintEnrollModel : VoiceprintEnrollContract.Model {

    companion object {
        /**
         * Sets both the list length after reset (greeting plus TOTAL_COMMANDS - 1 drawn commands)
         * and the number of successes isAllDone needs.
         */
        const val TOTAL_COMMANDS = 4
        private val COMMAND_POOL = listOf(
            R.string.voice_cmd_open_hood,
            R.string.voice_cmd_power_off,
            R.string.voice_cmd_start_oven,
            R.string.voice_cmd_power_on,
            R.string.voice_cmd_close_hood,
            R.string.voice_cmd_wind_max,
            R.string.voice_cmd_wind_level_3,
            R.string.voice_cmd_wind_level_2,
            R.string.voice_cmd_wind_level_1,
            R.string.voice_cmd_open_light,
            R.string.voice_cmd_close_light,
            R.string.voice_cmd_wind_up,
            R.string.voice_cmd_wind_down,
            R.string.voice_cmd_pause_oven,
            R.string.voice_cmd_stop_oven,
            R.string.voice_cmd_reserve_oven,
            R.string.voice_cmd_open_hood_auto_start,
            R.string.voice_cmd_close_hood_auto_start,
            R.string.voice_cmd_open_hood_light_linkage,
            R.string.voice_cmd_close_hood_light_linkage,
            R.string.voice_cmd_wind_strong,
            R.string.voice_cmd_what_to_eat,
            R.string.voice_cmd_how_to_cook_fish
        )
    }

    private var commandList = listOf(R.string.voice_hello_renlano)
    private var commandIndex = 0
    private var successCount = 0

    override fun getCurrentCommandRes(): Int = commandList[commandIndex]

    override fun isAllDone(): Boolean = successCount >= TOTAL_COMMANDS

    override fun markSuccess() {
        successCount++
    }

    override fun moveToNextCommandRes(): Int {
        // Clamps at the last index, so with four prompts repeated calls stay at index 3 and keep
        // returning the final prompt.
        commandIndex = (commandIndex + 1).coerceAtMost(commandList.size - 1)
        return currentCommandRes
    }

    override fun reset() {
        successCount = 0
        commandIndex = 0
        commandList = listOf(R.string.voice_hello_renlano) + COMMAND_POOL.shuffled().take(TOTAL_COMMANDS - 1)
    }
}
