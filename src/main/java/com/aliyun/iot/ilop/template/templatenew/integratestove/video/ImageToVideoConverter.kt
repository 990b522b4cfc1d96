/*
 * Encodes a list of image files into an H.264 MPEG-4 video at 1920x1080. The method sets up a
 * MediaCodec encoder that takes input from a Surface, and a MediaMuxer that writes to the output
 * path. Each decoded image is drawn onto the surface, and whatever encoder output is ready is
 * moved into the muxer before the next image. After the last image it signals end of stream,
 * drains the remaining output, releases codec, surface and muxer, and reports through the
 * callback. The muxer track is added, and the muxer started, when the encoder reports its output
 * format.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log

import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson

import java.io.IOException

object ImageToVideoConverter {
    private const val TAG = "ImageToVideoConverter"
    private const val MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC
    private const val IFRAME_INTERVAL = 1
    private const val FRAME_RATE = 12


    /**
     * 将图片集合转换为视频
     *
     * @param frameRate     帧率 一帧所需要的时间测试
     * @param outputVideoPath 生成的视频文件路径
     */
    @Throws(IOException::class)
    fun convertImagesToVideo(
        frameRate: Int,
        loopPlay: Boolean,
        coverBitmap: Bitmap?,
        imagePaths: ArrayList<String>,
        outputVideoPath: String,
        callback: VideoGenerateCallback
    ) {
        // The encoder's AVC capabilities decide which color format is requested.
        val mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        val codecInfo = mediaCodec.codecInfo
        val codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
        //查找到支持InputSurface
        val colorFormats = codecCapabilities.colorFormats
        //是否查找到，但是不一定能用
        var isHasColorFormatSurface = false
        for (colorFormat in colorFormats) {
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                isHasColorFormatSurface = true
                break
            }
        }
        // With no listed color formats it shows a toast and returns, and the callback is never
        // called.
        if (colorFormats.isEmpty()) {
            ToastHelper.toast("手机硬件不支持生成视频")
            return
        }

        //没找到则直接用第一个
        val colorFormat = if (!isHasColorFormatSurface) {
            colorFormats[0]
        } else {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        }

        // The size is fixed whatever the image sizes are, and only the frame rate comes from the
        // caller.
        val format = MediaFormat.createVideoFormat(MIME_TYPE, 1920, 1080)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        // The bitrate equals the pixel count, 2,073,600 bits per second.
        val bitrate = (1920 * 1080)
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL)
        format.setInteger(
            MediaFormat.KEY_PROFILE,
            MediaCodecInfo.CodecProfileLevel.AVCProfileMain
        )
        format.setInteger(
            MediaFormat.KEY_LEVEL,
            MediaCodecInfo.CodecProfileLevel.AVCLevel31
        )
        format.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 0)

        val mediaMuxer =
            MediaMuxer(outputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

        // configure must come before createInputSurface, and both must come before start.
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        val surface = mediaCodec.createInputSurface()
        mediaCodec.start()

        // Wall-clock seconds since the epoch, added to every frame index when timestamps are
        // computed.
        var currentSecond = System.currentTimeMillis() / 1000
        // -1 means no muxer track has been added yet; samples are only written once this is 0 or
        // more.
        var videoTrackIndex = -1
        var format_ = mediaCodec.outputFormat

        // index is the position in imagePaths, so a path that fails to decode is skipped and
        // leaves a gap in the timestamps.
        imagePaths.forEachIndexed { index, s ->
            val bitmap_ = BitmapFactory.decodeFile(s)
            bitmap_?.apply {
                Logger.t("IMAGE_PAHT").d("图片宽高${width}--${height}")
                val canvas = surface.lockCanvas(Rect(0, 0, 1920, 1080))
                // A null source rect with a 1920x1080 target scales the whole image to fill the
                // frame, stretching it if the aspect ratio differs.
                canvas.drawBitmap(
                    bitmap_,
                    null,
                    Rect(0, 0, 1920, 1080),
                    null
                )
                surface.unlockCanvasAndPost(canvas)
                val bufferInfo = MediaCodec.BufferInfo()

                // Each dequeue waits up to 20 ms, and the loop stops when nothing is ready, so
                // output can lag behind input until later images or the tail loop pick it up.
                while (true) {
                    val index_ = mediaCodec.dequeueOutputBuffer(bufferInfo, 20000)
                    if (index_ == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        break
                    } else if (index_ == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        format_ = mediaCodec.outputFormat
                        videoTrackIndex = mediaMuxer.addTrack(format_)
                        mediaMuxer.start()
                    } else if (index_ < 0) {
                        break
                    } else {

                        val encodeData = mediaCodec.getOutputBuffer(index_)

                        if (null == encodeData) {
                            break
                        } else {
                            // Empty buffers and codec-config buffers are not written as samples;
                            // that data travels with the track format.
                            if (bufferInfo.size != 0 &&
                                (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                            ) {

                                // With frameRate 12, index 3 and currentSecond S this gives (3 +
                                // S) * 1,000,000 / 12 µs, so consecutive images are 83,333 µs
                                // apart.
                                bufferInfo.presentationTimeUs =
                                    ((index + currentSecond)) * (1000 * 1000) / frameRate

                                // The encoder's own flags are kept for each sample.
                                Logger.t("IMAGE_PAHT")
                                    .d("videoTrackIndex=$videoTrackIndex info=${Gson().toJson(bufferInfo)}")
                                if (videoTrackIndex < 0) {
                                    videoTrackIndex = mediaMuxer.addTrack(format_);
                                }
                                if (videoTrackIndex >= 0) {
                                    mediaMuxer.writeSampleData(
                                        videoTrackIndex,
                                        encodeData,
                                        bufferInfo
                                    );
                                }
                            }
                            // Every dequeued buffer is handed back to the codec, whether or not it
                            // was written.
                            mediaCodec.releaseOutputBuffer(index_, false)
                        }

                    }

                }
            }
        }

        // With surface input, end of stream is signalled here instead of through an input buffer.
        mediaCodec.signalEndOfInputStream()
        val tailInfo = MediaCodec.BufferInfo()
        // Tail timestamps continue numbering after the last path index.
        var tailIndex = imagePaths.size.toLong()
        // The loop ends only on a buffer flagged END_OF_STREAM; timeouts and other negative codes
        // just retry.
        while (true) {
            val outIndex = mediaCodec.dequeueOutputBuffer(tailInfo, 20000)
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                format_ = mediaCodec.outputFormat
                videoTrackIndex = mediaMuxer.addTrack(format_)
                mediaMuxer.start()
            } else if (outIndex >= 0) {
                val encodeData = mediaCodec.getOutputBuffer(outIndex)
                if (encodeData != null && tailInfo.size != 0 && videoTrackIndex >= 0 &&
                    (tailInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                ) {
                    tailInfo.presentationTimeUs =
                        (tailIndex++ + currentSecond) * (1000 * 1000) / frameRate
                    mediaMuxer.writeSampleData(videoTrackIndex, encodeData, tailInfo)
                }
                mediaCodec.releaseOutputBuffer(outIndex, false)
                if ((tailInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break
                }
            }
        }

        // Any exception during teardown, such as stopping a muxer that was never started, is
        // reported through onFailed instead of onSuccess.
        try {
            mediaCodec.stop()
            mediaCodec.release()
            surface.release()
            mediaMuxer.stop()
            mediaMuxer.release()
            Log.e("Codec", "success...")
            callback.onSuccess()
        }catch (exception : Exception){
            exception.printStackTrace()
            callback.onFailed()
        }

    }


}
