package com.tortelin.zalbezo.library_thirdpart.pay.entry;

import java.io.Serializable;

/**
 * 支付基础实体类，通过其实现类完成传参
 */
public class PayEntry implements Serializable {

    // Don't modify anything，Even if there is no content

}
