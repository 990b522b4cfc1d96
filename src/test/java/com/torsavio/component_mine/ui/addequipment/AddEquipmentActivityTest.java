package com.torsavio.component_mine.ui.addequipment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torsavio.component_mine.R;
import com.torsavio.component_mine.entry.EquipmentEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a non-smart appliance by its code, from the link that the after-sales empty state opens. */
@RunWith(RobolectricTestRunner.class)
public class AddEquipmentActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void aTypedCodeOpensTheBindPageOfItsDevice() throws Exception {
        api.answer("/api/user/equipment/getEquipmentBySerialNumber", TestApi.ok("{\"id\":3,\"equipmentSerialNumber\":\"SN2024\","
                + "\"productSpecName\":\"X5\",\"alreadyBound\":false,\"currentUserBound\":false}"));
        Open.login();
        Activity act = Open.link("huofen://addequipment/act");
        Open.settle();
        assertTrue(act instanceof AddEquipmentActivity);

        // the "手动添加" tab
        ((com.tortelin.mylibrary.view.flycotablayout.CommonTabLayout) act.findViewById(R.id.tab_title)).setCurrentTab(1);
        ((androidx.viewpager.widget.ViewPager) act.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Open.settle();
        ((EditText) act.findViewById(R.id.et_input_code)).setText("SN2024");
        act.findViewById(R.id.btn_submit).performClick();
        Open.settle();

        RecordedRequest lookup = api.last("/api/user/equipment/getEquipmentBySerialNumber");
        assertNotNull(lookup);
        assertEquals("SN2024", lookup.getRequestUrl().queryParameter("equipmentSerialNumber"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull("the bind page opens", next);
        assertEquals(AddEquipmentResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN2024", ((EquipmentEntity) next.getSerializableExtra("equipmentinfo")).getEquipmentSerialNumber());
    }
}
