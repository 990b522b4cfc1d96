/*
 * Subclasses FileProvider without adding any members, so it behaves exactly like FileProvider.
 */
package com.zhihu.matisse.internal.provider;

import androidx.core.content.FileProvider;

public class PicProvider  extends FileProvider {
}
