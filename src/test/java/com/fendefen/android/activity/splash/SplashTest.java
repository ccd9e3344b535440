package com.fendefen.android.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import android.content.Intent;

import com.fendefen.android.AppTest;
import com.fendefen.android.activity.LoginActivity;

public class SplashTest extends AppTest {

	@Test
	public void firstStartInstallsDataAndOpensGuideThenLaterStartsOpenLogin() throws Exception {
		firstStart();
		assertTrue(new File(appDir(), "databases/maritime.db").length() > 0);
		assertTrue(new File(appDir(), "Z01/q1.png").exists());
		assertTrue(new File(appDir(), "up_banner_files/banner1.png").exists());
		assertTrue(new File(appDir(), "Cache/city.tmp").length() > 0);
		assertTrue(new File(appDir(), "Cache/position2.json").length() > 0);

		Splash splash = org.robolectric.Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
