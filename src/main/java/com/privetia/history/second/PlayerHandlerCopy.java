/*
 * Plays one audio file at a time and loads it through a file descriptor opened from the path. It
 * reports the position every 600 ms and sends completion, 101 and 102 messages to the handler.
 * When a play or seek fails, resetPlay discards the player and builds a new player and a new
 * polling thread: first from the path (flag 1), then from a descriptor (flag 0). The final attempt
 * reports 101 on success or 102 with the error text on failure. mMoveThread tells each polling
 * thread whether it is still current, so a thread that has been replaced stops by itself.
 */
package com.privetia.history.second;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;

import com.privetia.history.common.Constant;

import java.io.File;
import java.io.FileInputStream;

public class PlayerHandlerCopy {
	private Context mContext;
	private MediaPlayer mMediaPlayer;//声音管理器
	private Handler myHandler;
	/**音频资源路径**/
	private String mFilePath;
	/**是否循环**/
	private boolean looping;
	private volatile boolean threadRun;
	private volatile MoveThread mMoveThread;
	/**音频时长**/
	public int getMediaPlayerDuration() {
		return mediaPlayerDuration;
	}
	private int mediaPlayerDuration;
	/**
	 * The last speed passed to play or clickItemPlay, which the last recovery step checks before
	 * sending 101.
	 */
	private float mSpeedFloat;
	
	public PlayerHandlerCopy(Context context, Handler handler) {
		this.myHandler = handler;
		this.mContext = context;
		mMediaPlayer = new MediaPlayer();
		registerMediaPlayerComplete(mMediaPlayer);
		this.mMoveThread = new MoveThread();
	}
	
	/**
	 * 初始化资源，并且准备播放
	 */
	public void initData(String filePath, boolean isLoop) {
		this.mFilePath = filePath;
		this.looping = isLoop;
		File fileTemp = new File(this.mFilePath);
		
		try {
			FileInputStream  inFile = new FileInputStream(fileTemp);
			mMediaPlayer.setDataSource(inFile.getFD());
			// The player keeps its own reference to the descriptor, so the stream can be closed
			// once setDataSource has returned.
			inFile.close();
			mMediaPlayer.prepare();
			this.mediaPlayerDuration = mMediaPlayer.getDuration();
			mMediaPlayer.setLooping(looping);
			threadRun = true;
			this.startListenerMove();
		} catch (Exception e) {
			// If the descriptor-based load fails, the player is rebuilt and loaded directly from
			// the path instead.
			this.resetPlay(1);
		}
	}
	
	// flag为0时通过文件描述符加载，否则直接使用路径
	private void resetPlay(int flag) {
		try {
			// destory releases the old player and clears mMoveThread, which makes the old thread's
			// loop condition fail.
			destory();
			mMediaPlayer = new MediaPlayer();
			registerMediaPlayerComplete(mMediaPlayer);
			
			threadRun = false;
			mMoveThread = null;
			// A new Thread object is needed because a Thread can be started only once.
			mMoveThread = new MoveThread();
			if (flag == 0) {
				File fileTemp = new File(this.mFilePath);
				FileInputStream inFile = new FileInputStream(fileTemp);
				mMediaPlayer.setDataSource(inFile.getFD());
				inFile.close();
				mMediaPlayer.prepare();
				this.mediaPlayerDuration = mMediaPlayer.getDuration();
				mMediaPlayer.setLooping(looping);
				threadRun = true;
				this.startListenerMove();
			} else {
				mMediaPlayer.setDataSource(this.mFilePath);
				mMediaPlayer.prepare();
				this.mediaPlayerDuration = mMediaPlayer.getDuration();
				mMediaPlayer.setLooping(looping);
				threadRun = true;
				this.startListenerMove();
			}
		} catch (Exception ex1) {}
	}
	
	public void clickItemPlay(int msTime) {
		// 1 is normal playback speed.
		this.clickItemPlay(msTime, 1);
	}//播放具体的某一段

