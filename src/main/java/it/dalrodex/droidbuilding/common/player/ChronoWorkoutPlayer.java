/*
 * Stopwatch layered over WorkoutPlayer's steps. When the base class enters a workout or rest step,
 * onWorkout and onRest freeze the timer, store the previous item's elapsed time, then reset and
 * restart it, with a rest step's length as the planned limit. TimerRunnable reposts itself on
 * mHandler every REFRESH_RATE ms while running. It passes the wall-clock elapsed time to
 * updateTimer, which splits it for display and fires the running-out and time-out events. The
 * listener and notificator are optional and null-checked at each call.
 */
package it.dalrodex.droidbuilding.common.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.player.config.ChronoWorkoutPlayerConfig;
import it.dalrodex.droidbuilding.common.player.wrappers.IExerciseProvider;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;

public class ChronoWorkoutPlayer extends WorkoutPlayer {

	/**
	 * updateTimer moves from PLAYING to RUNNING_OUT to TIME_OUT (straight to TIME_OUT when
	 * SecTimeRunningOut is 0), and each step fires its events only once.
	 */
	public final static int TIMER_INSTANT_PLAYING = 0;
	public final static int TIMER_INSTANT_RUNNING_OUT = 1;
	public final static int TIMER_INSTANT_TIME_OUT = 2;

	private final static String LOG_TAG = "ChronoWorkoutPlayer";

	private int timerInstant;

	/**
	 * updateTimer reads this as soon as expiresIn is nonzero, so setConfig must come before any
	 * timer with a limit runs.
	 */
	private ChronoWorkoutPlayerConfig _config;
	/**
	 * Built with the constructing thread's Looper, so ticks and the callbacks they trigger run on
	 * that thread.
	 */
	private Handler mHandler = new Handler();
	private final int REFRESH_RATE = 100;

	private TimerRunnable _timer = new TimerRunnable();

	private long hrs;
	private long mins;
	private long secs;
	private long msecs;
	/**
	 * Planned limit in ms, compared with elapsed ms; 0 means no limit and no running-out or
	 * time-out events.
	 */
	private long expiresIn;
	private IChronoWorkoutPlayerListener _listener;
	private IChronoWorkoutPlayerNotificator _notificator;

	public String getTime(){
		return CalendarHL.formatTime(hrs, mins, secs, 0);
	}

	public String getTimeMillisecs(){
		return String.format("%03d", msecs);
	}

	public boolean IsRunning(){
		return _timer.isRunning();
	}

	/**
	 * ResetChrono clears _isPaused, so a reset timer counts as stopped but not paused.
	 */
	public boolean IsPaused(){
		return (_timer.isRunning() == false && _timer._isPaused == true);
	}

	public boolean IsStopped(){
		return (_timer.isRunning() == false);
	}

	public ChronoWorkoutPlayer(Context context, IExerciseProvider exerciseProvider) {
		super(context, exerciseProvider);
		Log.i(LOG_TAG, "ChronoWorkoutPlayer ctor()");

	}

	public void setConfig(ChronoWorkoutPlayerConfig config){
		super.setConfig(config);
		_config = config;
	}

	public void setListener(IChronoWorkoutPlayerListener listener){
		super.setListener(listener);
		_listener = listener;
	}

	public void setNotificator(IChronoWorkoutPlayerNotificator notificator){
		_notificator = notificator;
	}

	/**
	 * Pausing first freezes the elapsed time. At or past the last index the time goes to the last
	 * GUID; otherwise it goes to the current item, unless that item's GUID is empty.
	 */
	public void CommitCurrent(){
		PauseChrono();

		if (getCurrentGuidIndex() >= (_guidItems.size() - 1))
			_items.commitByGUID(_guidItems.get(_guidItems.size() - 1), _timer.getElapsedTime());
		else if (getCurrentItem() != null)
			if (!"".equalsIgnoreCase(getCurrentItem().getGuid()))
				_items.commitByGUID(getCurrentItem().getGuid(), _timer.getElapsedTime());

		if (_listener != null)
			_listener.onCommitCurrent(this);
	}

	@Override
	public boolean MoveTo(String guid){
		boolean ok = super.MoveTo(guid);

		// Runs after the base move, so whatever that move started, a successful move leaves the
		// timer stopped at zero.
		if (ok){
			PauseChrono();
			ResetChrono();
		}

		return ok;
	}

	@Override
	public boolean MoveTo(int index_zeroBased){
		boolean ok = super.MoveTo(index_zeroBased);

		if (ok){
			PauseChrono();
			ResetChrono();
		}

		return ok;
	}

	@Override
	public void LoadSession(WorkoutSession session) {
		super.LoadSession(session);

		if (_listener != null)
			_listener.onResetChrono(this);
	}

	@Override
	protected void onWorkout(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid) {
		super.onWorkout(item, currentGuid, previousGuid);

		PauseChrono();

		// The previous item's time is stored before ResetChrono clears it; an empty previous GUID,
		// as on the first step, stores nothing.
		if (!"".equalsIgnoreCase(previousGuid)) 
			_items.setDoneByGUID(previousGuid, _timer.getElapsedTime());

		ResetChrono();
		// The no-argument start takes the current item's rest as the limit when it is above 0.
		StartChrono();
	}

	@Override
	protected void onRest(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid, long rest) {
		super.onRest(item, currentGuid, previousGuid, rest);

		PauseChrono();

		if (!"".equalsIgnoreCase(previousGuid)) 
			_items.setDoneByGUID(previousGuid, _timer.getElapsedTime());

		ResetChrono();
		// With rest 60000 and SecTimeRunningOut 10, running-out fires from 50 s and time-out after
		// 60 s.
		StartChrono(rest);
	}

