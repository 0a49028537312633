/*
 * Checks the wallpaper under Robolectric, starting from the service that the wallpaper intent
 * resolves to. The static helpers, which SettingTimeTest also uses, start the engine, let its
 * surface be locked, read back every picture drawn so far and move the main looper's clock. Each
 * test makes the engine visible or hidden, advances time with idle and compares the drawn names
 * with ORDER. allowDrawing must come before any call to drawn.
 */
package com.obvafen.bipasha_lw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	/** The pictures in the order that drawImage shows them. */
	static final List<String> ORDER = Arrays.asList("bipasha1", "bipasha2", "bipasha3", "bipasha6",
			"bipasha5", "bipasha7", "bipasha8", "bipasha9", "bipasha10", "bipasha11", "bipasha12",
			"bipasha13", "bipasha21", "bipasha15", "bipasha14", "bipasha4", "bipasha18", "bipasha23",
			"bipasha19", "bipasha24");

	/** What the wallpaper picker finds: the service behind the wallpaper intent and its meta-data. */
	static WallpaperInfo wallpaperInfo() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Without GET_META_DATA the ResolveInfo carries no meta-data for WallpaperInfo to read;
		// get(0) takes the first matching service and throws if none is declared.
		return new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
	}

	/** Creates the service that the picker found, asks it for an engine and creates that engine. */
	static Engine startWallpaper() throws Exception {
		Class<? extends WallpaperService> service =
				Class.forName(wallpaperInfo().getServiceName()).asSubclass(WallpaperService.class);
		// create() runs the service's onCreate; the engine's onCreate is then called by hand, as
		// the host would call it.
		Engine engine = Robolectric.buildService(service).create().get().onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	/** The host's part: from now on the engine's surface can be locked. */
	static void allowDrawing(Engine engine) {
		// mDrawingAllowed is private to the framework Engine; while it is false, lockCanvas on the
		// engine's holder gives null.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
	}

	/** The pictures drawn so far on the engine's surface, in order. */
	static List<String> drawn(Engine engine) {
		SurfaceHolder holder = engine.getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		// The shadow canvas description counts on holding every drawable drawn on this surface so
		// far, and the regex takes each name after "drawable/".
		Matcher m = Pattern.compile("drawable/(\\w+)").matcher(shadowOf(canvas).getDescription());
		holder.unlockCanvasAndPost(canvas);
		List<String> names = new ArrayList<>();
		while (m.find()) names.add(m.group(1));
		return names;
	}

	/**
	 * Runs every task due within millis from now; 0 runs only what is already due.
	 */
	static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	@Test
	public void startsTheAdSdkWithTheWallpaper() throws Exception {
		startWallpaper();
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Airpush")) calls.add(item.msg.split(":")[0]);
		assertEquals(Arrays.asList("stand-in created for com.obvafen.bipasha_lw", "startPushNotification(false)",
				"startIconAd()"), calls);
	}

	@Test
	public void showsTwentyPicturesInTurnAtTheDefaultIntervalUntilHidden() throws Exception {
		Engine engine = startWallpaper();
		allowDrawing(engine);
		engine.onVisibilityChanged(true);
		assertEquals(ORDER.subList(0, 1), drawn(engine));
		// Becoming visible drew the first picture at once; nothing more at 4999 ms and the second
		// at 5000 ms shows a default interval of 5000 ms.
		idle(4999);
		assertEquals(1, drawn(engine).size());
		idle(1);
		assertEquals(ORDER.subList(0, 2), drawn(engine));
		// Frames 3 to 21 are 19 more steps of 5000 ms, so 21 drawings: all twenty pictures, then
		// the first again.
		for (int frame = 3; frame <= 21; frame++) idle(5000);
		List<String> expected = new ArrayList<>(ORDER);
		expected.add(ORDER.get(0));
		assertEquals(expected, drawn(engine));

		engine.onVisibilityChanged(false);
		idle(60000);
		assertEquals(21, drawn(engine).size());
	}

	@Test
	public void drawsNothingWhileTheSurfaceHasNoCanvasButKeepsItsLoop() throws Exception {
		Engine engine = startWallpaper();
		// The first frame finds no canvas and draws nothing, yet the next frame at 5000 ms still
		// draws ORDER's first picture, so a failed frame does not move on to the next picture.
		engine.onVisibilityChanged(true);
		allowDrawing(engine);
		assertEquals(0, drawn(engine).size());
		idle(5000);
		assertEquals(ORDER.subList(0, 1), drawn(engine));
	}

	@Test
	public void destroyStopsTheLoop() throws Exception {
		Engine engine = startWallpaper();
		allowDrawing(engine);
		engine.onVisibilityChanged(true);
		// Only the frame drawn on becoming visible remains; no later frame is drawn in 60000 ms.
		engine.onDestroy();
		idle(60000);
		assertEquals(1, drawn(engine).size());
	}
}
