/*
 * Shows a small top-level overlay window holding two text labels and keeps its position across
 * runs. show() must run first: it builds the window parameters, reads the saved position from
 * shared preferences, sizes the window from the screen width, inflates the layout and adds it to
 * the window manager. FloatingTouchListener writes touch data into the package-level fields and
 * calls savePosition(), which moves the window and stores the new position. remove() takes the
 * window down.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingView extends View{
	WindowManager windowManager;
	public View floatingView;
	Context context;
	WindowManager.LayoutParams layoutParams;
	public TextView upText;
	public TextView downText;
	/**
	 * Latest touch point in screen pixels, set by FloatingTouchListener with its height-based
	 * vertical shift.
	 */
	float rawX;
	float rawY;
	float downRawX;
	float downRawY;
	/**
	 * Finger position inside the view at press time. Subtracting it keeps the window's corner from
	 * jumping to the finger.
	 */
	float touchOffsetX;
	float touchOffsetY;
	/**
	 * Filled in by show(); both are 0 before it runs.
	 */
	public int screenWidth, screenHeight;

	public FloatingView(Context context) {
		super(context);
		this.context = context;

	}
	public void show() {
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		layoutParams.format = PixelFormat.RGBA_8888;

		// 设置 FloatViewManager创建的View居于左上角
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		SharedPreferences sharedPref = context.getSharedPreferences("floatParam", Context.MODE_PRIVATE);
		String readStr = sharedPref.getString("floatParam", null);
		// With no saved position, the window starts at x 3000, y 500.
		if(readStr == null){
			layoutParams.x = 3000;
			layoutParams.y = 500;			
		}else{
			// Unparsable JSON only logs the stack trace and leaves x and y at the LayoutParams
			// default of 0.
			try {
				JSONObject positionObj = new JSONObject(readStr);
				// optInt also reads the float values that savePosition stores, truncating them to
				// int.
				layoutParams.x = positionObj.optInt("x", 3000);
				layoutParams.y = positionObj.optInt("y", 500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 获取屏幕大小
		DisplayMetrics metric = getResources().getDisplayMetrics();

		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;

		// 设置浮点View的大小
		layoutParams.width = (int) (screenWidth / 5.12);
		Main.log("i", "width:"+layoutParams.width, Main.logLevel);
		layoutParams.height = (int) (baseTextHeight(screenWidth)+20.0);
		Main.log("i", "height:"+layoutParams.height, Main.logLevel);
		// Base heights below 60 happen on screens narrower than 768 px; there the window height is
		// fixed at 60.
		if(baseTextHeight(screenWidth) < 60)
			layoutParams.height = 60;

		// 设置透明背景
		layoutParams.format = PixelFormat.TRANSLUCENT;

		// 加载悬浮窗布局
		floatingView = LayoutInflater.from(context).inflate(R.layout.floating,
				null);

		windowManager.addView(floatingView, layoutParams);
		floatingView.setOnClickListener(new FloatingClickListener(this));
		floatingView.setOnTouchListener(new FloatingTouchListener(this));
		
		upText = (TextView)floatingView.findViewById(R.id.floating_up);
		// Each label is (int)(width / 6.4) wide and half the base height plus 10 tall; a 1080 px
		// screen gives 168 by 52, and a base under 60 gives 30 px high.
		upText.setWidth((int)(screenWidth / 6.4));
		upText.setHeight(baseTextHeight(screenWidth)/2+10);
		if(baseTextHeight(screenWidth) < 60)
			upText.setHeight(30);
		upText.setTextSize(10.0f);
		
		downText = (TextView)floatingView.findViewById(R.id.floating_down);
		downText.setWidth((int)(screenWidth / 6.4));
		downText.setHeight(baseTextHeight(screenWidth)/2+10);
		if(baseTextHeight(screenWidth) < 60)
			downText.setHeight(30);
		downText.setTextColor(Color.WHITE);
		upText.setTextColor(Color.WHITE);
	}
	
	// 由屏幕宽度推算悬浮窗文字区域的基准高度
	int baseTextHeight(int screenWidth){
		return (int)((int)(screenWidth/5.12)/2.5);
	}
	
	public void savePosition() {
		// Top-left corner equals the touch point minus the finger's offset, so the spot under the
		// finger stays under it.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		
		JSONObject positionObj = new JSONObject();
		try {
			positionObj.put("x", (rawX - touchOffsetX));
			positionObj.put("y", (rawY - touchOffsetY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit() writes synchronously, and it runs on every move event.
		context.getSharedPreferences("floatParam", Context.MODE_PRIVATE).edit().putString("floatParam", positionObj.toString()).commit();
		// Needs show() to have run first, because windowManager, layoutParams and floatingView are
		// only set there.
		windowManager.updateViewLayout(floatingView, layoutParams);
	}
	
	public void remove() {
		windowManager.removeView(floatingView);
	}
}
