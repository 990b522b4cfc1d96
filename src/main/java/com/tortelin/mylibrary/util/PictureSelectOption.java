/*
 * Builds the picture-selector option sets used by callers: one for picking a single compressed
 * image, one for a single video with recording settings.
 */
package com.tortelin.mylibrary.util;

import com.luck.picture.lib.model.FunctionOptions;

public class PictureSelectOption {

    /**
     * 单张图片
     */
    public static FunctionOptions selectSinglePic(){
        // Runs the builder anew on each call, so every caller gets an options object built from
        // these settings.
        FunctionOptions options = new FunctionOptions
                .Builder()
                .setType(1)//这里指选择图片还是视频，默认图片
                .setSelectMode(2)//这里是模式（SINGLE：单选  MULTIPLE：多选）
                .setShowCamera(true)//选择界面是否显示拍照
                .setEnablePreview(true)//是否打开预览选项
                .setEnableCrop(false)//是否打开剪切
                .setImageSpanCount(3)//每行显示个数
                .setCompressFlag(2)//压缩方式
                .setMaxB(404800)//压缩上限
                .setCompress(true)//是否压缩
                .create();
        return options;
    }

    /**
     * 选择视频 一个
     */
    public static FunctionOptions selectSingleVideo(){
        // Unlike the image options, compression is off, so no compression limit is set.
        FunctionOptions option = new FunctionOptions.Builder()
                .setType(2)//这里指选择图片还是视频，默认图片
                .setCompress(false)//是否压缩
                .setSelectMode(2)//这里是模式（SINGLE：单选  MULTIPLE：多选）
                .setShowCamera(true)//选择界面是否显示拍照
                .setEnablePreview(true)//是否打开预览选项
                .setEnableCrop(false)//是否打开剪切
                .setImageSpanCount(3)//每行显示个数
                .setRecordVideoDefinition(1)//录制的质量
                .setRecordVideoSecond(60)//视频录制时长
                .create();
        return option;
    }
}
