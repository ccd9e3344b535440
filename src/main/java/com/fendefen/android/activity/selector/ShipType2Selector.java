/*
 * Selector that lists the exam manager's base ship types and returns the picked one under the
 * "shipType" key.
 */
package com.fendefen.android.activity.selector;

import com.fendefen.android.activity.MainActivity;

import java.util.List;

/**
 * 船舶类型（题库中的船型）；选中的文字作为 "shipType" 返回
 */
public class ShipType2Selector extends ShipTonSelector{

	@Override
	protected String getKey() {
		return "shipType";
	}

	@Override
	protected List<String> loadData() {
		return MainActivity.examManager.getBaseShipType();
	}
}
