package it.dalrodex.droidbuilding.common.notifications;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundDeviceNotification implements IDeviceNotification {

	// private members
	private volatile boolean isRunningThread;
	private boolean firstTimeThreadRun;
	private Thread thread;

	// it is set after that I have released the MediaPlayer
	// I need it because in case of thread that can not be stopped, I must check
	// if the media player has been released
	private volatile boolean isReleasedMediaPlayer;
	/**
	 * Created in startNotification and released in stopNotification. After release,
	 * isReleasedMediaPlayer and the worker's catches keep the worker from failing on it.
	 */
	private MediaPlayer mediaPlayer;
	private int soundResourceId;
	private AudioManager audioManager;
	private Activity activity;

	private long delay;
	private long sleepDuration;

	@Override
	public boolean isSupportedByDevice() {
		return true;
	}

	@Override
	public boolean isRunning() {
		return this.isRunningThread;
	}

	public SoundDeviceNotification(Activity activity, long delay, long sleepDuration, int soundResourceId) {
		this.soundResourceId = soundResourceId;
		this.activity = activity;

		this.delay = delay;
		this.sleepDuration = sleepDuration;
	}

	public void startNotification() {
		this.firstTimeThreadRun = true;
		
		this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int maxVolumeMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// Forces normal ringer mode and maximum music volume so the sound is heard.
		// stopNotification does not restore either setting.
		this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeMusic,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				
		
		mediaPlayer = MediaPlayer.create(activity, soundResourceId);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setLooping(false);
		isReleasedMediaPlayer = false;

		this.thread = new Thread(new Runnable() 
		{
			public void run() {
				while (isRunningThread && thread == Thread.currentThread()) 
				{
					// if it's the first time I start the thread, I wait "delay"
					// miliseconds to start playing the sound
					if (firstTimeThreadRun) {
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						firstTimeThreadRun = false;
					} 
					else {
						// Waits sleepDuration only when the sound has finished. While it is still
						// playing, the loop goes around without sleeping. A player released by
						// stopNotification meanwhile throws, as in the play step below.
						try {
							if (!mediaPlayer.isPlaying()) {
								// sleep
								Thread.sleep(sleepDuration);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}

					}

					// play the sound
					try {
						// The flag stops playback after stopNotification releases the player. The
						// catch covers a release that lands between this check and start().
						if (!isReleasedMediaPlayer && !mediaPlayer.isPlaying())
							mediaPlayer.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}							
			}
		});

		// Set before start() so the loop condition holds on its first check.
		this.isRunningThread = true;
		this.thread.start();
	}

	@Override
	public void stopNotification() {
		if (this.isRunning()) {
			this.isRunningThread = false;

			if (mediaPlayer != null && mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}			
		}
		
		// Released even when the worker had already stopped. The flag is set first so the worker
		// skips start().
		if (mediaPlayer != null) {
			isReleasedMediaPlayer = true;
			mediaPlayer.release();
		}

		if (audioManager != null) {
			audioManager = null;
		}
	}
}
