package org.dratevan.wordtwirl.utilities;

/**
 * Stopwatch that adds up the time between each start() and stop(). It uses the wall clock, so a
 * clock change shifts the total.
 */
public class RoundTimer {
	private long startTime;
	private long stopTime;
	private long totalElapsed;
	private boolean running;
	
	public RoundTimer(){
		totalElapsed = 0;
		startTime = System.currentTimeMillis();
		stopTime = startTime;
		running = false;
	}
	
	/**
	 * Starts from a given elapsed total, so later runs add to it.
	 */
	public RoundTimer(long elapsedTime){
		totalElapsed = elapsedTime;
		startTime = System.currentTimeMillis();
		stopTime = startTime;
		running = false;
	}
	
	public void start(){
		startTime = System.currentTimeMillis();
		running = true;
	}
	
	public void stop(){
		stopTime = System.currentTimeMillis();
		// Only a running timer adds time, so stopping it again (as onPause does after a round
		// ends) leaves the total alone.
		if(running)
			totalElapsed += (stopTime - startTime);
		running = false;
	}
	
	public long getElapsedTime(){
		
		if(running)
			return totalElapsed + (System.currentTimeMillis() - startTime);
		else 
			return totalElapsed;
	}
	
	
	
}
