/*
 * Draws a pie chart of answer statistics for the subject code in the "Code" extra.
 * examManager.getCountInfo returns an int array, and its first three entries are used as the
 * unanswered, wrong and correct counts. buildCategoryDataset turns them into labelled slices and
 * buildCategoryRenderer colors them. The chart view from ChartFactory is then added to the
 * injected panel layout.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class CountActivity extends ActivitySupport implements View.OnClickListener {
	private final static String TAG = CountActivity.class.getSimpleName();
	private ImageButton back;
	private ImageView home;
	private String code;
	@ViewInject(R.id.panelDountChart)
	LinearLayout linearLayout;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testforcount);
        // inject runs before initView because initView uses the injected linearLayout.
        ViewUtils.inject(this);
        initView();
    }
	private void initView(){
		code = getIntent().getStringExtra("Code");
		home = (ImageView) findViewById(R.id.rl_header_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		int[] temp =  MainActivity.examManager.getCountInfo(code);
		// Only indices 0 to 2 are read, so getCountInfo must return at least three entries. Their
		// order sets the order of the slices.
		double [] values = new double[]{temp[0],temp[1],temp[2]};
		// Color of each Pie Chart Sections
		int[] colors = { Color.GRAY,Color.RED,Color.GREEN };
		CategorySeries dataset = buildCategoryDataset("分布", values);
		DefaultRenderer renderer = buildCategoryRenderer(colors);
		GraphicalView graphicalView = ChartFactory.getPieChartView(getBaseContext(),
				dataset, renderer);
		linearLayout.addView(graphicalView);
	}
	/**
	  * 构建饼状图数据
	  * @param title
	  * @param values
	  */
	 protected CategorySeries buildCategoryDataset(String title, double[] values) {
	  CategorySeries series = new CategorySeries(title);
	  // Each label shows its count cast to int, while the double value sets the slice size. For
	  // example, a value of 7.0 gives a label ending in "(7)".
	  series.add("未做题(" + (int)values[0] +")", values[0]);
	  series.add("错误(" + (int)values[1] +")", values[1]);
	  series.add("正确(" + (int)values[2] +")", values[2]);
	  return series;
	 }
	 /**
	  * 设置饼状图样式及各部分颜色
	  * @param colors
	  */
	 protected DefaultRenderer buildCategoryRenderer(int[] colors) {
	  DefaultRenderer renderer = new DefaultRenderer();
	  
	  renderer.setLegendTextSize(30);
	  renderer.setZoomEnabled(false); //设置图形不能进行放大或者缩小操作
	  renderer.setChartTitleTextSize(30);
	  renderer.setChartTitle("数据统计");
	  renderer.setLabelsTextSize(26);
	  renderer.setPanEnabled(false);
	  renderer.setDisplayValues(true);
	  renderer.setClickEnabled(true);
	  // One SimpleSeriesRenderer is added per color, in array order, so slice i is drawn with
	  // colors[i].
	  for (int color : colors) {
	   SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	  
	   r.setColor(color);
	   renderer.addSeriesRenderer(r);
	  }
	  return renderer;
	 }
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_header_img_back: 
        	finish();
            break;
        case R.id.rl_header_home:
        	// finish() comes before starting MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
        	// brings an existing MainActivity forward and clears the activities above it.
        	finish();
        	Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
            break;
        default:
            break;
        }
    }
}
