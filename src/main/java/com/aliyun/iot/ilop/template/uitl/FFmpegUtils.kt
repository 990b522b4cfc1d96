/*
 * Builds FFmpeg command strings and runs them asynchronously through FFmpegKit, passing the
 * caller's completion callback the finished session. One method encodes an image sequence as H.264
 * video. One joins videos named in a list file. One remuxes three inputs into transport-stream
 * files and then joins them into a single output. No method waits for completion, so results
 * arrive only through the callback.
 */
package com.aliyun.iot.ilop.template.uitl

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode

object FFmpegUtils {

    var TAG = "FFmpegUtils"
    fun createVideoFromImagesEfficient(inputPattern: String, outputPath: String, frameRate: Int,callback: FFmpegSessionCompleteCallback?) {
        // The input and output rates both use frameRate, so each image becomes one frame, and -y
        // overwrites any existing output file.
        val command = "-framerate $frameRate -i $inputPattern -r $frameRate -c:v libx264 -preset fast -crf 23 -pix_fmt yuv420p -y $outputPath"

        FFmpegKit.executeAsync(
            command,
            callback)

    }


    fun mergeVideos(inputFiles: Array<String>, outputFilePath: String,outputPathFile:String, callback: FFmpegSessionCompleteCallback?) {
        // The list file is only read here, so it must already exist in outputPathFile in
        // concat-demuxer list format, and streams are copied without re-encoding.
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
        val ts1 = "$outputPathFile/1.ts"
        val ts2 = "$outputPathFile/2.ts"
        val ts3 = "$outputPathFile/3.ts"
        // Copies each input's video and optional audio (the ? lets a missing audio stream pass)
        // into its own .ts file, converting H.264 to Annex B so the files can be joined end to
        // end.
        val remuxCommand =
            "-i $inputPath1 -i $inputPath2 -i $inputPath3 -y -map 0:v -map 0:a? -vcodec copy -acodec copy -vbsf h264_mp4toannexb $ts1 -map 1:v -map 1:a? -vcodec copy -acodec copy -vbsf h264_mp4toannexb $ts2 -map 2:v -map 2:a? -vcodec copy -acodec copy -vbsf h264_mp4toannexb $ts3"
        // aac_adtstoasc turns the ADTS audio carried in the .ts files back into a form the output
        // container accepts.
        val command =
            "-i \"concat:$ts1|$ts2|$ts3\" -acodec copy -vcodec copy -absf aac_adtstoasc $outputPath"

        FFmpegKit.executeAsync(
            remuxCommand,
            { session ->
                if (ReturnCode.isSuccess(session.returnCode)) {
                    // The concat step runs only after the remux succeeds, since it reads the three
                    // .ts files, and the caller's callback then receives this second session.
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
                } else {
                    // On remux failure the concat step is skipped, and the caller gets the failed
                    // remux session.
                    callback?.apply(session)
                }
            },
            { log ->
                // 处理日志信息
                android.util.Log.d(TAG, log.toString())
            },
            { statistics ->
            }
        )
    }



}
