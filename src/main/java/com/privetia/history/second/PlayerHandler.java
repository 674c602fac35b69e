/*
 * Plays one audio path at a time. initData must be called first: it sets the source, prepares it
 * and starts the polling thread. The volatile threadRun flag is shared with that thread, and
 * destory clears it to stop the thread. When play or a seek throws, the player is reset and the
 * same path is prepared again before the call is retried once.
 */
package com.privetia.history.second;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;

import com.privetia.history.common.Constant;

/**
 * Wraps one MediaPlayer and reports through the Handler: MSG_MEDIA_CUR with the position in ms
 * every sleepTime, MSG_MEDIA_COMPLETE on completion, 101 after a reset, 102 with the error text
 * when the retry failed.
 */
public class PlayerHandler {
	private Context mContext;
	private MediaPlayer mMediaPlayer;//声音管理器
	private MoveThread mMoveThread;
	private volatile boolean threadRun;
	private boolean looping;
	private Handler myHandler;
	private int mediaPlayerDuration;
	private String mFilePath;
	/**
	 * Set by the polling thread when it begins running, so once it is true later calls to
	 * startListenerMove do nothing.
	 */
	private boolean isThreadRunOprate = false;//线程是否运行
	/** 线程每隔多少毫秒推进度 **/
	public int sleepTime = 100;
	
	public PlayerHandler(Context context, Handler handler) {
		this.myHandler = handler;
		this.mContext = context;
		// This constructor replaces the field's default of 100 ms with 300 ms.
		this.sleepTime = 300;
		
		mMediaPlayer = new MediaPlayer();
		registerMediaPlayerComplete(mMediaPlayer);
		// The thread is created here but is started only after a source has been prepared.
		this.mMoveThread = new MoveThread();
	}
	
	public PlayerHandler(Context context, Handler handler, int sleep) {
		this.myHandler = handler;
		this.mContext = context;
		this.sleepTime = sleep;
		
		mMediaPlayer = new MediaPlayer();
		registerMediaPlayerComplete(mMediaPlayer);
		this.mMoveThread = new MoveThread();
	}
	
	public int getMediaPlayerDuration() {
		return mediaPlayerDuration;
	}
	
	/**
	 * 初始化资源，并且准备播放
	 */
	public void initData(String filePath, boolean isLoop) {
		this.mFilePath = filePath;
		this.looping = isLoop;

		try {
			mMediaPlayer.setDataSource(this.mFilePath);
			mMediaPlayer.prepare();
			this.mediaPlayerDuration = mMediaPlayer.getDuration();
			mMediaPlayer.setLooping(looping);
			// Set before starting the thread; otherwise its loop would exit on the first check.
			threadRun = true;
			this.startListenerMove();
			
		} catch (Exception e) {
			// The load is retried once through resetPlay, and a second failure is swallowed,
			// leaving the thread unstarted.
			this.resetPlay();
		}
	}
	
	//重置播放
	private void resetPlay() {
		try {
			// reset returns the player to the idle state, which setDataSource requires before it
			// can be called again.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(this.mFilePath);
			mMediaPlayer.prepare();
			this.mediaPlayerDuration = mMediaPlayer.getDuration();
			mMediaPlayer.setLooping(looping);
			threadRun = true;
			this.startListenerMove();
		} catch (Exception ex1) {
			
		}
	}
	
	//点击Item播放某一片段 ms.
	public void clickItemPlay(int msTime) {
		try {
			//点击Item的时候，如果正在播放  播放新的位置
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.seekTo(msTime);
				mMediaPlayer.start();
			} else {
				mMediaPlayer.seekTo(msTime);
			}
		} catch (Exception ex) {
			try {
				this.resetPlay();
				mMediaPlayer.seekTo(msTime);
				// 101 tells the handler that the player was rebuilt, and it is sent before
				// playback resumes.
				myHandler.sendEmptyMessage(101);
				mMediaPlayer.start();
			} catch (Exception ex1) {
				String errorMessage = ex1.toString();
				myHandler.obtainMessage(102, errorMessage).sendToTarget();
			}
		}
	}
	
	// 改变播放的音频文件
	public void changePlaySource(String filePath) {
		this.mFilePath = filePath;

		try {
			// The player is stopped only when it is playing; reset then clears any state so that a
			// new source can be set.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(this.mFilePath);
			// The new source is prepared but not started, so playback waits for play or
			// clickItemPlay.
			mMediaPlayer.setLooping(looping);
			mMediaPlayer.prepare();
			this.mediaPlayerDuration = mMediaPlayer.getDuration();
		} catch (Exception e) {
			this.resetPlay();
		}
	}
	
	//设置播放暂停
	public void pause() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		} catch (Exception e) {
			
		}
	}
	
	//设置播放
	public void play() {
		try {
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			try {
				this.resetPlay();
				mMediaPlayer.start();
				myHandler.sendEmptyMessage(101);
			} catch (Exception ex1) {
				String errorMessage = ex1.toString();
				myHandler.obtainMessage(102, errorMessage).sendToTarget();
			}
		}
	}
	
	//是否循环播放
	public void setLoop(boolean isLoop) {
		this.looping = isLoop;
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(isLoop);
		}
	}
	
	public void startListenerMove() {
		if (mMoveThread != null && !this.isThreadRunOprate) {
			mMoveThread.start();
		}
	}
	
	/***
	 * 设置播放速度
	 */
	public boolean setPlayerSpeed(float speed) {
		// PlaybackParams needs API 23; on older devices the speed is left unchanged and false
		// tells the caller.
		if (Build.VERSION.SDK_INT >= 23) {
			PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
			playbackParams.setSpeed(speed);
			mMediaPlayer.setPlaybackParams(playbackParams);
			return true;
		} else {
			return false;
		}
	}
	
	//每隔sleepTime毫秒推进度
	class MoveThread extends Thread {
		@Override
		public void run() {
			super.run();
			isThreadRunOprate = true;
			// A position update is sent every sleepTime ms, but only while audio is playing; the
			// check is repeated after the sleep because destory may have run in the meantime.
			while (threadRun) {
				try {
					Thread.sleep(sleepTime);
					if (threadRun && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						sendCurMediaPositionMessage(mMediaPlayer.getCurrentPosition());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void sendCurMediaPositionMessage(int curTime) {
		myHandler.obtainMessage(Constant.MSG_MEDIA_CUR, curTime).sendToTarget();
	}
	
	public void sendCompletePlayMessage() {
		myHandler.obtainMessage(Constant.MSG_MEDIA_COMPLETE).sendToTarget();
	}
	
	//注册监听
	public void registerMediaPlayerComplete(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				sendCompletePlayMessage();
			}
		});
	}
	
	public void destory() {
		try {
			// Clearing the flag lets the thread leave its loop after its current sleep.
			threadRun = false;
			mMoveThread = null;
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		} catch (Exception e) {	}
	}
}
