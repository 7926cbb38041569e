/*
 * Draws a horizontally swipeable strip of three bitmaps (previous, current, next) that follow the
 * finger and then animate either to a finished page turn or back to rest. Touch moves shift the
 * three x offsets. On release, a background thread steps startAutoX by 10 px every 10 ms until
 * isNearCorner reports an end. It then sends message 1 or 2 to mHandler, which changes mPosition
 * and rotates the bitmap slots. Images are loaded per position on worker threads and handed back
 * through mHandler. A short tap sends the current position to the activity's handler.
 */
package com.normetor.hyc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SlideView extends View implements Runnable
{
	private static final String tag = "SlideView";
	
	/**
	 * Both stay 0 until the first onDraw reads the view size, so images loaded before then are not
	 * scaled.
	 */
	private int width;
	private int height;

	private Bitmap curBitmap ;
	private Bitmap nextBitmap;
	private Bitmap preBitmap;
	private Bitmap defBitmap;// 没有网络时显示的默认图片

	private float downwidth;// 横坐标
	private Paint myPaint = new Paint();// 画笔
	

	private int mPosition = 0;// 当前图片位置
	private int bmTotal = 0;// 图片总数
	/**
	 * While true, finger moves are ignored and a second animation thread cannot start; the
	 * animation loop clears it when it finishes.
	 */
	private boolean autoTurn = false;// 为true是自动翻页

	public boolean lastPage = false;//已到最后一张图片
	public boolean firstPage = false;//已到第一张图片

	/**
	 * Signed offset of the current image when the finger lifts; positive means dragged right,
	 * which leads to message 1 (position decreases), negative to message 2 (position increases).
	 */
	private float startAutoX;// 翻页起点横坐标
	/**
	 * B is always kept one width to the right of A and C one width to the left, so the three
	 * images move as one strip.
	 */
	private float AX,AY;// 当前图片坐标
	private float BX,BY;// 下一张图片坐标
	private float CX,CY;// 上一张图片坐标
	
	private float touchPrecision = 20;// 缓冲值,触摸偏差
	/**
	 * View width divided by height, compared with each image's aspect ratio in getBitmap; it stays
	 * 0 until the first onDraw.
	 */
	private float whper = 0;// 计算图片要显示的比例

	private MainActivity ma;
	/**
	 * Each entry is read by the keys "pic" (download address) and "id" (local file name).
	 */
	private List<HashMap<String, String>> info;
	BitmapFactory.Options options;

	public SlideView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		
		myPaint.setAntiAlias(true);
		myPaint.setColor(Color.WHITE);
		info = new ArrayList<HashMap<String,String>>();
		ma = (MainActivity) context;

		options = new BitmapFactory.Options();
		options.inSampleSize = 1;

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float dx = 0;
		if (!autoTurn)
		{
			// A downwidth of 0 means no press has been recorded, so dx stays 0 instead of being
			// measured from x = 0.
			if (downwidth == 0)
				dx = 0;
			else
				dx = event.getX() - downwidth;
		}
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:// 手指按下
			if (!autoTurn)
				downwidth = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:// 手指移动
			if (!autoTurn && dx != 0)
			{
				updatePath(dx);// 更新图片坐标
				postInvalidate();// 更新画面
			}

			break;

		case MotionEvent.ACTION_UP:// 手指抬起
			if (autoTurn)// 翻页动画未结束
				break;
			autoTurn = true;
			startAutoX = dx;

			// A release within 10 px of the press counts as a tap. The animation thread still
			// starts, and because a distance that small is under width/3, it just settles back to
			// rest.
			if (dx <= 10 && dx >= -10 && bmTotal > 0)
			{// 点击事件
				Message msg = new Message();
				msg.what = MainActivity.SLIDE;
				
				Bundle bundle = new Bundle();
				bundle.putInt("mPosition", mPosition);
				msg.setData(bundle);

				ma.myHandler.sendMessage(msg);
			}

			new Thread(this).start();

			break;
		}

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
		// Zero width and height mark the first draw, so sizing, scaling and the initial offsets
		// happen once.
		if (width == 0 && height == 0)
		{
			width = this.getWidth();
			height = this.getHeight();
			whper = (float) width / height;

			curBitmap = getBitmap(curBitmap,width,height);
			nextBitmap = getBitmap(nextBitmap,width,height);

			AX = 0;AY = 0;
			BX = width;BY = 0;
			CX = -width;CY = 0;

			defBitmap = BitmapFactory.decodeResource(ma.getResources(), R.drawable.loading_big);
			defBitmap = getBitmap(defBitmap,width,height);
		}

		canvas.drawColor(Color.WHITE);// 清屏
		
		if (curBitmap != null)
		{
			// Each image is centred in the view, then shifted by its slot's x offset.
			canvas.drawBitmap(curBitmap, (width - curBitmap.getWidth())/2 + AX, (height - curBitmap.getHeight())/2 + AY, myPaint);// 画当前图片
		}
		else if(info.size() > 0)
		{
			canvas.drawBitmap(defBitmap, (width - defBitmap.getWidth())/2 + AX, (height - defBitmap.getHeight())/2 + AY, myPaint);// 画当前图片
		}
		
		// The next image is drawn only while BX lies in [0, width); otherwise the placeholder is
		// drawn at BX unless this is the last page.
		if (BX < width && BX >= 0 && nextBitmap != null)
		{
			canvas.drawBitmap(nextBitmap, (width - nextBitmap.getWidth())/2 + BX, (height - nextBitmap.getHeight())/2 + BY, myPaint);// 画下一张图片
		}
		else
		{
			if (!lastPage)
				canvas.drawBitmap(defBitmap, (width - defBitmap.getWidth())/2 + BX, (height - defBitmap.getHeight())/2 + BY, myPaint);// 画下一张图片
		}
		
		// Mirrors the next-image rule, using the range (-width, 0] and firstPage.
		if (CX <= 0 && CX > -width && preBitmap != null)
		{
			canvas.drawBitmap(preBitmap, (width - preBitmap.getWidth())/2 + CX, (height - preBitmap.getHeight())/2 + CY, myPaint);// 画上一张图片
		}
		else
		{
			if (!firstPage)
				canvas.drawBitmap(defBitmap, (width - defBitmap.getWidth())/2 + CX, (height - defBitmap.getHeight())/2 + CY, myPaint);// 画上一张图片
		}
	}
	
	// 翻页动画线程
	public void run()
	{
		// With a width of 480, a release at +200 passes the 160 threshold and grows by 10 each
		// step, reaching the 460..480 end band after 26 steps, about 260 ms.
		while (autoTurn)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				continue;
			}

			updataPoint();
			if (!isNearCorner(startAutoX))//不靠近边角
			{
				postInvalidate();
			}
			else if (isNearCorner(startAutoX) && isSecessed())//如果靠近边角并且要翻页
			{
				// Offsets are parked at the finished position here; the handler later resets them
				// through replacePoint after rotating the slots.
				if (startAutoX > 0)//后翻页
				{
					AX = width;
					BX = width + width;
					CX = 0;
					
					mHandler.sendEmptyMessage(1);
				}
				else//前翻页
				{
					AX = -width;
					BX = 0;
					CX = -width - width;

					mHandler.sendEmptyMessage(2);
				}
				
				postInvalidate();
				autoTurn = false;
			}
			else if (isNearCorner(startAutoX) && !isSecessed())//如果靠近边角并且要保持原来状态
			{
				replacePoint();
				postInvalidate();
				autoTurn = false;
			}
		}

	}

	/**
	 * Message 1 moves back one page, 2 moves forward one page, 3 and 4 show edge toasts, and 5
	 * redraws after a load.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				// At position 0 nothing rotates; only the offsets are reset.
				if (mPosition > 0)//前翻页
				{
					mPosition--;
					// The indicator changes only for positions 0 to 2.
					if (mPosition == 0)//显示小圆点
					{
						ma.news_num.setBackgroundResource(R.drawable.slide1);
					}
					else if (mPosition == 1)
					{
						ma.news_num.setBackgroundResource(R.drawable.slide2);
					}
					else if (mPosition == 2)
					{
						ma.news_num.setBackgroundResource(R.drawable.slide3);
					}
					
					//更新图片
					if (curBitmap != null)
						nextBitmap = curBitmap;
					else
					{
						nextBitmap = null;
						getBitmapFromWeb(info.get(mPosition + 1).get("pic"),info.get(mPosition + 1).get("id"), mPosition + 1);//异步下载图片
					}

					if (preBitmap != null)
					{
						curBitmap = preBitmap;
					}
					else
					{
						curBitmap = null;
						getBitmapFromWeb(info.get(mPosition).get("pic"),info.get(mPosition).get("id"), mPosition);//异步下载图片
					}
					
					if(mPosition == 0)
					{
						firstPage = true;
						preBitmap = null;
					}
					else
					{
						firstPage = false;
						preBitmap = null;
						getBitmapFromWeb(info.get(mPosition - 1).get("pic"),info.get(mPosition - 1).get("id"), mPosition - 1);//异步下载图片
					}
					
					if (mPosition < (bmTotal - 1))
					{
						lastPage = false;
					}
				}

				replacePoint();//复位图片坐标
				postInvalidate();

				Log.v(tag, "mpositon = " + mPosition);
			}

			if(msg.what == 2)
			{
				if (mPosition < (bmTotal - 1))//后翻页
				{
					mPosition++;
					if (mPosition == 0)//显示小圆点
					{
						ma.news_num.setBackgroundResource(R.drawable.slide1);
					}
					else if (mPosition == 1)
					{
						ma.news_num.setBackgroundResource(R.drawable.slide2);
					}
					else if (mPosition == 2)
					{
						ma.news_num.setBackgroundResource(R.drawable.slide3);
					}

					//更新图片
					if (curBitmap != null)
						preBitmap = curBitmap;
					else
					{
						preBitmap = null;
						getBitmapFromWeb(info.get(mPosition - 1).get("pic"),info.get(mPosition - 1).get("id"), mPosition - 1);//异步下载图片
					}

					if (nextBitmap != null)
					{
						curBitmap = nextBitmap;
					}
					else
					{
						curBitmap = null;
						getBitmapFromWeb(info.get(mPosition).get("pic"),info.get(mPosition).get("id"), mPosition);//异步下载图片
					}
					
					if(mPosition >= (bmTotal - 1))
					{
						lastPage = true;
						nextBitmap = null;
					}
					else
					{
						lastPage = false;
						nextBitmap = null;
						getBitmapFromWeb(info.get(mPosition + 1).get("pic"),info.get(mPosition + 1).get("id"), mPosition + 1);//异步下载图片
					}
					
					if (mPosition > 0)
					{
						firstPage = false;
					}
				}

				replacePoint();
				postInvalidate();

				Log.v(tag, "mpositon = " + mPosition);
			}
			else if(msg.what == 3)//已到第一张图片
			{
				Log.v(tag, "mpositon = " + mPosition);
				Toast.makeText(ma, "已到第一页！", Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == 4)//已到最后一张图片
			{
				Log.v(tag, "mpositon = " + mPosition);
				Toast.makeText(ma, "已到最后一页！", Toast.LENGTH_SHORT).show();
			}
			else if (msg.what == 5)//更新画面
			{
				if (curBitmap != null)
				{
					postInvalidate();
				}
			}
		}
	};

	public boolean isNearCorner(float x)//如果靠近边角
	{
		// True when a return has come within touchPrecision of rest, or a turn has come within
		// touchPrecision of a full width.
		if (Math.abs(x) <= touchPrecision && !isSecessed())// 回到原位
		{
			return true;
		}
		else if (isSecessed() && Math.abs(x) >= width - touchPrecision && Math.abs(x) <= width)// 当前图片+-更改量=当前控件宽度
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isSecessed()// 自动计算往哪边切换
	{
		// A turn needs more than a third of the width in the drag direction and a neighbour that
		// way. With a width of 480 this means more than 160 px; width / 3 uses integer division.
		if (startAutoX > 0 && Math.abs(startAutoX) > Math.abs(width / 3) && !firstPage)// 向后翻页
		{
			return true;
		}
		else if (startAutoX < 0 && Math.abs(startAutoX) > Math.abs(width / 3) && !lastPage)// 向前翻页
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void updataPoint()// 自动翻页动画
	{
		// Moves startAutoX away from zero while a turn is going ahead, and toward zero otherwise.
		if (isSecessed())
		{
			if (startAutoX > 0)
			{
				startAutoX += 10;
			}
			else
			{
				startAutoX -= 10;
			}
		}
		else
		{
			if (startAutoX > 0)
			{
				startAutoX -= 10;
			}
			else
			{
				startAutoX += 10;
			}
		}

		AX = startAutoX;
		BX = startAutoX + width;
		CX = startAutoX - width;

	}

	public void updatePath(float x)// 触摸移动后更新路径
	{
		AX = x;
		BX = x + width;
		CX = x - width;
	}

	/**
	 * Loads use the current mPosition, which is not reset here; with two or more entries, both the
	 * current and the next image are fetched.
	 */
	public void setData(List<HashMap<String, String>> info)// 设置图片Bitmap
	{
		this.info = info;// 获得标题和链接

		bmTotal = info.size();
		
		if (bmTotal == 1)// 一张图片
		{
			getBitmapFromWeb(info.get(mPosition).get("pic"),info.get(mPosition).get("id"), mPosition);

			preBitmap = null;
			nextBitmap = null;
			lastPage = true;
			firstPage = true;
		}
		else if (bmTotal > 1)// 多张图片
		{
			preBitmap = null;
			getBitmapFromWeb(info.get(mPosition).get("pic"),info.get(mPosition).get("id"), mPosition);
			getBitmapFromWeb(info.get(mPosition + 1).get("pic"),info.get(mPosition + 1).get("id"), mPosition + 1);

			firstPage = true;
			lastPage = false;

		}
		else if(bmTotal == 0)
		{
			lastPage = true;
			firstPage = true;
		}
	}
	
	/**
	 * Scales to fit the view while keeping the aspect ratio: wider images match the width, others
	 * the height. For a 480x800 view and a 1000x500 image, the scale is 0.48, giving 480x240. A
	 * null source returns null.
	 */
	private Bitmap getBitmap(Bitmap source,int newWidth,int newHeight)
	{
		// 得到图片的宽，高
		float bitmapWidth = 0;

		// 得到图片的宽，高
		float bitmapHeight = 0;

		Bitmap bitmap = null;

		Matrix matrix = null;

		float bmper = 0;

		if (source != null)
		{
			bitmapWidth = source.getWidth();
			bitmapHeight = source.getHeight();
			bmper = bitmapWidth / bitmapHeight;
			if (bmper >= whper)// 宽度匹配
			{
				matrix = new Matrix();

				// 长和宽放大缩小的比例
				float scaleWidth = newWidth / bitmapWidth;
				float scaleHeight = newWidth / bitmapWidth;

				// 进行图片的伸缩
				matrix.postScale(scaleWidth, scaleHeight);
				//得到新的图片
				bitmap = Bitmap.createBitmap(source, 0, 0, (int) bitmapWidth, (int) (bitmapWidth / bmper), matrix, true);
			}
			else
			// 高度匹配
			{
				matrix = new Matrix();

				// 长和宽放大缩小的比例
				float scaleWidth = newHeight / bitmapHeight;
				float scaleHeight = newHeight / bitmapHeight;

				// 进行图片的伸缩
				matrix.postScale(scaleWidth, scaleHeight);
				//得到新的图片
				bitmap = Bitmap.createBitmap(source, 0, 0, (int) (bitmapHeight * bmper), (int) bitmapHeight, matrix, true);
			}
		}
		return bitmap;
	}

	public void updateNextPoint()// 保持下一张打开
	{
		// Moves the strip a further 10 px left on each call.
		startAutoX -= 10;

		AX = 0 + startAutoX;
		BX = width + startAutoX;
		CX = -width + startAutoX;
	}

	public boolean isNearNextCorner(float x)// 接近下一张图边角
	{
		// True once x is within touchPrecision of -width.
		if (width + x <= touchPrecision)
			return true;
		else
			return false;
	}

	public void updatePrePoint()// 保持上一张打开
	{
		startAutoX += 10;

		AX = 0 + startAutoX;
		BX = width + startAutoX;
		CX = -width + startAutoX;
	}

	public boolean isNearPreCorner(float x)// 接近上一张图边角
	{
		// True once x is within touchPrecision of +width.
		if (width - x <= touchPrecision)
			return true;
		else
			return false;
	}

	public void replacePoint()// 复位
	{
		AX = 0;AY = 0;
		BX = width;BY = 0;
		CX = -width;CY = 0;
		
		startAutoX = 0;// 翻页起点横坐标
	}
	
	/**
	 * Each call starts its own thread and reads a local file named by id when one exists,
	 * otherwise downloads from url.
	 */
	private void getBitmapFromWeb(final String url,final String id,final int position)
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Bitmap bm = null;
				
				String sdimg = "/sdcard/HYC/NewsImg/" + id + ".jpg";
				
				File file = new File(sdimg);

				if(file.exists())
				{
					bm = BitmapFactory.decodeFile(sdimg,options);
				}
				else
					bm = GetBitmapFromWeb.getBitmapFromWeb(url);
				

				if (width != 0 && height != 0 && bm != null)
				{
					bm = getBitmap(bm, width, height);
				}

				final Bitmap loaded = bm;
				mHandler.post(new Runnable()
				{
					public void run()
					{
						// The slot is chosen relative to mPosition at delivery; if the view has
						// moved more than one page away, the bitmap is not stored.
						if (position == mPosition)
							curBitmap = loaded;
						else if (position == (mPosition + 1))
							nextBitmap = loaded;
						else if (position == (mPosition - 1))
							preBitmap = loaded;
					}
				});

				Log.v(tag, "更新");
				mHandler.sendEmptyMessage(5);
			}
		}).start();
	}

}
