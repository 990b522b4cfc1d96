package com.tortelin.zalbezo.library_thirdpart.share;

/**
 * 类描述：分享内容类
 */
public class ShareContent {


    public int posterType;// 海报分享海报类型
    public String posterData;// 海报分享默认数据

    public String linkUrl;      // 链接地址

    public String content;      // 分享内容

    public String title;        // 分享标题

    public String imageUrl;     // 分享图片的url地址(一般为大图)

    public String thumbImageUrl;// 分享缩略图url地址(一般为压缩后的图片)

    /**
     * The sina fields hold their own values alongside content and imageUrl.
     */
    public String sinaContent;      //新浪分享内容

    public String sinaImageUrl;     // 新浪分享图片的url地址(一般为大图)

}
