package com.evderen.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 登录页的图形验证码：getBitmap() 每次生成一个新的 4 位验证码并画成图片，
 * getCode() 返回最近一次生成的验证码（比较时不区分大小写由调用方决定）。
 */
public class CaptchaGenerator {

	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n',
			'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B',
			'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q',
			'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private static CaptchaGenerator instance;

	// 图片尺寸
	private static final int WIDTH = 100, HEIGHT = 40;
	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 3;
	private static final int FONT_SIZE = 26;
	private static final int BASE_PADDING_LEFT = 10, RANGE_PADDING_LEFT = 12;
	private static final int BASE_PADDING_TOP = 24, RANGE_PADDING_TOP = 10;

	private final Random random = new Random();
	private String code = "";
	private int paddingLeft, paddingTop;

	public static CaptchaGenerator getInstance() {
		if (instance == null) {
			instance = new CaptchaGenerator();
		}
		return instance;
	}

	/** 生成新的验证码及其图片 */
	public Bitmap getBitmap() {
		paddingLeft = 0;
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		code = createCode();
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < code.length(); i++) {
			randomTextStyle(paint);
			randomPadding();
			canvas.drawText(String.valueOf(code.charAt(i)), paddingLeft, paddingTop, paint);
		}
		for (int i = 0; i < LINE_NUMBER; i++) {
			drawLine(canvas, paint);
		}
		return bitmap;
	}

	/** 最近一次 getBitmap() 生成的验证码 */
	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return buffer.toString();
	}

	private void drawLine(Canvas canvas, Paint paint) {
		paint.setColor(randomColor());
		paint.setStrokeWidth(1);
		paint.setFakeBoldText(false);
		paint.setTextSkewX(0);
		canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
				random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
	}

	private int randomColor() {
		return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
	}

	private void randomTextStyle(Paint paint) {
		paint.setColor(randomColor());
		paint.setFakeBoldText(random.nextBoolean());
		float skewX = random.nextInt(11) / 10f;
		paint.setTextSkewX(random.nextBoolean() ? skewX : -skewX);
	}

	private void randomPadding() {
		paddingLeft += BASE_PADDING_LEFT + random.nextInt(RANGE_PADDING_LEFT);
		paddingTop = BASE_PADDING_TOP + random.nextInt(RANGE_PADDING_TOP);
	}
}
