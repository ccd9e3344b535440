/*
 * Same screen as DriverActivity, with its own layout and four Vip tabs, which uses every entry of
 * TABS; each fragment gets the Position found for its id.
 */
package com.fendefen.android.activity;

import android.support.v4.app.Fragment;

import com.fendefen.android.R;
import com.fendefen.android.fragment.EngineerVip;
import com.fendefen.android.fragment.OilerVip;
import com.fendefen.android.fragment.MarineETRVip;
import com.fendefen.android.fragment.MarineETOVip;

import java.util.List;

/**
 * 轮机类权威题库：轮机员、机工、电子技工、电子电气员四个页签
 */
public class EngineVipActivity extends DriverActivity {

	@Override
	protected int getLayout() {
		return R.layout.marine_engine_vip;
	}

	@Override
	protected void addFragments(List<Fragment> fragments) {
		fragments.add(EngineerVip.getInstance(getPosition(20010)));
		fragments.add(OilerVip.getInstance(getPosition(20020)));
		fragments.add(MarineETRVip.getInstance(getPosition(20030)));
		fragments.add(MarineETOVip.getInstance(getPosition(20040)));
	}
}
