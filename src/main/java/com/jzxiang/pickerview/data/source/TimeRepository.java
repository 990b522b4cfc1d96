package com.jzxiang.pickerview.data.source;

import com.jzxiang.pickerview.config.PickerConfig;

/**
 * The picker settings that a wheel set reads its ranges from. The wheels of this fork keep one beside their config.
 */
public class TimeRepository {

    private final PickerConfig config;

    public TimeRepository(PickerConfig config) {
        this.config = config;
    }
}
