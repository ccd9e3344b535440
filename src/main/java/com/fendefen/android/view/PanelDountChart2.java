/*
 * Draws a fixed three-slice donut chart. Each arrPer percentage becomes an arc sweep, and the
 * sweeps are laid end to end starting at angle 0. Each slice takes the colour of the matching
 * arrColorRgb row and a label placed at a point from XChartCalc. A white disc is then painted over
 * the centre. Size and position come from screen metrics read at construction, not from the view's
 * own bounds.
 */
package com.fendefen.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class PanelDountChart2 extends View{
	//-------------------- 这是自定义的面板 --------------------
	//全局参数
	private final float arrPer[] = {10, 5, 85};	//百分比(%)
	/**
	 * The rows pair with arrPer index for index, so both arrays must keep the same length.
	 */
	private final int  arrColorRgb[][] = {{77,83,97},{253,180,90},{52, 194, 188}}; //颜色
	private int ScrHeight;	//默认屏幕高度
	private int ScrWidth;
	
	public PanelDountChart2(Context context) {
		super(context);
		
		//获取手机的分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;
		ScrWidth  = dm.widthPixels;
	}
	
	public PanelDountChart2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;
		ScrWidth  = dm.widthPixels;
	}
	
	//定义 Pie饼... Pie块主体颜色 并显示百分比
	@Override
	public void onDraw(Canvas canvas) {
		//白色背景
		canvas.drawColor(Color.WHITE);
		//圆心位置与半径
		float cirX = ScrWidth/2;
		// On a 1080x1920 screen, integer division gives a centre of (540, 640) and a radius of
		// 384.
		float cirY = ScrHeight/3;
		float radius = ScrHeight/5;
		float arcLeft = cirX - radius;
		float arcTop = cirY - radius;
		float arcRight = cirX + radius;	
		float arcBottom = cirY + radius;
		
		//RectF对象 相对应矩形环, arc的分割区域的位置摆放这个形状
		RectF arcRF0 = new RectF(arcLeft, arcTop, arcRight, arcBottom);
		Paint PaintArc = new Paint();
		PaintArc.setAntiAlias(true);		//抗锯齿
		
		//在指定的x,y坐标画图
		Paint PaintLabel = new Paint();
        PaintLabel.setTextSize(22);		//字体的尺寸
        canvas.drawText("已做题:85%, 我的错题:5%, 未做题10%", 50, ScrHeight-280, PaintLabel);
		//百分比字体颜色 (白色)
		PaintLabel.setColor(Color.WHITE);
		PaintLabel.setTextSize(16);
		
		//扇区颜色+百分比
		float Percentage;	//Percentage扇区角度; CurrPer当前角度
		float CurrPer = 0;
		XChartCalc xcalc = new XChartCalc();
		for(int i = 0; i < arrPer.length; i++){
			// 10% gives 36 degrees, 5% gives 18 and 85% gives 306. The sweeps add up to 360, so
			// the ring closes.
			Percentage = 360 * (arrPer[i]/100); 	//转化 角度
			//保留两位小数
			Percentage = Math.round(100*Percentage)/100.0f;
			//定义Arc块颜色
    		PaintArc.setARGB(255, arrColorRgb[i][0], arrColorRgb[i][1], arrColorRgb[i][2]);
    	
    		//在 弧(扇区), 环形矩形画
    		canvas.drawArc(arcRF0, CurrPer, Percentage, true, PaintArc);
    		//显示百分比
    		xcalc.CalcArcEndPointXY(cirX, cirY, radius-(radius/2)/2, CurrPer+Percentage/2);
    		// The label anchor sits at three quarters of the radius along the slice's mid-angle,
    		// for example 18 degrees for the first slice. That puts it between the inner disc and
    		// the outer edge.
    		canvas.drawText(Float.toString(arrPer[i])+"%", xcalc.getPosX(), xcalc.getPosY(), PaintLabel); 
    		CurrPer += Percentage;
		}
		
		 // 中心白色圆圈
		PaintArc.setColor(Color.WHITE);
        // Drawn after the slices so it covers their centres and turns the pie into a ring, leaving
        // the labels at 0.75 of the radius visible.
        canvas.drawCircle(cirX, cirY, radius/2, PaintArc);
	}
}
