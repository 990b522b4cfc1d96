/*
 * Builds each of the three store-booking success views in a bare activity, gives it one store, and
 * taps its call icon. The shared check reads the next started intent. It requires ACTION_DIAL with
 * a tel: URI made from the store's phone string as given, dashes kept.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.dev.ShopAddrEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The store booking's success views: a tap on the call icon opens the dialer with the booked store's number. */
@RunWith(RobolectricTestRunner.class)
public class StoreAppointmentSuccessViewTest {
    /**
     * The phone string is the ninth constructor argument, and the tel: data the check expects is
     * built from it unchanged.
     */
    private static final ShopAddrEntity STORE = new ShopAddrEntity("E1", "滨江店", "浙江", "杭州", "滨江", "江南大道1号",
            120.2, 30.2, "0571-88880000", 1.5);
    private Activity page;

    @Before
    public void open() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void dialsTheStore(View view) {
        view.findViewById(R.id.iv_call).performClick();
        // Read from the activity's shadow, so the view must start the dialer through the activity
        // it was built with.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertNotNull("a tap on the call icon opens the dialer", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880000", dial.getDataString());
    }

    @Test
    public void theBlackBookingsCallIconDialsTheStore() {
        StoreAppointmentSuccessView view = new StoreAppointmentSuccessView(page);
        view.setShopAddrEntity(STORE);
        dialsTheStore(view);
    }

    @Test
    public void theOldKitchenAndBookingPagesCallIconsDialTheStore() {
        StoreAppointmentSuccessView2 oldKitchen = new StoreAppointmentSuccessView2(page);
        oldKitchen.setShopAddrEntity(STORE);
        // Both views are checked on the same page. Each call reads the next started intent, so the
        // first view's intent is consumed before the second tap.
        dialsTheStore(oldKitchen);
        StoreAppointmentSuccessView3 booking = new StoreAppointmentSuccessView3(page);
        booking.setShopAddrEntity(STORE);
        dialsTheStore(booking);
    }
}
