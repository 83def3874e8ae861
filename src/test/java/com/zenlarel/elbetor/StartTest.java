/*
 * Checks the launch path: SplashActivity, once set up, starts MainActivity and finishes, and
 * MainActivity built from that same intent shows all five home cards.
 */
package com.zenlarel.elbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainActivityWithItsFiveCards() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[] {R.id.spin_view, R.id.coin_view, R.id.policy_view, R.id.share_view, R.id.rate_view}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
            // isShown also needs every ancestor visible and attached, so it catches a hidden
            // parent that getVisibility alone would miss.
            assertTrue(main.findViewById(id).isShown());
        }
    }
}
