/*
 * Checks how the splash layers change over time on the content view of the first AppActivity: two
 * layers at start, a logo layer added after 300 ms, then removal after deleteLaunchImage and
 * thirdLogoTime.
 */
package com.cydatro.tool;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydatro.adapter.AppActivity;
import com.cydatro.adapter.FtLogo;
import com.cydatro.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** In a process of its own: the splash shows for the process's first AppActivity only. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void logoLayoutFollowsTheLaunchImageAndEveryLayerGoes() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Right after setup the content view holds two children.
        assertEquals(2, content.getChildCount());

        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        // By 300 ms a third child, the logo image, has been added at index 2.
        ImageView logoLayout = (ImageView) content.getChildAt(2);
        assertEquals(R.drawable.logo_image, shadowOf(logoLayout.getDrawable()).getCreatedFromResId());

        // Deleting the launch image removes the logo layer and hides the first child, the launch
        // image.
        FtLogo.deleteLaunchImage();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logoLayout.getParent());
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());

        // After thirdLogoTime only one child is left.
        ShadowLooper.idleMainLooper(FtLogo.thirdLogoTime, MILLISECONDS);
        assertEquals(1, content.getChildCount());
    }
}
