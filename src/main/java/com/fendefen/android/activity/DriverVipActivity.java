/*
 * Same screen as DriverActivity, with its own layout and two Vip fragments, each over the Position
 * found for its id.
 */
package com.fendefen.android.activity;

import android.support.v4.app.Fragment;

import com.fendefen.android.R;
import com.fendefen.android.fragment.CaptainVip;
import com.fendefen.android.fragment.SailorVip;

import java.util.List;

/**
 * 航海类权威题库：船长、水手两个页签
 */
public class DriverVipActivity extends DriverActivity {

	@Override
	protected int getLayout() {
		return R.layout.driver_vip;
	}

	@Override
	protected void addFragments(List<Fragment> fragments) {
		fragments.add(CaptainVip.getInstance(getPosition(10010)));
		fragments.add(SailorVip.getInstance(getPosition(10020)));
	}
}
