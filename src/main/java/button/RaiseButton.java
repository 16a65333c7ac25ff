/*
 * Shows a Bet or Raise control labelled with the pending amount, and calls model.bet() when a
 * press is released on it. Visibility depends on both players' chips and bets as well as the
 * action state.
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class RaiseButton extends Button{
	private Rect rect = new Rect();
	private String text;

	public RaiseButton(int x, int y, Bitmap b, Bitmap b2) {
		super(x, y, b, b2);
	}

	public void onHit(PokerModel model, int action, float x, float y, PokerView.PokerThread thread){
		updateHide(model);
		if(!hide){
			switch(action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				pressed=true;
				break;
			case MotionEvent.ACTION_UP:
				if(pressed){
					model.bet();
					pressed=false;
				}
				break;
			}
		}
	}

	/**
	 * Hidden if the opponent has no chips, if getAction() isn't drawingBlank, or if the player's
	 * chips plus bet can't top the opponent's bet, e.g. 30 chips, bet 10, opponent bet 40 hides
	 * it.
	 */
	private void updateHide(PokerModel model){
		hide = model.opponent().getChips() == 0 || 
				(model.currentPlayer().getChips() + model.currentPlayer().getBet()) 
				<= model.opponent().getBet() ||
				model.getAction()!=PokerModel.drawingBlank;
	}

	public void draw(Canvas canvas, PokerModel poker, Paint paint){
		updateHide(poker);
		if(!hide){
			super.draw(canvas, poker, paint);
			int toBet = poker.getPossibleBet();
			// A nonzero opponent bet makes the label Raise; otherwise an amount of 0 gets its own
			// text and anything else reads Bet.
			boolean bet = poker.opponent().getBet() != 0;
			if(bet){
				text = "Raise " + toBet;
			}
			else if(toBet == 0){
				text = "Doh" ;
			}
			else{
				text = "Bet " + toBet;

			}
			paint.getTextBounds(text, 0, text.length(), rect);
			canvas.drawText(text,  
					xPos-(rect.right-rect.left)/2, 
					yPos-(rect.top+rect.bottom)/2, 
					paint);
		}
	}
}
