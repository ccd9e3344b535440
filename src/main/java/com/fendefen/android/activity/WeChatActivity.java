/*
 * Binds an account to a login identified by the "md5" extra: the user enters a username and
 * password, and the pair is sent to the server with that value. onClick checks that both fields
 * are non-empty before calling doCheck. doCheck builds a JSON object with the username, the MD5
 * hash of the password and the md5 extra, URL-encodes it into the par query parameter and sends a
 * Volley GET through the application's request queue. A loading dialog is shown while the request
 * runs and is dismissed in both the success and the error callback. On a response of type "0" the
 * user is sent to LoginActivity.
 */
package com.fendefen.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.FendeFenApplication;
import com.fendefen.android.model.LoginResponse;
import com.fendefen.android.util.MD5;
import com.fendefen.android.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatActivity extends ActivitySupport {

    @ViewInject(R.id.button_submit)
    private Button submit;

    @ViewInject(R.id.username)
    private EditText edt_username;

    @ViewInject(R.id.password)
    private EditText edt_password;

    private Dialog progressDialog = null;

    /**
     * Value from the launching intent's "md5" extra, sent with the bind request; doCheck only acts
     * when it is non-empty.
     */
    String md5 = "";

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_wechat);
        ViewUtils.inject(this);
        md5 = getIntent().getStringExtra("md5");
    }

    @OnClick(value = {R.id.button_submit, R.id.rl_header_img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                String username = edt_username.getText().toString();
                String password = edt_password.getText().toString();
                // The username is checked first, so with both fields empty only the account
                // message is shown.
                if (!StringUtil.notEmpty(username)) {
                    showToast("账号不能为空！");
                } else if (!StringUtil.notEmpty(password)) {
                    showToast("密码不能为空");
                } else {
                    doCheck();
                }
                break;
            case R.id.rl_header_img_back:
                finish();
                break;
        }

    }

    public void doCheck() {
        // Without an md5 value no request is sent and no message is shown.
        if (StringUtil.notEmpty(md5)) {
            progressDialog = createLoadingDialog(WeChatActivity.this, "正在绑定...");
            progressDialog.show();
            String JSONDataUrl = getString(R.string.server) + getString(R.string.wechatbd) + "?par=";
            JSONObject jsonParams = new JSONObject();
            try {
                // Only the hash of the password goes into the request, not the typed text.
                String newPass = MD5.getMD5Code(edt_password.getText().toString());
                jsonParams.put("username", edt_username.getText().toString());
                jsonParams.put("password", newPass);
                jsonParams.put("md5", md5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uri.encode percent-encodes the JSON so its braces, quotes and colons travel as one
            // query value.
            String url = JSONDataUrl + Uri.encode(jsonParams.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Fallback message, kept when the response cannot be parsed into
                    // LoginResponse. Otherwise it is replaced by the server's message, which is
                    // shown whatever the type.
                    String str = "绑定异常,请稍后重试...";
                    try {
                        Gson gson = new Gson();
                        LoginResponse info = gson.fromJson(response.toString(), LoginResponse.class);
                        // Type "0" is treated as success; CLEAR_TOP returns to an existing
                        // LoginActivity in the task and closes the screens above it.
                        if ("0".equals(info.getType())) {
                            Intent intent = new Intent(WeChatActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        str = info.getMessage();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    showToast(str);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    System.out.println("<<<<<<<<<<<<<<:" + error.getMessage());
                    showToast("绑定异常,请稍后重试...");
                }
            }) {
            };
            // Volley retry policy: a 3000 ms first timeout and up to 2 retries, with each retry's
            // timeout growing by twice its current value, so the three attempts wait 3000, 9000
            // and 27000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 2, 2.0f));
            FendeFenApplication application = (FendeFenApplication) getApplication();
            application.addToRequestQueue(jsonObjectRequest);
        }
    }
}
