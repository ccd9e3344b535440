/*
 * Selector that lists the exam manager's base positions and returns the picked one under the
 * "position" key.
 */
package com.fendefen.android.activity.selector;

import com.fendefen.android.activity.MainActivity;

import java.util.List;

/**
 * 职务（题库中的职务）；选中的文字作为 "position" 返回
 */
public class Position2Selector extends ShipTonSelector{

	@Override
	protected String getKey() {
		return "position";
	}

	@Override
	protected List<String> loadData() {
		return MainActivity.examManager.getBasePositions();
	}
}
