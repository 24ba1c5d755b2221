/*
 * Stages of a round or game, kept in CurRoundData's gameStatus field and saved with it.
 */
package org.dratevan.wordtwirl.utilities;

public enum GameStatus {
	RUNNING,
	PAUSED,
	ROUND_OVER,
	GAME_OVER
}
