/*
 * Watches for the app returning to the foreground and then checks the newest image in the device
 * gallery for a product QR code. scanLastPhoto loads the gallery albums through Matisse's
 * AlbumCollection, reads the album at the collection's current selection and hands it to
 * mediaCollect. mediaCollect loads that album's items, resolves the newer of the first and last
 * item to a file path and decodes it with CodeCreator. A path already stored under the cache key
 * lasthandlepic is skipped, so the same newest image is not decoded twice in a row. A decoded URL
 * passes through handleQrcodeResult to requstProductInfo, whose server response opens
 * DistributeProductDialog on the topmost FragmentActivity.
 */
package com.tortelin.zalbezo.backgroundService

import android.Manifest
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.manager.AppForegroundStateManager
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.DateUtil
import com.torsavio.zxing.encoding.CodeCreator
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.internal.model.AlbumCollection
import com.zhihu.matisse.internal.model.AlbumMediaCollection
import com.zhihu.matisse.ui.MatisseActivity

import java.util.EnumSet

class PhotoProductService {
    private val TAG = "PhotoProductService"

    companion object {

        private val instance: PhotoProductService? = null

        @JvmStatic
        fun get(): PhotoProductService {
            return getInstance()
        }

        private fun getInstance(): PhotoProductService {
            return instance ?: PhotoProductService()
        }
    }

    /**
     * Registers a foreground listener and also scans once right away, so an image saved before
     * this call is checked without waiting for the next return to the foreground.
     */
    fun startListenPhoto() {
        AppForegroundStateManager.getInstance().addListener(object :
            AppForegroundStateManager.OnAppForegroundStateChangeListener {
            override fun onAppForegroundStateChange(appForegroundState: AppForegroundStateManager.AppForegroundState?) {
                Logger.t(TAG).d(appForegroundState)
                if (appForegroundState == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND_IMMEDIATELY) {
                    val lastActivity = ActivityStackManager.getInstance().lastActivity
                    if (lastActivity is MatisseActivity) {
                        return
                    }
                    Logger.t(TAG).d("回到前台，开始查找是否有分享图片")
                    scanLastPhoto()
                }
            }
        })
        scanLastPhoto()
    }

    fun scanLastPhoto() {
        val lastActivity = ActivityStackManager.getInstance().lastActivity
        // The top activity hosts the album loader, so a finishing one ends the scan here.
        if (lastActivity.isFinishing) {
            return
        }
        if (lastActivity is FragmentActivity) {
            val result = ContextCompat.checkSelfPermission(
                App.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
            // Without read access to external storage the gallery query cannot run, so the scan
            // ends with only a log line.
            if (result == PackageManager.PERMISSION_DENIED) {
                Logger.t(TAG).d("没有获取相册权限")
                return
            }
            Logger.t(TAG).d("开始检索相册")
            // getCleanInstance resets the shared SelectionSpec before the image types are set, and
            // the next line edits that same shared spec; both are set before loadAlbums runs at
            // the end of this method.
            SelectionSpec.getCleanInstance().mimeTypeSet = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP)
            SelectionSpec.getInstance().showSingleMediaType = true
            val collect = AlbumCollection()
            collect.onCreate(lastActivity, object : AlbumCollection.AlbumCallbacks {
                override fun onAlbumLoad(cursor: Cursor?) {
                    // The album cursor is handled on the main looper; collect.onDestroy runs at
                    // the end of the posted block even when the cursor is null.
                    Handler(Looper.getMainLooper()).post {
                        if (cursor != null) {
                            // The album is read from the cursor row at the collection's current
                            // selection, not necessarily the first row.
                            cursor.moveToPosition(collect.currentSelection)
                            val album = Album.valueOf(cursor)
                            if (album.isAll && SelectionSpec.getInstance().capture) {
                                album.addCaptureCount()
                            }
                            Logger.t("PhotoProductService").d("选中的栏目" + album.id + "==" +
                                    album.coverUri + "==" +
                                    album.getDisplayName(lastActivity))
                            // Album.valueOf has already copied the fields out of the row, so the
                            // cursor can be closed before the media load starts.
                            if (!cursor.isClosed) {
                                cursor.close()
                            }
                            mediaCollect(album, lastActivity)
                        }
                        collect.onDestroy()
                    }
                }

                override fun onAlbumReset() {

                }
            })
            collect.loadAlbums()
        }
    }

