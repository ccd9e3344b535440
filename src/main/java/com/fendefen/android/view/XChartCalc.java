/*
 * Converts a centre, a radius and an angle in degrees into a point on that circle, and stores it
 * in posX and posY for the getters. CalcArcEndPointXY must run before the getters are read. The y
 * offset grows downward as it does on a Canvas, so angles run clockwise.
 */
package com.fendefen.android.view;

public class XChartCalc {
	//据度数计算位置, 圆心xy轴位置 坐标落点
	private float posX = 0;
	private float posY = 0;
	
	/*
	 *坐标落点的 数学 角度
	 */
	public void CalcArcEndPointXY(float cirX, float cirY, float radius, float cirAngle) {
		float arcAngle = (float)(cirAngle*Math.PI/180);
		if(cirAngle < 90){
			posX = cirX + (float)Math.cos(arcAngle) * radius;
			posY = cirY + (float)Math.sin(arcAngle) * radius;
		}else if(cirAngle == 90){
			posX = cirX;
			posY = cirY + radius;
		}else if(cirAngle > 90 && cirAngle < 180){
			arcAngle = (float)(((180-cirAngle)*Math.PI)/180);
			posX = cirX - (float)Math.cos(arcAngle) * radius;
			posY = cirY + (float)Math.sin(arcAngle) * radius;
		}else if(cirAngle == 180){
			posX = cirX - radius;
			posY = cirY;
		}else if(cirAngle > 180 && cirAngle < 270){
			arcAngle = (float)(((cirAngle-180)*Math.PI)/180);
			posX = cirX - (float)Math.cos(arcAngle) * radius;
			posY = cirY - (float)Math.sin(arcAngle) * radius;
		}else if(cirAngle == 270){
			posX = cirX;
			posY = cirY - radius;
		}else{
			// Reached for angles above 270, while negative angles take the first branch. 315 gives
			// 45 degrees, so x = cirX + 0.707r and y = cirY - 0.707r.
			arcAngle = (float)(((360-cirAngle)*Math.PI)/180);
			posX = cirX + (float)Math.cos(arcAngle) * radius;
			posY = cirY - (float)Math.sin(arcAngle) * radius;
		}
	}
	
	
	//圆弧角度坐标点位置
	public float getPosX() {
		return posX;
	}
	public float getPosY() {
		return posY;
	}
}
