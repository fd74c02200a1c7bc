package com.SYRONIX.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FavouriteHistoryArraylist;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app as its launcher does: SplashScreen, its one-second timer, then MainTabHost.
 */
public abstract class AppHost {

	protected Application app;
	protected ActivityController<MainTabHost> controller;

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
		controller = Robolectric.buildActivity(MainTabHost.class, next).setup();
		idle();
		return controller.get();
	}

	/**
	 * Answers the activity the app started last (the scanner, gallery or contacts app) as that
	 * program would: the tabs pause, the reply goes to the tab group that asked (the platform names
	 * it by its tab; Robolectric does not record that name for a child), the tabs resume.
	 */
	protected Intent reply(int resultCode, Intent data) {
		Intent sent = shadowOf(app).getNextStartedActivity();
		Object request = ReflectionHelpers.callInstanceMethod(
				Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
				"getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, sent));
		controller.pause();
		ReflectionHelpers.callInstanceMethod(ActivityGroup.class, controller.get(), "dispatchActivityResult",
				ClassParameter.from(String.class, MainTabHost.tabHost.getCurrentTabTag()),
				ClassParameter.from(int.class, ReflectionHelpers.getField(request, "requestCode")),
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		controller.resume();
		idle();
		return sent;
	}

	/** A PNG of the text encoded in the format, drawn by ZXing. */
	protected static byte[] code(String text, BarcodeFormat format) throws Exception {
		BitMatrix matrix = new MultiFormatWriter().encode(text, format, 300, 300);
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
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

	/** An app that answers ACTION_SEND, as the package manager lists it. */
	protected static ResolveInfo sender(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		return info;
	}

	/** A content provider of another program on the device, of which the app only reads. */
	public abstract static class ReadOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The screen on top of the current tab. */
	protected Activity top(MainTabHost host) {
		return ((TabGroupActivity) host.getCurrentActivity()).getCurrentActivity();
	}
}
