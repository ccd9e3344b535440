// Stand-in for AChartEngine (org.achartengine.model.CategorySeries), not on Maven Central:
// a list of (category, value) pairs for the pie chart; the title is not shown.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

	private List<String> categories = new ArrayList<String>();
	private List<Double> values = new ArrayList<Double>();

	/**
	 * The title is dropped; AChartEngine's CategorySeries keeps it for getTitle().
	 */
	public CategorySeries(String title) {
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
