/*
 * Looks up certificate records for an entered card id and shows them in an expandable list grouped
 * by certificate kind. The search button passes the entered text to initData, which sends a Volley
 * GET request. When a response parses, the shared searchRecorder field is replaced and pushed into
 * the adapter. A group click keeps at most one group open, tracked in sign. A child click reads
 * the matching entry from searchRecorder and opens a detail screen for that kind. initView must
 * run after view injection because every listener is attached to injected fields.
 */
package com.fendefen.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.FendeFenApplication;
import com.fendefen.android.adapter.CertAdapter;
import com.fendefen.android.model.SearchRecorder;

import org.json.JSONObject;

public class SearchCertActivity extends ActivitySupport{

    @ViewInject(R.id.rl_header_img_back)
    private ImageButton back;
    @ViewInject(R.id.rl_header_img_home)
    private ImageView home;
    @ViewInject(R.id.searchEdit)
    private EditText searchEdit;
    @ViewInject(R.id.search_button)
    private Button searchButton;
    @ViewInject(R.id.cert_list)
    private ExpandableListView listView;
    /**
     * Created in initView and given new results through refresh after each successful query.
     */
    private CertAdapter adapter;
    /**
     * Latest parsed query result; it starts null, is replaced only in onResponse, and child clicks
     * index into its lists.
     */
    private SearchRecorder searchRecorder;
    private Dialog progressDialog = null;
    // -1 means no group is expanded
    protected int sign = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search2);
        // Binds the @ViewInject fields against the layout set just above, so it must follow
        // setContentView and come before initView, which dereferences those fields.
        ViewUtils.inject(this);
        initView();

    }

    public void initView(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
                // finishes the activities above it instead of stacking a new one, and this screen
                // finishes itself first.
                finish();
                Intent i = new Intent();
                i.setClass(SearchCertActivity.this,MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(searchEdit.getText().toString());
            }
        });

        // Built before any query, so it receives the field's initial null; later results reach it
        // only through refresh.
        adapter =new CertAdapter(this, searchRecorder);

        listView.setGroupIndicator(null);

        listView.setAdapter(adapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
                // Worked trace: with sign -1, tapping group 2 expands it and sets sign to 2.
                // Tapping 2 again collapses it and resets sign to -1. Tapping 1 while 2 is open
                // collapses 2, expands 1 and sets sign to 1.
                if (sign == -1) {
                    listView.expandGroup(groupPosition);
                    listView.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                } else if (sign == groupPosition) {
                    listView.collapseGroup(sign);
                    sign = -1;
                } else {
                    listView.collapseGroup(sign);
                    listView.expandGroup(groupPosition);
                    listView.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                }
                // Returning true consumes the click, so the list's own toggle does not run on top
                // of the manual expand or collapse above.
                return true;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group whenever one expands, so at most one group stays
                // open even if expansion comes from outside the click handler above.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Group position selects the certificate kind and the list read from
                // searchRecorder: 0 shiren, 1 service, 2 hege, 3 seaman. Each extra key must match
                // the key the target screen reads, as SrzCertActivity reads shirenRecorder.
                switch (groupPosition){
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(SearchCertActivity.this,SrzCertActivity.class);
                        intent.putExtra("shirenRecorder",searchRecorder.getShiren().get(childPosition));
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setClass(SearchCertActivity.this,FwbCertActivity.class);
                        intent1.putExtra("serviceRecorder",searchRecorder.getService().get(childPosition));
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent();
                        intent2.setClass(SearchCertActivity.this,HgzCertActivity.class);
                        intent2.putExtra("hegeRecorder",searchRecorder.getHege().get(childPosition));
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.setClass(SearchCertActivity.this,HyzCertActivity.class);
                        intent3.putExtra("seamanRecorder",searchRecorder.getSeaman().get(childPosition));
                        startActivity(intent3);
                        break;
                    default:

                        break;
                }
                // Returning false leaves the click unconsumed after the detail screen is started.
                return false;
            };

        });
    }

    public void initData(String idcard){
        // The loading dialog is kept in a field so both response callbacks can dismiss it.
        progressDialog = createLoadingDialog(this, "正在查询...");
        progressDialog.show();
        // Uri.encode escapes the entered id so spaces or reserved characters cannot break the
        // query string.
        String url = "http://www.shipping-portal.example/index.php?m=resource&c=sailor_certificate&a=query&cardid=" + Uri.encode(idcard) ;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
                try{
                    Gson gson  = new Gson();
                    // The field is overwritten only when parsing succeeds; on a syntax error the
                    // previous result and adapter contents stay in place.
                    searchRecorder= gson.fromJson(response.toString(), SearchRecorder.class);
                    adapter.refresh(searchRecorder);
                    showToast("查询成功");
                }catch(JsonSyntaxException e){
                    e.printStackTrace();
                    showToast("查询数据异常,请稍后重试...");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
                // A failed or timed-out request reaches this listener once its retries are used
                // up, and it shows the same message as a parse failure.
                System.out.println("<<<<<<<<<<<<<<:"+error.getMessage());
                showToast("查询数据异常,请稍后重试...");
            }
        }){

        };
        // 重连机制
   		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,2,2f));
   		((FendeFenApplication) getApplication()).addToRequestQueue(jsonObjectRequest);
    }
}
