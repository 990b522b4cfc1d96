package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * user's consents; cancelling them needs HMS Core and fails.
 */
public class ConsentsController {
    public Task<Void> cancelAuthorization(boolean deleteData) {
        return Task.forException(ApiException.notAvailable());
    }
}
