/*
 * Draws a battery icon as a stroked rounded outline, a solid head on its right and an inner bar
 * whose width follows the charge fraction. updateRects computes the shapes once, at construction,
 * from the pixel-sized fields. Colors come from XML attributes or setColors. Charge state arrives
 * through a battery broadcast receiver that is registered only while the view is attached to a
 * window; each broadcast updates charging and power and calls invalidate, so onDraw repaints from
 * the latest values.
 */
package com.melnetro.module.framework.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.melnetro.module.framework.R;

public class BatteryView extends View {

	// 外层的矩形
	private RectF mainRect;

	// 头部的小矩形
	private RectF headRect;

	// 数值内容距离边框的距离(像素)
	private int padding = 5;

	// 线条宽度(像素)
	private int strokeWidth = 4;

	// 主体宽度(像素)
	private int mainWidth = 70;

	// 主体高度(像素)
	private int mainHeight = 40;

	// 头部宽度(像素)
	private int headWidth = 8;

	// 头部高度(像素)
	private int headHeight = 10;

	// 圆角
	private float cornerRadius = 4;

	@ColorInt
	private int chargingColor = Color.GREEN;

	@ColorInt
	private int lowPowerColor = Color.RED;

	@ColorInt
	private int borderColor = Color.WHITE;

	/**
	 * Charge fraction, level divided by scale; it stays 0 until the first broadcast, which draws a
	 * zero-width bar.
	 */
	private float power;

	/**
	 * True when the status is charging or full; in onDraw this picks chargingColor whatever the
	 * power is.
	 */
	private boolean charging;

	public BatteryView(Context context) {
		super(context);
		updateRects();
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// An attribute missing from the XML keeps the field's default color.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.myBattery);
		chargingColor = typedArray.getColor(R.styleable.myBattery_chargingColor, chargingColor);
		lowPowerColor = typedArray.getColor(R.styleable.myBattery_lowPowerColor, lowPowerColor);
		borderColor = typedArray.getColor(R.styleable.myBattery_borderColor, borderColor);
		typedArray.recycle();

		updateRects();
	}

	/**
	 * Only the receiver calls this; invalidate schedules onDraw so the new fraction shows.
	 */
	private void setPower(float power) {
		this.power = power;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state right after registering, not only on the next change.
		getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pairs with the registration in onAttachedToWindow, so the receiver is active only while
		// the view is in a window.
		getContext().unregisterReceiver(batteryReceiver);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(borderColor); // 画笔的颜色.
		// 画带有弧度的矩形
		canvas.drawRoundRect(mainRect, cornerRadius, cornerRadius, paint);

		// 绘制电池头部
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(borderColor); // 画笔的颜色
		canvas.drawRect(headRect, paint);

		// 画出电量.
		Paint fillPaint = new Paint();
		// Charging wins, then a charge below 10% uses lowPowerColor, else the border color; for
		// example, power 0.05 while not charging draws red by default.
		if (charging) {
			fillPaint.setColor(chargingColor); // 画笔的颜色.
		} else {
			if (power < 0.1) {
				fillPaint.setColor(lowPowerColor);
			} else {
				fillPaint.setColor(borderColor); // 画笔的颜色.
			}
		}

		float mainRectWidth = mainRect.width();
		// Fill width is power * (mainRect width - 2 * padding). With the defaults, mainRect is 4..70
		// (width 66), so at power = 0.5 the bar spans 9 to 9 + 28 = 37.
		Rect fillRect = new Rect((int) (mainRect.left + padding), (int) (mainRect.top + padding),
				(int) (mainRect.left + padding + (int) (power * (mainRectWidth - padding * 2))), (int) (mainRect.bottom - padding));

		canvas.drawRect(fillRect, fillPaint);
	}

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int currStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

			charging = currStatus == BatteryManager.BATTERY_STATUS_CHARGING || currStatus == BatteryManager.BATTERY_STATUS_FULL;

			int currPower = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int currTotal = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// The cast to float keeps the fraction: level 45 with scale 100 gives 0.45, where int
			// division would give 0.
			setPower((float) currPower / currTotal);
		}
	};

	private void updateRects() {
		mainRect = new RectF(strokeWidth, strokeWidth, mainWidth, mainHeight - strokeWidth);
		// Integer division centers the head vertically: with the defaults the head is (70, 15, 78,
		// 25).
		headRect = new RectF(mainRect.width() + strokeWidth, (mainHeight - headHeight) / 2,
				mainRect.width() + strokeWidth + headWidth, (mainHeight + headHeight) / 2);
	}

	public void setColors(@ColorInt int chargingColor, @ColorInt int lowPowerColor, @ColorInt int borderColor) {
		this.chargingColor = chargingColor;
		this.lowPowerColor = lowPowerColor;
		this.borderColor = borderColor;
		invalidate();
	}
}
