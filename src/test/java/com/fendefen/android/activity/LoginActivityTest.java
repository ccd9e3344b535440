/*
 * Tests LoginActivity for a good log-in, refused log-ins and a log-in started for a result from
 * home. Every case goes through logIn, which fills both fields, clicks the button and polls until
 * a screen is started, the activity finishes or a new toast shows, returning the started intent or
 * null. The tests then check the saved LoginConfig, the online state and, where relevant, the
 * result returned to the caller.
 */
package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.activity.splash.Splash;
import com.fendefen.android.model.LoginConfig;

/** Log-in against the stand-in server (issue 5, job 4). */
public class LoginActivityTest extends AppTest {

	@Test
	public void storedUserLogsInToHomeAndIsRememberedNextTime() throws Exception {
		firstStart();
		// The log-in screen is reached as Splash's next started screen after the first-start
		// setup.
		LoginActivity login = launch(LoginActivity.class, nextStarted(launch(Splash.class, new Intent())));
		Intent next = logIn(login, "zhangsan", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// A good log-in saves the account's id 1 and marks the user logged in.
		LoginConfig config = login.getLoginConfig();
		assertEquals(1, config.getId());
		assertEquals("zhangsan", config.getUsername());
		assertTrue(config.isLogin());
		assertTrue(login.getOnlineStates());
		assertFalse(launch(MainActivity.class, next).isFinishing());

		// A new log-in screen comes back with remember checked and both fields filled from the
		// last log-in.
		LoginActivity again = launch(LoginActivity.class, new Intent());
		assertTrue(((CheckBox) again.findViewById(R.id.rember_username)).isChecked());
		assertEquals("zhangsan", text(again, R.id.edt_username));
		assertEquals("123456", text(again, R.id.edt_password));
	}

	@Test
	public void refusedLogInsShowWhyAndStay() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		// An empty account is refused before the password is checked, and a password of one space
		// also counts as empty.
		logIn(login, "", "123456");
		assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
		logIn(login, "zhangsan", " ");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		// A wrong password starts nothing, keeps the screen open and leaves the user logged out.
		logIn(login, "zhangsan", "wrong");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertFalse(login.getLoginConfig().isLogin());
		assertFalse(login.getOnlineStates());
	}

	@Test
	public void startedForResultFromHomeReturnsLoginStates() throws Exception {
		firstStart();
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.header_img_user).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		// Home asks for the log-in with request code 0.
		assertEquals(0, forResult.requestCode);

		LoginActivity login = launch(LoginActivity.class, forResult.intent);
		// as the system does for startActivityForResult
		shadowOf(login).setCallingActivity(main.getComponentName());
		((CheckBox) login.findViewById(R.id.rember_username)).setChecked(false);
		logIn(login, "lisi", "abc123");
		assertTrue(login.isFinishing());
		// With a calling activity set, the screen returns RESULT_OK and LoginStates true instead
		// of starting home; this account saves id 2.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		Intent data = shadowOf(login).getResultIntent();
		assertTrue(data.getBooleanExtra("LoginStates", false));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(2, login.getLoginConfig().getId());
		assertNull(login.getLoginConfig().getPassword());

		// Passing the result back to home sets its online state, so the header then opens
		// UserActivity.
		shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, data);
		assertTrue(main.getOnlineStates());
		main.findViewById(R.id.header_img_user).performClick();
		assertEquals(UserActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	/** Types the account and password, presses 登录 and waits for a screen, a result or a toast. */
	private static Intent logIn(final LoginActivity login, String username, String password) throws Exception {
		((EditText) login.findViewById(R.id.edt_username)).setText(username);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		// The toast count is taken before the click, so only a toast shown by this attempt ends
		// the wait.
		final int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The array carries the peeked intent out of the callable; peeking leaves it
				// queued, so callers can still take it with nextStarted.
				next[0] = shadowOf(login).peekNextStartedActivity();
				return next[0] != null || login.isFinishing() || ShadowToast.shownToastCount() > toasts;
			}
		}));
		return next[0];
	}
}
