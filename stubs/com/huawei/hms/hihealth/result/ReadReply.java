package com.huawei.hms.hihealth.result;

import com.huawei.hms.hihealth.data.SampleSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * sample sets a read returned.
 */
public class ReadReply {
    private final List<SampleSet> sampleSets = new ArrayList<>();

    public List<SampleSet> getSampleSets() {
        return sampleSets;
    }
}
