/*
 * Runs the untimed classic mode, where a round ends once every word is found or the player gives
 * up. Each finished round is shown with its guess accuracy and counted in GameStatsTracker.
 * onCreate loads the saved round or starts a new one, then restoreGameState binds the buttons and
 * either starts the round timer or shows the finished round's result. onPause stops the timer and
 * saves guesses, found words, status and elapsed time, and onResume restarts the timer only while
 * the round is running.
 */
package org.dratevan.wordtwirl.game_modes;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;

import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.WordTwirl;
import org.dratevan.wordtwirl.utilities.CurRoundData;
import org.dratevan.wordtwirl.utilities.GameProgressData;
import org.dratevan.wordtwirl.utilities.GameStatsTracker;
import org.dratevan.wordtwirl.utilities.GameStatus;
import org.dratevan.wordtwirl.utilities.RoundTimer;
import org.dratevan.wordtwirl.words.Dictionary;

public class ClassicGameUI extends Activity {

    private GameUI gameUI = null;
    private Dictionary dictionary = null;
    private CurRoundData roundData = null;
    private GameStatus gameStatus = null;
    /**
     * Tracks play time only; this mode has no countdown.
     */
    private RoundTimer roundTimer = null;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dictionary = new Dictionary(this);
        setContentView(R.layout.game_ui_classic);

        loadSavedGame();
        restoreGameState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (((WordTwirl) getApplicationContext()).showAds()) {
            startAppAd.onPause();
        }

        // The timer is stopped before its elapsed value is read, so the saved time matches the
        // moment of pausing.
        roundTimer.stop();
        roundData.setTotalGuesses(gameUI.getTotalGuesses());
        roundData.setNumCorrectGuesses(gameUI.getNumCorrectGuesses());
        roundData.setWordsFound(gameUI.getWordsFound());
        roundData.setGameStatus(gameStatus);
        roundData.setElapsedTime(roundTimer.getElapsedTime());

        GameProgressData.saveGameClassic(this, roundData);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (((WordTwirl) getApplicationContext()).showAds()) {
            startAppAd.onResume();
        }

