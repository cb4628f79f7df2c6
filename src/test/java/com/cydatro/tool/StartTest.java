/*
 * Starts the first AppActivity of the process and checks that the application's ids are set, that
 * Manager registered the pay, share and picker objects, that billing is connected and that the
 * launch image is shown.
 */
package com.cydatro.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.cydatro.adapter.AppActivity;
import com.cydatro.adapter.ApplicationAdapter;
import com.cydatro.adapter.FtApplication;
import com.cydatro.adapter.FtPay;
import com.cydatro.adapter.FtShare;
import com.cydatro.adapter.FtUploadImage;
import com.cydatro.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start; in a process of its own, as the splash shows for the process's first AppActivity only. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRegistersTheSdksConnectsBillingAndShowsTheLaunchImage() {
        BillingClient.offered.put("com.cydatro.metaltime.googletw.2", "$1.99");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof FtApplication);
        assertEquals("10", ApplicationAdapter.APPID);
        assertTrue(Helper.ftPay instanceof FtPay);
        assertTrue(Helper.share instanceof FtShare);
        assertTrue(Helper.picker instanceof FtUploadImage);
        // Connected: an unpaid flow comes back cancelled, not refused with a toast.
        Helper.toPay(2, "order-1");
        // Code -2 (cancelled) comes from the store answering an unpaid flow as cancelled, since
        // nextFlowPaid was never set.
        assertEquals("-2|2|", HelperTest.payResult());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The launch image is the first child of the content view.
        ImageView launchImage = (ImageView) content.getChildAt(0);
        assertEquals(R.drawable.launch_image, shadowOf(launchImage.getDrawable()).getCreatedFromResId());
    }
}
