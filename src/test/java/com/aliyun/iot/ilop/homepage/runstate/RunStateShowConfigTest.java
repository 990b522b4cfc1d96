/*
 * Checks how the home list's run-state lookup answers for a given product key, or a key and model.
 * A known key yields an entity that names the property to watch and maps each state value to its
 * own text and level. A value missing from that product's table yields empty text and level 0, and
 * an unknown key yields null. A model string that matches nothing falls back to the entry for the
 * key alone.
 */
package com.aliyun.iot.ilop.homepage.runstate;

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home device list (HomeDeviceFragmentRefactor, SmartDeviceCell) reads a device's running state
 * through RunStateShowConfig: the property to watch, the text for each state value and its level.
 */
public class RunStateShowConfigTest {

    @Test
    public void aDishwasherKeyGivesItsOwnStateTable() {
        // The lookup is reached through the Kotlin companion object, so Java calls it as a static
        // on `Companion`.
        RunStateConfigEntity config = RunStateShowConfig.Companion
                .getRunStateConfigByProductKey(DeviceInfoEnum.D50BC.getProductKey());
        assertNotNull(config);
        assertEquals(DeviceInfoEnum.D50BC.getProductKey(), config.getProductKey());
        assertTrue(config.getRunStateProperties().contains("DataRunState"));
        // In the dishwasher's table, state value 3 maps to this text with level 1.
        assertEquals("暂停中", config.getStateDesc(3));
        assertEquals(1, config.getStateLevel(3));
    }

    @Test
    public void theSameStateValueReadsAgainstEachProductsTable() {
        RunStateConfigEntity stove = RunStateShowConfig.Companion
                .getRunStateConfigByProductKey(DeviceInfoEnum.Q6BC.getProductKey());
        assertNotNull(stove);
        // The same raw value 3 gives different text for the stove, so each product key carries its
        // own value-to-text table and nothing is shared.
        assertEquals("运行中", stove.getStateDesc(3));
        assertTrue(stove.getRunStateProperties().contains("StOvState"));
    }

    @Test
    public void unknownValuesAndKeysGiveNoState() {
        RunStateConfigEntity config = RunStateShowConfig.Companion
                .getRunStateConfigByProductKey(DeviceInfoEnum.D50BC.getProductKey());
        assertNotNull(config);
        // Value 99 is in no table, and the entity answers with empty text and level 0 rather than
        // null or an exception, so callers can show the result directly.
        assertEquals("", config.getStateDesc(99));
        assertEquals(0, config.getStateLevel(99));
        assertNull(RunStateShowConfig.Companion.getRunStateConfigByProductKey("no-such-key"));
        // Giving a type as well does not help an unknown key: the key-and-type lookup also returns
        // null.
        assertNull(RunStateShowConfig.Companion.getRunStateConfigByProductKeyAndType("no-such-key", "D50"));
    }

    @Test
    public void anUnknownModelFallsBackToTheProductKey() {
        RunStateConfigEntity config = RunStateShowConfig.Companion.getRunStateConfigByProductKeyAndType(
                DeviceInfoEnum.N60BCZ02.getProductKey(), "another-model");
        assertNotNull(config);
        // The entity found carries the enum's product type as its name, which shows the match came
        // from the key and not from the unmatched model string.
        assertEquals(DeviceInfoEnum.N60BCZ02.getProductType(), config.getProductName());
        assertTrue(config.getRunStateProperties().contains("LStOvState"));
        assertTrue(config.getRunStateProperties().contains("RStOvState"));
        // Level 2 for value 3 here, against level 1 for the dishwasher, is another per-product
        // difference.
        assertEquals(2, config.getStateLevel(3));
    }
}
