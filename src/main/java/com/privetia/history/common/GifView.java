package com.privetia.history.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.privetia.history.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * gif动画加载
 *
 */
public class GifView extends View {

    private static final int DEFAULT_MOVIE_DURATION = 1000; // Gif时长为0时使用的默认时长
    private int mMovieResourceId;
    private Movie mMovie;
    private long mMovieStart;
    private int mCurrentAnimationTime = 0;
    private float mLeft;
    private float mTop;
    private float mScale;
    private int mMeasuredMovieWidth;
    private int mMeasuredMovieHeight;
    private boolean mVisible = true;
    private volatile boolean mPaused = false;
    private ImageView coverIv;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCoverIv(ImageView coverIv) {
        this.coverIv = coverIv;
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setViewAttributes(context, attrs, defStyle);
        setBackgroundColor(Color.parseColor("#FFB6C1"));
    }

    @SuppressLint("NewApi")
	private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        mMovieResourceId = array.getResourceId(0, -1);
        mPaused = array.getBoolean(1, false);
        array.recycle();
    }
    
    // 以id的MD5作为本地缓存文件名，缓存不存在时先下载
    public void setMovieResource(final String url, String id){
    	String md5 = CommonUtil.getMD5Pwd(id);
    	final String storePath = Constant.STORAGE_PATH_ROOT_PREFIX_ANIM + md5 + ".gif";
    	File cachedFile = new File(storePath);
        if (cachedFile.exists()) {
        	try (FileInputStream in = new FileInputStream(storePath)) {
				mMovie = Movie.decodeStream(in);
				myHandler.sendEmptyMessage(100);
			} catch (IOException e) {
				e.printStackTrace();
			}
        } else {
        	new Thread(new Runnable() {
    			@Override
    			public void run() {
    				InputStream inputStream = null;
    				try {
    					URL u = new URL(url); 
                		URLConnection uc = u.openConnection(); 
    					inputStream = uc.getInputStream();
    					saveFile(inputStream, storePath);
    					inputStream = new FileInputStream(storePath);
    					mMovie = Movie.decodeStream(inputStream);
    					inputStream.close();
    					myHandler.sendEmptyMessage(100);
    				} catch (Exception e) {
    					myHandler.sendEmptyMessage(-1);
    					e.printStackTrace();
    				}
    			}
    		}).start();
        }
    	
    }

    public void saveFile(InputStream inputStream, final String storePath) {
		CommonUtil.createFile(storePath);
		File saveFile = new File(storePath);
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(inputStream);
			bos = new BufferedOutputStream(new FileOutputStream(
					saveFile, false));
			byte[] buf = new byte[30 * 1024];
			int read = 0;
			while ((read = bis.read(buf, 0, buf.length)) != -1) {
				bos.write(buf, 0, read);

			}
			bos.flush();

		} catch (Exception e) {
			e.printStackTrace();
			// A broken download is not kept as the cache; setMovieResource then reports failure.
			saveFile.delete();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}
    
    @SuppressLint("HandlerLeak") Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (coverIv != null) {
					coverIv.setVisibility(VISIBLE);
				}
				GifView.this.requestLayout();
				break;
			}
		}
	};

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null){
            final int movieWidth = mMovie.width();
            final int movieHeight = mMovie.height();
            final int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            mScale = 1f / ((float)movieWidth / maximumWidth) ;
            mMeasuredMovieWidth = maximumWidth;
            mMeasuredMovieHeight = (int)(movieHeight * mScale);
            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            if ( !mPaused ) {
                updateAnimationTime();
                drawMovieFrame(canvas);
        		invalidateView();
            } else {
            	drawMovieFrame(canvas);
        	}
        }
    }

    private void updateAnimationTime() {
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        if (duration == 0) {
            duration = DEFAULT_MOVIE_DURATION;
        }
        mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
    }

    private void drawMovieFrame(Canvas canvas) {
        mMovie.setTime(mCurrentAnimationTime);

        canvas.save();
        canvas.scale(mScale, mScale);
        mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	private void invalidateView() {
        if (mVisible) {        	
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Sets a movie and starts playing it.
     * @param movie
     *     the movie to display and play
     */
    public void setMovie(Movie movie) {
        this.mMovie = movie;
        requestLayout();
    }

    /**
     * @return the current movie playing
     */
    public Movie getMovie() {
        return mMovie;
    }

    /**
     * Sets the playback time of the movie.
     * @param relativeMillis
     *     the relative time in ms between [0 and {@link Movie#duration()}]
     */
    public void setMovieTime(int relativeMillis) {
        this.mCurrentAnimationTime = relativeMillis;
        invalidate();
    }

    /**
     * Sets whether the movie is paused or not.
     * @param paused
     *     whether to pause the movie
     */
    public void setPaused(boolean paused) {
        this.mPaused = paused;
        if ( !paused ){
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    /**
     * @return true if the movie would be paused, false otherwise
     */
    public boolean isPaused() {
        return this.mPaused;
    }

    /** Called to notify the view when the visibility of the screen has changed. */
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    /**
     * Called when the visibility of the specified {@code changedView}
     * or of an ancestor of it has changed.
     *
     * @param changedView The view whose visibility changed. May be <code>this</code>
     *                    or an ancestor of this view
     * @param visibility The new visibility, one of {@link #VISIBLE},
     *                   {@link #INVISIBLE} or {@link #GONE}.
     *
     * @see #onScreenStateChanged(int)
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    /**
     * Called when the visibility of the window containing this view has changed.
     * @param visibility
     *          The new window visibility as per {@link #getWindowVisibility()}.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }
}
