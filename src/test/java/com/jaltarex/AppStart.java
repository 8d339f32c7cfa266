package com.jaltarex;

import android.content.Intent;
import android.widget.LinearLayout;

import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker2.MapAty3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the app's host here. It starts the server replacement, points the
 * app's fixed host at it through the proxy setting, launches the launcher activity as Android
 * would, and prints what the home screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		System.out.println("server replacement on 127.0.0.1:" + Host.server().getPort());
		Host.locationOn(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MapAty3 home = Robolectric.buildActivity(MapAty3.class, launcher).setup().get();
		LinearLayout dots = home.findViewById(R.id.ll_dotLayout);
		Host.waitFor(() -> dots.getChildCount() > 0);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("banner dots: " + dots.getChildCount());
		System.out.println("screen: " + Host.texts(home.getWindow().getDecorView()));
		home.findViewById(R.id.rl_back).performClick();
		System.out.println("side menu: " + Host.texts(home.findViewById(R.id.dl)));
	}
}
