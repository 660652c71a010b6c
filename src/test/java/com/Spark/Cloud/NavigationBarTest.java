/*
 * Checks PlayGameActivity's static navigation bar helpers without launching an activity. The first
 * test compares them with the framework's navigation_bar_height and config_showNavigationBar
 * values. It then uses a context whose resources say the opposite, and finally one with a
 * permanent menu key, where the height is 0. The second test shows that qemu.hw.mainkeys overrides
 * the resource: "0" means a bar and "1" means none. The third shows that on a vivo device with
 * navigation_gesture_on set to 1 the bar reads as not showing.
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.provider.Settings;

import com.blankj.utilcode.util.RomUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

/** Navigation bar queries answer from the system resources and properties. */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    @Test
    public void answersComeFromTheSystemResources() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Without a permanent menu key the height comes from resources; the last step shows a menu
        // key forces 0.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        Resources r = ctx.getResources();
        // These are the same framework lookups, so the expected values follow whatever the SDK's
        // own resources hold.
        int h = r.getDimensionPixelSize(r.getIdentifier("navigation_bar_height", "dimen", "android"));
        boolean has = r.getBoolean(r.getIdentifier("config_showNavigationBar", "bool", "android"));
        assertTrue(h > 0);
        assertEquals(h, PlayGameActivity.getNavigationBarHeight(ctx));
        assertEquals(has, PlayGameActivity.hasNavigationBar(ctx));
        assertEquals(has, PlayGameActivity.isNavigationBarShowing(ctx));

        // a system whose resources say the other thing
        Resources other = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return !has;
            }

            @Override
            public int getDimensionPixelSize(int id) {
                return h + 7;
            }
        };
        // Hands out the altered resources and passes everything else to the application context.
        Context ctx2 = new ContextWrapper(ctx) {
            @Override
            public Resources getResources() {
                return other;
            }
        };
        assertEquals(h + 7, PlayGameActivity.getNavigationBarHeight(ctx2));
        assertEquals(!has, PlayGameActivity.hasNavigationBar(ctx2));
        assertEquals(!has, PlayGameActivity.isNavigationBarShowing(ctx2));

        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        assertEquals(0, PlayGameActivity.getNavigationBarHeight(ctx));
    }

    @Test
    public void mainkeysPropertyOverridesTheResource() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A "0" mainkeys property means no hardware keys, so both helpers report a bar whatever
        // the resource says.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        assertTrue(PlayGameActivity.hasNavigationBar(ctx));
        assertTrue(PlayGameActivity.isNavigationBarShowing(ctx));
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        assertFalse(PlayGameActivity.hasNavigationBar(ctx));
        assertFalse(PlayGameActivity.isNavigationBarShowing(ctx));
    }

    @Test
    public void vivoGesturesHideTheBar() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setManufacturer("vivo");
        // RomUtils keeps the detected ROM in its static "bean". Clearing it makes the vivo brand
        // set above count, and the finally clears it again so later tests do not see vivo.
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
        try {
            // Before the gesture setting is written, mainkeys "0" still keeps the bar showing on
            // vivo.
            assertTrue(PlayGameActivity.isNavigationBarShowing(ctx));
            Settings.Secure.putInt(ctx.getContentResolver(), "navigation_gesture_on", 1);
            assertFalse(PlayGameActivity.isNavigationBarShowing(ctx));
        } finally {
            ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
        }
    }
}
