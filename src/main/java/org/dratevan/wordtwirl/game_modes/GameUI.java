/*
 * Lays out and runs the screen for one round of a letter-wheel word game. Six letter buttons sit
 * on a hexagon around an enter button, and a ten-row table shows every target word, masked until
 * found. A constructor either restores a round from CurRoundData or draws a new word from a
 * Dictionary, then calls initLayout, which sizes and places every view. After that, letterPressed
 * builds the guess one letter at a time, isCorrectGuess checks it, records it and resets the
 * input, and shuffleLetters, giveUp and clearInput act on the same views. The lists words and
 * wordsFound are parallel and share indices, and each index is also the view id of that word's
 * table cell.
 */
package org.dratevan.wordtwirl.game_modes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.utilities.CurRoundData;
import org.dratevan.wordtwirl.utilities.Metrics;
import org.dratevan.wordtwirl.words.Dictionary;
import org.dratevan.wordtwirl.words.Word;

public class GameUI {

  private Context context;
  private Activity activity;

  /**
   * Top-left corners, not centres, of the six letter buttons in hexagon order; shuffleLetters
   * reorders this list and the buttons follow it.
   */
  private ArrayList<Point> letterPositions = new ArrayList<Point>();
  private Point screenSize;
  private int buttonSize;
  private int enterButtonSize;
  private float textSize;

  private Word word;
  /**
   * Letter k of this list is shown on button k+1 and appended to the guess when that button is
   * pressed, so image and input always agree.
   */
  private ArrayList<Character> letters;
  private ArrayList<String> words;
  /**
   * Entry i says whether words.get(i) has been guessed; restored from the saved round or filled
   * with false for a new one.
   */
  private ArrayList<Boolean> wordsFound;

  /**
   * Letters picked so far in the current attempt; replaced by an empty builder in clearInput.
   */
  private StringBuilder guess = new StringBuilder();

  private int totalGuesses, numCorrectGuesses;

  /**
   * Restores a round in progress: the word, found flags and both counters come from the saved
   * data, so the table shows already-found words on rebuild.
   */
  public GameUI(Context context, CurRoundData curRoundData) {
    this.context = context;
    this.activity = (Activity) context;

    word = curRoundData.getWord();
    letters = word.getLetters();
    words = word.getWords();
    wordsFound = curRoundData.getWordsFound();

    numCorrectGuesses = curRoundData.getNumCorrectGuesses();
    totalGuesses = curRoundData.getTotalGuesses();

    initLayout();
  }

  /**
   * Starts a fresh round with zeroed counters and one false flag per target word, so
   * wordsFound.size() matches words.size().
   */
  public GameUI(Context context, Dictionary dictionary) {
    this.context = context;
    this.activity = (Activity) context;

    word = pickWord(dictionary);

    numCorrectGuesses = 0;
    totalGuesses = 0;

    letters = word.getLetters();

    words = word.getWords();

    wordsFound = new ArrayList<Boolean>();
    for (int i = 0; i < words.size(); i++) {
      wordsFound.add(false);
    }

    initLayout();
  }

  /**
   * Order matters here: screenSize must exist before any size is derived, textSize must be set
   * before buildOutputTable creates the cells, and letter positions must be computed before the
   * buttons are placed.
   */
  private void initLayout() {

    WindowManager wm = activity.getWindowManager();
    Display display = wm.getDefaultDisplay();
    screenSize = Metrics.getSize(display);

    // Takes the smaller of height/8 and width/5 so the square buttons fit both ways; a 1080x1920
    // screen gives min(240, 216) = 216.
    buttonSize = (screenSize.y / 8 > screenSize.x / 5) ? screenSize.x / 5 : screenSize.y / 8;
    // 1080 / 4.5 gives an enter button 240 pixels wide and high.
    enterButtonSize = (int)(screenSize.x / 4.5);

    textSize = Metrics.calcTextSize(screenSize.y * 0.024f);

    TextView inputTV = (TextView) activity.findViewById(R.id.inputTextView);
    inputTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Metrics.calcTextSize(screenSize.y * 0.04f));

