/*
 * Shows a Fold control and calls model.fold() when a press is released on it. onHit and draw both
 * refresh hide from the model first, so visibility follows the current bets and action state.
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class FoldButton extends Button{
	private Rect rect = new Rect();
	private String text = "Fold";


	public FoldButton(int x, int y, Bitmap b, Bitmap b2) {
		super(x, y, b, b2);
	}

	public void onHit(PokerModel model, int action, float x, float y, PokerView.PokerThread thread){
		updateHide(model);
		if (!hide){
			// Masking strips the pointer-index bits so only the kind of action is compared.
			switch(action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				pressed=true;
				break;
			case MotionEvent.ACTION_UP:
				// A release counts only after a DOWN set pressed; checkBounds clears pressed for
				// points outside the button, which cancels the fold.
				if(pressed){
					model.fold();
					pressed=false;
				}
				break;
			}
		}
	}

	/**
	 * Visible only when getAction() is drawingBlank and the opponent has bet more, e.g. opponent
	 * 40 and player 20 shows it, while equal bets hide it.
	 */
	private void updateHide(PokerModel model){
		// Hide button if action is not player's or can't fold
		if(model.opponent().getBet() - model.currentPlayer().getBet()<=0 ||
				model.getAction()!=PokerModel.drawingBlank){
			hide = true;
		}
		else{
			hide = false;
		}
	}

	public void draw(Canvas canvas, PokerModel poker, Paint paint){
		updateHide(poker);
		if(!hide){
			super.draw(canvas, poker, paint);
			paint.getTextBounds(text, 0, text.length(), rect);
			canvas.drawText(text, 
					xPos-(rect.right-rect.left)/2, 
					yPos-(rect.top+rect.bottom)/2, 
					paint);
		}
		
	}
}
