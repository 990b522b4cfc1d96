/*
 * Serializable holder of the fields one QQ share needs: where to share, what kind, title,
 * description, link, thumbnail address and local image path.
 */
package com.tortelin.zalbezo.library_thirdpart.share.channel.qq;

import java.io.Serializable;

public class QQShareInfo implements Serializable {

    /*
     * 分享到什么地方,将调用不同的方法分享
     */
    public int mShareTo;

    /*
     * 分享的类型
     */
    public int mShareType;

    /*
     * 分享的标题
     */
    public String mTitle;

    /*
     * 分享的描述
     */
    public String mDesc;


    /*
     * 分享的url
     */
    public String mUrl;

    /*
     * 分享的缩略图
     */
    public String mThumbImageUrl;

    /*
     * 保存的图片资源地址
     */
    public String mImageLocalPath;

}
