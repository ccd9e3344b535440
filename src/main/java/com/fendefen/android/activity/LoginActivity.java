/*
 * Log-in screen. The username, password and remember box start from the shared LoginConfig. A
 * click either checks the typed account or runs the WeChat sign-in to get an open id. Both paths
 * end in doLogin, which sends the parameters as JSON in the "par" query argument of a GET. On
 * success the config is updated and saved, the online flag is set, and the screen returns a result
 * to its caller or opens MainActivity. A failed WeChat log-in opens Register2 with the hash; a
 * failed account log-in shows the server's message.
 */
package com.fendefen.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.LoginConfig;
import com.fendefen.android.model.LoginResponse;
import com.fendefen.android.util.MD5;
import com.fendefen.android.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wechat.WeChatSignIn;

/**
 * 登录：账号密码登录，或微信登录（未绑定的微信号转去注册）
 */
public class LoginActivity extends ActivitySupport implements View.OnClickListener {

	private static final String TAG = LoginActivity.class.getSimpleName();
	private EditText edt_username;
	private EditText edt_password;
	private CheckBox rember;
	private Button btn_login;
	private TextView forget;
	private TextView phone_reg;
	private TextView wechat;
	/**
	 * The static instance from getLoginConfig, so changes made here are seen by every screen
	 * holding it.
	 */
	private LoginConfig loginConfig;
	/**
	 * Replaced by a new dialog on each doLogin call.
	 */
	private Dialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		loginConfig = getLoginConfig();
		init();
	}

	private void init() {
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		rember = (CheckBox) findViewById(R.id.rember_username);
		btn_login = (Button) findViewById(R.id.login);
		btn_login.setOnClickListener(this);
		forget = (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		phone_reg = (TextView) findViewById(R.id.phone_reg);
		phone_reg.setOnClickListener(this);
		wechat = (TextView) findViewById(R.id.wechat);
		wechat.setOnClickListener(this);

		rember.setChecked(loginConfig.isRemember());
		// Username and password are filled in only when remember was saved as true.
		if (loginConfig.isRemember()) {
			edt_username.setText(loginConfig.getUsername());
			edt_password.setText(loginConfig.getPassword());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			String username = edt_username.getText().toString();
			String password = edt_password.getText().toString();
			// The username is checked before the password, so at most one toast shows.
			if (!StringUtil.notEmpty(username)) {
				showToast("账号不能为空！");
			} else if (!StringUtil.notEmpty(password)) {
				showToast("密码不能为空");
			} else {
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("username", username);
					jsonParams.put("password", password);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A null md5 marks this as an account log-in for the reply handler.
				doLogin(jsonParams, username, password, null);
			}
			break;
		case R.id.forget:
			Intent i_forget = new Intent();
			i_forget.setClass(this, Recovery.class);
			startActivity(i_forget);
			break;
		case R.id.phone_reg:
			Intent i_reg = new Intent();
			i_reg.setClass(this, Register2.class);
			startActivity(i_reg);
			break;
		case R.id.wechat:
			// A null id means the user cancelled the WeChat sign-in.
			String openId = WeChatSignIn.signIn(context);
			if (openId != null) {
				// The request carries the MD5 hash of the open id, not the id itself.
				String md5 = MD5.getMD5Code(openId);
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("md5", md5);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// With null username and password and a set md5, the reply takes the WeChat
				// branches.
				doLogin(jsonParams, null, null, md5);
			}
			break;
		}
	}

	/**
	 * Sends the log-in request. With md5 set this is a WeChat log-in: an md5 the server does not
	 * know opens the registration with it.
	 */
	private void doLogin(JSONObject jsonParams, final String username, final String password,
			final String md5) {
		progressDialog = createLoadingDialog(this, "正在登录...");
		progressDialog.show();
		// The JSON text is percent-encoded so that braces and quotes survive in the query: {"a":1}
		// becomes %7B%22a%22%3A1%7D.
		String JSONDataUrl = getString(R.string.server) + getString(R.string.login) + "?par="
				+ Uri.encode(jsonParams.toString());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The dialog closes first, on every reply.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Gson gson = new Gson();
						LoginResponse info = gson.fromJson(response.toString(),
								LoginResponse.class);
						// Type "0" means success; comparing from the literal side also handles a
						// null type.
						if ("0".equals(info.getType())) {
							if (md5 != null) {
								loginConfig.setMd5(md5);
							} else {
								loginConfig.setUsername(username);
								// Remember follows the box as it is when the reply arrives, not as
								// it was at click time.
								loginConfig.setRemember(rember.isChecked());
								if (rember.isChecked()) {
									loginConfig.setPassword(password);
								}
							}
							// The id comes from the server reply, for both kinds of log-in.
							loginConfig.setId(info.getId());
							loginConfig.setLogin(true);
							// Because this is the shared instance itself, saveLoginConfig skips
							// its refresh step.
							saveLoginConfig(loginConfig);
							setOnlineStates(true);
							// getCallingActivity is non-null only when this screen was started for
							// a result; in that case the caller gets RESULT_OK with LoginStates
							// true instead of a new MainActivity.
							if (getCallingActivity() != null) {
								Intent data = new Intent();
								data.putExtra("LoginStates", true);
								setResult(RESULT_OK, data);
							} else {
								Intent intent = new Intent();
								intent.setClass(LoginActivity.this, MainActivity.class);
								startActivity(intent);
							}
							finish();
						} else if (md5 != null) {
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this, Register2.class);
							intent.putExtra("md5", md5);
							startActivity(intent);
						} else {
							showToast(info.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Any Volley error ends here, including a timeout after the retries.
						showToast("服务器无响应");
					}
				});
		// Same policy as the job list: a 3000 ms first timeout, 2 retries, and a 2.0 backoff
		// multiplier.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 2, 2.0f));
		getFendefenApplication().addToRequestQueue(jsonObjectRequest);
	}
}
