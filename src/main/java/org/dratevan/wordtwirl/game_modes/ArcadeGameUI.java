/*
 * Runs the timed arcade mode as a series of rounds. Each round starts with 30000 ms on a countdown
 * that correct words extend, and finding at least half of a round's words wins it and carries the
 * score into the next round. A round that ends short of half ends the game. onCreate loads the
 * saved round and restoreGameState rebuilds the screen for its status; play then flows through the
 * letter and enter listeners into GameUI. endRound closes a round by saving, updating
 * GameStatsTracker and showing the round-won or game-over panel, while onPause pauses a running
 * round and saves the same state.
 */
package org.dratevan.wordtwirl.game_modes;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.Random;

import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.WordTwirl;
import org.dratevan.wordtwirl.utilities.CountDownTimerPausable;
import org.dratevan.wordtwirl.utilities.CurRoundData;
import org.dratevan.wordtwirl.utilities.GameProgressData;
import org.dratevan.wordtwirl.utilities.GameStatsTracker;
import org.dratevan.wordtwirl.utilities.GameStatus;
import org.dratevan.wordtwirl.utilities.Metrics;
import org.dratevan.wordtwirl.utilities.RoundTimer;
import org.dratevan.wordtwirl.words.Dictionary;

public class ArcadeGameUI extends Activity {

    /**
     * Running total across all rounds of one game; only startNewGame resets it, so winning a round
     * carries it into the next.
     */
    private int score = 0;
    /**
     * Correct words in the current round, counted by the enter listener and compared with
     * wordsToGuess to decide both the win and the end of the round.
     */
    private int numCorrectGuesses;
    private ArrayList<String> wordsToGuess;
    private TextView timeView;
    /**
     * Set once half the round's words are found and not cleared until the next round, so the
     * countdown running out afterwards still ends in a won round.
     */
    private boolean roundWon;
    private int roundNo;
    private GameUI gameUI;
    /**
     * Milliseconds left on the countdown when the round was built or loaded; initTimer starts the
     * countdown from it.
     */
    private long timerVal;
    private GameStatus gameStatus;
    private CountDownTimerPausable countDownTimer;
    /**
     * Measures play time for GameStatsTracker, separately from the countdown; it is stopped
     * whenever the game pauses.
     */
    private RoundTimer roundTimer;
    private Dictionary dictionary;
    private Random random = new Random();
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Snapshot written by saveGameState and read back by loadSavedGame; each new round replaces it
     * with a fresh CurRoundData.
     */
    private CurRoundData roundData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dictionary = new Dictionary(this);
        setContentView(R.layout.game_ui_arcade);

