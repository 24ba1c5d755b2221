/*
 * Selects which mode's totals GameStatsTracker updates for play time and games.
 */
package org.dratevan.wordtwirl.game_modes;

public enum GameMode {
    CLASSIC, ARCADE
}
