/*
 * Runs a live wallpaper that shows one image at a time, drawn at the top-left corner, in a fixed
 * order of twenty. On creation, each engine decodes all twenty images into the service's shared
 * array. drawFrame then locks the surface, draws the image chosen by count, posts the frame and
 * queues itself again on the service's Handler while the wallpaper is visible. The delay between
 * frames is read from the "time_list" preference every time a frame is queued. The images, count
 * and drawing position are service fields, so every engine of this service shares them.
 */
package com.obvafen.bipasha_lw;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.airpush.android.Airpush;

public class LiveWallpaperService extends WallpaperService {
	
	private Handler handler = null;
	Airpush airpush;
	
	int SIZE= 20;
	
	Bitmap [] bitmap = new Bitmap[SIZE];
	float mX=0.0f,mY=0.0f;
	int count=0;
	public LiveWallpaperService(){
		handler = new Handler();
	}
	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}
	/**
	 * Reads the delay in milliseconds on each call, so a changed setting takes effect from the
	 * next frame. Without a stored value it is 5000, or five seconds. A stored value that is not a
	 * plain number makes parseLong throw NumberFormatException.
	 */
	long getTimeInterval(){
		 SharedPreferences  settingsPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		 String settingval = settingsPreferences.getString("time_list", "5000"); 
		 return Long.parseLong(settingval);
	}
	private class WallpaperEngine extends Engine
	{
		private boolean visible= false;
		private final Runnable drawFrameRunnable = new Runnable() {
			
			public void run() {
				drawFrame();
			}
		};
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			// Starts push notifications and the icon ad each time an engine is created.
			airpush = new Airpush(LiveWallpaperService.this);
			airpush.startPushNotification(false);
			airpush.startIconAd();
			
			
			// Array slots do not follow the resource numbers, and drawImage does not read the
			// slots in order either: count 3 draws slot 14, and count 4 draws slot 3.
			bitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha1);
			bitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha2);
			bitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha3);
			bitmap[3] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha5);
			bitmap[4] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha7);
			bitmap[5] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha8);
			bitmap[6] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha9);
			bitmap[7] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha10);
			bitmap[8] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha11);
			bitmap[9] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha12);
			bitmap[10] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha13);
			bitmap[11] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha21);
			bitmap[12] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha15);
			bitmap[13] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha14); 
			bitmap[14] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha6);
			bitmap[15] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha4);
			bitmap[16] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha18);
			bitmap[17] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha23);
			bitmap[18] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha19);
			bitmap[19] = BitmapFactory.decodeResource(getResources(), R.drawable.bipasha24);
		}
		
	private void drawFrame(){
		
		Canvas canvas = null;
		final SurfaceHolder holder = getSurfaceHolder();
		try {
			
			// lockCanvas can return null while the surface is not ready. In that case nothing is
			// drawn, but the next frame is still queued below.
			canvas = holder.lockCanvas();
			if (canvas != null){
				drawImage(canvas);
				}
		} finally {
			if (canvas != null) holder.unlockCanvasAndPost(canvas);
		}
		// Clears any frame already queued before queuing a new one. This keeps at most one frame
		// pending, so calling drawFrame again on becoming visible does not double the frame rate.
		handler.removeCallbacks(drawFrameRunnable);
		if (visible){
			handler.postDelayed(drawFrameRunnable, getTimeInterval());
		}
	}
	void drawImage(Canvas c){
		
		c.save();
		
		// count stays within 0 to 19, because the reset after the increment wraps it, so one case
		// always matches.
		switch(count)
		{
		case 0:
			c.drawBitmap(bitmap[0], mX, mY, null);
			break;	
			
		case 1:
			c.drawBitmap(bitmap[1], mX, mY, null);
			break;	
			
		case 2:
			c.drawBitmap(bitmap[2], mX, mY, null);
			break;	
			
		case 3:
			c.drawBitmap(bitmap[14], mX, mY, null);
			break;
			
		case 4:
			c.drawBitmap(bitmap[3], mX, mY, null);
			break;	
			
		case 5:
			c.drawBitmap(bitmap[4], mX, mY, null);
			break;	
			
		case 6:
			c.drawBitmap(bitmap[5], mX, mY, null);
			break;
			
		case 7:
			c.drawBitmap(bitmap[6], mX, mY, null);
			break;
						
		case 8:
			c.drawBitmap(bitmap[7], mX, mY, null);
			break;
			
		case 9:
			c.drawBitmap(bitmap[8], mX, mY, null);
			break;
						
		case 10:
			c.drawBitmap(bitmap[9], mX, mY, null);
			break;
			
		case 11:
			c.drawBitmap(bitmap[10], mX, mY, null);
			break;
						
		case 12:
			c.drawBitmap(bitmap[11], mX, mY, null);
			break;
			
		case 13:
			c.drawBitmap(bitmap[12], mX, mY, null);
			break;
						
		case 14:
			c.drawBitmap(bitmap[13], mX, mY, null);
			break;
			
		case 15:
			c.drawBitmap(bitmap[15], mX, mY, null);
			break;
			
		case 16:
			c.drawBitmap(bitmap[16], mX, mY, null);
			break;
			
		case 17:
			c.drawBitmap(bitmap[17], mX, mY, null);
			break;
			
		case 18:
			c.drawBitmap(bitmap[18], mX, mY, null);
			break;
			
		case 19:
			c.drawBitmap(bitmap[19], mX, mY, null);
			break;
		}
		count++;
		System.out.println("count="+count);
		// For example, after count 19 is drawn, count becomes 20 and resets to 0, which starts the
		// cycle again.
		if(count>=SIZE)
			count=0;
		c.restore();
	} 

	
		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawFrameRunnable);
		}
	
	
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Stored so drawFrame knows whether to queue another frame. When the wallpaper is
			// hidden, the pending frame is also removed, which stops the loop until it is visible
			// again.
			this.visible = visible;
			if(visible){
				drawFrame();
			}else{
				handler.removeCallbacks(drawFrameRunnable);
			}
		}
	}
}
