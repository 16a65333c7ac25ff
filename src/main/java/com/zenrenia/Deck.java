package com.zenrenia;

import java.util.Iterator;
import java.util.Random;

/**
 * Skapar en kortlek innehållande 52 kort.
 */
public class Deck {

	private Card[] deck;
	private Random generator = new Random();
	private int cardsRemaining;
	
	
	/**
	 * Konstruktor, skapar en ny kortlek.
	 */
	public Deck() {
		newDeck();
	}
	
	/**
	 * Drar ett kort ur kortleken
	 * @return Det utplockade kortet
	 */
	public Card drawCard() {
		// Picks among the live slots, then moves the last live card into the drawn slot. nextInt
		// throws on an empty deck, so at most 52 draws can come between calls to newDeck.
		int randomCard = generator.nextInt(cardsRemaining);
		Card temp = deck[randomCard];
		deck[randomCard] = deck[cardsRemaining-1]; 
		cardsRemaining--;
		return temp;
	}
	
	/**
	 * Återställer kortleken.
	 */
	public void newDeck() {
		// Rank-major order: 13 ranks times 4 suits fill all 52 slots.
		deck = new Card[52];
		int counter = 0;
		for (int r = 1; r <= 13; r++)
			for (int s = 1; s <= 4; s++){
				deck[counter] = new Card(r, s);
				counter++;
			}
		cardsRemaining = 52;
	}
	
	/**
	 * Lägger det högsta indexet i kortleken på den borttagna platsen.
	 * @param i Platsen i kortleken som ska tas bort
	 */
	private void remove(int i) {
		deck[i] = deck[cardsRemaining -1];
		cardsRemaining--;
	}
	
	public void removeCards(CardCollection cc) {
		Iterator<Card> ci = cc.iterator();
		while(ci.hasNext()){
			Card k = ci.next();
			// Matches by suit and rank, searching only the live slots.
			for(int j = 0; j < cardsRemaining; j++){
				if(Card.cardsEqual(deck[j], k)){
					remove(j);
				}
			}
		}
	}
}
