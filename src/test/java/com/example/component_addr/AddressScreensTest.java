/*
 * Before each test a signed-in user is saved and a LocalServer is started; after each test the
 * server is closed. The address service is looked up by its ARouter path. Its methods start
 * MallAddrListActivity from a host FragmentActivity, and the captured intent is launched with
 * Screen.launch. The server's ok reply holds two addresses, and the rows helper waits for both
 * before laying the list out so its row views exist. One test checks the request path and the
 * first row's name; the other checks that, in select mode, a tapped row finishes the page with
 * that address as its result.
 */
package com.example.component_addr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.mall_addr.MallAddrListActivity;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.service.IAddressProvider;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipping-address screens, opened through the address service as the mine tab and checkout open them. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {
    /**
     * Two addresses with ids 3 and 5; the select-mode test taps the second row and expects id 5
     * back.
     */
    private static final String TWO_ADDRESSES = "[{\"id\":3,\"name\":\"Li Lei\",\"mobile\":\"13800000001\",\"address\":\"Road 1\"},"
            + "{\"id\":5,\"name\":\"Han Mei\",\"mobile\":\"13800000002\",\"address\":\"Road 2\"}]";
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        // The user is saved before the server starts and before any page opens, so user 42 with
        // its token is signed in when the list asks for addresses.
        UserLocalDataUtil.saveUserInfo(user);
        local = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        local.close();
    }

    private static IAddressProvider provider() {
        // navigation() returns the object registered at this path; the cast fails if something
        // other than an IAddressProvider is registered there.
        return (IAddressProvider) ARouter.getInstance().build("/address/addressService").navigation();
    }

    private static RecyclerView rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Waits until the adapter holds both addresses from the reply, then measures and lays out
        // at 1080×1920 so the row views exist for getChildAt.
        assertTrue(Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void theServiceOpensTheListWhichShowsTheUsersAddresses() throws Exception {
        local.ok(TWO_ADDRESSES);
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        provider().showAddress(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(MallAddrListActivity.class.getName(), intent.getComponent().getClassName());

        MallAddrListActivity list = Screen.launch(MallAddrListActivity.class, intent);
        RecyclerView rows = rows(list);
        // take gives the first request the server recorded, which must be the list's fetch of the
        // user's addresses.
        assertEquals("/api/user/address", local.take().getPath());
        TextView firstName = rows.getChildAt(0).findViewById(R.id.tv_receive_name);
        assertEquals("Li Lei", firstName.getText().toString());
    }

    @Test
    public void inSelectModeATappedAddressGoesBackToTheCheckout() throws Exception {
        local.ok(TWO_ADDRESSES);
        FragmentActivity checkout = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The result callback does nothing; the result is read from the list page's shadow
        // instead, and settle lets the start happen before the next started intent is read.
        provider().selectAddress(checkout, (resultCode, data) -> { });
        Idle.settle();
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        assertEquals(MallAddrListActivity.class.getName(), intent.getComponent().getClassName());
        // Select mode reaches the list as the type extra 2; what the tap does below depends on it.
        assertEquals(2, intent.getIntExtra("type", 0));

        MallAddrListActivity list = Screen.launch(MallAddrListActivity.class, intent);
        // Row index 1 is the second address, the one with id 5.
        rows(list).getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // The result carries the id twice: inside the serialized AddressEntry under selectAddr,
        // and as a plain int under addressId.
        assertEquals(Integer.valueOf(5), ((AddressEntry) result.getSerializableExtra("selectAddr")).getId());
        assertEquals(5, result.getIntExtra("addressId", 0));
    }
}
