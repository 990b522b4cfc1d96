package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.SamplePoint;
import com.huawei.hms.hihealth.data.SampleSet;
import com.huawei.hms.hihealth.options.ReadOptions;
import com.huawei.hms.hihealth.result.ReadReply;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: reads
 * health data. The data lives in HMS Core, so every read fails with ApiException.notAvailable().
 */
public class DataController {
    public Task<ReadReply> read(ReadOptions options) {
        return Task.forException(ApiException.notAvailable());
    }

    public Task<Map<DataType, SamplePoint>> readLatestData(List<DataType> dataTypes) {
        return Task.forException(ApiException.notAvailable());
    }

    public Task<List<SampleSet>> readDailySummation(List<DataType> dataTypes, int startDay, int endDay) {
        return Task.forException(ApiException.notAvailable());
    }
}
