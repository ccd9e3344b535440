/*
 * Shows the fields of one certificate record that SearchCertActivity passes as a serializable
 * extra. onCreate sets the layout, injects the annotated views and then calls init, which copies
 * each getter of the record into its text view. The back button is wired by the @OnClick
 * annotation during injection, not by a listener set in code.
 */
package com.fendefen.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.ShirenRecorder;

public class SrzCertActivity extends ActivitySupport{

    @ViewInject(R.id.rl_SRZ_img_back)
    private ImageButton back;

    @ViewInject(R.id.srz_name)
    private TextView name;
    @ViewInject(R.id.srz_birth)
    private TextView birth;
    @ViewInject(R.id.srz_cardNo)
    private TextView cardNo;
    @ViewInject(R.id.srz_no)
    private TextView cerfireNo;
    @ViewInject(R.id.srz_ysh)
    private TextView ysh;
    @ViewInject(R.id.srz_status)
    private TextView status;
    @ViewInject(R.id.srz_sign_name)
    private TextView signName;
    @ViewInject(R.id.srz_sign_time)
    private TextView signTime;
    @ViewInject(R.id.srz_dept)
    private TextView dept;
    @ViewInject(R.id.srz_type)
    private TextView type;
    @ViewInject(R.id.srz_grade)
    private TextView grade;
    @ViewInject(R.id.srz_drty)
    private TextView srz_drty;
    /**
     * Read once in init from the launching intent.
     */
    private ShirenRecorder shirenRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_srz);
        ViewUtils.inject(this);
        init();
    }

    public void init(){
        // The key must match the one SearchCertActivity uses when it opens this screen. The extra
        // must be present, since every line below dereferences the record.
        shirenRecorder = (ShirenRecorder) getIntent().getSerializableExtra("shirenRecorder");
        name.setText(shirenRecorder.getName());
        birth.setText(shirenRecorder.getBirth());
        cardNo.setText(shirenRecorder.getCardid());
        cerfireNo.setText(shirenRecorder.getCertificateid());
        ysh.setText(shirenRecorder.getPrintid());
        status.setText(shirenRecorder.getStatus());
        signName.setText(shirenRecorder.getIssueuser());
        signTime.setText(shirenRecorder.getIssuedate());
        dept.setText(shirenRecorder.getAdress());
        type.setText(shirenRecorder.getTypename());
        grade.setText(shirenRecorder.getLevel());
        srz_drty.setText(shirenRecorder.getPosition());
    }


    /**
     * Bound during ViewUtils.inject through the annotation id, which is the same view held in
     * back.
     */
    @OnClick(R.id.rl_SRZ_img_back)
    public void doBack(View view){
        finish();
    }
}