        // The timer restarts only for a running round, so a finished round's play time is not
        // extended.
        if ((roundTimer != null) && (gameStatus == GameStatus.RUNNING)) {
            roundTimer.start();
        }
    }

    private void restoreGameState() {
        setupButtons();

        // Only RUNNING and ROUND_OVER need work here; any other status leaves the freshly bound
        // board as it is.
        switch (gameStatus) {
            case RUNNING:
                roundTimer.start();
                break;
            case ROUND_OVER:
                showRoundResult();
                break;
        }
    }

    private void restartGame() {
        // Reinflating hides the result panel and brings the give-up button back, so the new views
        // need their listeners bound again.
        setContentView(R.layout.game_ui_classic);
        startNewRound();
        setupButtons();
        roundTimer.start();
    }

    private void loadSavedGame() {
        roundData = GameProgressData.loadGameClassic(this);

        if ((gameStatus == GameStatus.GAME_OVER) || (roundData == null)) {
            startNewRound();
        }
        else {
            // A saved round is rebuilt from roundData, and its play time continues from the saved
            // elapsed value.
            gameUI = new GameUI(this, roundData);
            gameStatus = roundData.getGameStatus();
            roundTimer = new RoundTimer(roundData.getElapsedTime());
        }
    }

    private void startNewRound() {
        gameUI = new GameUI(this, dictionary);
        roundData = new CurRoundData(gameUI);
        gameStatus = GameStatus.RUNNING;
        roundTimer = new RoundTimer();
    }

    private void setupButtons() {
        findViewById(R.id.button1).setOnTouchListener(new ClassicLetterTouchListener());
        findViewById(R.id.button2).setOnTouchListener(new ClassicLetterTouchListener());
        findViewById(R.id.button3).setOnTouchListener(new ClassicLetterTouchListener());
        findViewById(R.id.button4).setOnTouchListener(new ClassicLetterTouchListener());
        findViewById(R.id.button5).setOnTouchListener(new ClassicLetterTouchListener());
        findViewById(R.id.button6).setOnTouchListener(new ClassicLetterTouchListener());

        findViewById(R.id.enterButton).setOnClickListener(new ClassicEnterClickListener());

        findViewById(R.id.shuffleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameUI.shuffleLetters();
            }
        });

        findViewById(R.id.clearButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameUI.clearInput();
            }
        });

        findViewById(R.id.giveUpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveUpRound();
            }
        });
    }

    private void giveUpRound() {
        gameUI.giveUp();
        endRound();
    }

    private void endRound() {
        roundTimer.stop();
        // Stats are added each time endRound runs, which happens when the player gives up or when
        // the last word is found.
        GameStatsTracker.increaseTotalCorrectGuesses(this, gameUI.getNumCorrectGuesses());
        GameStatsTracker.increaseTotalGuesses(this, gameUI.getTotalGuesses());
        GameStatsTracker.addToPlayTime(GameMode.CLASSIC, roundTimer.getElapsedTime(), this);
        GameStatsTracker.increaseGamesPlayed(GameMode.CLASSIC, this);
        // Setting ROUND_OVER lets a reload show this result again instead of restarting the timer.
        gameStatus = GameStatus.ROUND_OVER;

        // Unlike arcade mode, an ad is shown at every round end whenever ads are enabled.
        if (((WordTwirl) getApplicationContext()).showAds()) {
            startAppAd.showAd();
            startAppAd.loadAd();
        }
        showRoundResult();
    }

    private void showRoundResult() {
        findViewById(R.id.roundWon).setVisibility(View.VISIBLE);

        findViewById(R.id.nextRoundButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartGame();
            }
        });

        int correctGuesses = gameUI.getNumCorrectGuesses();
        int totalGuesses = gameUI.getTotalGuesses();
        // The integer percentage truncates, so 7 correct out of 9 guesses gives 77; with no
        // guesses it shows 0 instead of dividing by zero.
        int percentGuessesCorrect = (totalGuesses != 0) ? (correctGuesses * 100) / totalGuesses : 0;
        StringBuilder menuMsg = new StringBuilder();

        if (gameUI.allWordsGuessed()) {
            menuMsg.append("Well Done!\n");
            menuMsg.append("You guessed all ");
            menuMsg.append(gameUI.getWordsToGuess().size());
            menuMsg.append(" words!");
        }
        else {
            menuMsg.append("You guessed ");
            menuMsg.append(gameUI.getNumCorrectGuesses());
            menuMsg.append(" / ");
            menuMsg.append(gameUI.getWordsToGuess().size());
            menuMsg.append(" words");
        }

        menuMsg.append("\n\nGuess Accuracy : ").append(correctGuesses).append("/").append(totalGuesses)
                .append(" (").append(percentGuessesCorrect).append("%)\n");

        ((TextView) findViewById(R.id.roundStats)).setText(menuMsg.toString());
        // The give-up button is hidden so the round cannot be ended a second time from the result
        // panel.
        findViewById(R.id.giveUpButton).setVisibility(View.GONE);
        findViewById(R.id.gameControls).setVisibility(View.GONE);
        findViewById(R.id.roundMenu).setVisibility(View.VISIBLE);
    }

    class ClassicLetterTouchListener implements  View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
           // Only ACTION_DOWN selects a letter, and false is returned so the view still handles
           // the event.
           if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                gameUI.letterPressed(view);
           }
            return false;
        }
    }

    class ClassicEnterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // This mode keeps no score, so a correct guess matters here only when it is the last
            // word and ends the round.
            if (gameUI.isCorrectGuess()) {

                if (gameUI.allWordsGuessed()) {
                    endRound();
                }
            }
        }
    }
}
