/*
 * Checks one settings round trip: opening the settings activity named in the wallpaper's
 * meta-data, picking the second interval entry, storing "10000" under time_list, and a visible
 * engine then waiting 10000 ms between frames.
 */
package com.obvafen.bipasha_lw;

import static com.obvafen.bipasha_lw.LiveWallpaperServiceTest.allowDrawing;
import static com.obvafen.bipasha_lw.LiveWallpaperServiceTest.drawn;
import static com.obvafen.bipasha_lw.LiveWallpaperServiceTest.idle;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTimeTest {
	@Test
	public void pickedIntervalIsStoredAndTimesTheRunningWallpapersNextFrame() throws Exception {
		Engine engine = LiveWallpaperServiceTest.startWallpaper();
		allowDrawing(engine);
		engine.onVisibilityChanged(true);

		// The picker's settings button opens the activity that the wallpaper's meta-data names; it
		// covers the preview. There the user picks "10 seconds" in the interval list.
		engine.onVisibilityChanged(false);
		Class<? extends PreferenceActivity> settings = Class.forName(
				LiveWallpaperServiceTest.wallpaperInfo().getSettingsActivity()).asSubclass(PreferenceActivity.class);
		PreferenceActivity activity = Robolectric.buildActivity(settings).setup().get();
		// Position 0 is the interval list; clicking it opens the dialog read on the next line.
		activity.getListView().performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
		// Runs the work that the item click posted, so the choice is saved before the check.
		idle(0);
		// The list dismisses itself by a post to its window, which Robolectric may leave unrun.
		if (dialog.isShowing()) dialog.dismiss();
		idle(0);
		assertEquals("10000", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("time_list", null));

		// Back in the picker the preview draws at once, and its next frame waits the picked interval.
		engine.onVisibilityChanged(true);
		// One picture drawn before hiding, plus one drawn at once on becoming visible again.
		assertEquals(2, drawn(engine).size());
		// Nothing at 9999 ms and a third picture at 10000 ms shows the new interval.
		idle(9999);
		assertEquals(2, drawn(engine).size());
		idle(1);
		assertEquals(3, drawn(engine).size());
	}
}
