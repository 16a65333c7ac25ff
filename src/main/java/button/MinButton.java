/*
 * Shows a Min control that, on a released press, sets the pending bet to the smaller of getMin()
 * and getMax(). It is hidden outside drawingBlank or when getMax() <= getMin().
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class MinButton extends Button{
	private Rect rect = new Rect();
	private String text = "Min";

	public MinButton(int x, int y, Bitmap b, Bitmap b2) {
		super(x, y, b, b2);
	}

	private void updateHide(PokerModel model){
		hide = model.getAction()!=PokerModel.drawingBlank ||
				model.getMax() <= model.getMin();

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
					// updateHide has just passed, so getMax() exceeds getMin() here and the
					// minimum is chosen.
					model.setBet(model.getMin() > model.getMax() ? 
							model.getMax() : model.getMin());
					pressed=false;
				}
				break;
			}
		}
	}
	
	public void draw(Canvas canvas, PokerModel poker, Paint paint){
		updateHide(poker);
		if(!hide){
			super.draw(canvas, poker, paint);
			// The label is drawn after the base bitmap so it sits on top, centred on the button.
			paint.getTextBounds(text, 0, text.length(), rect);
			canvas.drawText(text, 
					xPos-(rect.right-rect.left)/2, 
					yPos-(rect.top+rect.bottom)/2, 
					paint);
		}
	}
}
