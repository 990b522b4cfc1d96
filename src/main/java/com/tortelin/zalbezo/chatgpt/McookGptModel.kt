/*
 * Backs a cooking chat assistant. It supplies the fixed preset tabs, questions and tips, loads
 * history groups and messages from the user chat service, uploads recorded audio for speech
 * recognition, and saves ask/answer pairs. Messages travel to and from the server as JSON strings.
 * buildMessageJson, contentTypeOf and cardDataOf turn a message's bubble type and card fields into
 * that JSON, and parseMessage with applyCardData turns it back. Each network method creates its
 * service through ServiceManager.createBase and returns an Observable that maps the response,
 * while saveChatHistory also records the last known group id in currentGroupId.
 */
package com.tortelin.zalbezo.chatgpt

import android.util.Log
import com.tortelin.zalbezo.chatgpt.data.IMcookAudioService
import com.tortelin.zalbezo.chatgpt.data.IUserChatService
import com.tortelin.zalbezo.chatgpt.data.McookSaveChatBody
import com.tortelin.zalbezo.chatgpt.data.McookSaveChatResp
import com.tortelin.zalbezo.chatgpt.model.McookHistoryGroup
import com.tortelin.zalbezo.chatgpt.model.McookHistoryTitle
import com.tortelin.zalbezo.chatgpt.model.McookMessage
import com.tortelin.mylibrary.net.ServiceManager
import com.google.gson.Gson
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class McookGptModel : McookGptContract.Model {

    private val TAG = "McookGptModel"
    private val gson = Gson()
    /**
     * Written only by saveChatHistory, and only when the group id it settles on is non-empty.
     * Nothing in this class clears it.
     */
    var currentGroupId: String = ""

    /**
     * Indexes 0 to 2 follow the order of getPresetTabNames. Any other index, such as -1 or 3,
     * yields an empty list.
     */
    fun getPresetQuestions(tabIndex: Int): List<String> {
        return when (tabIndex) {
            0 -> listOf(
                "集成灶台面清洗小技巧",
                "集成灶显示故障代码E2怎么办",
                "Q60预约功能怎么使用"
            )
            1 -> listOf(
                "鸡蛋过敏时，烘焙中可以用什么替代",
                "高尿酸人群应避免哪些高嘌呤食材",
                "绿豆汤怎么煮更容易开花"
            )
            2 -> listOf(
                "今天晚餐推荐一道低脂菜",
                "三口之家一周菜谱怎么搭配",
                "减脂期早餐吃什么好"
            )
            else -> emptyList()
        }
    }

    fun getPresetTabNames(): List<String> =
        listOf("产品百科", "食材问问", "膳食规划")

    /**
     * Uses the same tab indexes as getPresetQuestions. Any index outside 0 to 2 yields an empty
     * string.
     */
    fun getPresetTip(tabIndex: Int): String {
        return when (tabIndex) {
            0 -> "不会使用产品，请随时问我"
            1 -> "食材不知道如何处理，请随时问我"
            2 -> "不知道吃什么，请随时问我"
            else -> ""
        }
    }

    /**
     * The response data may be an object or a bare primitive. For an object, the first key among
     * groupId, group_id and id that holds a non-empty primitive wins. For example,
     * {"group_id":"","id":"42"} gives "42" because the empty group_id is skipped. Arrays, JSON
     * null, missing data and conversion errors all give "".
     */
    private fun extractGroupId(resp: McookSaveChatResp): String {
        val data = resp.data ?: return ""
        return try {
            when {
                data.isJsonObject -> {
                    val obj = data.asJsonObject
                    listOf("groupId", "group_id", "id").firstNotNullOfOrNull { key ->
                        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }
                    } ?: ""
                }
                data.isJsonPrimitive -> data.asString
                else -> ""
            }
        } catch (e: Exception) {
            Log.w(TAG, "saveChat extractGroupId failed: ${e.message}")
            ""
        }
    }

    /**
     * Each history title is itself a message JSON string. Its value is shown, except that an image
     * type gets a fixed label instead. A title that is not valid JSON becomes a fixed prefix plus
     * the raw text, with an empty type, so one bad title never fails the whole list.
     */
    override fun getHistoryGroups(): Observable<MutableList<McookHistoryGroup>> {
        val service = ServiceManager.createBase(IUserChatService::class.java)
        return service.getChatGroups().map { resp ->
            val groups = mutableListOf<McookHistoryGroup>()
            resp.data?.data?.forEach { g ->
                val titles = mutableListOf<McookHistoryTitle>()
                g.chatGroupList?.forEach { t ->
                    val (val_, type) = try {
                        val json = JSONObject(t.title)
                        val v = json.optString("value")
                        val tp = json.optString("type")
                        val showVal = if (tp == "img") "解读图片" else v
                        showVal to tp
                    } catch (e: Exception) {
                        ("数据异常" + t.title) to ""
                    }
                    titles.add(McookHistoryTitle(t.id, val_, type))
                }
                groups.add(McookHistoryGroup(g.date, titles))
            }
            // This total is used only in the log line below.
            var titleCount = 0
            groups.forEach { titleCount += it.title.size }
            Log.i(TAG, "getChatGroups: status=${resp.status} groups=${groups.size} titles=${titleCount}")
            groups
        }
    }

    /**
     * Fetches one ascending page of up to 1000 records. Each record expands in the order askMore,
     * ask, answer, so one record can add up to three messages. Missing or unparseable ask parts
     * are dropped silently, and only answer failures are counted.
     */
    override fun getHistoryMessages(groupId: String): Observable<MutableList<McookMessage>> {
        val service = ServiceManager.createBase(IUserChatService::class.java)
        return service.getChatList(sort = "ASC", groupId = groupId, page = 1, pageSize = 1000).map { resp ->
            val page = resp.data
            val list = page?.data ?: emptyList()
            val groups = mutableListOf<McookMessage>()
            var fail = 0
            list.forEach { item ->
                parseMessage(item.askMore)?.let { groups.add(it) }
                parseMessage(item.ask)?.let { groups.add(it) }
                val raw = item.answer
                if (!raw.isNullOrEmpty()) {
                    val ans = parseMessage(raw)
                    if (ans != null) groups.add(ans) else {
                        fail++
                        Log.w(TAG, "getChatList: parse answer failed, head=${raw.take(120)}")
                    }
                }
            }
            Log.i(TAG, "getChatList: groupId=$groupId records=${list.size} parsed=${groups.size} failed=$fail page=${page?.page} pageSize=${page?.pageSize} total=${page?.total}")
            // A missing total becomes -1, so no warning is logged. Otherwise the warning fires
            // when the server reports more records than this single page returned.
            val totalRecords = page?.total ?: -1
            if (totalRecords > list.size) {
                Log.w(TAG, "getChatList: records(${list.size}) < total(${totalRecords}), 可能存在分页截断")
            }
            groups
        }
    }

    /**
     * An empty askId returns "" without any request. The scan keeps the first title whose parsed
     * "id" equals askId and returns that title's own id. If nothing matches, or a title is not
     * valid JSON, the result is "".
     */
    fun resolveGroupIdByAskId(askId: String): Observable<String> {
        if (askId.isEmpty()) return Observable.just("")
        val service = ServiceManager.createBase(IUserChatService::class.java)
        return service.getChatGroups().map { resp ->
            var found = ""
            resp.data?.data?.forEach { g ->
                g.chatGroupList?.forEach { t ->
                    if (found.isEmpty()) {
                        // Each group title is a message JSON whose "id" is the ask id
                        val titleId = try {
                            JSONObject(t.title).optString("id")
                        } catch (e: Exception) {
                            ""
                        }
                        if (titleId.isNotEmpty() && titleId == askId) {
                            found = t.id
                        }
                    }
                }
            }
            Log.i(TAG, "resolveGroupIdByAskId: askId=$askId groupId=$found")
            found
        }
    }

    /**
     * Reverses cardDataOf and must stay in step with its keys. A contentType that matches no
     * branch, such as "text", leaves the message untouched. A null card still sets the bubble type
     * and falls back to empty strings, 0, false, or -1 for the reserve hour and minute.
     */
    private fun applyCardData(m: McookMessage, contentType: String, card: JSONObject?) {
        when (contentType) {
            "steamOvenCard" -> {
                m.bubbleType = McookMessage.BUBBLE_STEAM_OVEN
                m.steamMode = card?.optString("steamMode", "") ?: ""
                m.steamModeName = card?.optString("modeName", "") ?: ""
                m.steamTemp = card?.optString("steamTemp", "") ?: ""
                m.steamTime = card?.optString("steamTime", "") ?: ""
                m.steamOvenStatus = card?.optInt("status", 0) ?: 0
                m.steamAppoint = card?.optBoolean("appoint", false) ?: false
                m.steamReserveHour = card?.optInt("reserveHour", -1) ?: -1
                m.steamReserveMinute = card?.optInt("reserveMinute", -1) ?: -1
                m.steamNextDay = card?.optBoolean("reserveNextDay", false) ?: false
            }
            "cookParamCard" -> {
                m.bubbleType = McookMessage.BUBBLE_COOKING_PARAM
                m.cookDeviceNames = card?.optJSONArray("deviceNames").toStringList()
                m.cookTimeLabels = card?.optJSONArray("timeLabels").toStringListList()
                m.cookDeviceIndex = card?.optInt("deviceIndex", 0) ?: 0
                m.cookTimeIndex = card?.optInt("timeIndex", 0) ?: 0
                // The cooking parameter card reuses the steam oven status field, just as
                // cardDataOf writes it.
                m.steamOvenStatus = card?.optInt("status", 0) ?: 0
            }
            "deviceResultCard" -> {
                m.bubbleType = McookMessage.BUBBLE_RESULT
                m.resultButtonTitle = card?.optString("buttonTitle", "") ?: ""
                m.resultIotId = card?.optString("iotId", "") ?: ""
            }
            "recipeCard" -> {
                m.bubbleType = McookMessage.BUBBLE_RECIPE
                m.recipeIds = card?.optJSONArray("recipeIds").toStringList()
            }
        }
    }

    /**
     * Handles two formats. JSON carrying contentType, which buildMessageJson writes for answers,
     * is built by hand with defaults "assistant", "text" and finish true, and card data is applied
     * only to assistant messages. Other JSON, such as saved asks, goes straight through Gson. Any
     * parse failure returns null, which callers treat as "skip".
     */
    private fun parseMessage(s: String?): McookMessage? {
        if (s.isNullOrEmpty()) return null
        return try {
            val json = JSONObject(s)
            if (json.has("contentType")) {
                val from = json.optString("from", "assistant")
                val m = McookMessage(
                    id = json.optString("id", ""),
                    type = json.optString("type", "text"),
                    from = from,
                    value = json.optString("value", "")
                )
                m.finish = json.optBoolean("finish", true)
                if (from == "assistant") {
                    applyCardData(m, json.optString("contentType", "text"), json.optJSONObject("cardData"))
                }
                m
            } else {
                gson.fromJson(s, McookMessage::class.java)
            }
        } catch (e: Exception) {
            Log.w(TAG, "parseMessage failed: ${e.message}")
            null
        }
    }

    /**
     * A null array yields an empty list, and each element becomes its string form.
     */
    private fun JSONArray?.toStringList(): MutableList<String> {
        val result = mutableListOf<String>()
        this ?: return result
        for (i in 0 until length()) result.add(optString(i, ""))
        return result
    }

    /**
     * An element that is not an array makes optJSONArray return null, which becomes an empty inner
     * list rather than an error.
     */
    private fun JSONArray?.toStringListList(): MutableList<List<String>> {
        val result = mutableListOf<List<String>>()
        this ?: return result
        for (i in 0 until length()) result.add(optJSONArray(i).toStringList())
        return result
    }

    /**
     * Sends the file at audioPath as multipart field "file" with a fixed file name and the
     * audio/wav type. A response without data maps to an empty string.
     */
    override fun recognizeAudio(audioPath: String): Observable<String> {
        val service = ServiceManager.createBase(IMcookAudioService::class.java)
        val part = MultipartBody.Part.createFormData(
            "file", "hxrAuido.wav",
            RequestBody.create("audio/wav".toMediaTypeOrNull(), File(audioPath))
        )
        return service.uploadAudio(part).map { it.data?.words ?: "" }
    }

    /**
     * The ask is saved without card data and the answer with it, matching how parseMessage later
     * tells them apart.
     */
    override fun saveChatHistory(
        ask: McookMessage, askMore: McookMessage?, answer: McookMessage, groupId: String
    ): Observable<String> {
        val askVal: String
        val answerVal: String
        // Serialization runs before any request, so a failure here returns an error Observable and
        // nothing is sent.
        try {
            askVal = buildMessageJson(ask, false)
            answerVal = buildMessageJson(answer, true)
        } catch (e: Throwable) {
            Log.e(TAG, "saveChat serialize failed, bubbleType=${answer.bubbleType}", e)
            return Observable.error(e)
        }
        Log.i(TAG, "saveChat request: groupId=$groupId bubbleType=${answer.bubbleType} contentType=${contentTypeOf(answer)} askLen=${askVal.length} answerLen=${answerVal.length}")
        val service = ServiceManager.createBase(IUserChatService::class.java)
        val askMoreVal = if (askMore != null) buildMessageJson(askMore, false) else null
        // doOnNext and doOnError only log. The map chooses the group id.
        return service.saveChat(McookSaveChatBody(askVal, askMoreVal, answerVal, groupId)).doOnNext { resp ->
            Log.i(TAG, "saveChat response: status=${resp.status} groupId=${extractGroupId(resp)} msg=${resp.msg ?: resp.message} raw=${resp.data}")
            Log.i(TAG, "saveChat answer json: ${answerVal.take(800)}")
        }.doOnError { e ->
            Log.e(TAG, "saveChat http failed", e)
        }.map { resp ->
            val extracted = extractGroupId(resp)
            // The server's id wins over the one passed in. For example, if the server returns ""
            // and groupId is "g1", the result is "g1" and currentGroupId becomes "g1". If both are
            // empty, the result is "" and currentGroupId keeps its old value.
            val effective = if (extracted.isNotEmpty()) extracted else groupId
            if (effective.isNotEmpty()) currentGroupId = effective
            effective
        }
    }

    /**
     * An empty type is written as "text". Only when withCard is set does the JSON gain finish,
     * contentType and possibly cardData. Together these let parseMessage pick its hand-built
     * branch.
     */
    private fun buildMessageJson(m: McookMessage, withCard: Boolean): String {
        val json = JSONObject()
        json.put("type", m.type.ifEmpty { "text" })
        json.put("from", m.from)
        json.put("value", m.value)
        json.put("id", m.id)
        if (withCard) {
            json.put("finish", true)
            json.put("contentType", contentTypeOf(m))
            cardDataOf(m)?.let { json.put("cardData", it) }
        }
        return json.toString()
    }

    /**
     * A result bubble with no button title is saved as plain text. Since applyCardData ignores
     * "text", it reloads with its default bubble type, not as a result card.
     */
    private fun contentTypeOf(m: McookMessage): String = when (m.bubbleType) {
        McookMessage.BUBBLE_STEAM_OVEN -> "steamOvenCard"
        McookMessage.BUBBLE_COOKING_PARAM -> "cookParamCard"
        McookMessage.BUBBLE_RESULT -> if (m.resultButtonTitle.isNotEmpty()) "deviceResultCard" else "text"
        McookMessage.BUBBLE_RECIPE -> "recipeCard"
        else -> "text"
    }

    /**
     * Returns null when no key was written, which is the case for "text". The cooking parameter
     * branch always writes its indexes and status, so it never returns null.
     */
    private fun cardDataOf(m: McookMessage): JSONObject? {
        val data = JSONObject()
        when (contentTypeOf(m)) {
            "steamOvenCard" -> {
                data.put("steamMode", m.steamMode)
                data.put("modeName", m.steamModeName)
                data.put("steamTemp", m.steamTemp)
                data.put("steamTime", m.steamTime)
                data.put("status", m.steamOvenStatus)
                data.put("appoint", m.steamAppoint)
                data.put("reserveHour", m.steamReserveHour)
                data.put("reserveMinute", m.steamReserveMinute)
                data.put("reserveNextDay", m.steamNextDay)
            }
            "cookParamCard" -> {
                m.cookDeviceNames?.let { data.put("deviceNames", JSONArray(it)) }
                m.cookTimeLabels?.let { lists ->
                    val arr = JSONArray()
                    lists.forEach { arr.put(JSONArray(it)) }
                    data.put("timeLabels", arr)
                }
                data.put("deviceIndex", m.cookDeviceIndex)
                data.put("timeIndex", m.cookTimeIndex)
                data.put("status", m.steamOvenStatus)
            }
            "deviceResultCard" -> {
                data.put("buttonTitle", m.resultButtonTitle)
                data.put("iotId", m.resultIotId)
            }
            "recipeCard" -> {
                val ids = JSONArray()
                // When recipes is non-empty, its ids take precedence over recipeIds. Either way
                // only the id list is stored, so applyCardData restores recipeIds but not recipes.
                if (m.recipes.isNullOrEmpty()) {
                    m.recipeIds?.forEach { ids.put(it) }
                } else {
                    m.recipes?.forEach { it.id?.let { rid -> ids.put(rid.toInt().toString()) } }
                }
                data.put("recipeIds", ids)
            }
        }
        return if (data.length() > 0) data else null
    }
}
