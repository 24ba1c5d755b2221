/*
 * Builds one puzzle round: it picks a six-letter base word, finds every dictionary word formed
 * from distinct letter positions of it, and tracks which of those the player has guessed. The
 * constructor does all the searching, deduplication, uppercasing, counting and ordering.
 * Afterwards isCorrectWord moves matches from remainingWords to guessedWords, and isAllGuessed
 * reports when none remain. The letters list is shuffled in place and handed out by reference.
 */
package org.dratevan.wordtwirl.words;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Locale;

public class Word {

    private String baseWord;
    private ArrayList<Character> letters;
    /**
     * Holds the answers, uppercase and distinct, ordered by length and then alphabetically once
     * construction ends; only entries of 3 to 6 letters can appear, because Dictionary stores no
     * others.
     */
    private ArrayList<String> words;
    private ArrayList<String> guessedWords;
    private ArrayList<String> remainingWords;
    private int wordCount3 = 0;
    private int wordCount4 = 0;
    private int wordCount5 = 0;
    private int wordCount6 = 0;

    public Word(Dictionary d) {
        //Pick a random six-letter base word
        baseWord = d.getRandomWord6();

        //Collect letters for view and shuffle
        letters = new ArrayList<>();
        words = new ArrayList<>();
        guessedWords = new ArrayList<>();

        //Speed testing
        long startTime = System.nanoTime();

        // Grows prefixes one unused position at a time and tests each one, giving 6 + 30 + 120 +
        // 360 + 720 + 720 = 1956 lookups per round; prefixes of one or two letters are tested too
        // but can never match.
        for (int l0 = 0; l0 < 6; l0++) {
            int l1; int l2; int l3; int l4; int l5;

            String word0 = baseWord.substring(l0,l0+1);
            if(d.containsWord(word0))
                words.add(word0);

            for (l1 = 0; l1 < 6; l1++) {
                if (l1==l0)
                    continue;

                String word1 = word0 + baseWord.substring(l1,l1+1);
                if(d.containsWord(word1))
                    words.add(word1);

                for (l2 = 0; l2 < 6; l2++) {
                    if (l2==l0||l2==l1)
                        continue;

                    String word2 = word1 + baseWord.substring(l2,l2+1);
                    if(d.containsWord(word2))
                        words.add(word2);

                    for (l3 = 0; l3 < 6; l3++) {
                        if (l3==l0||l3==l1||l3==l2)
                            continue;

                        String word3 = word2 + baseWord.substring(l3,l3+1);
                        if(d.containsWord(word3))
                            words.add(word3);

                        for (l4 = 0; l4 < 6; l4++) {
                            if (l4==l0||l4==l1||l4==l2||l4==l3)
                                continue;

                            String word4 = word3 + baseWord.substring(l4,l4+1);
                            if(d.containsWord(word4))
                                words.add(word4);

                            for (l5 = 0; l5 < 6; l5++) {
                                if (l5==l0||l5==l1||l5==l2||l5==l3||l5==l4)
                                    continue;

                                String word5 = word4 + baseWord.substring(l5,l5+1);

                                if(d.containsWord(word5))
                                    words.add(word5);
                            }
                        }
                    }
                }
            }
        }
        long endTime   = System.nanoTime();
        long totalTime = endTime - startTime;
        System.out.println("Time: " + totalTime);

        //Eliminate duplicates
        HashSet<String> temp = new HashSet<>();
        // A base word with a repeated letter yields the same string from different position
        // orders, e.g. swapping the two t positions in "better", so duplicates are dropped here;
        // the set loses the order, which sortWordsByLength restores.
        temp.addAll(words);
        words.clear();
        words.addAll(temp);

        //Uppercase the base word and all found words
        baseWord = baseWord.toUpperCase(Locale.ENGLISH);
        // Uppercasing comes after the lookups because containsWord compares against the list's own
        // spelling; guesses passed to isCorrectWord must therefore be uppercase to match.
        for (ListIterator<String> iter = words.listIterator(); iter.hasNext(); ) {
            String current = iter.next();
            iter.set(current.toUpperCase(Locale.ENGLISH));
        }

        //Words still to be guessed
        remainingWords = new ArrayList<>(words);

        //Word count based on length for metrics
        for (String word : words) {
            switch(word.length()) {
                case 3:
                    wordCount3++;
                    break;
                case 4:
                    wordCount4++;
                    break;
                case 5:
                    wordCount5++;
                    break;
                case 6:
                    wordCount6++;
                    break;
            }
        }

        // Runs after remainingWords was copied, so only words gets the length-then-alphabetical
        // order; remainingWords is used only for membership.
        sortWordsByLength();

        //Collect all letters in the base word into an array and shuffle
        for (char character : baseWord.toCharArray())
            letters.add(character);
        Collections.shuffle(letters);
    }

    /**
     * Buckets by length, sorts each bucket and concatenates them, e.g. ZAP, TAXI, AXE becomes AXE,
     * ZAP, TAXI.
     */
    private void sortWordsByLength() {
        ArrayList<String> sortedList = new ArrayList<>();

        ArrayList<String> words3 = new ArrayList<>();
        ArrayList<String> words4 = new ArrayList<>();
        ArrayList<String> words5 = new ArrayList<>();
        ArrayList<String> words6 = new ArrayList<>();

        for (String temp : words) {
            switch(temp.length()) {
                case 3:
                    words3.add(temp);
                    break;
                case 4:
                    words4.add(temp);
                    break;
                case 5:
                    words5.add(temp);
                    break;
                case 6:
                    words6.add(temp);
                    break;
            }
        }

        Collections.sort(words3);
        Collections.sort(words4);
        Collections.sort(words5);
        Collections.sort(words6);

        sortedList.addAll(words3);
        sortedList.addAll(words4);
        sortedList.addAll(words5);
        sortedList.addAll(words6);

        words = sortedList;
    }

    /**
     * A guess matches only while it is still in remainingWords, so repeating an already guessed
     * word returns false; the comparison is exact and case-sensitive.
     */
    public Boolean isCorrectWord(String word) {
        //Check guess and move it from remaining to guessed words
        if(remainingWords.contains(word)) {
            guessedWords.add(word);
            remainingWords.remove(word);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Shuffles the same list instance that getLetters returns, so any caller holding it sees the
     * new order.
     */
    public ArrayList<Character> shuffleLetters() {

        //Shuffles current letters array {A, A, R, R, V, D}
        Collections.shuffle(letters);

        return letters;
    }

    public ArrayList<Character> getLetters() {
        return letters;
    }

    public String getBaseWord() { return baseWord; }

    public ArrayList<String> getWords() {
        return words;
    }

    public int getWordCount3() { return wordCount3; }
    public int getWordCount4() { return wordCount4; }
    public int getWordCount5() { return wordCount5; }
    public int getWordCount6() { return wordCount6; }
    /**
     * Equals the sum of the four per-length counts.
     */
    public int getWordCount() { return words.size(); }

    /**
     * The base word is always among the answers, since the ordering that keeps every position in
     * place rebuilds it, so a new round never starts out fully guessed.
     */
    public Boolean isAllGuessed() {
        if(remainingWords.isEmpty())
            return true;
        else
            return false;
    }
}
