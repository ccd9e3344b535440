/*
 * Same screen as DriverActivity, with its own layout and four tabs, which uses every entry of
 * TABS; each fragment gets the Position found for its id.
 */
package com.fendefen.android.activity;

import android.support.v4.app.Fragment;

import com.fendefen.android.R;
import com.fendefen.android.fragment.Engineer;
import com.fendefen.android.fragment.Oiler;
import com.fendefen.android.fragment.MarineETR;
import com.fendefen.android.fragment.MarineETO;

import java.util.List;

/**
 * 轮机类：轮机员、机工、电子技工、电子电气员四个页签
 */
public class EngineActivity extends DriverActivity {

	@Override
	protected int getLayout() {
		return R.layout.marine_engine;
	}

	@Override
	protected void addFragments(List<Fragment> fragments) {
		fragments.add(Engineer.getInstance(getPosition(2001)));
		fragments.add(Oiler.getInstance(getPosition(2002)));
		fragments.add(MarineETR.getInstance(getPosition(2003)));
		fragments.add(MarineETO.getInstance(getPosition(2004)));
	}
}
