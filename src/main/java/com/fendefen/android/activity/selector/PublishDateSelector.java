/*
 * Selector that offers four fixed publish-date ranges and returns the picked text under the "date"
 * key.
 */
package com.fendefen.android.activity.selector;

import java.util.Arrays;
import java.util.List;

/**
 * 发布日期；选中的文字作为 "date" 返回，MultiSelect 换算成天数
 */
public class PublishDateSelector extends ShipTonSelector{

	@Override
	protected String getKey() {
		return "date";
	}

	@Override
	protected List<String> loadData() {
		return Arrays.asList("最近三天","最近一周","最近一月","最近三月");
	}
}
