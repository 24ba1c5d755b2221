package org.dratevan.wordtwirl.utilities;

import android.os.CountDownTimer;

/**
 * Wraps the platform CountDownTimer, which cannot pause. Pausing cancels it, and resuming builds a
 * new one that runs for millisRemaining.
 */
public abstract class CountDownTimerPausable {
	private long millisInFuture = 0;
	private long countDownInterval = 0;
	private long millisRemaining = 0;

	private CountDownTimer countDownTimer = null;

	/**
	 * Starts as true so that the first start() creates and runs a timer.
	 */
	private boolean paused = true;

	/**
	 * @param millisInFuture      The number of millis in the future from the call
	 *   									to {@link #start()} until the countdown is done and {@link #onFinish()}
	 *   									is called.
	 * @param countDownInterval   The interval along the way to receive
	 *   									{@link #onTick(long)} callbacks.
	 */
	public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
		this.millisRemaining = this.millisInFuture;
	}

	private void createTimer(long millisInFuture){
		this.countDownTimer = new CountDownTimer(millisInFuture, this.countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				 // Keeping the latest remaining time is what lets a resume continue from the last
				 // tick, so it is accurate to one countDownInterval.
				 millisRemaining = millisUntilFinished;
				 CountDownTimerPausable.this.onTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				 CountDownTimerPausable.this.onFinish();
			}
		};
	}
	/**
	 * Callback fired on regular interval.
	 * @param millisUntilFinished The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();


	/**
	 * Cancel the countdown.
	 */
	public final void cancel() {
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}

		// With the remaining time at zero, a later start() from the paused state runs a
		// zero-length countdown.
		this.millisRemaining = 0;
	}

	/**
	 * Start or Resume the countdown.
	 */
	synchronized public final CountDownTimerPausable start() {
		// Calling start() while the countdown is running does nothing.
		if (paused) {
			createTimer(millisRemaining);
			countDownTimer.start();
			paused = false;
		}
		return this;
	}

	/**
	 * Pause the countdown.
	 */
	public void pause() throws IllegalStateException{
		if(paused) {
			throw new IllegalStateException("CountDownTimerPausable " +
					"is already in pause state, start counter before pausing it.");
		}
		this.countDownTimer.cancel();
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}

	public long getRemainingMillis() {
		return this.millisRemaining;
	}

	public void addExtraTime(int seconds) {
		countDownTimer.cancel();
		// Example: with 4000 ms left, addExtraTime(3) restarts the countdown at 7000 ms.
		this.millisRemaining += seconds*1000;
		createTimer(millisRemaining);
		countDownTimer.start();
	}

}
