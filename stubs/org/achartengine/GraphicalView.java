// Stand-in for AChartEngine (org.achartengine.GraphicalView), not on Maven Central: a view that
// draws a pie chart with title, slice labels, values and legend.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Draws the pie itself from the series and the renderer. AChartEngine's GraphicalView hands
 * drawing to a chart object and pans and zooms on touch; this stub has no touch handling.
 */
public class GraphicalView extends View {

	private static final int PADDING = 10;
	private static final int TEXT_COLOR = Color.DKGRAY;

	private CategorySeries dataset;
	private DefaultRenderer renderer;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	GraphicalView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		// Inside a scrolling parent the chart is as tall as it is wide.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * A slice past the last SimpleSeriesRenderer is drawn grey in this stub. AChartEngine's pie
	 * chart reads the series renderer at every slice index, so there a chart with fewer renderers
	 * than slices fails instead.
	 */
	private int colorAt(int index) {
		if (index < renderer.getSeriesRendererCount()) {
			return renderer.getSeriesRendererAt(index).getColor();
		}
		return Color.GRAY;
	}

	private static String format(double value) {
		if (value == Math.rint(value)) {
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = dataset.getItemCount();
		float left = PADDING;
		float right = getWidth() - PADDING;
		float top = PADDING;
		float bottom = getHeight() - PADDING;

		// Title
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(TEXT_COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(renderer.getChartTitleTextSize());
		String title = renderer.getChartTitle();
		if (title != null && title.length() > 0) {
			top += renderer.getChartTitleTextSize();
			canvas.drawText(title, getWidth() / 2f, top, paint);
			top += PADDING;
		}

		// Legend, one row per category at the bottom
		float legendSize = renderer.getLegendTextSize();
		float rowHeight = legendSize * 1.4f;
		paint.setTextSize(legendSize);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = count - 1; i >= 0; i--) {
			float baseline = bottom - (count - 1 - i) * rowHeight;
			paint.setColor(colorAt(i));
			canvas.drawRect(left, baseline - legendSize * 0.8f, left
					+ legendSize * 0.8f, baseline, paint);
			paint.setColor(TEXT_COLOR);
			canvas.drawText(dataset.getCategory(i), left + legendSize * 1.2f,
					baseline, paint);
		}
		bottom -= count * rowHeight + PADDING;

		double total = 0;
		for (int i = 0; i < count; i++) {
			total += dataset.getValue(i);
		}
		if (total <= 0 || bottom <= top) {
			return;
		}

		// Pie, with room around it for the labels
		float labelsSize = renderer.getLabelsTextSize();
		float cx = (left + right) / 2f;
		float cy = (top + bottom) / 2f;
		float radius = Math.min(right - left, bottom - top) / 2f * 0.6f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float angle = 0;
		for (int i = 0; i < count; i++) {
			double value = dataset.getValue(i);
			float sweep = (float) (value / total * 360);
			paint.setColor(colorAt(i));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(oval, angle, sweep, true, paint);
			if (value > 0) {
				double mid = Math.toRadians(angle + sweep / 2);
				float cos = (float) Math.cos(mid);
				float sin = (float) Math.sin(mid);
				paint.setTextSize(labelsSize);
				// Label outside the slice, joined by a short line
				paint.setColor(TEXT_COLOR);
				paint.setStrokeWidth(2);
				canvas.drawLine(cx + cos * radius, cy + sin * radius, cx + cos
						* radius * 1.15f, cy + sin * radius * 1.15f, paint);
				paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT
						: Paint.Align.RIGHT);
				canvas.drawText(dataset.getCategory(i), cx + cos * radius
						* 1.2f, cy + sin * radius * 1.2f + labelsSize / 3,
						paint);
				// Value inside the slice
				if (renderer.isDisplayValues()) {
					paint.setColor(Color.WHITE);
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(format(value), cx + cos * radius * 0.6f, cy
							+ sin * radius * 0.6f + labelsSize / 3, paint);
				}
			}
			angle += sweep;
		}
	}
}
