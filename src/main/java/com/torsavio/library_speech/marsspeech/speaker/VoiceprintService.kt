/*
 * Keeps up to MAX_COUNT registered speaker embeddings in memory, mirrors them to a CacheUtils JSON
 * string, and mirrors them again into a sherpa-onnx SpeakerEmbeddingManager that search and verify
 * query. init starts one background thread that restores records from cache, then loads the ONNX
 * extractor and rebuilds the manager from those records, then sets storeReady and runs callbacks
 * queued by ensureReady. register, rename, remove and clearAll change recordList under lock, bring
 * the manager in line where the key set changes, and persist a fresh snapshot on a new thread.
 * Audio pushed to feed goes through EnergyVad, and each finished segment goes to onUtterance;
 * callers then pass it to extract and hand the vectors to register, search or verify.
 */
package com.torsavio.library_speech.marsspeech.speaker

import android.content.Context
import android.util.Base64
import android.util.Log
import com.tortelin.mylibrary.cache.CacheUtils
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractor
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractorConfig
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingManager
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * 声纹业务服务（单例）：出参入参均为 float 数组，向量维度由模型决定。
 *
 * 存储：
 *  - 仅存 float 向量，不存音频；向量写入 CacheUtils（base64 序列化）。
 *  - 重启恢复：init() 在独立线程读取缓存 → 反序列化 → 加载模型后放入 sherpa SpeakerEmbeddingManager。
 *
 * 设备用户数固定上限 [MAX_COUNT]（=4）：id 取 1..4 整数，[nextAvailableId] 返回当前未占用的最小 id。
 */
class VoiceprintService private constructor() {

    companion object {
        private const val TAG = "VoiceprintService"
        private const val MODEL_PATH = "speaker/3dspeaker_speech_campplus_sv_zh-cn_16k-common.onnx"
        const val MAX_COUNT = 4
        private const val MATCH_THRESHOLD = 0.5f

        private const val KEY_RECORDS = "device_cloud_voice_voiceprint_records"
        private const val STORE_VERSION = 1

        @Volatile
        private var instance: VoiceprintService? = null

        fun getInstance(): VoiceprintService {
            return instance ?: synchronized(this) {
                instance ?: VoiceprintService().also { instance = it }
            }
        }
    }

    /**
     * Guards recordList, pendingReadyCallbacks, appContext, initialized, persistSeq and the
     * assignments of extractor and manager.
     */
    private val lock = Any()

    // Cache writes run in the order their snapshots were taken; a snapshot older than the last
    // written one is skipped.
    private val writeLock = Any()
    /**
     * persistSeq is bumped under lock when a snapshot is taken, and writtenSeq is read and written
     * under writeLock. Example: snapshots 1 and 2 start threads; if thread 2 writes first,
     * writtenSeq becomes 2, so thread 1 sees 1 <= 2 and skips its older JSON.
     */
    private var persistSeq = 0L
    private var writtenSeq = 0L

    private var extractor: SpeakerEmbeddingExtractor? = null
    /**
     * Replaced as a whole by rebuildManager; stays null until loadModel succeeds, so search and
     * verify fail fast before then.
     */
    private var manager: SpeakerEmbeddingManager? = null

    @Volatile
    private var modelReady = false

    /**
     * Kept sorted by id after each load or register; remove keeps the existing order.
     */
    private val recordList = mutableListOf<VoiceprintRecord>()

    private var appContext: Context? = null

    @Volatile
    private var initialized = false

    // storeReady：声纹恢复与模型加载流程均已结束（无论成功与否）。
    @Volatile
    private var storeReady = false
    /**
     * Filled by ensureReady while storeReady is false and drained once by doInit.
     */
    private val pendingReadyCallbacks = mutableListOf<() -> Unit>()

    /** 能量 VAD：对 feed 进来的音频切分出语音段，再交给 [onUtterance]。 */
    private val vad = EnergyVad()

    /** VAD 切出一段语音（FloatArray）后的回调。 */
    var onUtterance: ((FloatArray) -> Unit)? = null

    /** 声纹模型已加载完成。 */
    val isModelReady: Boolean
        get() = modelReady

    /** 当前已注册声纹数量。 */
    fun count(): Int = synchronized(lock) { recordList.size }

    /** 当前已注册声纹列表的只读副本。 */
    fun getRecords(): List<VoiceprintRecord> = synchronized(lock) { recordList.toList() }

    /**
     * 异步加载模型并从缓存恢复已注册声纹；只会执行一次。
     */
    fun init(context: Context?) {
        // The first non-null context is stored. A call with a null context before that neither
        // sets initialized nor starts a thread, so a later call with a context can still start
        // init.
        synchronized(lock) {
            if (context != null && appContext == null) {
                appContext = context.applicationContext
            }
            if (initialized || appContext == null) return
            initialized = true
        }
        Thread { doInit() }.start()
    }