	@Override
	protected void onStartSession() {
		super.onStartSession();

		ResetChrono();
	}

	@Override
	protected void onFinishSession() {
		PauseChrono();

		// Stores the last item's time before the base class finishes the session.
		CommitCurrent();

		super.onFinishSession();

		ResetChrono();	
	}

	@Override
	public void RepeatCurrent() {
		super.RepeatCurrent();

		// Reset followed by pause leaves elapsed at 0 with _isPaused true, so IsPaused reports
		// true and a later start counts from 0.
		ResetChrono();
		PauseChrono();

		if (_listener != null)
			_listener.onRepeatCurrent(this);		
	}

	public void StartChrono(long expiresIn){
		this.expiresIn = expiresIn;

		StartChronoCore();
	}

	public void StartChrono(){

		if (getCurrentItem() != null){
			long restCurrentItem = _items.getRestByGUID(getCurrentGuid());
			if (restCurrentItem > 0){
				expiresIn = restCurrentItem;
			}else{
				this.expiresIn = 0;
			}
		}else{
			this.expiresIn = 0;
		}

		StartChronoCore();
	}

	private void StartChronoCore(){
		// Start the chronometer
		_timer.startRunnable();
		// Dropping any queued tick first keeps a single chain of reposts; two chains would tick
		// twice per interval.
		mHandler.removeCallbacks(_timer);
		mHandler.postDelayed(_timer, 0);			

		if (_listener != null)
			_listener.onStartChrono(this);
	}

	public void PauseChrono(){
		// No callbacks are removed: the queued tick runs once more, sees _isRunning false and does
		// not repost. elapsedTime keeps its last tick value, up to one interval old.
		_timer.pauseRunnable();

		if (_listener != null)
			_listener.onStopChrono(this);
	}

	public void ResetChrono(){
		// Stop the chronometer
		_timer.resetRunnable();
		updateTimer(0);

		if (_listener != null)
			_listener.onResetChrono(this);

		if (_notificator != null)
			_notificator.HandleOnReset(this);
	}

	public void close(){
		if (_timer != null) {
			_timer.pauseRunnable();
			_timer = null;
		}

		if (mHandler != null) {
			// A null token removes every pending tick and message. Afterwards the timer and
			// handler fields are null, so close must be the last call.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (_notificator != null) {
			_notificator.close();
			_notificator = null;
		}			
	}

	private class TimerRunnable implements Runnable {

		private long startTime;
		private long elapsedTime;            
		private boolean _isRunning;
		private boolean _isPaused;

		public long getElapsedTime(){
			return elapsedTime;
		}
		public boolean isRunning(){
			return _isRunning;
		}

		public void resetRunnable(){			
			_isRunning = false;
			_isPaused = false;
			startTime = 0;
			elapsedTime = 0;      
		}

		public void pauseRunnable(){			
			_isRunning = false;
			_isPaused = true;     
		}

		public void startRunnable(){	
			_isRunning = true;      

			// On resume, startTime is set back by the paused elapsed time: paused at 30000, the
			// next tick reads 30000 plus the time since resume.
			if (_isPaused == false)
				startTime = System.currentTimeMillis();
			else
				startTime = System.currentTimeMillis() - elapsedTime;
		}

		@Override
		public void run() {
			if (_isRunning){
				elapsedTime = System.currentTimeMillis() - startTime;	            
				updateTimer(elapsedTime);
				mHandler.postDelayed(this, REFRESH_RATE);

			} 	 	        		
		}	
	}

	private void updateTimer (long time) {

		CalendarHL.TimePart t = CalendarHL.getTimeParts(time);
		secs = t.Seconds;
		mins = t.Minutes;
		hrs = t.Hours;
		msecs = t.Milliseconds;

		// The window runs from the limit minus SecTimeRunningOut seconds up to the limit,
		// inclusive: 60000 and 10 give 50000 to 60000. The event fires only on entry from PLAYING.
		if ((expiresIn != 0) && (_config.SecTimeRunningOut > 0) && (time >= ((expiresIn) - (_config.SecTimeRunningOut * 1000))) && (time <= expiresIn)){
			if (timerInstant == TIMER_INSTANT_PLAYING){
				if (_listener != null)
					_listener.onFinishingPlannedRest(this); 

				if (_notificator != null)
					_notificator.HandleOnTimeRunningOut(this);

				Log.i(LOG_TAG, "ChronoWorkoutPlayer is running out");

				timerInstant = TIMER_INSTANT_RUNNING_OUT;
			}

		} else 			
			if ((expiresIn != 0) && (time > expiresIn)){
				// From PLAYING too: with SecTimeRunningOut 0 there is no running-out window.
				if (timerInstant != TIMER_INSTANT_TIME_OUT){
					if (_listener != null)
						_listener.onFinishedPlannedRest(this);

					if (_notificator != null)
						_notificator.HandleOnTimeOut(this);

					Log.i(LOG_TAG, "ChronoWorkoutPlayer is time out");

					timerInstant = TIMER_INSTANT_TIME_OUT;
				}

			}else{
				// Every tick without a limit also lands here.
				Log.i(LOG_TAG, "ChronoWorkoutPlayer is playing");

				timerInstant = TIMER_INSTANT_PLAYING;
			}

		if (_listener != null)
			_listener.onTickChrono(this); 		
	}

}
