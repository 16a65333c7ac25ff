package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class CallButton extends Button{
	private Rect rect = new Rect();
	private String text;

	public CallButton(int x, int y, Bitmap b, Bitmap b2) {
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
					model.call();
					pressed=false;
				}
				break;
			}
		}
	}

	/**
	 * Shown only while getAction() is drawingBlank and the opponent's bet is at least the current
	 * player's. Equal bets give toCall 0, shown as "Check".
	 */
	private void updateHide(PokerModel model){
		// Hide button if action is not player's or can't call
		hide = (model.getAction()!=PokerModel.drawingBlank || 
				(model.opponent().getBet() < model.currentPlayer().getBet()));
	}


	/**
	 * Hide state is recomputed on every draw so the button follows model changes made since the
	 * last touch.
	 */
	public void draw(Canvas canvas, PokerModel poker, Paint paint){
		updateHide(poker);
		if(!hide){
			super.draw(canvas, poker, paint);
			int toCall = poker.toCall();
			if(toCall == 0){
				text = "Check ";
			}
			else{
				text = "Call " + toCall;
			}

			paint.getTextBounds(text, 0, text.length(), rect);
			// Subtracting the midpoint of top and bottom centres the text vertically: top -20,
			// bottom 4 puts the baseline at yPos+8.
			canvas.drawText(text, 
					xPos-(rect.right-rect.left)/2, 
					yPos-(rect.top+rect.bottom)/2, 
					paint);
		}
	}
}
