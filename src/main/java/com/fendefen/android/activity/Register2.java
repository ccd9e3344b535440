/*
 * Registration screen: the user solves an image code, requests an SMS code for an 11-character
 * phone number, then submits name, password, email and a chosen position. onCreate starts a Baidu
 * LocationClient whose listener keeps the first location and stops the client; submit is refused
 * until that location exists, since its province, city and district go into the request. A
 * successful SMS response stores the expected SMS code and starts a 120-second lock on the resend
 * button, and submit proceeds only when the typed code equals it. A successful registration saves
 * phone, password and md5 into the login config and opens LoginActivity.
 */
package com.fendefen.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.FendeFenApplication;
import com.fendefen.android.adapter.PositionAdapter;
import com.fendefen.android.model.LoginConfig;
import com.fendefen.android.model.LoginResponse;
import com.fendefen.android.model.SendResponse;
import com.fendefen.android.util.Code;
import com.fendefen.android.util.Validators;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Register2 extends ActivitySupport implements View.OnClickListener {
	private static String TAG=Register2.class.getSimpleName();
	private ImageView refresh;
	AlertDialog alertDialog;
	private ImageView register_isright;
	/**
	 * Taken from the launching intent's "md5" extra; it decides whether the WeChat link shows and
	 * is sent with the registration and saved into the login config.
	 */
	private String md5;
	private TextView positionView;

	private ImageButton back;
	private EditText edt_phone;
	private EditText edt_code;
	private EditText edt_message;
	private EditText usernameView;
	private EditText passwordView;
	private EditText emailView;
	private TextView btn_resend;
	private Button btn_submit;
	/**
	 * Set only when a resend passes its checks, so registration sends the number that last
	 * requested an SMS, not whatever the phone box holds now.
	 */
	private String cellphoneNum;
	private String username;
	private String password;
	private String email;
	/**
	 * The SMS code returned by the server; it stays null until a send succeeds.
	 */
	private String code;
	List<String> positionList = new ArrayList<String>();
	/**
	 * Text of the current image code, replaced each time a new bitmap is drawn so the two stay in
	 * step.
	 */
	private String realCode;
	private TimeCount time;
	/**
	 * Null until the location listener fires; register() dereferences it, so submit checks it
	 * first.
	 */
	private BDLocation bdLocation;
	private Dialog progressDialog = null;
	LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private LoginConfig loginConfig;
	private TextView wechatView;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.register_2);
		loginConfig = getLoginConfig();
		// 实例化并定位
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms; the listener stops the client after the first non-null
		// result, so this repeats only until one arrives.
		option.setScanSpan(1000);// 设置扫描时间
		option.setIsNeedAddress(true);// 是否需要地址信息，默认为无地址
		mLocClient.setLocOption(option);
		mLocClient.start();
		init();
	}

	private void init() {
		refresh = (ImageView) findViewById(R.id.refresh);
		register_isright = (ImageView) findViewById(R.id.register_isright);

		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		positionView = (TextView) findViewById(R.id.register_positiontext);
		positionView.setOnClickListener(this);

		// 生成随机验证码
		refresh.setImageBitmap(Code.getInstance().createBitmap());
		// Read right after createBitmap because getCode gives the code of the bitmap just drawn.
		realCode = Code.getInstance().getCode();
		refresh.setOnClickListener(this);
		Intent intent = getIntent();
		md5 = intent.getStringExtra("md5");
		// 120000 ms in total, ticking every 1000 ms: a two-minute lock on the resend button.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_message = (EditText) findViewById(R.id.edt_message);
		edt_code = (EditText) findViewById(R.id.edt_code);
		passwordView = (EditText) findViewById(R.id.password);
		usernameView = (EditText) findViewById(R.id.username);
		emailView = (EditText) findViewById(R.id.email);

		btn_resend = (TextView) findViewById(R.id.sendcodeagin);
		btn_resend.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.button_submit);
		btn_submit.setOnClickListener(this);

		wechatView = (TextView) findViewById(R.id.wechat);
		wechatView.setOnClickListener(this);
		// The WeChat link is hidden when the caller passed no md5.
		if (Validators.isEmpty(md5)) {
			wechatView.setVisibility(View.GONE);
		} else {
			wechatView.setVisibility(View.VISIBLE);
		}
		edt_message.addTextChangedListener(editChangedListener);

		initData();

	}

	private void initData() {
		// Thirteen fixed position labels, listed in this order by the picker dialog; the chosen
		// one is read back from positionView's text at registration.
		positionList.add("船长");
		positionList.add("大副");
		positionList.add("二副");
		positionList.add("三副");
		positionList.add("轮机长");
		positionList.add("大管轮");
		positionList.add("二管轮");
		positionList.add("三管轮");
		positionList.add("海乘");
		positionList.add("厨师");
		positionList.add("水手");
		positionList.add("机工");
		positionList.add("其他");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_back:
			this.finish();
			break;
		case R.id.button_submit:// 提交按钮，完成注册
			// All four inputs must be non-empty and a location must have arrived; then the SMS
			// code is checked before the email format.
			if (!"".equals(edt_code.getText().toString())
					&& !"".equals(passwordView.getText().toString())
					&& !"".equals(usernameView.getText().toString())
					&& !"".equals(emailView.getText().toString())
					&& bdLocation != null) {
				String codeNow = edt_code.getText().toString();
				username = usernameView.getText().toString();
				password = passwordView.getText().toString();
				email = emailView.getText().toString();
				// code is null until an SMS send succeeds, and equals with a null argument returns
				// false, so submitting before then shows the SMS code error.
				if (codeNow.equals(code)) {
					if (Validators.isEmail(email)) {
						register();
					} else {
						showToast("您输入的邮箱格式不正确");
					}
				} else {
					showToast("短信验证码不正确");
				}
			} else {
				showToast("请将信息填写完整");
			}

			break;
		case R.id.wechat:

			Intent intent = new Intent(this, WeChatActivity.class);
			intent.putExtra("md5", md5);
			startActivity(intent);
			break;
		case R.id.refresh:
			// Draws a new image code on tap; realCode is replaced, so the old answer no longer
			// passes.
			refresh.setImageBitmap(Code.getInstance().createBitmap());
			realCode = Code.getInstance().getCode();
			break;
		case R.id.sendcodeagin:
			// Case-insensitive, so "aB3d" passes for "AB3D"; the phone number is read only after
			// this check passes.
			if (realCode.equalsIgnoreCase(edt_message.getText().toString())) {
				cellphoneNum = edt_phone.getText().toString();
				// Only the length is checked: any 11 characters pass, while 10 or 12 are rejected.
				if (Validators.isEmpty(cellphoneNum)
						|| cellphoneNum.length() != 11) {
					showToast("您输入的手机号有误，请重新输入！");
				} else {
					reSend();
				}
			} else {
				showToast("图形验证码错误");
			}
			break;
		case R.id.register_positiontext:
			actionAlertDialog();
			break;
		default:
			break;
		}

	}

	protected void actionAlertDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_listview);
		ListView myListView = (ListView) window
				.findViewById(R.id.alertdialog_listview);
		PositionAdapter adapter = new PositionAdapter(this, positionList);
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the tapped row index, which lines up with positionList because the
				// adapter is built from that same list.
				positionView.setText(positionList.get(position));
				alertDialog.dismiss();
			}
		});
	}

	public void reSend() {
		progressDialog = createLoadingDialog(this, "正在发送...");
		progressDialog.show();
		// The number is appended unencoded to the configured send URL.
		String url = getString(R.string.sendmessage_url) + cellphoneNum;
		StringRequest jsonObjectRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Log.e(TAG + ">>>>>>>>>>>>>>>>", response.toString());
						Gson gson = new Gson();
						SendResponse info = gson.fromJson(response.toString(),
								SendResponse.class);
						// A msg beginning with "result=0" counts as success; anything else is
						// shown to the user as the server's own text.
						if (info.getMsg().startsWith("result=0")) {
							code = info.getCode();
							showToast("发送短信成功");
							// Starts the countdown that locks resending, and a fresh image code is
							// drawn so another send needs the new one solved.
							time.start();
							refresh.setImageBitmap(Code.getInstance()
									.createBitmap());
							realCode = Code.getInstance().getCode();
						} else {
							showToast(info.getMsg());

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// The image code is regenerated on failure too, so each attempt uses up
						// one image code.
						refresh.setImageBitmap(Code.getInstance()
								.createBitmap());
						realCode = Code.getInstance().getCode();
						showToast("服务器无响应");
					}
				});
		// 5000 ms on the first try, then 15000 ms on Volley's default single retry, as each retry
		// adds the timeout times 2.0.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				2.0f));
		((FendeFenApplication) getApplication())
				.addToRequestQueue(jsonObjectRequest);
	}

	private void register() {
		progressDialog = createLoadingDialog(this, "正在注册...");
		progressDialog.show();
		String url = context.getString(R.string.server)
				+ context.getString(R.string.register_url);
		// All fields travel as one JSON object, URL-encoded into the par query parameter of a GET
		// request.
		String JSONDataUrl = url + "?par=";
		JSONObject jsonParams = new JSONObject();

		try {
			jsonParams.put("yhm", username);
			jsonParams.put("phone", cellphoneNum);
			jsonParams.put("md5", md5);
			jsonParams.put("password", password);
			jsonParams.put("email", email);
			jsonParams.put("position", positionView.getText().toString());
			// bdLocation was checked non-null in onClick before register() runs; these getters can
			// still return null, and JSONObject.put with a null value removes the key.
			jsonParams.put("province", bdLocation.getProvince());
			jsonParams.put("city", bdLocation.getCity());
			jsonParams.put("district", bdLocation.getDistrict());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONDataUrl = JSONDataUrl + Uri.encode(jsonParams.toString());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("-----------", response.toString());
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Gson gson = new Gson();
						LoginResponse info = gson.fromJson(response.toString(),
								LoginResponse.class);
						// Type "0" means success; the saved username is the phone number, not the
						// typed name.
						if (info.getType().equals("0")) {
							loginConfig.setUsername(cellphoneNum);
							loginConfig.setPassword(password);
							loginConfig.setLogin(true);
							loginConfig.setMd5(md5);
							saveLoginConfig(loginConfig);
							setOnlineStates(true);
							Intent intent = new Intent();
							intent.setClass(Register2.this, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						// Shown on success and failure alike, so the server's message is the only
						// feedback on a rejected registration.
						showToast(info.getMessage());

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showToast("服务器无响应");

					}
				});
		// Timeout 3000 ms, two retries, multiplier 2.0: the attempts wait 3000, 9000 and 27000 ms,
		// as each retry adds the timeout times 2.0.
		final int socketTimeout = 3000;// 3 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				2,
				2.0f);
		jsonObjectRequest.setRetryPolicy(policy);
		getFendefenApplication().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 
	 * 定义一个内部类计时器，在发送短信后开启
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发

			// When the countdown ends, the resend button gets its label back and can be tapped
			// again.
			btn_resend.setText("重新验证");

			btn_resend.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Re-applied on every tick, so the button stays unclickable for the whole countdown.
			btn_resend.setClickable(false);

			// Integer division truncates, so 59400 ms left shows 59.
			btn_resend.setText((millisUntilFinished / 1000) + "秒后可重新发送");

		}

	}

	private TextWatcher editChangedListener = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			Log.i(TAG, "输入文本之前的状态");

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {// 输入文本之中的状态，count是一次性输入字符数

			Log.i(TAG, "输入文字中的状态，count是一次性输入字符数");

			// The mark appears once four or more characters are typed; shorter input hides it
			// instead of showing it as wrong.
			if (3 < s.length()) {
				register_isright.setVisibility(View.VISIBLE);
				// Compares against the current realCode, and since this runs only on edits,
				// drawing a new image code leaves the old mark until the next change.
				if (realCode.equalsIgnoreCase(edt_message.getText().toString())) {
					register_isright
							.setImageResource(R.drawable.regist_right);
				} else {
					register_isright
							.setImageResource(R.drawable.regist_wrong);
				}
			} else {
				register_isright.setVisibility(View.GONE);
			}

		}

		public void afterTextChanged(Editable s) {

			Log.i(TAG, "输入文字后的状态");

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so onTick and onFinish don't touch the button after the screen is
		// gone.
		time.cancel();
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient = null;
		}
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Keeps the first non-null fix and stops the client so only that one is used; a null
			// callback is ignored and scanning goes on.
			if (location != null) {
				bdLocation = location;
				if (mLocClient != null) {
					mLocClient.stop();
					mLocClient = null;
				}
			}

		}

		/**
		 * Left empty: only the address fields from onReceiveLocation are used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
