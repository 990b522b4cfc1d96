/*
 * Runs a scripted demonstration as a sequence of ShowModelEnum steps chosen by product key,
 * feeding one step per nextShow call to the registered OnHandleListener. The index counter is the
 * only progress state: nextShow hands out steps[index] and advances it, and the call after the
 * last step fires onEndShow and rewinds to 0, as stop also does. getCurrentStep rebuilds a
 * SpeechAnalyzeResultEntity from the last handed-out step and attaches a menu parsed with Gson
 * from a fixed JSON string, so callers can treat a demo step like a speech analysis result.
 */
package com.aliyun.iot.ilop.horizontal_page.util

import com.aliyun.iot.ilop.horizontal_page.model.DeviceCookMenu
import com.aliyun.iot.ilop.horizontal_page.model.ShowModelEnum
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.google.gson.Gson

class ShowModeUtil(val productKey: String) {

    /**
     * Callbacks run synchronously inside nextShow or stop; with no listener set, the index still
     * advances silently.
     */
    interface OnHandleListener {
        fun onHandleStep(action: String, speakText: String, data: String)
        fun onStartShow()
        fun onEndShow()
    }

    /**
     * Resolved once at construction, so each instance is tied to one product key for its lifetime.
     */
    private val steps = ShowModelEnum.getSteps(productKey)

    /**
     * Parsed anew on each getCurrentStep call, so every result gets its own DeviceCookMenu
     * instance.
     */
    private val menu =
        """
{
	"menuId": 2490,
	"specificationsType": 0,
	"deviceTypeToParamsDTOS": [
		{
			"productModel": "X50BCZ",
			"publicMenuParameterDeviceDTOS": [
				{
					"parameterId": 4108,
					"parameterEnum": 1,
					"parameter": "空",
					"menuId": 2490,
					"defaultChecked": 1,
					"arithmeticS": [
						{
							"id": 9284,
							"no": 1,
							"temp": 100,
							"time": 60,
							"mode": 1,
							"modeId": 3,
							"modeName": "经典蒸",
							"hasRemind": true,
							"remindText": "",
							"parameterId": 4108,
							"steamTime": 0,
							"fanTime": 0,
							"waterTime": 0,
							"mid": null
						}
					],
					"cookbookParamDevices": [
						{
							"Valid": 1,
							"Paused": 1,
							"RemindText": "",
							"Mode": 1,
							"Temp": 100,
							"Timer": 60,
							"SteamTime": 0,
							"FanTime": 0,
							"WaterTime": 0
						}
					],
					"cookbookIntro": {
						"Intro": "",
						"Materials": "",
						"Steps": ""
					},
					"supportedDevices": 9,
					"remind": 0,
					"remindText": "设备预热完成后，再放入食物烹饪"
				}
			]
		},
		{
			"productModel": "E70BC01",
			"publicMenuParameterDeviceDTOS": [
				{
					"parameterId": 4317,
					"parameterEnum": 1,
					"parameter": "空",
					"menuId": 2490,
					"defaultChecked": 1,
					"arithmeticS": [
						{
							"id": 9907,
							"no": 1,
							"temp": 100,
							"time": 60,
							"mode": 1,
							"modeId": 3,
							"modeName": "经典蒸",
							"hasRemind": true,
							"remindText": "",
							"parameterId": 4317,
							"steamTime": 0,
							"fanTime": 0,
							"waterTime": 0,
							"mid": null
						}
					],
					"cookbookParamDevices": [
						{
							"Valid": 1,
							"Paused": 1,
							"RemindText": "",
							"Mode": 1,
							"Temp": 100,
							"Timer": 60,
							"SteamTime": 0,
							"FanTime": 0,
							"WaterTime": 0
						}
					],
					"cookbookIntro": {
						"Intro": "",
						"Materials": "",
						"Steps": ""
					},
					"supportedDevices": 15,
					"remind": 0,
					"remindText": "设备预热完成后，再放入食物烹饪"
				}
			]
		},
		{
			"productModel": "E70BCZ01",
			"publicMenuParameterDeviceDTOS": [
				{
					"parameterId": 4315,
					"parameterEnum": 1,
					"parameter": "空",
					"menuId": 2490,
					"defaultChecked": 1,
					"arithmeticS": [
						{
							"id": 9905,
							"no": 1,
							"temp": 100,
							"time": 60,
							"mode": 1,
							"modeId": 3,
							"modeName": "经典蒸",
							"hasRemind": true,
							"remindText": "",
							"parameterId": 4315,
							"steamTime": 0,
							"fanTime": 0,
							"waterTime": 0,
							"mid": null
						}
					],
					"cookbookParamDevices": [
						{
							"Valid": 1,
							"Paused": 1,
							"RemindText": "",
							"Mode": 1,
							"Temp": 100,
							"Timer": 60,
							"SteamTime": 0,
							"FanTime": 0,
							"WaterTime": 0
						}
					],
					"cookbookIntro": {
						"Intro": "",
						"Materials": "",
						"Steps": ""
					},
					"supportedDevices": 16,
					"remind": 0,
					"remindText": "设备预热完成后，再放入食物烹饪"
				}
			]
		}
	]
}
        """.trimIndent()

    //第几步
    private var index = 0

    /**
     * Set only by nextShow and never cleared, so it survives the resets done by stop and by the
     * end of the show.
     */
    private var currentStep: ShowModelEnum? = null


    private var listener:OnHandleListener?=null

    fun setHandleStepListener(listener:OnHandleListener){
        this.listener=listener
    }

    /**
     * Before the first step, intent, message and value are empty. Stop and end reset index but
     * keep currentStep, so the last step is still returned.
     */
    fun getCurrentStep(): SpeechAnalyzeResultEntity {
        // Both message and value carry the step's data; key and session_id are always empty and
        // code is always 200.
        return SpeechAnalyzeResultEntity(
            code = 200,
            message = currentStep?.data ?: "",
            intent = currentStep?.action ?: "",
            key = "",
            value = currentStep?.data ?: "",
            session_id = "",
            menuParameterRespDTO =
            Gson().fromJson<DeviceCookMenu?>(menu, DeviceCookMenu::class.java),
            fastModeDTO = null
        )
    }

    fun isShowIng(): Boolean {
        // True from the first nextShow until the show ends or stop is called; after the last step
        // index equals steps.size, so this stays true until one more nextShow.
        return index!=0
    }

    fun nextShow() {
        // onStartShow fires on every call, including the one that ends the show. With three steps,
        // calls one to three emit steps 0 to 2 and leave index at 3; the fourth call emits
        // onEndShow and resets index to 0. With no steps, every call ends at once.
        listener?.onStartShow()

        if (index < steps.size) {
            val sme = steps[index]
            currentStep = sme
            listener?.onHandleStep(sme.action, sme.speakText, sme.data)
            index++
        } else {
            listener?.onEndShow()
            index = 0
        }
    }

    fun stop() {
        // onEndShow fires even when no show is running.
        listener?.onEndShow()
        index = 0
    }

    fun handleNext() {
    }
}
