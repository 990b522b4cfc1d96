/*
 * Empty Model implementation that adds no members beyond what the contract inherits.
 */
package com.aliyun.iot.ilop.homepage;

public final class DevSmartSceneListModel implements DevSmartSceneListContract.Model {
}