    /**
     * Loads the items of album and, once the cursor arrives, compares only the first and last item
     * by DATE_ADDED, so the newer end of the album is found whichever direction it is sorted in.
     * Each item's content URI is queried for its file path (DATA) and DATE_ADDED in seconds, which
     * is multiplied by 1000 only for the log.
     */
    internal fun mediaCollect(album: Album, activity: FragmentActivity) {
        val mMediaCollection = AlbumMediaCollection()
        mMediaCollection.onCreate(activity, object : AlbumMediaCollection.AlbumMediaCallbacks {
            override fun onAlbumMediaLoad(cursor: Cursor?) {
                if (cursor != null) {
                    Logger.t("PhotoProductService").d("collection start count=${cursor.count}")
                    // An empty album leaves nothing to check.
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        val first = Item.valueOf(cursor)
                        var filePath = ""
                        var fileDate = 0L
                        var otherFilePath = ""
                        var otherFileDate = 0L
                        var cursorNew: Cursor? = null
                        try {
                            val proj = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
                            cursorNew = App.getContext().contentResolver?.query(first!!.contentUri, proj, null, null,
                                MediaStore.Images.Media.DATE_TAKEN + " DESC")
                            if (cursorNew != null && cursorNew.moveToFirst()) {
                                Log.d("PhotoProductService", "count2=" + cursorNew.count)
                                filePath = cursorNew.getString(cursorNew.getColumnIndex(MediaStore.Images.Media.DATA))
                                fileDate = cursorNew.getLong(cursorNew.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                                Log.d("PhotoProductService", "===path=" + filePath + "==date=" + DateUtil.getDateToString(fileDate * 1000))
                            }
                            cursorNew?.close()
                            cursor.moveToLast()
                            val otherModel = Item.valueOf(cursor)
                            cursorNew = App.getContext().contentResolver?.query(otherModel!!.contentUri, proj, null, null,
                                MediaStore.Images.Media.DATE_TAKEN + " DESC")
                            if (cursorNew != null && cursorNew.moveToFirst()) {
                                otherFilePath = cursorNew.getString(cursorNew.getColumnIndex(MediaStore.Images.Media.DATA))
                                otherFileDate = cursorNew.getLong(cursorNew.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                                Log.d("PhotoProductService", "===path=" + otherFilePath + "==date=" + DateUtil.getDateToString(otherFileDate * 1000))
                            }
                            cursorNew?.close()
                            cursor.close()
                            mMediaCollection.onDestroy()
                            // Use the newer of the first and last items in the album
                            val lastFilePath = if (fileDate > otherFileDate) filePath else otherFilePath
                            val lastHandle = CacheUtils.APP.get("lasthandlepic")
                            // Example: a first item added at 500 and a last item at 300 gives
                            // filePath. On a tie, or when neither query returned a row (both dates
                            // 0), otherFilePath is used, and an empty path falls to the else
                            // branch below.
                            if (!TextUtils.isEmpty(lastFilePath) && lastFilePath != lastHandle) {
                                // The path is cached before decoding, so an image without a QR
                                // code is not decoded again on the next scan either.
                                CacheUtils.APP.put("lasthandlepic", lastFilePath)
                                Logger.t("PhotoProductService").d(lastFilePath + "=文件地址")
                                val result = CodeCreator.parseQRCode(lastFilePath)
                                Logger.t("PhotoProductService").d(result + "=识别结果")
                                if (result != null) {
                                    handleQrcodeResult(result)
                                } else {
                                    Logger.t(TAG).d("$lastFilePath=文件中不存在二维码")
                                }
                            } else {
                                Logger.t(TAG).d("$lastFilePath=文件已经被识别过了")
                            }
                        } catch (e: Exception) {
                            // Any failure in the queries or the decoding lands here; the cursors
                            // are closed and the media collection destroyed, as on the normal
                            // path.
                            Logger.t(TAG).d("检索图片出错" + e.message)
                            cursorNew?.close()
                            if (!cursor.isClosed) {
                                cursor.close()
                            }
                            mMediaCollection.onDestroy()
                        }

                    }
                }
            }

            override fun onAlbumMediaReset() {

            }
        })
        mMediaCollection.load(album)
    }

    internal fun handleQrcodeResult(result: String) {
        // Only text containing both markers is treated as a product link. It is then parsed as a
        // URI, where id is required and identifier is optional.
        if (result.contains("renlano") && result.contains("goodDetail")) {
            val u = Uri.parse(result)
            val productId = u.getQueryParameter("id")
            val identifier = u.getQueryParameter("identifier")
            Logger.t(TAG).d("识别结果==商品id=" + productId + "===identifier=" + identifier)
            if (productId != null) {
                requstProductInfo(productId, identifier)
            } else {
                Logger.t(TAG).d("缺少商品id")
            }
        } else {
            Logger.t(TAG).d("不是商品相关的url")
        }
    }

    private fun requstProductInfo(productId: String, identifier: String?) {
        val map = HashMap<String, Any>()
        val productIdInt: Int
        try {
            // A missing identifier becomes 0. A non-numeric identifier or productId throws
            // NumberFormatException, and then no request is sent. Example: id=42 with no
            // identifier gives identifier=0L and productId=42 in the map.
            val identifierLong = if (identifier != null) identifier.toLong() else 0L
            map["identifier"] = identifierLong
            productIdInt = productId.toInt()
            map["productId"] = productIdInt
        } catch (e: NumberFormatException) {
            Logger.t(TAG).d(e.message)
            return
        }

        ServiceManager.createNew(IPhotoProductService::class.java)
            .requestPhotoProduct(map)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<DistributeProductEntity>() {
                override fun onResponse(response: DistributeProductEntity?) {
                    if (response != null) {
                        val lastActivity = ActivityStackManager.getInstance().lastActivity
                        if (lastActivity is FragmentActivity) {
                            val dialog = DistributeProductDialog()
                            // identifier was stored as a Long above, so the cast back to Long
                            // holds. The dialog is shown only if the top activity at response time
                            // is a FragmentActivity.
                            dialog.showDialog(lastActivity, response, map["identifier"] as Long)
                        }
                    }
                }

                // Request errors are only logged, and no dialog appears.
                override fun onError(e: Throwable) {
                    Logger.t(TAG).d("请求弹窗商品信息出错" + e.message)
                }
            })
    }
}
