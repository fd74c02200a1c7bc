package com.SYRONIX.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FavouriteHistoryArraylist;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its launcher does: SplashScreen, its one-second timer, then MainTabHost.
 */
public abstract class AppHost {

	protected Application app;

	@Before
	public void host() throws Exception {
		// SDK 35's LocalActivityManager asks an SDK-sandbox flag that fails under Robolectric.
		Class<?> ff = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"),
				"FEATURE_FLAGS", Proxy.newProxyInstance(ff.getClassLoader(), new Class<?>[] { ff },
						(p, m, a) -> false));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		app = RuntimeEnvironment.getApplication();
		// The app keeps its lists in static fields, which outlive a test.
		FavouriteHistoryArraylist.ArrayList_favorite_items.clear();
		FavouriteHistoryArraylist.ArrayList_history_items.clear();
	}

	/** Runs posted work. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts SplashScreen, lets its timer run and starts the MainTabHost it opens. */
	protected MainTabHost start() {
		Robolectric.buildActivity(SplashScreen.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(app).getNextStartedActivity();
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, next).setup().get();
		idle();
		return host;
	}

	/** Runs the ArrayListUpdateService start that the app recorded last. */
	protected void runUpdateService() {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(ArrayListUpdateService.class.getName())) {
				Robolectric.buildService(ArrayListUpdateService.class, started).create().startCommand(0, 1);
			}
		}
	}

	/** The screen on top of the current tab. */
	protected Activity top(MainTabHost host) {
		return ((TabGroupActivity) host.getCurrentActivity()).getCurrentActivity();
	}
}
