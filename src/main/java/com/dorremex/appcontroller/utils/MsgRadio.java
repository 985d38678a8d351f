/*
 * Records microphone audio into AMR files under a fixed sdcard folder and plays recordings back
 * with an animated ImageView. Starting recording creates a MediaRecorder and posts a runnable that
 * samples peak amplitude every 200 ms to switch a level icon. Stopping cancels the runnable and
 * returns the file path, or null if recording failed or lasted under 800 ms. The first constructor
 * pairs with ShowAndStartRadio/HideAndStopRadio and a dialog icon; the second pairs with the "2"
 * variants and the supplied soundImg. One MediaPlayer is kept in mPalyer and released before each
 * new play, on completion, and on stop.
 */
package com.dorremex.appcontroller.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorremex.appcontroller.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class MsgRadio
{

	Activity activity;
	MediaRecorder mRecorder;
	Dialog mRecordDialog;
	ImageView dialogImg;
	ImageView soundImg;
	long startTime, stopTime;
	/**
	 * Holds the last accepted duration in milliseconds, reset to 0 when a recording is rejected as
	 * too short.
	 */
	long pastTime = 0;
	MediaPlayer mPalyer;
	String mFileName;
	String PATH;
	private Handler recordHandler;
	double voiceValue = 0.0;
	Runnable runnable;

	public MsgRadio(Activity _activity)
	{
		activity = _activity;
		PATH = "/sdcard/WelvaNo/Record/";
		voiceValue = 0.0;
		pastTime = 0;
		// The Handler binds to the constructing thread's Looper, so the sampling runnable runs on
		// that thread.
		recordHandler = new Handler();
		// 录音声音检测 runnable
		runnable = new Runnable()
		{
			// Reads mRecorder, so it must only run while a recorder exists. startVoice posts it
			// after start() succeeds, and stopVoice removes it.
			@Override
			public void run()
			{
				// 回调音频采样
				voiceValue = mRecorder.getMaxAmplitude();
				setDialogImage();
				// 200ms检测一次音频振幅
				recordHandler.postDelayed(this, 200);
			}
		};
	}

	public MsgRadio(Activity _activity,ImageView soundImg)
	{
		activity = _activity;
		PATH = "/sdcard/WelvaNo/Record/";
		voiceValue = 0.0;
		pastTime = 0;
		this.soundImg=soundImg;
		recordHandler = new Handler();
		// 录音声音检测 runnable
		runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// 回调音频采样
				voiceValue = mRecorder.getMaxAmplitude();
				// Same sampling as the first constructor, but updates soundImg through setImage
				// instead of the dialog icon.
				setImage();
				// 200ms检测一次音频振幅
				recordHandler.postDelayed(this, 200);
			}
		};
	}
	
	public void ShowAndStartRadio()
	{
		// 先寻找View 再开启
		if (mRecordDialog == null)
		{
			// The dialog is created once and reused; its layout and dialogImg are reloaded on
			// every call.
			mRecordDialog = new Dialog(activity, R.style.Dialogstyle);
		}
		// 加载布局
		mRecordDialog.setContentView(R.layout.dialog_record);
		dialogImg = (ImageView) mRecordDialog.findViewById(R.id.radio_img);

		// 先显示
		mRecordDialog.show();

		// 再开启录音
		startVoice();
	}
	public void ShowAndStartRadio2()
	{
		// 开启录音
		startVoice();
	}
	/**
	 * Hides mRecordDialog, so ShowAndStartRadio must have run first; the "2" variant skips the
	 * dialog.
	 */
	public String HideAndStopRadio()
	{
		stopTime = System.currentTimeMillis();
		// For example, a start at 1000 ms and a stop at 3500 ms gives 2500 ms.
		long passtime=stopTime - startTime;
		mRecordDialog.hide();
		return stopVoice(passtime);
	}
	public String HideAndStopRadio2()
	{
		stopTime = System.currentTimeMillis();
		long passtime=stopTime - startTime;
		return stopVoice(passtime);
	}

	private void startVoice()
	{

		// A random UUID name gives each recording its own file, so earlier recordings are not
		// overwritten.
		mFileName = PATH + UUID.randomUUID().toString() + ".amr";
		String state = Environment.getExternalStorageState();
		// A missing card or an uncreatable directory is only logged; recording is still attempted
		// and a prepare() failure is handled below.
		if (!state.equals(Environment.MEDIA_MOUNTED))
		{
			Log.i("磁盘空间不足",
					"SD Card is not mounted,It is  " + state + ".");
		}
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs())
		{
			Log.i("找不到路径", "Path to file could not be created");
		}
		mRecorder = new MediaRecorder();
		// 设置MediaRecorder的音频源是麦克风
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置MediaRecorder录制的音频格式是amr
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		// 设置录音文件路径
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		try
		{
			mRecorder.prepare();
		} catch (IOException e)
		{
			Log.e("语音失败", "prepare() failed");
			mRecorder.release();
			// Leaving mRecorder null makes a later stopVoice return null. The runnable is not
			// posted on this path.
			mRecorder = null;
			return;
		}

		mRecorder.start();
		// Timing starts only after the recorder has actually started.
		startTime = System.currentTimeMillis();

		// 录音之后 开启计时器
		recordHandler.postDelayed(runnable, 200);
	}

	private String stopVoice(long passtime)
	{
		if (mRecorder == null)
		{
			return null;
		}
		try
		{
			// MediaRecorder.stop throws a RuntimeException when no valid audio was captured.
			// Forcing passtime to 0 then treats the take as too short, so its file is deleted.
			mRecorder.stop();
		} catch (RuntimeException e)
		{
			Log.e("语音失败", "stop() failed");
			passtime = 0;
		}
		mRecorder.release();
		mRecorder = null;

		// 录音结束后 关闭计时器
		recordHandler.removeCallbacks(runnable);

		// A 500 ms take is deleted and returns null. A 2500 ms take returns its path and sets
		// pastTime to 2500.
		if (passtime < 800)
		{
			// 声音时间太短--删除 之前默认保存的amr文件
			File file = new File(mFileName);
			if (file.exists())
			{
				file.delete();
			}
			Toast.makeText(activity.getApplicationContext(), "录音时间太短请重新录制", Toast.LENGTH_SHORT).show();
			pastTime = 0;//流逝的时间清空
			return null;
		} 
		else
		{
			Toast.makeText(activity.getApplicationContext(), "语音完成", Toast.LENGTH_SHORT).show();
			pastTime=passtime;
			return mFileName;
		}
	}
	public String getPastTime()
	{
		// Truncates to whole seconds, so 2999 ms gives "2".
		return ""+((int)(pastTime/1000));
	}

	/**
	 * 播放音频
	 */
	
	public void play(String path, final ImageView iv,final int resouse,final int stopResouse) throws IOException
	{

		if (mPalyer != null)
		{
			mPalyer.release();
			mPalyer = null;
		}
		if (path == null && mFileName == null)
		{
			return;
		}
		// 当传入的文件路径为空时为最近保存的录音 否则播放历史录音
		if (path != null && !"".equals(path) || mFileName == null)
		{
			// The condition groups as (path non-empty) || mFileName == null. A null or empty path
			// plays the most recent recording; otherwise the given path plays.
			mPalyer = MediaPlayer.create(activity, Uri.parse(path));
		} else
		{
			mPalyer = MediaPlayer.create(activity, Uri.parse(mFileName));
		}

		// MediaPlayer.create returns null when the source can't be opened or prepared; nothing
		// plays and no image changes.
		if (mPalyer == null)
		{
			return;
		}
		// 添加播放完毕后事件 置空播放器
		mPalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				mPalyer.release();
				mPalyer = null;
				// The ImageView must still show the AnimationDrawable set at start, so the
				// resource passed as resouse must be an animation; otherwise the cast throws.
				AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
				animationDrawable.stop();
				iv.setImageResource(stopResouse);
			}
		});
		// 添加准备就绪事件 开始播放
		// create() returns the player already prepared, so no prepared event follows: run it now.
		new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mp.start();
				// 播放时设置动画图片
				iv.setImageResource(resouse);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
				animationDrawable.start();
 
			}
		}.onPrepared(mPalyer);

	}

	public void stop(ImageView iv,int resouse)
	{
		// Acts only while playing; a finished or released player leaves both the image and the
		// state unchanged.
		if (mPalyer != null && mPalyer.isPlaying())
		{
			mPalyer.stop();
			mPalyer.release();
			mPalyer = null;
			// 停止时恢复图片
			iv.setImageResource(resouse);
		}
	}

	public boolean isPlaying()
	{
		return mPalyer != null && mPalyer.isPlaying();
	}
	private void setDialogImage()
	{
		// Each sample is the peak since the previous call. For example, 4500 selects bmp3. Values
		// of exactly 600, 3000, 6000, 9000 or 12000 match no branch, so the icon stays as it was.
		if (voiceValue < 600.0)
		{
			dialogImg.setImageResource(R.drawable.bmp1);
		} else if (voiceValue > 600.0 && voiceValue < 3000.0)
		{
			dialogImg.setImageResource(R.drawable.bmp2);
		} else if (voiceValue > 3000.0 && voiceValue < 6000.0)
		{
			dialogImg.setImageResource(R.drawable.bmp3);
		} else if (voiceValue > 6000.0 && voiceValue < 9000.0)
		{
			dialogImg.setImageResource(R.drawable.bmp4);
		} else if (voiceValue > 9000.0 && voiceValue < 12000.0)
		{
			dialogImg.setImageResource(R.drawable.bmp5);
		} else if (voiceValue > 12000.0)
		{
			dialogImg.setImageResource(R.drawable.bmp6);
		}
	}
	private void setImage()
	{
		// Three levels: below 600, between 600 and 6000, and above 6000. Exactly 600 or 6000
		// leaves the icon unchanged.
		if (voiceValue < 600.0)
		{
			soundImg.setImageResource(R.drawable.icon_sound_white_one);
		} else if (voiceValue > 600.0 && voiceValue < 6000.0)
		{
			soundImg.setImageResource(R.drawable.icon_sound_white_two);
		} else if (voiceValue > 6000.0)
		{
			soundImg.setImageResource(R.drawable.icon_sound_white_three);
		}
	}
}