    TextView wordCountTV = (TextView) activity.findViewById(R.id.wordCount);
    wordCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Metrics.calcTextSize(screenSize.y * 0.02f));

    Point boardMidpoint = getBoardMidpoint();
    computeLetterPositions(boardMidpoint.x, boardMidpoint.y, 120, R.drawable.a_btn);
    placeLetterButtons();

    placeEnterButton(boardMidpoint.x, boardMidpoint.y, R.drawable.enter_btn_default);

    // The shuffle, clear and give-up buttons share one width and a height that keeps the shuffle
    // bitmap's aspect ratio. For a 1080-wide screen newBtnW is 259, and a 200x100 bitmap gives
    // newH = (259/200)*100 = 129.
    int newBtnW = (int) (screenSize.x * 0.24f);
    BitmapDrawable shuffleImage = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.shuffle_btn_default);
    int width = shuffleImage.getBitmap().getWidth();
    int height = shuffleImage.getBitmap().getHeight();
    int newH = (int)(((float)newBtnW / width) * height);

    ImageButton shuffleButton = (ImageButton) activity.findViewById(R.id.shuffleButton);
    resizeButton(shuffleButton, newBtnW, newH);

    ImageButton clearButton = (ImageButton) activity.findViewById(R.id.clearButton);
    resizeButton(clearButton, newBtnW, newH);

    ImageButton giveUpButton = (ImageButton) activity.findViewById(R.id.giveUpButton);
    // Give-up and pause buttons are resized only when the current layout contains them.
    if (giveUpButton != null) {
      resizeButton(giveUpButton, newBtnW, newH);
    }

    ImageButton pauseButton = (ImageButton) activity.findViewById(R.id.pauseButton);
    if (pauseButton != null) {
      // The pause button is a square 12% of the screen width, 129 pixels on a 1080-wide screen.
      int newSize = (int) (0.12f * screenSize.x);
      resizeButton(pauseButton, newSize, newSize);
    }

    setLetterImages();
    updateTitle();
    buildOutputTable();
  }

  /**
   * The cast needs the button's parent to be a RelativeLayout; any other parent throws
   * ClassCastException.
   */
  private void resizeButton(ImageButton button, int newWidth, int newHeight) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
    layoutParams.width = newWidth;
    layoutParams.height = newHeight;
    button.setLayoutParams(layoutParams);
  }

  /**
   * Half the usable width, and half of 0.47826087 of the usable height. A 1080x1920 screen with
   * no margins gives (540, 459).
   */
  private Point getBoardMidpoint() {
    View gameWrapper = activity.findViewById(R.id.gameWrapper);
    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)gameWrapper.getLayoutParams();
    Point returnVal = new Point();
    returnVal.x = (screenSize.x - marginParams.leftMargin - marginParams.rightMargin) / 2;
    returnVal.y = (int) ((screenSize.y - marginParams.topMargin - marginParams.bottomMargin) * 0.47826087f * 0.5);
    return returnVal;
  }

  /**
   * Centres the square enter button on the board midpoint by shifting its margins back by half its
   * size, e.g. 540 - 120 = 420 for the left margin.
   */
  private void placeEnterButton(int midpointX, int midpointY, int imageResId) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = midpointX - enterButtonSize / 2;
    layoutParams.topMargin = midpointY - enterButtonSize / 2;
    layoutParams.width = enterButtonSize;
    layoutParams.height = enterButtonSize;
    activity.findViewById(R.id.enterButton).setLayoutParams(layoutParams);
  }



  /**
   * Redraws words until one has between 8 and 35 target words inclusive; 35 stays within the 40
   * cells (10 rows by 4 columns) that buildOutputTable can hold.
   */
  private Word pickWord(Dictionary dictionary) {
    Word word = new Word(dictionary);

    int wordCount = word.getWordCount();

    while (wordCount < 8 || wordCount > 35) {
      word = new Word(dictionary);
      wordCount = word.getWordCount();
    }
    return word;
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside words, since both lists share indices.
   */
  public boolean isWordFound(int wordIndex) {
    return wordsFound.get(wordIndex);
  }

  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<String> getWordsToGuess() {
    return words;
  }

  /**
   * Offsets a button-sized square from the midpoint by the ring radius in six directions 60
   * degrees apart. With midpoint (540, 459) on a 1080-wide screen and 216-pixel buttons, the
   * radius is (1080-540-15)/2 = 262 (integer division), the base corner is (432, 351) and the
   * first point is (563, 124).
   */
  private void computeLetterPositions(int midpointX, int midpointY, int imageRadius, int imageId) {
    // sin(60°) ≈ 0.866, the vertical offset factor for the diagonal corners.
    double sinSixty = Math.sin(Math.toRadians(60));
    // The division is done in int before widening to double, so an odd numerator loses its half.
    double gameCircleRadius = (screenSize.x - midpointX - 15) / 2;

    int height = buttonSize;
    int width = buttonSize;

    int xMin = midpointX - (width / 2);
    int yMin = midpointY - (height / 2);

    // six positions on a hexagon around the centre
    letterPositions.add(new Point((int) (xMin + (gameCircleRadius * 0.5)), (int) (yMin - (gameCircleRadius * sinSixty))));
    letterPositions.add(new Point((int) (xMin + gameCircleRadius), yMin));
    letterPositions.add(new Point((int) (xMin + (gameCircleRadius * 0.5)), (int) (yMin + (gameCircleRadius * sinSixty))));
    letterPositions.add(new Point((int) (xMin - (gameCircleRadius * 0.5)), (int) (yMin + (gameCircleRadius * sinSixty))));
    letterPositions.add(new Point((int) (xMin - gameCircleRadius), yMin));
    letterPositions.add(new Point((int) (xMin - (0.5 * gameCircleRadius)), (int) (yMin - (gameCircleRadius * sinSixty))));
  }

  /**
   * Button k goes to letterPositions.get(k-1). A fresh LayoutParams per button is needed because
   * sharing one object would make every button take the last margins set. Calling this again after
   * a shuffle moves the buttons to their new spots.
   */
  private void placeLetterButtons() {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = letterPositions.get(0).x;
    layoutParams.topMargin = letterPositions.get(0).y;
    layoutParams.width = buttonSize;
    layoutParams.height = buttonSize;
    activity.findViewById(R.id.button1).setLayoutParams(layoutParams);

    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = letterPositions.get(1).x;
    layoutParams.topMargin = letterPositions.get(1).y;
    layoutParams.width = buttonSize;
    layoutParams.height = buttonSize;
    activity.findViewById(R.id.button2).setLayoutParams(layoutParams);

    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = letterPositions.get(2).x;
    layoutParams.topMargin = letterPositions.get(2).y;
    layoutParams.width = buttonSize;
    layoutParams.height = buttonSize;
    activity.findViewById(R.id.button3).setLayoutParams(layoutParams);

    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = letterPositions.get(3).x;
    layoutParams.topMargin = letterPositions.get(3).y;
    layoutParams.width = buttonSize;
    layoutParams.height = buttonSize;
    activity.findViewById(R.id.button4).setLayoutParams(layoutParams);

    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = letterPositions.get(4).x;
    layoutParams.topMargin = letterPositions.get(4).y;
    layoutParams.width = buttonSize;
    layoutParams.height = buttonSize;
    activity.findViewById(R.id.button5).setLayoutParams(layoutParams);

    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = letterPositions.get(5).x;
    layoutParams.topMargin = letterPositions.get(5).y;
    layoutParams.width = buttonSize;
    layoutParams.height = buttonSize;
    activity.findViewById(R.id.button6).setLayoutParams(layoutParams);

    // Asks the container to lay out again so the new margins take effect.
    activity.findViewById(R.id.gameControls).requestLayout();
  }


  /**
   * Also refreshes the score line, so the counter is correct right after a restore.
   */
  private void updateTitle() {
    TextView target = (TextView) activity.findViewById(R.id.guessWordsTitle);
    target.setText("Guess the words...");
    target.setTextSize(TypedValue.COMPLEX_UNIT_PX, Metrics.calcTextSize(screenSize.y * 0.04f));
    updateScore();
  }

  /**
   * Needs at least six letters; fewer throws IndexOutOfBoundsException.
   */
  private void setLetterImages() {  // This sets the images for the letters in the wheel (buttons 1-6)
    setLetterImage(R.id.button1, letters.get(0));
    setLetterImage(R.id.button2, letters.get(1));
    setLetterImage(R.id.button3, letters.get(2));
    setLetterImage(R.id.button4, letters.get(3));
    setLetterImage(R.id.button5, letters.get(4));
    setLetterImage(R.id.button6, letters.get(5));
  }
  /**
   * Only uppercase A to Z are matched; any other character leaves the button's current image in
   * place.
   */
  private void setLetterImage(int resourceId, char letter) {
    switch(letter) {
      case 'A':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.a_btn);
        break;
      case 'B':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.b_btn);
        break;
      case 'C':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.c_btn);
        break;
      case 'D':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.d_btn);
        break;
      case 'E':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.e_btn);
        break;
      case 'F':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.f_btn);
        break;
      case 'G':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.g_btn);
        break;
      case 'H':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.h_btn);
        break;
      case 'I':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.i_btn);
        break;
      case 'J':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.j_btn);
        break;
      case 'K':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.k_btn);
        break;
      case 'L':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.l_btn);
        break;
      case 'M':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.m_btn);
        break;
      case 'N':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.n_btn);
        break;
      case 'O':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.o_btn);
        break;
      case 'P':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.p_btn);
        break;
      case 'Q':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.q_btn);
        break;
      case 'R':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.r_btn);
        break;
      case 'S':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.s_btn);
        break;
      case 'T':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.t_btn);
        break;
      case 'U':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.u_btn);
        break;
      case 'V':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.v_btn);
        break;
      case 'W':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.w_btn);
        break;
      case 'X':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.x_btn);
        break;
      case 'Y':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.y_btn);
        break;
      case 'Z':
        ((ImageView) activity.findViewById(resourceId)).setImageResource(R.drawable.z_btn);
        break;
    }
  }


  /**
   * Wraps one word's TextView in a RelativeLayout cell. The TextView's id is the word index, which
   * later lets revealWord and showAllWords find it by findViewById.
   */
  private RelativeLayout createWordCell(int textViewId, String wordDisplay) {
    TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    tableRowLayoutParams.bottomMargin = 2;

    RelativeLayout rLayout = new RelativeLayout(context);
    rLayout.setLayoutParams(tableRowLayoutParams);

    TextView textView = new TextView(context);
    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
    textView.setId(textViewId);
    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textView.setLayoutParams(layoutParams);
    textView.setPadding(5, 0, 5, 0);

    setWordText(textView, wordDisplay);
    setWordBackground(textView);

    rLayout.addView(textView);
    return rLayout;
  }

  /**
   * Fills 10 rows column by column: word i goes in row i % 10, column i / 10. With 23 words, row 0
   * holds words 0, 10 and 20, while row 3 holds only 3 and 13.
   */
  private void buildOutputTable() {
    TableLayout tLayout = (TableLayout) activity.findViewById(R.id.outputTable);

    int wordCount = words.size();

    for (int i = 0; i < 10; i++) {

      TableRow tRow = new TableRow(context);
      // Row ids start at 100, so they never clash with word cell ids, which run from 0 to at most
      // 39.
      tRow.setId(100 + i);

      TableLayout.LayoutParams tableLayoutParameters = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      tRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      if (i < wordCount) {
        tRow.addView(createWordCell(i, getWordDisplay(i)));
      }
      if (i + 10 < wordCount) {
        tRow.addView(createWordCell(i + 10, getWordDisplay(i + 10)));
      }
      if (i + 20 < wordCount) {
        tRow.addView(createWordCell(i + 20, getWordDisplay(i + 20)));
      }
      if (i + 30 < wordCount) {
        tRow.addView(createWordCell(i + 30, getWordDisplay(i + 30)));
      }
      tLayout.addView(tRow, tableLayoutParameters);
    }
  }

  /**
   * A display string counts as hidden when it holds a question mark, so any revealed word (letters
   * only) is never hidden.
   */
  private static boolean isHidden(String str) {
    return str.contains("?");
  }

  /**
   * Callers pass the word index as textViewId, because each cell was created with its index as id.
   */
  private void revealWord(int textViewId, int index) {
    String wordDisplay = getWordDisplay(index);
    TextView textView = (TextView) activity.findViewById(textViewId);

    setWordText(textView, wordDisplay);
    setWordBackground(textView);
  }

  /**
   * Only revealed words get the definition touch listener and the normal colour; masked ones stay
   * grey-toned and untouchable.
   */
  private void setWordText(TextView textView, String str) {
    textView.setText(str);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    if (isHidden(str)) {
      textView.setTextColor(context.getResources().getColor(R.color.hidden_word_text));
    }
    else {
      attachDefinitionListener(textView, str);
      textView.setTextColor(context.getResources().getColor(R.color.word_text));
    }
  }

  /**
   * Static so it can be applied to any word cell. Masked cells keep no background, six-letter
   * words get the king background, and shorter revealed words get the basic one.
   */
  public static void setWordBackground(TextView textView) {
    String str = (String) textView.getText();
    int strLen = str.length();

    if (!isHidden(str)) {
      if (strLen == 6) textView.setBackgroundResource(R.drawable.word_background_king);
      else textView.setBackgroundResource(R.drawable.word_background_basic);
    }
  }

  /**
   * Masks an unfound word with one question mark per letter, e.g. "????" for a four-letter word. A
   * length outside 3 to 6 yields "", which isHidden treats as revealed.
   */
  private String getWordDisplay(int i) {
    String wordDisplay;
    if (isWordFound(i)) {
      wordDisplay = words.get(i);
    }
    else {
      switch (words.get(i).length()) {
        case 3:
          wordDisplay = "???";
          break;
        case 4:
          wordDisplay = "????";
          break;
        case 5:
          wordDisplay = "?????";
          break;
        case 6:
          wordDisplay = "??????";
          break;
        default:
          wordDisplay = "";
          break;
      }
    }
    return wordDisplay;
  }

  /**
   * Shows found/total and a rounded percentage once at least one word is found. For 5 of 20 it
   * reads "5/20 (25%)", and with none found just "0/20".
   */
  private void updateScore() {
    float percentage = (float) (numCorrectGuesses * 100) / words.size();
    StringBuilder sb = new StringBuilder();
    sb.append(numCorrectGuesses);
    sb.append("/");
    sb.append(words.size());
    if (numCorrectGuesses != 0) {
      sb.append(" (");
      sb.append(Math.round(percentage));
      sb.append("%)");
    }
    TextView target = (TextView) activity.findViewById(R.id.wordCount);
    target.setText(sb.toString());
  }



  /**
   * Returns live objects; callers can save them back into CurRoundData to restore the round later.
   */
  public Word getWord() {
    return word;
  }

  public ArrayList<Point> getLetterPositions() {
    return letterPositions;
  }

  public ArrayList<Boolean> getWordsFound() {
    return wordsFound;
  }



  /**
   * Undoes every letterPressed since the last clear: empties both the shown text and the guess,
   * and brings back all six letter buttons.
   */
  public void clearInput() {
    TextView inputTV = (TextView) activity.findViewById(R.id.inputTextView);
    inputTV.setText("");


    guess = new StringBuilder();

    activity.findViewById(R.id.button1).setEnabled(true);
    activity.findViewById(R.id.button2).setEnabled(true);
    activity.findViewById(R.id.button3).setEnabled(true);
    activity.findViewById(R.id.button4).setEnabled(true);
    activity.findViewById(R.id.button5).setEnabled(true);
    activity.findViewById(R.id.button6).setEnabled(true);

    activity.findViewById(R.id.button1).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.button2).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.button3).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.button4).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.button5).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.button6).setVisibility(View.VISIBLE);
  }

  /**
   * Only the positions list is shuffled; each button keeps its letter, so the guess mapping in
   * letterPressed is unchanged.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void shuffleLetters() {
    Collections.shuffle(letterPositions);
    // On Honeycomb and later the buttons glide to their new x and y together; older devices jump
    // there by re-laying out with margins.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      ObjectAnimator a1x = ObjectAnimator.ofFloat(activity.findViewById(R.id.button1), "x", letterPositions.get(0).x);
      ObjectAnimator a1y = ObjectAnimator.ofFloat(activity.findViewById(R.id.button1), "y", letterPositions.get(0).y);
      ObjectAnimator a2x = ObjectAnimator.ofFloat(activity.findViewById(R.id.button2), "x", letterPositions.get(1).x);
      ObjectAnimator a2y = ObjectAnimator.ofFloat(activity.findViewById(R.id.button2), "y", letterPositions.get(1).y);
      ObjectAnimator a3x = ObjectAnimator.ofFloat(activity.findViewById(R.id.button3), "x", letterPositions.get(2).x);
      ObjectAnimator a3y = ObjectAnimator.ofFloat(activity.findViewById(R.id.button3), "y", letterPositions.get(2).y);
      ObjectAnimator a4x = ObjectAnimator.ofFloat(activity.findViewById(R.id.button4), "x", letterPositions.get(3).x);
      ObjectAnimator a4y = ObjectAnimator.ofFloat(activity.findViewById(R.id.button4), "y", letterPositions.get(3).y);
      ObjectAnimator a5x = ObjectAnimator.ofFloat(activity.findViewById(R.id.button5), "x", letterPositions.get(4).x);
      ObjectAnimator a5y = ObjectAnimator.ofFloat(activity.findViewById(R.id.button5), "y", letterPositions.get(4).y);
      ObjectAnimator a6x = ObjectAnimator.ofFloat(activity.findViewById(R.id.button6), "x", letterPositions.get(5).x);
      ObjectAnimator a6y = ObjectAnimator.ofFloat(activity.findViewById(R.id.button6), "y", letterPositions.get(5).y);

      AnimatorSet aSet = new AnimatorSet();
      aSet.playTogether(a1x, a1y, a2x, a2y, a3x, a3y, a4x, a4y, a5x, a5y, a6x, a6y);
      aSet.start();
    }
    else {
      placeLetterButtons();
    }
  }

  public void giveUp() {
    showAllWords();
  }

  /**
   * Shows every target word. Unfound ones turn red and get a definition listener, and found ones
   * get their background again; wordsFound and the score are left unchanged.
   */
  public void showAllWords() {
    TextView wordCell;
    int count = words.size();
    for (int i = 0; i < count; i++) {
      // Relies on each cell's TextView id being its word index, as set in buildOutputTable.
      wordCell = (TextView) activity.findViewById(i);
      final String word = words.get(i);
      wordCell.setText(word);
      if (!isWordFound(i)) {
        wordCell.setTextColor(Color.RED);
        attachDefinitionListener(wordCell, word);
      }
      else {
        setWordBackground(wordCell);
      }
    }
  }

  /**
   * Any touch on the word opens a yes/no dialog. Yes starts an ACTION_VIEW intent for a web
   * definition page of the word, and No only closes it.
   */
  private void attachDefinitionListener(TextView wordTextView, final String word) {
    wordTextView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        AlertDialog.Builder defineDialog = new AlertDialog.Builder(context);
        defineDialog.setTitle(word);
        // Lowercasing with a fixed locale keeps the result independent of the device language.
        defineDialog.setMessage("Search definition of " + word.toLowerCase(Locale.UK) + "?");
        defineDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            String url = "http://www.wordplays.com/definition/" + word;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(browserIntent);
          }
        });
        defineDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
          }
        });
        // The dialog cannot be dismissed with back or an outside tap; one of the two buttons must
        // be chosen.
        defineDialog.setCancelable(false);
        defineDialog.create().show();

        // Returning false leaves the touch unconsumed for the view's own handling.
        return false;
      }
    });
  }

  public String getCurrentGuess() {
    return guess.toString();
  }

  /**
   * Not a plain query: every call counts a guess and clears the input. A correct guess also marks
   * the word found, reveals its cell and updates the score.
   */
  public boolean isCorrectGuess() {
    boolean returnVal = true;
    String potentialGuess = guess.toString();

    if (word.isCorrectWord(potentialGuess)) {
      // The same index serves as the wordsFound slot, the cell's view id and the word position, so
      // words.indexOf is used for all three.
      wordsFound.set(words.indexOf(potentialGuess), true);
      revealWord(words.indexOf(potentialGuess), words.indexOf(potentialGuess));
      numCorrectGuesses++;
      updateScore();
    }
    else {
      returnVal = false;
    }
    // Counted for right and wrong guesses alike, after the check.
    totalGuesses++;
    clearInput();
    return (returnVal);

  }

  public int getNumCorrectGuesses() {
    return numCorrectGuesses;
  }
  public int getTotalGuesses() {
    return totalGuesses;
  }

  /**
   * True once the correct-guess count equals the number of target words.
   */
  public boolean allWordsGuessed() {
    return getNumCorrectGuesses() == words.size();
  }

  /**
   * Hiding and disabling the pressed button lets each wheel letter be used once per attempt until
   * clearInput restores it. An unknown view id is still hidden but adds nothing to the guess.
   */
  public void letterPressed(View view) {
    view.setEnabled(false);
    view.setVisibility(View.INVISIBLE);
    switch (view.getId()) {
      case R.id.button1:
        guess.append(letters.get(0));
        TextView inputTV = (TextView) activity.findViewById(R.id.inputTextView);
        inputTV.append(letters.get(0).toString());
        break;
      case R.id.button2:
        guess.append(letters.get(1));
        inputTV = (TextView) activity.findViewById(R.id.inputTextView);
        inputTV.append(letters.get(1).toString());
        break;
      case R.id.button3:
        guess.append(letters.get(2));
        inputTV = (TextView) activity.findViewById(R.id.inputTextView);
        inputTV.append(letters.get(2).toString());
        break;
      case R.id.button4:
        guess.append(letters.get(3));
        inputTV = (TextView) activity.findViewById(R.id.inputTextView);
        inputTV.append(letters.get(3).toString());
        break;
      case R.id.button5:
        guess.append(letters.get(4));
        inputTV = (TextView) activity.findViewById(R.id.inputTextView);
        inputTV.append(letters.get(4).toString());
        break;
      case R.id.button6:
        guess.append(letters.get(5));
        inputTV = (TextView) activity.findViewById(R.id.inputTextView);
        inputTV.append(letters.get(5).toString());
        break;
    }
  }

  /**
   * Sets only the flags; the table, score and numCorrectGuesses are not updated here.
   */
  public void setAllWordsFound() {
    for (int i = 0; i < words.size(); i++) {
      wordsFound.set(i, true);
    }
  }

}
