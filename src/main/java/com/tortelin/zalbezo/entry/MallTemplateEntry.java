package com.tortelin.zalbezo.entry;

import java.io.Serializable;

/**
 * The mall home page's template data (IMallService widget/page/huofenApp/mall/index); nothing reads its fields.
 */
public class MallTemplateEntry implements Serializable {
}
