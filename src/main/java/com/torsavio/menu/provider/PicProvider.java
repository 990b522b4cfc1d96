package com.torsavio.menu.provider;

import androidx.core.content.FileProvider;

//模块自有的 FileProvider 子类，用于共享图片文件
public class PicProvider extends FileProvider {
}