    /**
     * 等待初始化流程（声纹恢复与模型加载）结束后执行回调。
     * 传入 [context] 时会触发 init；若已 ready 则立即在调用线程执行，否则在加载线程执行。
     */
    fun ensureReady(context: Context?, callback: (() -> Unit)? = null) {
        init(context)
        // The check and the enqueue share one lock hold with doInit's flag flip, so a callback
        // either runs now or sits in the list that doInit drains; it is not lost.
        val ready = synchronized(lock) {
            if (storeReady) true
            else {
                if (callback != null) pendingReadyCallbacks.add(callback)
                false
            }
        }
        if (ready) {
            callback?.invoke()
        }
    }

    /**
     * Records load before the model, so the rebuildManager call inside loadModel sees the restored
     * list. Each step's exception is logged and storeReady is still set.
     */
    private fun doInit() {
        val ctx = appContext ?: return
        try {
            loadRecords()
        } catch (e: Exception) {
            Log.e(TAG, "load voiceprints failed", e)
        }
        try {
            loadModel(ctx)
        } catch (e: Exception) {
            Log.e(TAG, "voiceprint model init failed: ${e.message}")
        }
        // 标记 storeReady 并触发等待中的回调
        val pending: List<() -> Unit>
        synchronized(lock) {
            storeReady = true
            pending = pendingReadyCallbacks.toList()
            pendingReadyCallbacks.clear()
        }
        // Callbacks run on the init thread outside lock, so they can call back into this service.
        for (cb in pending) cb()
    }

    private fun loadModel(context: Context) {
        val config = SpeakerEmbeddingExtractorConfig(
            model = MODEL_PATH,
            numThreads = 2
        )
        val ext = SpeakerEmbeddingExtractor(context.assets, config)
        // The empty manager is replaced right after by rebuildManager with one filled from
        // recordList.
        synchronized(lock) {
            extractor = ext
            manager = SpeakerEmbeddingManager(ext.dim())
            modelReady = true
        }
        rebuildManager()
        Log.i(TAG, "voiceprint model ready, dim=${ext.dim()}")
    }