	//点击Item播放具体的某一段 ，播放速度
	public void clickItemPlay(int msTime, float speedParam) {
		mSpeedFloat = speedParam;
		try {
			//点击Item的时候，如果正在播放  播放新的位置
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.seekTo(msTime);
				setPlayerSpeed(speedParam);
				mMediaPlayer.start();
			} else {
				mMediaPlayer.seekTo(msTime);
			}
		} catch (Exception ex) {
			// First recovery step: rebuild from the path, then retry with the requested speed.
			this.resetPlay(1);
			try {
				mMediaPlayer.seekTo(msTime);
				setPlayerSpeed(speedParam);
				mMediaPlayer.start();
			} catch (Exception ex1) {
				// Second recovery step: rebuild from a descriptor and start at the default speed.
				// 101 is sent only when the requested speed is not exactly Constant.PLAY_SPEED03.
				this.resetPlay(0);
				try {
					mMediaPlayer.seekTo(msTime);
					mMediaPlayer.start();
					if (mSpeedFloat != Constant.PLAY_SPEED03) {
						myHandler.sendEmptyMessage(101);
					}
				} catch (Exception ex2) {
					String errorMessage = ex2.toString();
					myHandler.obtainMessage(102, errorMessage).sendToTarget();
				}
			}
		}
	}
	
	public void setLoop(boolean isLoop) {
		this.looping = isLoop;
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(isLoop);
		}
	}
	
	/**
	 * 改变播放的音频文件
	 */
	public void changePlaySource(String filePath) {
		this.mFilePath = filePath;
		File fileTemp = new File(this.mFilePath);
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// Any current playback is stopped, and reset returns the player to idle so that a new
			// descriptor can be set. The new source is prepared but not started.
			mMediaPlayer.reset();
			FileInputStream inFile = new FileInputStream(fileTemp);
			mMediaPlayer.setDataSource(inFile.getFD());
			inFile.close();
			mMediaPlayer.setLooping(looping);
			mMediaPlayer.prepare();
			this.mediaPlayerDuration = mMediaPlayer.getDuration();
		} catch (Exception e) {
			this.resetPlay(1);
		}
	}
	
	//设置播放暂停
	public void pause() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		} catch (Exception ignored) {
		}
	}
	
	//设置播放
	public void play() {
		// Plays at normal speed.
		this.play(1);
	}
	
	public void play(float speedParam) {
		mSpeedFloat = speedParam;
		try {
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				setPlayerSpeed(speedParam);
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			// Play goes through the same two recovery steps as clickItemPlay, with the last one
			// handled by play_when_exception.
			this.resetPlay(1);
			try {
				if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
					setPlayerSpeed(speedParam);
					mMediaPlayer.start();
				}
			} catch (Exception ex1) {
				this.resetPlay(0);
				play_when_exception();
			}
		}
	}
	
	/**
	 * Returns true once start succeeded; otherwise it sends 102 with the error text and returns
	 * false.
	 */
	private boolean play_when_exception() {
		try {
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
			}
			if (mSpeedFloat != Constant.PLAY_SPEED03) {
				myHandler.sendEmptyMessage(101);
			}
			return true;
		} catch (Exception ex2) {
			String errorMessage = ex2.toString();
			myHandler.obtainMessage(102, errorMessage).sendToTarget();
			return false;
		}
	}
	
	public void startListenerMove() {
		// Starts the thread created by the constructor or by the latest rebuild.
		if (mMoveThread != null) {
			mMoveThread.start();
		}
	}
	
	/***
	 * 设置播放速度
	 */
	public void setPlayerSpeed(float speedParam) {
		// Below API 23 the speed is left unchanged and the caller is not told.
		if (Build.VERSION.SDK_INT >= 23) {
			PlaybackParams  playbackParams = mMediaPlayer.getPlaybackParams();
			playbackParams.setSpeed(speedParam);
			mMediaPlayer.setPlaybackParams(playbackParams);
		}
	}
	
	//每隔600毫秒推进度
	class MoveThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Exits once threadRun is false or a rebuild has replaced this thread, after at most
			// one more 600 ms sleep.
			while (threadRun && mMoveThread == this) {
				try {
					// The interval is fixed at 600 ms; this class has no field for it.
					Thread.sleep(600);
					if (threadRun && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						sendCurMediaPositionMessage(mMediaPlayer.getCurrentPosition());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 返回当前播放时间
	 */
	public void sendCurMediaPositionMessage(int currentPosition) {
		myHandler.obtainMessage(Constant.MSG_MEDIA_CUR, currentPosition).sendToTarget();
	}
	
	public void sendCompletePlayMessage() {
		myHandler.obtainMessage(Constant.MSG_MEDIA_COMPLETE).sendToTarget();
	}
	
	public void registerMediaPlayerComplete(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				sendCompletePlayMessage();
			}
		});
	}
		
	public void destory() {
		try {
			threadRun = false;
			// Setting this to null also stops a thread whose loop is checking threadRun at that
			// moment, because mMoveThread no longer equals it.
			mMoveThread = null;
			
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		} catch (Exception ignored) {}
	}
}
