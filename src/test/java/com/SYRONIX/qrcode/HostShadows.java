package com.SYRONIX.qrcode;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Call-through shadows: the platform's own TabHost, tab activities, child-to-parent finish and
 * managed dialogs run instead of Robolectric's simplified stand-ins, so the tab groups start and
 * stack their screens.
 */
public class HostShadows {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(Activity.class)
	public static class Act extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			return reflector(ActivityDirect.class, real).getParent();
		}

		@Implementation
		protected void finish() {
			Activity parent = getParent();
			if (parent != null) {
				parent.finishFromChild(real);
			} else {
				super.finish();
			}
		}

		/** The platform's managed dialogs, prepared before every showing, not only the first. */
		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			return reflector(ActivityDirect.class, real).showDialog(id, args);
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Act {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Act {
	}

	@ForType(Activity.class)
	interface ActivityDirect {
		@Direct
		Activity getParent();

		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
