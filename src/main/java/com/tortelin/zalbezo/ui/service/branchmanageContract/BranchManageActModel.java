/*
 * Empty Model for branch management that adds no data calls.
 */
package com.tortelin.zalbezo.ui.service.branchmanageContract;

public class BranchManageActModel implements BranchManageActContract.Model {

}
