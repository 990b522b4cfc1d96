/*
 * Model with no members of its own; it adds nothing to VideoRecordMainContract.Model.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

public final class VideoRecordMainModel  implements VideoRecordMainContract.Model {


}
