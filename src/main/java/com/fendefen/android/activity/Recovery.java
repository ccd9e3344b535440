/*
 * Password recovery screen: the typed text is checked with Validators.isEmail, and a valid value
 * is sent in a GET request to a recovery endpoint. A loading dialog covers the request and is
 * dismissed by both the success and error callbacks. The screen closes only when the server's
 * reply equals one exact success text, and any other reply is shown as a toast.
 */
package com.fendefen.android.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.FendeFenApplication;
import com.fendefen.android.util.Validators;

public class Recovery extends ActivitySupport implements View.OnClickListener {

	private static String TAG = Recovery.class.getSimpleName();
	@ViewInject(R.id.rl_header_img_back)
	private ImageButton back;
	private Dialog progressDialog = null;
	private Button btn_next;
	private EditText edt_phone;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.recovery);
		// Fills the @ViewInject field back, so init, which sets its listener, must run after this
		// call.
		ViewUtils.inject(this);
		getIntent();

		init();
	}

	private void init() {
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		btn_next = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the phone field, which doSend reads when it builds the URL.
				phone = edt_phone.getText().toString();
				if (Validators.isEmail(phone)) {
					doSend(phone);
				} else {
					showToast("您输入邮箱有误，请重新输入！");
				}
			}
		});
	}

	/**
	 * Holds the last text taken from the input; doSend builds its query from this field, not from
	 * its parameter.
	 */
	String phone = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	public void doSend(String string) {
		progressDialog = createLoadingDialog(this, "发送信息...");
		progressDialog.show();
		// Uri.encode percent-escapes the text so characters such as @ or spaces keep the query
		// string intact.
		String url = "http://www.portal.example/sjapp/pwdfind.aspx?namea="
				+ Uri.encode(phone);
		StringRequest jsonObjectRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						Log.e(TAG + ">>>>>>>>>>>>>>>>", response.toString());
						// Exact string match: any other body, even one with extra whitespace, is
						// shown as a toast instead of closing the screen.
						if ("密码已发你邮箱，请到邮箱查收！"
								.equals(response.toString())) {
							finish();
						} else {
							showToast(response.toString());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showToast("密码找回失败，请重试");
					}
				});
		// Volley starts with a 5000 ms timeout and on each retry adds the timeout times 2.0, so
		// with the default single retry the second try waits 15000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				2.0f));
		FendeFenApplication myApp = (FendeFenApplication) getApplication();
		myApp.addToRequestQueue(jsonObjectRequest);
	}
}
