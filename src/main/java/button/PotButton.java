/*
 * Shows a Pot control that sets the pending bet to whatever GetPotBetSize() returns when a press
 * is released on it. It is hidden outside drawingBlank or when getMax() <= getMin().
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class PotButton extends Button{
	private Rect rect = new Rect();
	private String text = "Pot";
	
	public PotButton(int x, int y, Bitmap b, Bitmap b2) {
		super(x, y, b, b2);
	}
	
	
	public void onHit(PokerModel model, int action, float x, float y, PokerView.PokerThread thread){
		// Visibility is refreshed before the touch is examined, so a press on a hidden button is
		// ignored.
		updateHide(model);
		if(!hide){
			switch(action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				pressed=true;
				break;
			case MotionEvent.ACTION_UP:
				if(pressed){
					// Unlike PlusButton and MinusButton, no range check is made here, so the pot
					// size passes to setBet unchanged.
					model.setBet(model.GetPotBetSize());
					pressed=false;
				}
				break;
			}
		}
	}
	
	private void updateHide(PokerModel model){
		hide = model.getAction()!=PokerModel.drawingBlank ||
				model.getMax() <= model.getMin();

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
