package com.zenrenia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Blind structure containing more than one level.
 */
public class Structure {
    private int startingStack; //!< Starting stack for the player.
    private int[] smallBlind; //!< The small blind on each level.
    private int[] bigBlind; //!< The big blind on each level.
    private int handsPerLevel; //!< The number of hands for each level
    private int currentLevel = 0; //!< The actual level index of the structure.
    private int levels;

    private int handCounter = 0;

    /**
     * Creates a structure from the given string of "small/big" pairs separated by commas, using the given hands per level and starting stack.
     * @param structure string containing the structure
     * @param startingStack starting stack for the structure
     * @param handsPerLevel number of hands for each level
     * @param levels number of levels in the structure
     */
    public Structure(String structure, int startingStack, int handsPerLevel, int levels) {
        smallBlind = new int[levels];
        bigBlind = new int[levels];

        this.startingStack = startingStack;
        this.handsPerLevel = handsPerLevel;
        // Stores the last valid level index, not the count, because advance() caps the level at
        // this value. The array constructor below stores its argument unchanged.
        this.levels = levels-1;

        int level = 0;

        // Assumes the string already passed validateStructure. A pair without "/" makes substring
        // throw, and more pairs than levels overflows the arrays.
        while (structure.length() > 0) {
            int slash = structure.indexOf("/");
            int nextComma = structure.indexOf(",");

            String small = structure.substring(0, slash);
            // The big blind runs to the next comma, or to the end for the last pair. For
            // "10/20,20/40" the first pass reads 10 and 20 and leaves "20/40".
            String big = structure.substring(slash+1, nextComma==-1 ? structure.length() : nextComma);

            Log.d("STRUCTURE", "small: " + small + " big: " + big);

            int smallInt = Integer.parseInt(small);
            int bigInt = Integer.parseInt(big);

            smallBlind[level] = smallInt;
            bigBlind[level] = bigInt;

            // The last pair has no comma after it, so parsing ends here.
            if (nextComma < 0) {
                break;
            }

            level++;

            structure = structure.substring(nextComma+1);
        }
    }

    public Structure(int [] smallBlind, int [] bigBlind, int startingStack, int handsPerLevel, int levels) {
        this.smallBlind = smallBlind;
        this.bigBlind = bigBlind;
        this.startingStack = startingStack;
        this.levels = levels;
        this.handsPerLevel = handsPerLevel;
    }

    /**
     * Validates a structure and gets the length
     * @param structure string containing the structure
     * @return 0 if invalid structure, number of levels otherwise
     */
    public static int validateStructure(String structure) {

        int levels = 0;

        while (structure.length() > 0) {
            levels++;
            int slash = structure.indexOf("/");

            if (slash < 0) {
                levels = 0;
                Log.d("STRUCTURE", "no blind separator");
                break;
            }

            int nextComma = structure.indexOf(",");

            String small = structure.substring(0, slash);
            String big = structure.substring(slash+1, nextComma==-1 ? structure.length() : nextComma);

            Log.d("STRUCTURE", "small: " + small + " big: " + big);

            // Digits only, so signs, spaces and empty fields such as "/20" are rejected before
            // parsing.
            if (!small.matches("^\\d+$") || !big.matches("^\\d+$")) {
                levels = 0;
                Log.d("STRUCTURE", "blinds were not numbers");
                break;
            }

            int smallInt = Integer.parseInt(small);
            int bigInt = Integer.parseInt(big);

            // The small blind must be strictly below the big blind, so equal blinds are rejected
            // too.
            if (smallInt >= bigInt) {
                levels = 0;
                Log.d("STRUCTURE", "small blind was bigger than big blind");
                break;
            }

            if (nextComma < 0) {
                break;
            }

            structure = structure.substring(nextComma+1);
        }

        return levels;
    }

    /**
     * Gets the current small blind.
     * @return current small blind
     */
    public int getSmallBlind() {
        return smallBlind[currentLevel];
    }

    /**
     * Get the current big blind.
     * @return current big blind.
     */
    public int getBigBlind() {
        return bigBlind[currentLevel];
    }

    /**
     * Counts a hand and moves to the level that belongs to the hand count.
     */
    public void advance() {
        // A count of zero or less leaves the level unchanged forever.
        if (handsPerLevel > 0) {
            // Uses the count before it is incremented. With 10 hands per level, calls 1 to 10 give
            // level 0 and call 11 gives level 1. Past the last index the last level repeats.
            currentLevel = Math.min(handCounter/handsPerLevel, levels);
        }

        handCounter++;
    }

    /**
     * Gives the starting stacks.
     * @return returns the starting stack.
     */
    public int getStartingStack() {
        return startingStack;
    }

    /**
     * Gives the number of hands per level.
     * @return returns the number of hands per level.
     */
    public int getHandsPerLevel() {
        return handsPerLevel;
    }

    /**
     * Every key carries the prefix, so several structures can share one bundle. Restore must use
     * the same prefix.
     */
    public void onSaveInstanceState(Bundle savedInstanceState, String state) {
        savedInstanceState.putIntArray(state+"bigBlind", bigBlind);
        savedInstanceState.putIntArray(state+"smallBlind", smallBlind);
        savedInstanceState.putInt(state+"handsPerLevel", handsPerLevel);
        savedInstanceState.putInt(state+"startingStack", startingStack);

        savedInstanceState.putInt(state+"handCounter", handCounter);
        savedInstanceState.putInt(state+"levels", levels);
        savedInstanceState.putInt(state+"currentLevel", currentLevel);
    }

    /**
     * Writes the blinds under the keys PokerView.setSettings reads: "levels" holds the last level
     * index, then "smallBlind0".."smallBlindN" and "bigBlind0".."bigBlindN".
     */
    public void saveSettings(SharedPreferences.Editor editor) {
        editor.putInt("levels", levels);
        for (int i = 0; i <= levels; i++) {
            editor.putInt("smallBlind" + i, smallBlind[i]);
            editor.putInt("bigBlind" + i, bigBlind[i]);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, String state) {
        bigBlind = savedInstanceState.getIntArray(state+"bigBlind");
        smallBlind = savedInstanceState.getIntArray(state+"smallBlind");
        handsPerLevel = savedInstanceState.getInt(state+"handsPerLevel");
        startingStack = savedInstanceState.getInt(state+"startingStack");

        handCounter = savedInstanceState.getInt(state+"handCounter");
        levels = savedInstanceState.getInt(state+"levels");
        currentLevel = savedInstanceState.getInt(state+"currentLevel");
    }

    /**
     * Keeps the blinds and settings and resets only the progress.
     */
    public void restart() {
        currentLevel = 0;
        handCounter = 0;
    }

    public int getHandCounter() {
        return handCounter;
    }
}
