/*
 * Holds one picture or video entry, built through a factory that fixes its type, and reports
 * whether it still needs uploading. An entry needs uploading until its id is filled in from an
 * upload result.
 */
package com.tortelin.zalbezo.ui.service.entry;

import android.text.TextUtils;

/**
 * 图片视频的内容数据DO
 */
public class PicVideoDO {

  private static final int TYPE_IMG = 1;
  private static final int TYPE_VIDEO = 2;

  // 定义一个类型字段来区分图片还是视频
  public int type;

  // 图片URL
  public String imgUrl;

  // 上传后的id
  public String id;

  // 视频路径
  public String videoPath;

  /**
   * 创建一个图片数据
   */
  public static PicVideoDO createImgDO(String imgUrl) {
    PicVideoDO picVideoDO = new PicVideoDO();
    picVideoDO.imgUrl = imgUrl;
    picVideoDO.type = TYPE_IMG;
    return picVideoDO;
  }

  /**
   * 创建一个视频数据
   */
  public static PicVideoDO createVideoDO(String videoPath) {
    PicVideoDO picVideoDO = new PicVideoDO();
    picVideoDO.videoPath = videoPath;
    picVideoDO.type = TYPE_VIDEO;
    return picVideoDO;
  }


  /**
   * Any type other than TYPE_IMG, including the default 0 of an instance made with new, counts as
   * not an image.
   */
  public boolean isImg() {
    return type == TYPE_IMG;
  }

  /**
   * 判断是否需要去上传，没有id 说明是选择了新的图片视频，就需要去上传
   */
  public boolean needUpload() {
    // TextUtils.isEmpty treats both null and "" as missing, so either value means the entry is
    // uploaded again.
    return TextUtils.isEmpty(id);
  }
}
