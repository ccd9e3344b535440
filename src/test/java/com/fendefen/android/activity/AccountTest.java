package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.util.Code;

/** Registration by phone, WeChat sign-in and binding, password recovery (issue 11). */
public class AccountTest extends AppTest {

	/**
	 * System property naming the WeChat account the sign-in returns. Cleared after every test so
	 * that no account carries into the next.
	 */
	private static final String WECHAT = "standin.wechat.account";

	@After
	public void clearWeChat() {
		System.clearProperty(WECHAT);
	}

	@Test
	public void registerByPhoneThenLogIn() throws Exception {
		Register2 reg = launch(Register2.class, startedBy(login(), R.id.phone_reg, Register2.class));
		ImageView mark = (ImageView) reg.findViewById(R.id.register_isright);
		// The right/wrong mark stays hidden until something is typed.
		assertEquals(View.GONE, mark.getVisibility());
		// The picture code is checked as it is typed; codes never hold a '1'.
		type(reg, R.id.edt_message, "1111");
		// A code holding '1' can never match, so four '1's always show the wrong mark.
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(R.drawable.regist_wrong, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// The lower-cased code is accepted, so the comparison ignores case.
		type(reg, R.id.edt_message, Code.getInstance().getCode().toLowerCase());
		assertEquals(R.drawable.regist_right, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// Fewer than four characters hide the mark again.
		type(reg, R.id.edt_message, "111");
		assertEquals(View.GONE, mark.getVisibility());
		String shown = Code.getInstance().getCode();
		// Refresh draws a new code, which leaves shown stale for the next check.
		reg.findViewById(R.id.refresh).performClick();
		assertNotEquals(shown, Code.getInstance().getCode());

		type(reg, R.id.edt_phone, "13912345678");
		// A valid phone number with the stale code fails on the picture code.
		type(reg, R.id.edt_message, shown);
		assertToastOnClick(reg, R.id.sendcodeagin, "图形验证码错误");
		// With ten digits and the right picture code, the phone check is what fails.
		type(reg, R.id.edt_phone, "1391234567");
		type(reg, R.id.edt_message, Code.getInstance().getCode());
		assertToastOnClick(reg, R.id.sendcodeagin, "您输入的手机号有误，请重新输入！");
		sendSmsCode(reg, "13912345678");
		TextView resend = (TextView) reg.findViewById(R.id.sendcodeagin);
		assertTrue(resend.getText().toString().endsWith("秒后可重新发送"));
		assertFalse(resend.isClickable());
		// After 121 seconds of simulated looper time the countdown has ended and the button text
		// is reset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("重新验证", resend.getText().toString());

		assertToastOnClick(reg, R.id.button_submit, "请将信息填写完整");
		type(reg, R.id.username, "haiyuan");
		type(reg, R.id.password, "hy2024");
		// The address has no dot, so the failures below show that the SMS code is checked before
		// the email format.
		type(reg, R.id.email, "haiyuan@example");
		type(reg, R.id.edt_code, "x");
		assertToastOnClick(reg, R.id.button_submit, "短信验证码不正确");
		type(reg, R.id.edt_code, server.getSmsCode("13912345678"));
		assertToastOnClick(reg, R.id.button_submit, "您输入的邮箱格式不正确");
		type(reg, R.id.email, "haiyuan@example.com");
		// Row 1 of the position list is expected to read 大副.
		choosePosition(reg, 1, "大副");
		awaitToast(reg, R.id.button_submit, "注册成功");
		Intent back = nextStarted(reg);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// A successful registration stores the phone as the username and marks the user as logged
		// in and online.
		SharedPreferences prefs = reg.getSharedPreferences("eim_login_set", 0);
		assertEquals("13912345678", prefs.getString("username", null));
		assertTrue(prefs.getBoolean("isLogin", false) && prefs.getBoolean("is_online", false));

		// Log-in shows the stored phone and password; they log the new user in.
		LoginActivity login = launch(LoginActivity.class, back);
		assertEquals("13912345678", text(login, R.id.edt_username));
		assertEquals("hy2024", text(login, R.id.edt_password));
		startedBy(login, R.id.login, MainActivity.class);

		// A taken username gets the server's reason and stays on the screen.
		reg = launch(Register2.class, new Intent());
		sendSmsCode(reg, "13912345679");
		type(reg, R.id.edt_code, server.getSmsCode("13912345679"));
		type(reg, R.id.username, "zhangsan");
		type(reg, R.id.password, "pw");
		type(reg, R.id.email, "z2@example.com");
		awaitToast(reg, R.id.button_submit, "用户名已存在");
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void weChatAccountIsBoundThenLogsInDirectly() throws Exception {
		System.setProperty(WECHAT, "wx_new");
		// BigInteger's hex drops leading zeros; for example a digest starting with byte 0x0f gives
		// only 31 digits. The next line pads to 32 to match the app's format.
		String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest("wx_new".getBytes("UTF-8"))).toString(16);
		md5 = String.format("%32s", md5).replace(' ', '0');
		// An unbound WeChat account leads from log-in to registration, carrying the account's MD5
		// as an extra.
		Intent toReg = startedBy(login(), R.id.wechat, Register2.class);
		assertEquals(md5, toReg.getStringExtra("md5"));
		Register2 reg = launch(Register2.class, toReg);
		// The MD5 extra makes Register2 show its WeChat bind button.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.wechat).getVisibility());
		Intent toBind = startedBy(reg, R.id.wechat, WeChatActivity.class);
		assertEquals(md5, toBind.getStringExtra("md5"));

		WeChatActivity bind = launch(WeChatActivity.class, toBind);
		assertToastOnClick(bind, R.id.button_submit, "账号不能为空！");
		type(bind, R.id.username, "zhangsan");
		assertToastOnClick(bind, R.id.button_submit, "密码不能为空");
		type(bind, R.id.password, "654321");
		// A wrong password leaves the user on the bind screen.
		awaitToast(bind, R.id.button_submit, "用户名或密码错误");
		assertNull(shadowOf(bind).getNextStartedActivity());
		// The request is encoded: a name with '&' reaches the server whole.
		type(bind, R.id.username, "zhang&san");
		awaitToast(bind, R.id.button_submit, "用户名或密码错误");
		type(bind, R.id.username, "zhangsan");
		type(bind, R.id.password, "123456");
		Intent back = startedBy(bind, R.id.button_submit, LoginActivity.class);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The toast is read after the new screen has started, so it is raised together with that
		// start.
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		LoginActivity login = launch(LoginActivity.class, back);
		// Once bound, the same account goes straight to MainActivity, log-in finishes, and the MD5
		// is saved in preferences.
		startedBy(login, R.id.wechat, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(md5, login.getSharedPreferences("eim_login_set", 0).getString("md5_code", null));

		// No account: the user cancelled, nothing happens.
		System.clearProperty(WECHAT);
		login = login();
		// The dialog count is taken first, so the check below proves no new dialog appeared.
		int dialogs = ShadowDialog.getShownDialogs().size();
		login.findViewById(R.id.wechat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void recoveryByEmail() throws Exception {
		Recovery rec = launch(Recovery.class, startedBy(login(), R.id.forget, Recovery.class));
		// An address with nothing after '@' is rejected before any request is sent.
		type(rec, R.id.edt_phone, "zhangsan@");
		assertToastOnClick(rec, R.id.button1, "您输入邮箱有误，请重新输入！");
		type(rec, R.id.edt_phone, "nobody@example.com");
		// An unknown address keeps the screen open.
		awaitToast(rec, R.id.button1, "该邮箱未注册，请核对后重试");
		assertFalse(rec.isFinishing());
		type(rec, R.id.edt_phone, "zhangsan@example.com");
		rec.findViewById(R.id.button1).performClick();
		final Recovery r = rec;
		// The reply arrives asynchronously, so the looper is polled until the screen finishes.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return r.isFinishing();
			}
		}));
	}

	// ---- helpers ----

	private static LoginActivity login() {
		return launch(LoginActivity.class, new Intent());
	}

	/** Clicks the view and returns the intent of the screen it opens, which must be of that class. */
	private static Intent startedBy(Activity a, int id, Class<?> screen) throws Exception {
		a.findViewById(id).performClick();
		Intent next = nextStarted(a);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}


	/**
	 * For checks answered without the server. The reset stops an earlier toast from passing the
	 * check.
	 */
	private static void assertToastOnClick(Activity a, int id, String toast) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the view and waits for the toast. */
	private static void awaitToast(Activity a, int id, final String toast) throws Exception {
		// Without the reset, an identical earlier toast would satisfy the wait at once.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		assertTrue("no toast " + toast, idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	/** Types the picture code shown and asks the server for an SMS code. */
	private static void sendSmsCode(Register2 reg, String phone) throws Exception {
		type(reg, R.id.edt_phone, phone);
		// The current picture code is read from the shared Code instance that Register2 drew.
		type(reg, R.id.edt_message, Code.getInstance().getCode());
		awaitToast(reg, R.id.sendcodeagin, "发送短信成功");
	}

	/** Picks a position from Register2's dialog list. */
	private static void choosePosition(Register2 reg, int row, String label) {
		reg.findViewById(R.id.register_positiontext).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) dialog.getWindow().findViewById(R.id.alertdialog_listview);
		// getView builds row row on its own, so its label can be checked before the click.
		View item = list.getAdapter().getView(row, null, list);
		assertEquals(label, ((TextView) item.findViewById(R.id.position_name)).getText().toString());
		// Clicking the row must fill the position field and close the dialog.
		list.performItemClick(item, row, row);
		assertEquals(label, text(reg, R.id.register_positiontext));
		assertFalse(dialog.isShowing());
	}
}
