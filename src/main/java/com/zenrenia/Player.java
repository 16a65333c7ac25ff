package com.zenrenia;

import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

/**
 * A Player holds the player's name, chips, bet and hand
 */

public class Player{

    /* The player's local name */
    private String name = "";
    /* How many chips the player has left */
    private long chips;
    /* The chips the player has put in */
    private long bet = 0;
    /* The player's cards */
    private CardCollection hand = new CardCollection();
    /* Horizontal offset between the drawn cards */
    public static int xOffset;
    /* Card scale factor */
    private static float scale = 1.5f;
    /* Vertical offset of the drawn cards */
    private int posY;
    /* Contains the value for how much you should be casted down. */
    private int yDown;

    /**
     * Leaves chips at 0 and name empty until restored or set through the other constructor.
     */
    public Player(){

    }

    /**
     * To save the state of the player object, we want to be able to restore it, so we do so!
     *
     * @param savedInstanceState
     * @param position
     */
    public void onSaveInstanceState(Bundle savedInstanceState, String position) {
        // Put player's local values
        savedInstanceState.putString("name" + position, name);
        // Keys carry the position suffix so both players share one bundle, e.g. position "1" gives
        // "chips1". Restore must use the same suffix.
        savedInstanceState.putLong("chips" + position, chips);
        savedInstanceState.putLong("bet" + position, bet);
        // Put display information
        savedInstanceState.putInt("yDown" + position, yDown);
        savedInstanceState.putInt("posY" + position, posY);
        // Put the player's hand to the savedInstanceState object;
        hand.onSaveInstanceState(savedInstanceState, "playercards" + position);
    }

    //Restore from savedInstanceState by filling in all the local values;
    public void onRestoreInstanceState(Bundle savedInstanceState, String position) {
        // A missing key gives null for the name and 0 for the numbers.
        name = savedInstanceState.getString("name" + position);

        chips = savedInstanceState.getLong("chips" + position);
        bet = savedInstanceState.getLong("bet" + position);

        yDown = savedInstanceState.getInt("yDown" + position);
        posY = savedInstanceState.getInt("posY" + position);

        // Replaces the hand rather than adding to it, so cards present before restore are dropped.
        hand = new CardCollection();
        hand.onRestoreInstanceState(savedInstanceState, "playercards" + position);
    }

    //Creates a new player, with a name and with some chips
    public Player(String name, int chips){
        this.name = name;
        this.chips = chips;
    }
    // A clear handCard method.
    public void thrashCards(){
        hand.clear();
    }
    //returns how many chips the player is supposed to have
    public long getChips(){
        return chips;
    }
    // Returns all the players chips, that's been put in to play (and sits in the bet)
    public long getBet(){
        return bet;
    }
    //Adds a card to the player's hand
    public void addCard(Card c){
        hand.addCard(c);
    }
    //Gets the players hand from the CardCollection class
    public CardCollection getHand(){
        return hand;
    }

    //Draws the player's cards to the canvas, with the card backs over the faces
    public void drawPlayerCards(Canvas c, int x, int y, boolean dealer){
        Iterator<Card> icc = hand.iterator();
        while(icc.hasNext()){
            //The cards never move below their resting position
            if(posY < 0)posY = 0;

            Card tmp = icc.next();
            // The back is drawn at y + posY and the face afterwards at y + ySize - posY, so the
            // face is painted over the back where they overlap. With posY 0 the face sits one card
            // height below the back; raising posY pulls the two together.
            c.drawBitmap(Card.cardBack, x, y + posY, null);
            Log.e("NULL", "" + c);
            Log.e("NULL", "" + Card.getCardBitmap(tmp.getSuit(), tmp.getRank(), Card.bigCardScale));
            c.drawBitmap(Card.getCardBitmap(tmp.getSuit(), tmp.getRank(), Card.bigCardScale), x, y + Card.ySize - posY, null);
            x += xOffset;
        }

        if (dealer){
            // Pins the button to the right edge, one card-back height above the bottom.
            c.drawBitmap(Card.dealerButton, c.getWidth() - Card.dealerButton.getWidth(), c.getHeight() - Card.cardBack.getHeight() - Card.dealerButton.getHeight(), null);
        }

    }
    /* Draws the player's cards face up */
    public void drawPlayerCardsOpen(Canvas c, int x, int y, int offOffSet){
        Iterator<Card> icc = hand.iterator();
        while(icc.hasNext()){

            Card tmp = icc.next();
            // The first card lands at x - offOffSet and each next one offOffSet further right,
            // e.g. x 100, offset 40 gives 60 then 100.
            c.drawBitmap(Card.getCardBitmap(tmp.getSuit(), tmp.getRank(), Card.bigCardScale), x - offOffSet, y, null);
            x += offOffSet;
        }

    }
    /* Sets how far down the player is cast */
    public void down(int yDown){
        this.yDown = yDown;
    }
    /* We want to move play around on the ofsets, and if we wan't to cast down the cards, just send higher value */
    public void move(int yMove){
        posY = yMove;
    }
    /* Just put all the players cards in the ground, thathow the game will show it */
    public void hideCards(){
        posY = 0;
    }
    /**
     * Moves betValue from the stack into the bet, so chips + bet stays constant; rebateBet does
     * the reverse.
     */
    public void betChips(long betValue){
        chips -= betValue;
        bet += betValue;
    }
    /**
     * Adds to the stack only; bet is left for clearBet.
     */
    public void winChips(long winValue){
        chips += winValue;
    }
    //Returns the name of the player
    public String getName(){
        return name;
    }
    //Sets the player betting pile to zero
    public void clearBet(){
        // The bet is zeroed without returning chips, unlike rebateBet.
        bet = 0;
    }
    //Puts back some chips in the player deck
    public void rebateBet(long chips){
        bet -= chips;
        this.chips += chips;
    }
}
