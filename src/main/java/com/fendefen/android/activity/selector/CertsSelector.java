package com.fendefen.android.activity.selector;

import java.util.Arrays;
import java.util.List;

/**
 * 证书等级；选中的文字作为 "cert" 返回，"所有"表示不限
 */
public class CertsSelector extends ShipTonSelector{

	@Override
	protected String getKey() {
		return "cert";
	}

	@Override
	protected List<String> loadData() {
		// The grades jobs name in their certificate field; "所有" lifts the filter in MoreJobsActivity.
		return Arrays.asList("所有","甲类","乙类","丙类");
	}
}
