package com.zenrenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Skapar ett kort med rankning och valör.
 */
public class Card {
	public static final int CLUB = 1;
	public static final int DIAMOND = 2;
	public static final int SPADE = 3;
	public static final int HEART = 4;
	
	public static final int ACE = 1;
	public static final int JACK = 11;
	public static final int QUEEN = 12;
	public static final int KING = 13;

	private static Resources res;
	
	private int rank, suit;
	/**
	 * Bitmap cache indexed [suit][rank]. The 5x14 size lets suits 1-4 and ranks 1-13 index
	 * directly, and index 0 stays unused.
	 */
	private static Bitmap card[][] = new Bitmap[5][14];
	private static float[][] cardScale = new float[5][14];
	
	public static Bitmap cardBack, dealerButton, cardBackSmall;
	
	public static int xSize, ySize;
	public static float bigCardScale = 1, smallCardScale = 1;
	
	/**
	 * Konstruktor: tar suit och rank på kortet som parameter.
	 * @param r Valör
	 * @param s Färg
	 */
	public Card(int r, int s) {
		this.rank = r;
		this.suit = s;
	}
	
	public static void setResources(Resources resources) {
		res = resources;
	}
	
	public static Bitmap getCardBitmap(int suit, int rank, float scale){
		// A cached bitmap is reused only at the same scale. Asking for another scale decodes the
		// resource again and replaces the entry.
		if(card[suit][rank] == null || cardScale[suit][rank] != scale) {
			cardScale[suit][rank] = scale;
				
			// Needs setResources first. Names follow c<suit>_<rank>, so suit 3, rank 12 loads
			// drawable c3_12.
			card[suit][rank] = BitmapFactory.decodeResource(res, res.getIdentifier("c"+suit+"_"+rank, "drawable", "com.zenrenia"));
			if(scale != 1) {
				Matrix m = new Matrix();
		    	m.postScale(scale, scale);
		    	card[suit][rank] = Bitmap.createBitmap(card[suit][rank], 0, 0, card[suit][rank].getWidth(), card[suit][rank].getHeight(), m, true);
			}
		}
		return card[suit][rank];
	}
	
	/**
	 * Tar bort alla bitmaps som är lagrade
	 */
	public static void clearBitmaps() {
		card = new Bitmap[5][14];
		cardScale = new float[5][14];
	}
	
	/**
	 * Returnerar kortets valör.
	 * @return Valör
	 */
	public int getRank() {
		return this.rank;
	}
	
	/**
	 * The ace counts as 14 so it sorts above the king, while getRank still returns 1.
	 */
	public int getValue() {
		if(this.rank == ACE)
			return 14;
		else
			return this.getRank();
	}
	
	/**
	 * Returnerar kortets suit.
	 * @return Suit
	 */
	public int getSuit() {
		return this.suit;
	}
	
	/**
	 * Returnerar en textsträng innehållande kortets valör och suit.
	 * @return Korts valör och suit
	 */
	@Override
	public String toString() {
		return "Rank: " + this.rank + "  Suit: " + this.suit;
	}
	
	/**
	 * Ritar ett kort på skärmen
	 * 
	 * @param canvas		Canvas att rita kort på
	 * @param x				Kortets X-position: Center av kortet
	 * @param y				Kortets Y-position: center av kortet
	 * @param scale			Skalan på kortet
	 */
	public void draw(Canvas canvas, int x, int y, float scale) {
		// Card.xSize and ySize are taken as the size at bigCardScale. With xSize 200, bigCardScale
		// 2 and scale 1 the width is 100, and x minus half of it centres the card.
		int xSize = (int) ((double) Card.xSize * scale / bigCardScale),
			ySize = (int) ((double) Card.ySize * scale / bigCardScale);
		canvas.drawBitmap(getCardBitmap(suit, rank, scale), x - xSize/2, y - ySize/2, null);
	}
	
	public static boolean cardsEqual(Card c1, Card c2) {
		return (c1.getSuit() == c2.getSuit() && c1.getRank() == c2.getRank());
	}
}
