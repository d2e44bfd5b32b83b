/*
 * An ImageView that cycles through drawable resources. startAnimationThread spawns a thread that
 * advances frameIndex every 400 ms and posts an invalidate, and onDraw then sets the image for that
 * index. setImageIds should be called with a non-empty array before startAnimationThread. The loop
 * ends once the view is detached.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView implements Runnable{

	private volatile boolean stopped = false;
	private int frameIndex = 0;
	private int[] imageIds;
	private int frameCount = 1;
	
	
	public LoadingView(Context context)
	{
		this(context,null);
	}
	
	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	
	public void startAnimationThread()
	{
		new Thread(this).start();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		stopped = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if((imageIds!=null)&&(imageIds.length>0))
			setImageResource(imageIds[frameIndex]);
	}
	
	@Override
	public void run()
	{
		while(!stopped)
		{
			// With the default frameCount of 1 the index stays at 0; with six ids it runs 0 to 5
			// and wraps back to 0.
			frameIndex = (frameIndex+1)%frameCount;
			postInvalidate();
			try{
				Thread.sleep(400);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void setImageIds(int[] imageIds)
	{
		this.imageIds = imageIds;
		if((this.imageIds!=null)&&(this.imageIds.length>0))
			this.frameCount = this.imageIds.length;
	}
}
