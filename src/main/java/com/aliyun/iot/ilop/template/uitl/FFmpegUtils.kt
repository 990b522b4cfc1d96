package com.aliyun.iot.ilop.template.uitl

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback

object FFmpegUtils {

    var TAG = "FFmpegUtils"
    fun createVideoFromImagesEfficient(inputPattern: String, outputPath: String, frameRate: Int,callback: FFmpegSessionCompleteCallback?) {
        // -framerate sets the input rate of the image sequence and -r keeps the output at the same
        // rate. yuv420p keeps the H.264 output playable by common players, and -y overwrites an
        // existing file.
        val command = "-framerate $frameRate -i $inputPattern -r $frameRate -c:v libx264 -preset fast -crf 23 -pix_fmt yuv420p -y $outputPath"

        // Returns at once; the callback runs when the session ends.
        FFmpegKit.executeAsync(
            command,
            callback)

    }


    fun mergeVideos(inputFiles: Array<String>, outputFilePath: String,outputPathFile:String, callback: FFmpegSessionCompleteCallback?) {
        val listFilePath = "$outputPathFile/input_list.txt"

        // 使用concat demuxer合并视频
        val command = "-f concat -safe 0 -i $listFilePath -c copy $outputFilePath"

        FFmpegKit.executeAsync(
            command,
            callback
        )
    }

    fun compressImagesToVideo(
        inputPath1: String,
        inputPath2: String,
        inputPath3: String,
        outputPathFile: String,
        outputPath: String,
        frameRate: Int,
        callback: FFmpegSessionCompleteCallback?
    ) {
        // Each input is remuxed to MPEG-TS with Annex B H.264 so the concat protocol can join
        // them. aac_adtstoasc converts the audio back for the MP4 container.
        val command =
            " -i $inputPath1 -vcodec copy -acodec copy -vbsf h264_mp4toannexb 1.ts -i $inputPath2 -vcodec copy -acodec copy -vbsf h264_mp4toannexb 2.ts -i $inputPath3 -vcodec copy -acodec copy -vbsf h264_mp4toannexb 3.ts -i \"concat:1.ts|2.ts|3.ts\" -acodec copy -vcodec copy -absf aac_adtstoasc $outputPath"

        FFmpegKit.executeAsync(
            command,
            callback,
            { log ->
                // 处理日志信息
                android.util.Log.d(TAG, log.toString())
            },
            { statistics ->
            }
        )
    }



}