    /**
     * Expected cache shape is
     * {"version":1,"records":[{"id","createdAt","name","embeddings":[Base64 strings]}]}; the
     * version value is not checked.
     */
    private fun loadRecords() {
        val cached = CacheUtils.APP?.get(KEY_RECORDS) ?: return
        if (cached.isEmpty()) return

        val root = JSONObject(cached)
        val arr = root.optJSONArray("records") ?: return
        val list = mutableListOf<VoiceprintRecord>()
        var droppedEmpty = 0
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            val id = obj.optInt("id")
            // optInt yields 0 for a missing or non-numeric id, so such entries are skipped.
            if (id <= 0) continue
            val embArr = obj.optJSONArray("embeddings")
            val embList = mutableListOf<FloatArray>()
            if (embArr != null) {
                for (j in 0 until embArr.length()) {
                    val b64 = embArr.optString(j)
                    // An undecodable vector is dropped on its own; the rest of the record is kept.
                    val emb = decodeEmbedding(b64) ?: continue
                    embList.add(emb)
                }
            }
            // A record with no usable vectors is discarded and counted, and the count triggers a
            // rewrite of the cache without it.
            if (embList.isEmpty()) {
                droppedEmpty++
                continue
            }
            val createdAt = obj.optLong("createdAt")
            // An empty stored name becomes a null customName, matching serialize, which writes
            // null as "".
            val name = obj.optString("name").takeIf { it.isNotEmpty() }
            list.add(VoiceprintRecord(id = id, createdAt = createdAt, embeddings = embList, customName = name))
        }
        synchronized(lock) {
            recordList.clear()
            recordList.addAll(list)
            if (recordList.size > 1) recordList.sortBy { it.id }
        }
        Log.i(TAG, "loaded ${list.size} voiceprints from cache, dropped empty=$droppedEmpty")
        if (droppedEmpty > 0) persistAsync()
    }

    private fun rebuildManager() {
        // Without a loaded extractor the current manager is left as is; loadModel calls this again
        // once the model is ready.
        val ext = extractor ?: return
        val recordsSnapshot = synchronized(lock) { recordList.toList() }
        val mgr = SpeakerEmbeddingManager(ext.dim())
        for (r in recordsSnapshot) {
            if (r.embeddings.isEmpty()) continue
            try {
                // A failing add is logged and the remaining records are still added.
                mgr.add(managerKey(r), r.embeddings.toTypedArray())
            } catch (e: Exception) {
                Log.e(TAG, "rebuild manager add failed", e)
            }
        }
        synchronized(lock) { manager = mgr }
    }

    /**
     * Example: id 3 gives "voiceprint_3"; search maps keys back to records with this same
     * function.
     */
    private fun managerKey(record: VoiceprintRecord): String =
        "voiceprint_${record.id}"

    private fun persistAsync() {
        val json: String
        val seq: Long
        synchronized(lock) {
            json = serialize(recordList)
            seq = ++persistSeq
        }
        // When no cache is available, nothing is written, although a sequence number was already
        // used.
        val cache = CacheUtils.APP ?: return
        val thread = Thread {
            synchronized(writeLock) {
                if (seq > writtenSeq) {
                    writtenSeq = seq
                    val ok = cache.put(KEY_RECORDS, json)
                    if (!ok) Log.w(TAG, "persist voiceprints failed")
                }
            }
        }
        thread.start()
    }

    private fun serialize(records: List<VoiceprintRecord>): String {
        val arr = JSONArray()
        for (r in records) {
            val obj = JSONObject()
            obj.put("id", r.id)
            obj.put("createdAt", r.createdAt)
            obj.put("name", r.customName ?: "")
            val embArr = JSONArray()
            for (v in r.embeddings) {
                embArr.put(encodeEmbedding(v))
            }
            obj.put("embeddings", embArr)
            arr.put(obj)
        }
        val root = JSONObject()
        root.put("version", STORE_VERSION)
        root.put("records", arr)
        return root.toString()
    }

    /**
     * Each float takes 4 bytes in ByteBuffer's default big-endian order; a 3-element vector
     * becomes 12 bytes and 16 Base64 characters.
     */
    private fun encodeEmbedding(vector: FloatArray): String {
        val bytes = ByteBuffer.allocate(vector.size * 4)
        for (v in vector) bytes.putFloat(v)
        return Base64.encodeToString(bytes.array(), Base64.NO_WRAP)
    }

    private fun decodeEmbedding(b64: String): FloatArray? {
        if (b64.isEmpty()) return null
        return try {
            val bytes = Base64.decode(b64, Base64.NO_WRAP)
            val buffer = ByteBuffer.wrap(bytes)
            // Trailing bytes that don't fill a float are ignored; 10 decoded bytes give 2 floats.
            val out = FloatArray(buffer.remaining() / 4)
            for (i in out.indices) out[i] = buffer.float
            out
        } catch (e: Exception) {
            Log.e(TAG, "decode embedding failed", e)
            null
        }
    }

    /**
     * 将外部算好的特征向量列表整体注册为一个声纹，同 id 的旧记录会被替换。
     * 空向量会被过滤，全部为空时返回 false。customName 留空，之后可通过 [rename] 设置。
     */
    fun register(id: Int, embeddings: List<FloatArray>): Boolean {
        // Only non-positive ids are rejected; ids above MAX_COUNT are accepted here.
        if (id <= 0) {
            return false
        }

        val cleaned = embeddings.filter { it.isNotEmpty() }
        if (cleaned.isEmpty()) {
            Log.w(TAG, "register ignored: empty embeddings, modelReady=$modelReady")
            return false
        }

        val record = VoiceprintRecord(
            id = id,
            createdAt = System.currentTimeMillis(),
            embeddings = cleaned,
            customName = null
        )

        synchronized(lock) {
            // Any record with the same id is replaced rather than duplicated.
            recordList.removeAll { it.id == id }
            recordList.add(record)
            if (recordList.size > 1) recordList.sortBy { it.id }
        }
        // Does nothing while manager is null; the record is then picked up when loadModel rebuilds
        // the manager from recordList.
        addToManager(record)
        persistAsync()
        Log.i(TAG, "voiceprint registered as ${record.name}, segments=${record.embeddings.size}")
        return true
    }

    /** 给指定声纹设置自定义名称。名称需唯一（忽略大小写），与其他声纹重名时拒绝；空名称清除自定义名称。 */
    fun rename(id: Int, name: String): Boolean {
        // The name is trimmed before the uniqueness check. A blank name passes, because
        // isNameTaken returns false for empty input, and then clears customName.
        val target = name.trim()
        if (isNameTaken(target, excludingId = id)) {
            Log.w(TAG, "rename ignored: name '$target' already exists")
            return false
        }
        val updated: Boolean
        synchronized(lock) {
            val idx = recordList.indexOfFirst { it.id == id }
            if (idx < 0) return false
            val record = recordList[idx]
            recordList[idx] = record.copy(customName = target.ifEmpty { null })
            updated = true
        }
        if (updated) persistAsync()
        return updated
    }

    /** 删除指定声纹 id。 */
    fun remove(id: Int): Boolean {
        var removed: Boolean
        synchronized(lock) {
            removed = recordList.removeAll { it.id == id }
        }
        if (removed) {
            // The manager is rebuilt from the remaining records so the removed key no longer
            // matches.
            rebuildManager()
            persistAsync()
        }
        return removed
    }

    /** 清空所有已注册声纹。 */
    fun clearAll() {
        synchronized(lock) { recordList.clear() }
        rebuildManager()
        persistAsync()
    }

    /**
     * 给一段 16k PCM 样本提取特征向量。
     * 模型未就绪时返回零长度向量；提取失败时返回 null，调用方应跳过该段。
     */
    fun extract(samples: FloatArray): FloatArray? {
        // Before the model loads, this returns an empty vector, which register filters out and
        // search and verify reject.
        val ext = extractor ?: return if (!modelReady) FloatArray(0) else null

        val stream = ext.createStream()
        try {
            // The sample rate passed to the stream is fixed at 16000, so input must already be 16
            // kHz.
            stream.acceptWaveform(samples, 16000)
            stream.inputFinished()
            return ext.compute(stream)
        } catch (e: Exception) {
            Log.e(TAG, "extract embedding failed", e)
            return null
        } finally {
            // The stream is released on every path, and a failure to release is only logged.
            try { stream.release() } catch (e: Exception) {
                Log.w(TAG, "release stream failed", e)
            }
        }
    }

    /** 喂入音频，VAD 切出完整语音段时回调 [onUtterance]。 */
    fun feed(samples: FloatArray) {
        // vad.feed returns null until a speech segment is complete.
        val segment = vad.feed(samples) ?: return
        onUtterance?.invoke(segment)
    }

    /** 重置 VAD 累积状态。 */
    fun resetVad() = vad.reset()

    /** 判断当前声纹名称是否已被占用；excludingId 用于编辑场景排除自身。 */
    fun isNameTaken(name: String, excludingId: Int = -1): Boolean {
        // The comparison is trimmed and case-insensitive. The default excludingId of -1 excludes
        // no record, since stored ids are positive.
        val target = name.trim()
        if (target.isEmpty()) return false
        synchronized(lock) {
            return recordList.any { it.id != excludingId && it.name.equals(target, ignoreCase = true) }
        }
    }

    /** 返回当前未占用的最小 id（1..MAX_COUNT），全满返回 0。 */
    fun nextAvailableId(): Int {
        // Example: ids {1,3} in use return 2; ids {1,2,3,4} return 0.
        val used = synchronized(lock) { recordList.map { it.id }.toSet() }
        for (id in 1..MAX_COUNT) {
            if (id !in used) return id
        }
        return 0
    }

    /**
     * 用特征向量检索已注册声纹：匹配时返回对应的 name（找不到记录则返回 manager key），否则返回 null。
     */
    fun search(embedding: FloatArray, threshold: Float = MATCH_THRESHOLD): String? {
        val mgr = manager ?: return null
        if (embedding.isEmpty()) return null
        return try {
            // An empty key means no enrolled speaker reached the threshold.
            val matchKey = mgr.search(embedding, threshold)
            if (matchKey.isEmpty()) return null
            synchronized(lock) {
                val record = recordList.firstOrNull { managerKey(it) == matchKey }
                // If the key no longer maps to a record in recordList, the raw key is returned
                // instead of a name.
                record?.name ?: matchKey
            }
        } catch (e: Exception) {
            Log.e(TAG, "search voiceprint failed", e)
            null
        }
    }

    /**
     * 校验特征向量是否属于指定 name 的注册声纹。
     */
    fun verify(name: String, embedding: FloatArray, threshold: Float = MATCH_THRESHOLD): Boolean {
        val mgr = manager ?: return false
        if (embedding.isEmpty()) return false
        val matchKey = synchronized(lock) {
            // Unlike isNameTaken, this lookup is exact and case-sensitive, and it uses the first
            // record whose name matches.
            recordList.firstOrNull { it.name == name }?.let { managerKey(it) }
        } ?: return false
        return try {
            mgr.verify(matchKey, embedding, threshold)
        } catch (e: Exception) {
            Log.e(TAG, "verify voiceprint failed", e)
            false
        }
    }

    private fun addToManager(record: VoiceprintRecord) {
        if (record.embeddings.isEmpty()) return
        try {
            val mgr = manager ?: return
            val key = managerKey(record)
            // Any existing entry under the same key is replaced by the new embeddings.
            mgr.remove(key)
            if (!mgr.add(key, record.embeddings.toTypedArray())) {
                Log.w(TAG, "add voiceprint to manager refused")
            }
        } catch (e: Exception) {
            Log.e(TAG, "add voiceprint to manager failed", e)
        }
    }
}
