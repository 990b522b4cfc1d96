/*
 * Maps each supported appliance model to what is needed to show its running state: the device
 * property keys to read, the text for each numeric state value, and a per-value RunStateLevel
 * list. Each constant takes its productKey and productName from the DeviceInfoEnum entry of the
 * same model. The companion lookups scan every constant in declaration order and wrap the chosen
 * one in a new RunStateConfigEntity. One lookup matches on productKey alone and keeps the last
 * match; the other first tries productKey plus productName and then falls back to that rule. Both
 * return null when no constant has the key.
 */
package com.aliyun.iot.ilop.homepage.runstate

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

/**
 * 运行状态配置表
 */
enum class RunStateShowConfig(
        /**
         * 不能相同
         */
        val productKey: String, val productName: String,
        /**
         * 默认包括的类型
         */
        val runStateKeys: ArrayList<String>,
        /**
         * 状态值与显示文案
         */
        val runStateEnums: ArrayList<StateDesc>, val runStateOrder: ArrayList<RunStateLevel>) {

    /**
     * Reads the single key DataRunState and has values 0 to 5, each with 1 as the second
     * RunStateLevel argument. In every constant except E5Z, the StateDesc list and the
     * RunStateLevel list cover the same state values in the same order. Keep the two lists aligned
     * when adding a value.
     */
    D50(DeviceInfoEnum.D50BC.productKey, DeviceInfoEnum.D50BC.productType, arrayListOf("DataRunState"),
            arrayListOf(StateDesc(0, "待机中"),
                    StateDesc(1, "预约中"),
                    StateDesc(2, "运行中"),
                    StateDesc(3, "暂停中"),
                    StateDesc(4, "已完成"),
                    StateDesc(5, "储存中")),
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 1),
                    RunStateLevel(2, 1),
                    RunStateLevel(3, 1),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 1))),

    /**
     * Reads StOvState. The text per value differs from D50: here 2 is 预热中 and 5 is 暂停中, while D50
     * gives 5 as 储存中. A value's text therefore always has to come from the matched constant and
     * cannot come from a shared table.
     */
    Q6BC(DeviceInfoEnum.Q6BC.productKey, DeviceInfoEnum.Q6BC.productType, arrayListOf("StOvState"),
            arrayListOf(StateDesc(0, "待机中"),
                    StateDesc(1, "预约中"),
                    StateDesc(2, "预热中"),
                    StateDesc(3, "运行中"),
                    StateDesc(4, "已完成"),
                    StateDesc(5, "暂停中")),
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 1),
                    RunStateLevel(2, 1),
                    RunStateLevel(3, 1),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 1))),
    /**
     * Has the same key and the same two lists as Q6BC. Only the DeviceInfoEnum entry that supplies
     * productKey and productName is different.
     */
    X6BC(DeviceInfoEnum.X6BC.productKey, DeviceInfoEnum.X6BC.productType, arrayListOf("StOvState"),
            arrayListOf(StateDesc(0, "待机中"),
                    StateDesc(1, "预约中"),
                    StateDesc(2, "预热中"),
                    StateDesc(3, "运行中"),
                    StateDesc(4, "已完成"),
                    StateDesc(5, "暂停中")),
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 1),
                    RunStateLevel(2, 1),
                    RunStateLevel(3, 1),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 1))),
    /**
     * Is a third copy of the Q6BC tables. Each constant builds its own lists, so a change made to
     * Q6BC, X6BC or X7BC does not carry over to the other two.
     */
    X7BC(DeviceInfoEnum.X7BC.productKey, DeviceInfoEnum.X7BC.productType, arrayListOf("StOvState"),
            arrayListOf(StateDesc(0, "待机中"),
                    StateDesc(1, "预约中"),
                    StateDesc(2, "预热中"),
                    StateDesc(3, "运行中"),
                    StateDesc(4, "已完成"),
                    StateDesc(5, "暂停中")),
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 1),
                    RunStateLevel(2, 1),
                    RunStateLevel(3, 1),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 1))),
    /**
     * Reads StreamStatus and uses its own numbering: 0 is 暂停中 and 4 is 待机中, the reverse of most
     * constants. Its RunStateLevel list holds only the values 0, 3 and 5, not one entry per
     * StateDesc.
     */
    E5Z(DeviceInfoEnum.E5Z.productKey, DeviceInfoEnum.E5Z.productType, arrayListOf("StreamStatus"),
            arrayListOf(StateDesc(0, "暂停中"),
                    StateDesc(1, "预约中"),
                    StateDesc(2, "预热中"),
                    StateDesc(3, "运行中"),

                    StateDesc(4, "待机中")),
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(3, 1),
                    RunStateLevel(5, 1))),
    /**
     * Reads two keys, LStOvState and RStOvState, and one table serves both. Each trailing //
     * number repeats the second RunStateLevel argument for the same value: 0 and 4 take 1 and the
     * rest take 2. For example, value 6 shows 预约暂停 with level argument 2.
     */
    X50BCZ(DeviceInfoEnum.X50BCZ.productKey, DeviceInfoEnum.X50BCZ.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),

    /**
     * Has the X50BCZ table without value 6. A 6 read from either key has no StateDesc or
     * RunStateLevel entry in this constant.
     */
    X5BCZ02(DeviceInfoEnum.X5BCZ02.productKey, DeviceInfoEnum.X5BCZ02.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2))),
    /**
     * Has the seven-state X50BCZ table but reads only LStOvState.
     */
    X8BC01(DeviceInfoEnum.X8BC01.productKey, DeviceInfoEnum.X8BC01.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),

    /**
     * Has the same single key and the same seven-state table as X8BC01.
     */
    E70BC01(DeviceInfoEnum.E70BC01.productKey, DeviceInfoEnum.E70BC01.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),

    /**
     * Has E70BC01's seven-state table and also reads RStOvState.
     */
    E70BCZ01(DeviceInfoEnum.E70BCZ01.productKey, DeviceInfoEnum.E70BCZ01.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),
    /**
     * Reads one key with the seven-state table, values 0 to 6.
     */
    T70BC01(DeviceInfoEnum.T70BC01.productKey, DeviceInfoEnum.T70BC01.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),
    /**
     * Adds value 7, 预热暂停, with level argument 2, which gives eight entries. Several later
     * constants repeat this eight-state table.
     */
    T70BCZ01(DeviceInfoEnum.T70BCZ01.productKey, DeviceInfoEnum.T70BCZ01.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table with the single key LStOvState.
     */
    F59BC01(DeviceInfoEnum.F59BC01.productKey, DeviceInfoEnum.F59BC01.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table and reads both LStOvState and RStOvState.
     */
    F59BCZ01(DeviceInfoEnum.F59BCZ01.productKey, DeviceInfoEnum.F59BCZ01.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2

            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table with the single left key.
     */
    X5BC03(DeviceInfoEnum.X5BC03.productKey, DeviceInfoEnum.X5BC03.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the same eight-state table and single key as X5BC03.
     */
    X5BW03(DeviceInfoEnum.X5BW03.productKey, DeviceInfoEnum.X5BW03.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table with both keys.
     */
    X5BCZ03(DeviceInfoEnum.X5BCZ03.productKey, DeviceInfoEnum.X5BCZ03.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Reads both keys but stops at value 6. A value of 7, which X5BCZ03 shows as 预热暂停, has no
     * entry here.
     */
    X8GCZ01(DeviceInfoEnum.X8GCZ01.productKey, DeviceInfoEnum.X8GCZ01.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),
    /**
     * Reads DataRunState and FruitDataRunState. It keeps D50's text for 0 to 5 and adds 6, 预约暂停.
     * Its level arguments are not all 1: values 1, 2 and 6 take 2. For example, 运行中 (value 2) has
     * level argument 2 here but 1 in D50.
     */
    D75(DeviceInfoEnum.D75.productKey, DeviceInfoEnum.D75.productType, arrayListOf("DataRunState", "FruitDataRunState"),
            arrayListOf(StateDesc(0, "待机中"),
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "运行中"),
                    StateDesc(3, "暂停中"),
                    StateDesc(4, "已完成"),
                    StateDesc(5, "储存中"),
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 1),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 1),
                    RunStateLevel(6, 2))),
    /**
     * Has the seven-state table with both keys.
     */
    ET50BCZ(DeviceInfoEnum.ET50BCZ.productKey, DeviceInfoEnum.ET50BCZ.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),
    /**
     * Has the single-key form of ET50BCZ with the same seven-state table.
     */
    ET50BC(DeviceInfoEnum.ET50BC.productKey, DeviceInfoEnum.ET50BC.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2))),
    /**
     * Has the eight-state table with the single key LStOvState.
     */
    Q50BC01(DeviceInfoEnum.Q50BC01.productKey, DeviceInfoEnum.Q50BC01.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table with one key, the same as Q50BC01.
     */
    Q36BC01(DeviceInfoEnum.Q36BC01.productKey, DeviceInfoEnum.Q36BC01.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has Q36BC01's eight-state table and adds RStOvState.
     */
    Q36BCZ01(DeviceInfoEnum.Q36BCZ01.productKey, DeviceInfoEnum.Q36BCZ01.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table with the single left key.
     */
    ET70BC(DeviceInfoEnum.ET70BC.productKey, DeviceInfoEnum.ET70BC.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table with both keys.
     */
    ET70BCZ(DeviceInfoEnum.ET70BCZ.productKey, DeviceInfoEnum.ET70BCZ.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the largest table, values 0 to 12. Values 8 to 12 (保鲜预约 through 腔体散热中) all take level
     * argument 2, so, as in the other oven tables, only 0 and 4 take 1.
     */
    X8GCZ02(DeviceInfoEnum.X8GCZ02.productKey, DeviceInfoEnum.X8GCZ02.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停"),//2
                    StateDesc(8, "保鲜预约"),//2
                    StateDesc(9, "保鲜预约暂停"),//2
                    StateDesc(10, "制冷中"),//2
                    StateDesc(11, "制冷暂停"),//2
                    StateDesc(12, "腔体散热中")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2),
                    RunStateLevel(8, 2),
                    RunStateLevel(9, 2),
                    RunStateLevel(10, 2),
                    RunStateLevel(11, 2),
                    RunStateLevel(12, 2))),
    /**
     * Has the eight-state table with the single key LStOvState.
     */
    Q60BC01(DeviceInfoEnum.Q60BC01.productKey, DeviceInfoEnum.Q60BC01.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has Q60BC01's eight-state table and also reads RStOvState.
     */
    Q60BCZ01(DeviceInfoEnum.Q60BCZ01.productKey, DeviceInfoEnum.Q60BCZ01.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Has the eight-state table with one key, the same as T70BC01 plus value 7.
     */
    T70BC02(DeviceInfoEnum.T70BC02.productKey, DeviceInfoEnum.T70BC02.productType, arrayListOf("LStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2))),
    /**
     * Is the last constant, so the semicolon after it ends the constant list. A new model goes
     * before this semicolon, with a comma after the preceding constant.
     */
    N60BCZ02(DeviceInfoEnum.N60BCZ02.productKey, DeviceInfoEnum.N60BCZ02.productType, arrayListOf("LStOvState", "RStOvState"),
            arrayListOf(StateDesc(0, "待机中"),//1
                    StateDesc(1, "预约中"),//2
                    StateDesc(2, "预热中"),//2
                    StateDesc(3, "运行中"),//2
                    StateDesc(4, "烹饪完成"),//1
                    StateDesc(5, "暂停"),//2
                    StateDesc(6, "预约暂停"),//2
                    StateDesc(7, "预热暂停")),//2
            arrayListOf(RunStateLevel(0, 1),
                    RunStateLevel(1, 2),
                    RunStateLevel(2, 2),
                    RunStateLevel(3, 2),
                    RunStateLevel(4, 1),
                    RunStateLevel(5, 2),
                    RunStateLevel(6, 2),
                    RunStateLevel(7, 2)));
    
    /**
     * Holds only stateless lookups. Each call scans values() again, so a new constant becomes
     * visible to both lookups with no extra registration.
     */
    companion object {
        /**
         * Finds the entry for a device by its productKey with a linear scan over all constants. It
         * returns null for a key that no constant carries. For example, passing
         * DeviceInfoEnum.D50BC.productKey returns an entity whose keys are ["DataRunState"].
         */
        fun getRunStateConfigByProductKey(productKey: String): RunStateConfigEntity? {
            // Stays null unless a match is found. That null is what callers get back for an
            // unknown key.
            var entity: RunStateConfigEntity? = null
            // Holds the latest matching constant and is overwritten at each later match.
            var config: RunStateShowConfig? = null
            
            // 遍历全部配置，相同 productKey 时取最后一个
            for (confige: RunStateShowConfig in RunStateShowConfig.values()) {
                // Uses Kotlin String ==, which compares contents exactly and is case-sensitive.
                if (confige.productKey == productKey) {
                    // There is no break here, so the scan always visits every constant. That is
                    // why the last match in declaration order wins.
                    config = confige
                }
            }
            
            // This branch is skipped only when no constant's productKey equals the argument.
            if (config != null) {
                // Passes runStateEnums before runStateKeys, which is not the order of the enum's
                // own parameters. getRunStateConfigByProductKeyAndType passes them in this same
                // order, so keep both calls in step if the entity's parameters change.
                entity = RunStateConfigEntity(config.productKey, config.productName, config.runStateEnums, config.runStateKeys, config.runStateOrder)
            }
            
            // Returns null or an entity built fresh on this call. Nothing is cached between calls.
            return entity
        }

        /**
         * Like getRunStateConfigByProductKey, but among the constants with that productKey the one whose productName
         * is productType (the device's model) wins; without such a constant the productKey alone decides.
         */
        fun getRunStateConfigByProductKeyAndType(productKey: String, productType: String): RunStateConfigEntity? {
            // lastOrNull keeps the same last-wins rule as the loop above. For example, if
            // constants A then B both carry key K, the call (K, A.productName) returns A, the call
            // (K, "other") returns B, and an unknown key makes the elvis chain return null. Each
            // values() call builds a new array, so the fallback scans all constants again.
            val config = values().lastOrNull { it.productKey == productKey && it.productName == productType }
                ?: values().lastOrNull { it.productKey == productKey }
                ?: return null
            // Builds the entity exactly as getRunStateConfigByProductKey does, with the same
            // argument order, so for the same constant both lookups give equal contents.
            return RunStateConfigEntity(config.productKey, config.productName, config.runStateEnums, config.runStateKeys, config.runStateOrder)
        }
    }
}
