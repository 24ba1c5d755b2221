/*
 * Holds a snapshot of one round: the word, which of its words were found, guess counts, elapsed
 * time, score, timer value, win flag, round number and status. GameProgressData converts it to
 * JSON with Gson and back, so the field names become the JSON keys.
 */
package org.dratevan.wordtwirl.utilities;

import java.util.ArrayList;

import org.dratevan.wordtwirl.game_modes.GameUI;
import org.dratevan.wordtwirl.words.Word;

/**
 * Gson reads and writes these fields directly. Renaming one changes its JSON key, so a value
 * already saved under the old name is not restored.
 */
public class CurRoundData {
	private Word word = null;
	private ArrayList<Boolean> wordsFound = null;
	private int numCorrectGuesses = 0;
	private int totalGuesses = 0;
	private long elapsedTime = 0;
	private int score = 0;
	private long timerVal = 0;
	private boolean roundWon = false;
	private int roundNo = 0;
	private GameStatus gameStatus = null;

	/**
	 * Copies only the word, the found flags and the correct-guess count from the game UI. Score,
	 * timer value, round number, win flag and status keep their defaults (0, false, null) until
	 * their setters are called.
	 */
	public CurRoundData(GameUI gUI){
		setWord(gUI.getWord());
		setWordsFound(gUI.getWordsFound());
		setNumCorrectGuesses(gUI.getNumCorrectGuesses());
		setElapsedTime(elapsedTime);
	}

	public void setNumCorrectGuesses(int numCorrectGuesses) {
		this.numCorrectGuesses = numCorrectGuesses;
	}


	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list show through
	 * getWordsFound.
	 */
	public void setWordsFound(ArrayList<Boolean> wordsFound){
		this.wordsFound =  wordsFound;
	}

	public void setWord(Word word) {
		this.word = word;
	}


	public Word getWord() {
		return word;
	}


	public ArrayList<Boolean> getWordsFound() {
		return wordsFound;
	}


	public int getNumCorrectGuesses() {
		return numCorrectGuesses;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public long getTimerVal() {
		return timerVal;
	}

	public void setTimerVal(long timerVal) {
		this.timerVal = timerVal;
	}


	public boolean isRoundWon() {
		return roundWon;
	}

	public void setRoundWon(boolean roundWon) {
		this.roundWon = roundWon;
	}

	public int getRoundNo() {
		return roundNo;
	}

	public void setRoundNo(int roundNo) {
		this.roundNo = roundNo;
	}

	public GameStatus getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setTotalGuesses(int totalGuesses) {
		this.totalGuesses = totalGuesses;
	}

	public int getTotalGuesses() {
		return totalGuesses;
	}

}