        loadSavedGame();
        // restoreGameState must follow loadSavedGame because it switches on the gameStatus and
        // uses the timers that loading set up.
        restoreGameState();
    }

    private void restoreGameState() {
        setupButtons();
        setTextSizes();
        // The countdown is rebuilt from timerVal before the switch because the RUNNING and PAUSED
        // branches start or pause it.
        initTimer(timerVal);

        switch (gameStatus) {
            case RUNNING:
                updateHud();
                setHudVisible(true);
                countDownTimer.start();
                roundTimer.start();
                break;
            case PAUSED:
                // The countdown has not ticked yet, so the saved time is written to the label
                // directly.
                updateTimerText(timerVal);
                updateHud();
                setHudVisible(true);
                // pauseGame shows the pause panel again and keeps both timers stopped until the
                // resume button is pressed.
                pauseGame();
                break;
            case ROUND_OVER:
                // A reloaded won round has its words revealed before its next-round menu is shown
                // again.
                gameUI.showAllWords();
                finishRound();
                break;
        }
    }

    private void setTextSizes() {
        // The text size is derived from 2.5% of the display height, so a 1920 px display passes 48
        // to Metrics.calcTextSize. The result is applied in pixels to all three HUD labels.
        float textSize = Metrics.calcTextSize((int) (Metrics.getSize(getWindowManager().getDefaultDisplay()).y * 0.025f));
        ((TextView) findViewById(R.id.scoreTV)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((TextView) findViewById(R.id.roundTV)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((TextView) findViewById(R.id.timeTV)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void loadSavedGame() {
        roundData = GameProgressData.loadGameArcade(this);

        if (roundData != null) {
            // GameUI is rebuilt from the saved data before the fields are copied, because
            // wordsToGuess is taken from this new GameUI.
            gameUI = new GameUI(this, roundData);

            score = roundData.getScore();
            roundNo = roundData.getRoundNo();
            roundWon = roundData.isRoundWon();
            gameStatus = roundData.getGameStatus();
            numCorrectGuesses = roundData.getNumCorrectGuesses();
            wordsToGuess = gameUI.getWordsToGuess();
            timerVal = roundData.getTimerVal();
            // Play time continues from the saved elapsed value rather than from zero.
            roundTimer = new RoundTimer(roundData.getElapsedTime());

            // A finished game, or one whose countdown reached zero, is not resumed. A new game
            // replaces the loaded round, so restoreGameState never sees GAME_OVER. A won round
            // always ends with no time left, so it is kept for its next-round menu.
            if (gameStatus == GameStatus.GAME_OVER || (timerVal == 0 && gameStatus != GameStatus.ROUND_OVER)) {
                startNewGame();
            }
        }
        else {
            startNewGame();
        }
    }

    private void startNewRound() {
        // A new GameUI takes a fresh set of letters and target words from the dictionary.
        gameUI = new GameUI(this, dictionary);

        wordsToGuess = gameUI.getWordsToGuess();
        roundData = new CurRoundData(gameUI);
        numCorrectGuesses = 0;
        // roundNo is incremented, not set, so a new game that reset it to 0 starts at round 1 and
        // each later round adds one.
        roundNo++;
        roundWon = false;
        gameStatus = GameStatus.RUNNING;
        // Every round starts with 30000 ms, whatever time was left at the end of the previous
        // round.
        timerVal = 30000L;
        roundTimer = new RoundTimer();
    }

    private void startNewGame() {
        roundNo = 0;
        score = 0;
        // Reinflating the layout hides any menu panels from the previous game, but the new views
        // have no listeners, so callers follow this with restoreGameState.
        setContentView(R.layout.game_ui_arcade);
        startNewRound();
    }

    private void nextRound() {
        // Unlike startNewGame, the score is kept; restoreGameState then binds the buttons of the
        // fresh layout and starts the new countdown.
        setContentView(R.layout.game_ui_arcade);
        startNewRound();
        restoreGameState();
    }

    private void endRound() {
        // Both timers stop first, so neither the countdown nor play time keeps running while the
        // round is being closed.
        countDownTimer.cancel();
        roundTimer.stop();
        gameUI.giveUp();

        // This save happens before finishRound changes gameStatus to ROUND_OVER or GAME_OVER.
        saveGameState();

        // Stats are not counted again for a round that is already over
        if (gameStatus != GameStatus.ROUND_OVER) {
            GameStatsTracker.increaseTotalCorrectGuesses(this, gameUI.getNumCorrectGuesses());
            GameStatsTracker.increaseTotalGuesses(this, gameUI.getTotalGuesses());
            GameStatsTracker.addToPlayTime(GameMode.ARCADE, roundTimer.getElapsedTime(), this);
            GameStatsTracker.increaseGamesPlayed(GameMode.ARCADE, this);
            
            // The streak is the highest arcade round reached, so it rises only when this round
            // number passes it; a stored 4 becomes 5 when round 5 ends.
            if (GameStatsTracker.getArcadeRoundStreak(this) < roundNo) {
            	GameStatsTracker.setArcadeRoundStreak(roundNo, this);
            }
            
            // Games played and won are counted per round here, so three won rounds followed by a
            // loss add four played and three won.
            if (roundWon) {
                GameStatsTracker.increaseGamesWon(GameMode.ARCADE, this);
            }
        }

        if (((WordTwirl) getApplicationContext()).showAds()) {
            // randomly show an ad on 50% of round endings
            if (random.nextFloat() <= 0.5f) {
                startAppAd.showAd();
                startAppAd.loadAd();
            }
        }
        finishRound();

        // The panel compares the score with the stored high score, so a new one is stored after it.
        int highScore = GameStatsTracker.getArcadeHighScore(this);
        if (score > highScore) {
            GameStatsTracker.setArcadeHighScore(this, score);
        }
    }

    /**
     * The HUD is refreshed, then hidden, and the input is cleared before the outcome picks the
     * panel. A won round becomes ROUND_OVER with a next-round button; any other round becomes
     * GAME_OVER.
     */
    private void finishRound() {
        updateHud();
        setHudVisible(false);
        gameUI.clearInput();

        if (roundWon) {
            gameStatus = GameStatus.ROUND_OVER;
            showRoundWonMenu();
        }
        else {
            gameStatus = GameStatus.GAME_OVER;
            showGameOverMenu();
        }
    }

    private void showGameOverMenu() {
        findViewById(R.id.gameOver).setVisibility(View.VISIBLE);

        findViewById(R.id.newGameButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startNewGame only resets the fields and the layout; restoreGameState is still
                // needed to bind the buttons and start the timers.
                startNewGame();
                restoreGameState();
            }
        });

        int highScore = GameStatsTracker.getArcadeHighScore(this);
        StringBuilder menuMsg = new StringBuilder();

        // The stored high score is still the old one here. When the score beats it, the score
        // itself is shown as the score to beat.
        if (score > highScore) {
            menuMsg.append("Well Done!\nYou have set a new high score!\n\nRound ");
            highScore = score;
        }
        else {
            menuMsg.append("Game Over!\n\nRound ");
        }

        // For round 3 with 4 of 7 words found, this line reads "Round 3 : 4/7".
        menuMsg.append(roundNo).append(" : ").append(numCorrectGuesses).append("/")
                .append(wordsToGuess.size()).append("\n\nGuess Accuracy : ");

        int correctGuesses = gameUI.getNumCorrectGuesses();
        int totalGuesses = gameUI.getTotalGuesses();
        // The integer percentage truncates, so 2 correct out of 3 guesses gives 66; with no
        // guesses it shows 0 instead of dividing by zero.
        int percentGuessesCorrect = (totalGuesses != 0) ? (correctGuesses * 100) / totalGuesses : 0;

        menuMsg.append(correctGuesses).append("/").append(totalGuesses).append(" (")
                .append(percentGuessesCorrect).append("%)\n\n").append("Score : ").append(score)
                .append("\n\nScore to beat : ").append(highScore);

        ((TextView) findViewById(R.id.gameStats)).setText(menuMsg.toString());
        findViewById(R.id.gameControls).setVisibility(View.GONE);
        findViewById(R.id.roundMenu).setVisibility(View.VISIBLE);
    }

    private void showRoundWonMenu() {
        findViewById(R.id.roundWon).setVisibility(View.VISIBLE);

        // The handler is bound each time the panel is shown; nextRound keeps the score and moves
        // roundNo up by one.
        findViewById(R.id.nextRoundButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	nextRound();
            }
        });

        int highScore = GameStatsTracker.getArcadeHighScore(this);
        StringBuilder menuMsg = new StringBuilder();

        if (score > highScore) {
            menuMsg.append("Well Done!\nYou have set a new high score!\n\nRound ");
            highScore = score;
        }
        else {
            menuMsg.append("Well Done!\nYou passed this round!\n\nRound ");
        }

        menuMsg.append(roundNo).append(" : ").append(numCorrectGuesses).append("/")
                .append(wordsToGuess.size()).append("\n\nCurrent score : ").append(score)
                .append("\n\nScore to beat : ").append(highScore);

        ((TextView) findViewById(R.id.roundStats)).setText(menuMsg.toString());
        findViewById(R.id.gameControls).setVisibility(View.GONE);
        findViewById(R.id.roundMenu).setVisibility(View.VISIBLE);
    }

    /**
     * Listeners must be bound again after every setContentView, because reinflating creates new
     * button views without them.
     */
    private void setupButtons() {
        findViewById(R.id.button1).setOnTouchListener(new ArcadeLetterTouchListener());
        findViewById(R.id.button2).setOnTouchListener(new ArcadeLetterTouchListener());
        findViewById(R.id.button3).setOnTouchListener(new ArcadeLetterTouchListener());
        findViewById(R.id.button4).setOnTouchListener(new ArcadeLetterTouchListener());
        findViewById(R.id.button5).setOnTouchListener(new ArcadeLetterTouchListener());
        findViewById(R.id.button6).setOnTouchListener(new ArcadeLetterTouchListener());

        findViewById(R.id.enterButton).setOnClickListener(new ArcadeEnterClickListener());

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

        findViewById(R.id.pauseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseGame();
            }
        });

        findViewById(R.id.resumeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeGame();
            }
        });

        findViewById(R.id.endRoundButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resumeGame runs first so the pause panel is hidden before endRound stops the
                // timers again and shows the result panel.
                resumeGame();
                endRound();
            }
        });
    }

    private void pauseGame() {
        // The check avoids pausing an already paused countdown; the round timer is stopped either
        // way.
        if (!countDownTimer.isPaused()) {
            countDownTimer.pause();
        }

        roundTimer.stop();
        // Recording PAUSED lets onPause skip a second pause and lets a reload show the pause panel
        // again.
        gameStatus = GameStatus.PAUSED;
        findViewById(R.id.gameControls).setVisibility(View.GONE);
        findViewById(R.id.roundPaused).setVisibility(View.VISIBLE);
    }

    private void resumeGame() {
        // start is called on the same countdown object that pause stopped. The status is set back
        // to RUNNING so that onPause will pause the round again.
        countDownTimer.start();
        roundTimer.start();
        gameStatus = GameStatus.RUNNING;
        findViewById(R.id.roundPaused).setVisibility(View.GONE);
        findViewById(R.id.gameControls).setVisibility(View.VISIBLE);
    }

    private void updateTimerText(long millisUntilFinished) {
        timeView.setText("Time: " + (millisUntilFinished / 1000));

        // The text turns red once the display reads 11 or less, that is, below 12000 ms.
        if (millisUntilFinished / 1000 <= 11) {
            timeView.setTextColor(Color.RED);
        }
        else {
            timeView.setTextColor(Color.GREEN);
        }
    }

    private void initTimer(long millis) {
        timeView = (TextView) findViewById(R.id.timeTV);

        // The countdown ticks every 1000 ms to update the label, and reaching zero ends the round,
        // just as the end button or finding every word does.
        countDownTimer = new CountDownTimerPausable(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateTimerText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                endRound();
            }
        };
    }

    private void updateHud() {
    	
        // Only the word count's colour depends on winning; green shows the round is already won.
        // Each new round reinflates the layout and so starts from the layout's colour.
        if (roundWon) {
            ((TextView) findViewById(R.id.wordCount)).setTextColor(Color.GREEN);
        }

        ((TextView) findViewById(R.id.roundTV)).setText("Round: " + roundNo);
        ((TextView) findViewById(R.id.scoreTV)).setText("Score: " + score);

        findViewById(R.id.scoreTV).setVisibility(View.VISIBLE);
        findViewById(R.id.roundTV).setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the labels' space in the layout while the menus are shown.
     */
    private void setHudVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.timeTV).setVisibility(View.VISIBLE);
            findViewById(R.id.scoreTV).setVisibility(View.VISIBLE);
            findViewById(R.id.roundTV).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.timeTV).setVisibility(View.INVISIBLE);
            findViewById(R.id.scoreTV).setVisibility(View.INVISIBLE);
            findViewById(R.id.roundTV).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (((WordTwirl) getApplicationContext()).showAds()) {
            startAppAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (((WordTwirl) getApplicationContext()).showAds()) {
            startAppAd.onPause();
        }

        // Only a running round is paused, so a paused or finished round keeps its status when it
        // is saved.
        if (gameStatus == GameStatus.RUNNING) {
            pauseGame();
        }

        // The state is saved on every pause, so loadSavedGame can rebuild the round if the
        // activity is created again.
        saveGameState();
    }

    private void saveGameState() {
        roundData.setNumCorrectGuesses(gameUI.getNumCorrectGuesses());
        roundData.setTotalGuesses(gameUI.getTotalGuesses());
        roundData.setWordsFound(gameUI.getWordsFound());
        roundData.setScore(score);
        // The time left comes from the live countdown, not from timerVal, so added time and
        // elapsed ticks are both kept.
        roundData.setTimerVal(countDownTimer.getRemainingMillis());
        roundData.setRoundWon(roundWon);
        roundData.setRoundNo(roundNo);
        roundData.setGameStatus(gameStatus);
        roundData.setElapsedTime(roundTimer.getElapsedTime());

        GameProgressData.saveGameArcade(this, roundData);
    }

    class ArcadeLetterTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Only ACTION_DOWN selects a letter, so each touch adds one letter; returning false
            // leaves the event unconsumed for the view's own handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                gameUI.letterPressed(v);
            }
            return false;
        }
    }

    class ArcadeEnterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String guess = gameUI.getCurrentGuess();

            if (gameUI.isCorrectGuess()) {

                // Each letter is worth ten points. The extra time given matches the letter count,
                // except 10 for six letters, and other lengths add neither points nor time.
                switch (guess.length()) {
                    case 3:
                        score += 30;
                        countDownTimer.addExtraTime(3);
                        break;
                    case 4:
                        score += 40;
                        countDownTimer.addExtraTime(4);
                        break;
                    case 5:
                        score += 50;
                        countDownTimer.addExtraTime(5);
                        break;
                    case 6:
                        score += 60;
                        countDownTimer.addExtraTime(10);
                        break;
                }

                numCorrectGuesses++;

                if (!roundWon) {

                    // Half is computed as a float, so odd word counts round up: 7 words need 4
                    // correct, and 8 words also need 4.
                    if (numCorrectGuesses >= (wordsToGuess.size() / 2f)) {
                        roundWon = true;
                    }
                }

                updateHud();

                // Finding every word ends the round at once; roundWon is already true by then, so
                // the round-won panel follows.
                if (numCorrectGuesses == wordsToGuess.size()) {
                    endRound();
                }
            }
        }
    }
}
