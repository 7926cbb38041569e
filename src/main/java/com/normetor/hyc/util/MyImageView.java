/*
 * A horizontally swipeable image viewer that keeps three bitmaps (previous, current, next) side by
 * side, each one view-width apart. Dragging shifts all three offsets together. Releasing starts
 * this view as a thread that steps the offset 10 px every 10 ms, either completing the turn or
 * sliding back. A finished turn posts message 1 or 2 to mHandler, which rotates the bitmaps, moves
 * mPosition, updates the first/last flags and requests missing neighbours. Downloads run on worker
 * threads and land through mHandler. setData supplies the paths, and the first onDraw captures the
 * view size.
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
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.normetor.hyc.MorePicActivity;
import com.normetor.hyc.R;

import java.util.ArrayList;
import java.util.List;

public class MyImageView extends View implements Runnable {
	private static final String tag = "SlideView"; // for Log

	public Bitmap curBitmap; // 当前显示的图片
	private Bitmap nextBitmap;
	private Bitmap preBitmap;
	/**
	 * B stays one width right of A and C one width left; the Y offsets are only ever set to 0.
	 */
	private float AX, BX, CX, AY, BY, CY; // 分别为当前、下一张、上一张图片的偏移坐标
	private Paint myPaint = new Paint();

	public List<String> info; // 装载所有路径
	public int mPosition = 0; // 装载当前图片编号
	private int bmTotal = 0; // 当前装载图片数量
	/**
	 * True while the animation thread runs. Touch input is ignored meanwhile, and run exits once
	 * it flips back to false.
	 */
	private boolean autoTurn = false; // 判断是否自动切换到新页面
	public boolean lastPage = false, firstPage = false;

	private int width, height; // 控件宽、高
	private float touchPrecision = 20.0f; // 触摸精度为20个像素
	/**
	 * While this is still 0 (no press recorded), the drag distance is treated as 0.
	 */
	private float downwidth; // 记录按下时的横坐标
	private float startAutoX; // 自动切换页面时的当前偏移量

	/**
	 * View aspect ratio width/height, used by getBitmap to choose which side to fit.
	 */
	private float whper = 0;
	private Bitmap defBitmap;// 默认图片
	private MorePicActivity ma;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置启用抗锯齿
		myPaint.setAntiAlias(true);
		myPaint.setColor(Color.WHITE);
		info = new ArrayList<String>();
		// The cast fails unless the hosting context is a MorePicActivity.
		ma = (MorePicActivity) context;
	}

	/**
	 * 触摸事件：按下记录起点，移动时拖动图片，抬起后启动线程自动完成翻页或归位。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Computed before the switch so that ACTION_UP sees the final drag distance. Positive
		// means the finger moved right, toward the previous page.
		float moveX = 0;
		if (!autoTurn) {
			if (downwidth == 0) {
				moveX = 0;
			} else {
				moveX = event.getX() - downwidth;
			}

		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!autoTurn) {
				downwidth = event.getX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!autoTurn && moveX != 0) {
				updatePath(moveX);
				postInvalidate();
			}

			break;
		case MotionEvent.ACTION_UP:
			if (autoTurn) { // 翻页动画未结束
				break;
			}
			autoTurn = true;
			// For example, releasing 150 px left of the press gives startAutoX = -150 for the
			// animation thread.
			startAutoX = moveX;
			if (moveX < 0 && lastPage) {
				Toast.makeText(ma, "已经是最后一页！", Toast.LENGTH_SHORT).show();
			}
			if (moveX > 0 && firstPage) {
				Toast.makeText(ma, "已经是第一页！ ", Toast.LENGTH_SHORT).show();
			}
			// The autoTurn check above keeps a second release from starting another thread
			// mid-animation.
			new Thread(this).start();

			break;
		default:
			break;
		}

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 设置抗锯齿

		// A zero size means the first draw. Bitmaps decoded before layout are scaled here, once
		// width and whper are known.
		if (width == 0 && height == 0) {
			width = getWidth();
			height = getHeight();
			whper = (float) width / height;
			curBitmap = getBitmap(curBitmap, width, height);
			nextBitmap = getBitmap(nextBitmap, width, height);
			AX = 0.0f;
			AY = 0.0f;
			BX = width;
			BY = 0.0f;
			CX = -width;
			CY = 0.0f;
			defBitmap = BitmapFactory.decodeResource(ma.getResources(),
					R.drawable.loading_big);
			defBitmap = getBitmap(defBitmap, width, height);
		}

		// 画图片
		if (curBitmap != null) {
			// Centres the bitmap; a 480x240 image in a 480x800 view is drawn at (AX, 280).
			canvas.drawBitmap(curBitmap, AX
					+ (width - curBitmap.getWidth()) / 2, AY
					+ (height - curBitmap.getHeight()) / 2, myPaint);
		} else if (info.size() > 0) {
			canvas.drawBitmap(defBitmap, AX
					+ (width - defBitmap.getWidth()) / 2, AY
					+ (height - defBitmap.getHeight()) / 2, myPaint);
		}
		// The real next image is drawn only while it has slid into view. Otherwise the placeholder
		// is drawn at BX (also while loading), unless there is no next page.
		if (BX < width && BX >= 0 && (nextBitmap != null)) {
			canvas.drawBitmap(nextBitmap, BX
					+ (width - nextBitmap.getWidth()) / 2, BY
					+ (height - nextBitmap.getHeight()) / 2, myPaint);
		} else if (!lastPage) {
			canvas.drawBitmap(defBitmap, BX
					+ (width - defBitmap.getWidth()) / 2, BY
					+ (height - defBitmap.getHeight()) / 2, myPaint);
		}

		if (CX <= 0 && CX > -width && (preBitmap != null)) {
			canvas.drawBitmap(preBitmap, CX
					+ (width - preBitmap.getWidth()) / 2, CY
					+ (height - preBitmap.getHeight()) / 2, myPaint);
		} else if (!firstPage) {
			canvas.drawBitmap(defBitmap, CX
					+ (width - defBitmap.getWidth()) / 2, CY
					+ (height - defBitmap.getHeight()) / 2, myPaint);
		}

	}

	@Override
	public void run() {
		// Runs off the UI thread. It ends only when one of the branches below clears autoTurn.
		while (autoTurn) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				continue;
			}
			updataPoint();
			if (!isNearCorner(startAutoX)) {
				postInvalidate();
			} else if (isNearCorner(startAutoX) && isSecessed()) {
				if (startAutoX > 0) {
					AX = width;
					BX = width + width;
					CX = 0;
					mHandler.sendEmptyMessage(1);// 上一页
				} else {
					AX = -width;
					BX = 0;
					CX = -width - width;
					mHandler.sendEmptyMessage(2);// 下一页

				}
				postInvalidate();
				autoTurn = !autoTurn;

			} else if (isNearCorner(startAutoX) && !isSecessed()) {
				replacePoint();
				postInvalidate();
				autoTurn = !autoTurn;
			}

		}
	}

	/**
	 * Near rest (|x| ≤ 20) for a cancelled turn, or within 20 px of a full width for a completed
	 * one.
	 */
	public boolean isNearCorner(float x) {
		return (Math.abs(x) <= touchPrecision && !isSecessed())
				|| isSecessed() && Math.abs(x) >= (width - touchPrecision)
						&& Math.abs(x) <= width;
	}

	/**
	 * A turn succeeds when the drag exceeds a third of the width (integer division, 480/3 = 160)
	 * toward a side that has a page.
	 */
	public boolean isSecessed() {
		return (startAutoX > 0 && Math.abs(startAutoX) > Math.abs(width / 3) && !firstPage)
				|| (startAutoX < 0 && Math.abs(startAutoX) > Math.abs(width / 3) && !lastPage);
	}

	/**
	 * Moves away from 0 when the turn succeeds, toward 0 when it is cancelled; a release at
	 * exactly 0 moves to 10, which is already near rest.
	 */
	public void updataPoint() {
		if (isSecessed()) {
			if (startAutoX > 0) {
				startAutoX += 10;
			} else {
				startAutoX -= 10;
			}
		} else {
			if (startAutoX > 0) {
				startAutoX -= 10;
			} else {
				startAutoX += 10;
			}

		}
		AX = startAutoX;
		BX = startAutoX + width;
		CX = startAutoX - width;
	}

	public void updatePath(float x) {
		AX = x;
		BX = x + width;
		CX = x - width;
	}

	/**
	 * Sets the flags as if showing the first image and fetches the current image, plus the next
	 * one when there are at least two.
	 */
	public void setData(List<String> info) {
		this.info = info;
		bmTotal = info.size();
		if (bmTotal == 1) {

			getBitmapFromWeb(info.get(mPosition), mPosition);
			preBitmap = null;
			nextBitmap = null;

			lastPage = true;
			firstPage = true;
		} else if (bmTotal > 1) {
			preBitmap = null;
			getBitmapFromWeb(info.get(mPosition), mPosition);
			getBitmapFromWeb(info.get(mPosition + 1), mPosition + 1);
			firstPage = true;
			lastPage = false;
		} else if (bmTotal == 0) {

			lastPage = true;
			firstPage = true;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the view. Codes: 1
	 * previous, 2 next, 3 and 4 toasts, 5 redraw after a download.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Going from 2 to 1: the old current becomes next, the old previous becomes current,
			// and image 0 is fetched as the new previous.
			if (msg.what == 1) {
				if (mPosition > 0) {
					mPosition--;
					if (curBitmap != null) {
						nextBitmap = curBitmap;
					} else {
						nextBitmap = null;
						getBitmapFromWeb(info.get(mPosition + 1), mPosition + 1);
					}
					if (preBitmap != null) {
						curBitmap = preBitmap;
					} else {
						curBitmap = null;
						getBitmapFromWeb(info.get(mPosition), mPosition);
					}
					if (mPosition == 0) {
						firstPage = true;
						preBitmap = null;
					} else {
						firstPage = false;
						preBitmap = null;
						getBitmapFromWeb(info.get(mPosition - 1),
								mPosition - 1);
					}
					if (mPosition < bmTotal - 1) {
						lastPage = false;
					}
				}

				// Offsets were snapped to ±width in run; resetting puts the new current image back
				// at 0.
				replacePoint();
				postInvalidate();
			}
			if (msg.what == 2) {
				// Mirror of code 1: the old current becomes previous, the old next becomes
				// current, and the following image is fetched.
				if (mPosition < bmTotal - 1) {
					mPosition++;
					if (curBitmap != null) {
						preBitmap = curBitmap;
					} else {
						preBitmap = null;
						getBitmapFromWeb(info.get(mPosition - 1),
								mPosition - 1);
					}
					if (nextBitmap != null) {
						curBitmap = nextBitmap;
					} else {
						curBitmap = null;
						getBitmapFromWeb(info.get(mPosition), mPosition);
					}
					if (mPosition == bmTotal - 1) {
						nextBitmap = null;
						lastPage = true;
					} else {
						nextBitmap = null;
						lastPage = false;
						getBitmapFromWeb(info.get(mPosition + 1),
								mPosition + 1);
					}
					if (mPosition > 0) {
						firstPage = false;
					}

				}
				replacePoint();
				postInvalidate();
			} else if (msg.what == 3) {
				Toast.makeText(ma, "已到第一页！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				Toast.makeText(ma, "已到最后一页！", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 5) {
				// Skips the redraw when the current image is still missing.
				if(curBitmap !=null){
					postInvalidate();
				}
			}
		}
	};

	/**
	 * Scales to fit inside newWidth x newHeight while keeping the aspect ratio. In a 480x800 view,
	 * 1000x500 scales by 0.48 to 480x240, and 300x1000 scales by 0.8 to 240x800. A null source
	 * gives null.
	 */
	private Bitmap getBitmap(Bitmap source, int newWidth, int newHeight) {
		Bitmap returnBm = null;
		if (source != null) {
			float bitmapWidth = source.getWidth();
			float bitmapHeight = source.getHeight();
			float bmper = bitmapWidth / bitmapHeight;
			if (bmper >= whper) {
				Matrix matrix = new Matrix();
				matrix.postScale(newWidth / bitmapWidth, newWidth
						/ bitmapWidth);
				returnBm = Bitmap.createBitmap(source, 0, 0,
						(int) bitmapWidth, (int) (bitmapWidth / bmper), matrix,
						true);
			} else {
				Matrix matrix = new Matrix();
				matrix.postScale(newHeight / bitmapHeight, newHeight
						/ bitmapHeight);
				returnBm = Bitmap.createBitmap(source, 0, 0, (int) (bitmapHeight
						* bmper), (int) bitmapHeight, matrix, true);
			}
		}
		return returnBm;
	}

	// 向下一页方向移动一步
	public void updateNextPoint() {
		startAutoX -= 10;
		AX = 0 + startAutoX;
		BX = width + startAutoX;
		CX = -width + startAutoX;
	}

	public boolean isNearNextCorner(float x) {
		// True once the current image has moved to within 20 px of a full width left, for example
		// x = -465 with width 480.
		return (width + x) <= touchPrecision;
	}

	// 向上一页方向移动一步
	public void updatePrePoint() {
		startAutoX += 10;
		AX = 0 + startAutoX;
		BX = width + startAutoX;
		CX = -width + startAutoX;
	}

	public boolean isNearPreCorner(float x) {
		// True once x is within 20 px of the full width to the right.
		return (width - x) <= touchPrecision;
	}

	// 归位
	public void replacePoint() {
		AX = 0.0f;
		AY = 0.0f;
		BX = width;
		BY = 0.0f;
		CX = -width;
		CY = 0.0f;

		// Clearing this makes the next release start from the new drag distance.
		startAutoX = 0.0f;
	}

	private void getBitmapFromWeb(final String url, final int position) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Scaling waits until the size is known; otherwise onDraw's first pass scales the
				// current and next images.
				Bitmap bm = GetBitmapFromWeb.getBitmapFromWeb(url);
				if (width != 0 && height != 0) {
					bm = getBitmap(bm, width, height);
				}
				final Bitmap loaded = bm;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The slot is chosen by mPosition at delivery time, so a result for a page
						// no longer adjacent is dropped.
						if (position == mPosition) {
							curBitmap = loaded;
						} else if (position == mPosition + 1) {
							nextBitmap = loaded;
						} else if (position == mPosition - 1) {
							preBitmap = loaded;
						}
					}
				});
				Log.v(tag, "更新");
				// Queued after the post on the same handler, so the redraw runs after the bitmap
				// has been assigned.
				mHandler.sendEmptyMessage(5);
			}
		}).start();

	}
}
