/*
 * Personal centre menu with six rows. Resume management opens ModifyResumeActivity and job search
 * opens JobActivity. Online money, notices, shop list and advice only show a toast saying the
 * feature is not yet open. The rows are bound by xUtils injection in onCreate, which must run
 * before initView registers this activity as their click listener.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

/**
 * 个人中心
 *
 */
public class UserActivity extends ActivitySupport implements View.OnClickListener {

    private static final String TAG = UserActivity.class.getSimpleName();

    @ViewInject(R.id.rl_shoplist)
    private RelativeLayout rl_shoplist;

    @ViewInject(R.id.rl_job_search)
    private RelativeLayout rl_job_search;

    @ViewInject(R.id.rl_notice)
    private RelativeLayout rl_notice;

    @ViewInject(R.id.rl_online_money)
    private RelativeLayout rl_online_money;

    @ViewInject(R.id.rl_advice)
    private RelativeLayout rl_advice;

    @ViewInject(R.id.rl_resume_management)
    private RelativeLayout rl_resume_management;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.personal);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {

        // Every injected row gets this activity as its listener; a row left out here would never
        // reach onClick.
        rl_online_money.setOnClickListener(this);
        rl_resume_management.setOnClickListener(this);
        rl_job_search.setOnClickListener(this);
        rl_notice.setOnClickListener(this);
        rl_shoplist.setOnClickListener(this);
        rl_advice.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Shared message for the four rows that have no screen yet.
        String msg = "暂未开通该功能，请耐心等待！";
        switch (v.getId()) {
            case R.id.rl_online_money:
                showToast(msg);
                break;
            case R.id.rl_resume_management:
                Intent i_1 = new Intent();
                i_1.setClass(this, ModifyResumeActivity.class);
                startActivity(i_1);
                break;
            case R.id.rl_job_search:
                Intent i_2 = new Intent();
                i_2.setClass(this, JobActivity.class);
                startActivity(i_2);
                break;
            case R.id.rl_notice:
                showToast(msg);
                break;
            case R.id.rl_shoplist:
                showToast(msg);
                break;
            case R.id.rl_advice:
                showToast(msg);
                break;
            default:

                break;
        }
    }
}
