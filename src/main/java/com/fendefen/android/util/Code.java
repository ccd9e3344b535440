/*
 * Draws a picture-code bitmap and keeps its text for checking typed input. One shared instance
 * serves all callers, so getCode reports the text of whichever bitmap was drawn last. Each
 * createBitmap first picks four random characters, then paints them at jittered positions in
 * random dark colours, then adds three random noise lines.
 */
package com.fendefen.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：每次createBitmap生成新的4位验证码。
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
			.toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 160;
	private static final int HEIGHT = 60;
	private static final int FONT_SIZE = 40;
	private static final int LINE_NUMBER = 3;

	/**
	 * Created lazily on the first getInstance call and then kept for every later caller.
	 */
	private static Code code;

	private String text;
	private Random random = new Random();

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		text = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// Each character gets a 36-pixel slot, since (160 - 16) / 4 = 36.
		int step = (WIDTH - 16) / CODE_LENGTH;
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			// Character i starts at x = i * 36 + 4 plus 0 to 7, so the last one starts between 112
			// and 119. Its baseline y lies between 39 and 46.
			canvas.drawText(String.valueOf(text.charAt(i)), i * step + 4
					+ random.nextInt(8), HEIGHT - 14 - random.nextInt(8),
					paint);
		}

		// 干扰线
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * Returns null until createBitmap has run once.
	 */
	public String getCode() {
		return text;
	}

	/**
	 * Each channel stays below 160, so text and lines are darker than the 0xee grey background.
	 */
	private int randomColor() {
		return Color.rgb(random.nextInt(160), random.nextInt(160),
				random.nextInt(160));
	}
}
