/*
 * Checks how the GetGameSetting answer configures the play screen. layers() condenses the state
 * into one string: whether the gamepad view sits in a visible MNKeyboard, whether the keyboard
 * layer and set_button are visible, which of the four handle tabs are enabled, and Ismode and
 * virtual_mode. An accepted answer switches layers, tabs and modes and may show the first-run
 * guide, whose confirmation stores IsGuide. A refused answer toasts its Description.
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.Spark.Cloud.Utils.TipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Per-game settings. */
@RunWith(RobolectricTestRunner.class)
public class GameSettingTest extends PlayScreenRun {

    /**
     * Result decides acceptance; Data is a JSON string inside the answer, and only IsGameInput and
     * IsKeyBoard vary.
     */
    private static String answer(int result, String input, String keyboard) {
        return "{\"Result\":" + result + ",\"Code\":0,\"Description\":\"refused\",\"Data\":\"{\\\"IsGameMouse\\\":true,"
                + "\\\"IsGameInput\\\":" + input + ",\\\"IsKeyBoard\\\":" + keyboard + ",\\\"IsGuideShow\\\":true}\"}";
    }

    /**
     * The old screen is destroyed before the new answer is stubbed, so the next launch reads that
     * answer while stored params such as IsGuide remain.
     */
    private void relaunch(String settings) throws Exception {
        destroyScreen();
        api.answer("GetGameSetting.ashx", settings);
        launch(null);
    }

    /** The gamepad layer, the keyboard layer, set_button, handle1..4 enabled, Ismode, virtual_mode. */
    private String layers() {
        PlayGameActivity s = screen;
        return "pad=" + (s.handleView.getParent() == s.MNKeyboard && s.MNKeyboard.getVisibility() == View.VISIBLE)
                + " keys=" + (s.NetworkKeyboard.getVisibility() == View.VISIBLE)
                + " set_button=" + (s.set_button.getVisibility() == View.VISIBLE)
                + " tabs=" + on(s.handle1) + on(s.handle2) + on(s.handle3) + on(s.handle4)
                + " Ismode=" + s.Ismode + " virtual_mode=" + s.virtual_mode;
    }

    private static int on(View v) {
        return v.isEnabled() ? 1 : 0;
    }

    @Test
    public void settingsSetLayersTabsAndFirstRunGuide() throws Exception {
        launch(null); // stub answer: keyboard and gamepad, guide on
        waitFor(() -> screen.handleView.getParent() != null);
        assertEquals("pad=true keys=false set_button=true tabs=1111 Ismode=1 virtual_mode=1", layers());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof TipsDialog && guide.isShowing());
        guide.findViewById(android.R.id.button1).performClick();
        assertFalse(guide.isShowing());
        assertEquals("1", AppConfigFileImpl.getStringParams(screen, "IsGuide"));

        relaunch(answer(0, "false", "true")); // keyboard only
        waitFor(() -> !screen.handle1.isEnabled());
        // Keyboard only: handle1 is disabled, Ismode is 2 and virtual_mode is 3.
        assertEquals("pad=false keys=true set_button=false tabs=0111 Ismode=2 virtual_mode=3", layers());
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the guide stays away once confirmed

        relaunch(answer(0, "true", "false")); // gamepad only
        // Gamepad only disables handle3 and handle4 instead.
        waitFor(() -> !screen.handle3.isEnabled());
        assertEquals("pad=true keys=false set_button=true tabs=1100 Ismode=1 virtual_mode=1", layers());
    }

    @Test
    public void refusedAnswerShowsItsDescriptionAndChangesNothing() throws Exception {
        api.answer("GetGameSetting.ashx", answer(1, "false", "true"));
        launch(null);
        waitFor(() -> ShadowToast.showedToast("refused"));
        // Tabs and modes keep their initial values, not the keyboard-only 0111 and 2/3 this
        // payload gives when accepted, and no guide appears.
        assertEquals("pad=false keys=true set_button=false tabs=1111 Ismode=1 virtual_mode=1", layers());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
