/*
 * Shows a Max control that sets the model's pending bet to getMax() when a press is released on
 * it, refreshing hide before handling touches and before drawing.
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class MaxButton extends Button{
	private Rect rect = new Rect();
	private String text = "Max";

	public MaxButton(int x, int y, Bitmap b, Bitmap b2) {
		super(x, y, b, b2);
	}

	/**
	 * Hidden outside drawingBlank or when getMax() <= getMin(), so it shows only when the bet
	 * range has room.
	 */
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
					model.setBet(model.getMax());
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
			// Text bounds are relative to the baseline, so subtracting (top+bottom)/2 centres the
			// text vertically, e.g. top -20 and bottom 4 put the baseline 8 below yPos.
			paint.getTextBounds(text, 0, text.length(), rect);
			canvas.drawText(text, 
					xPos-(rect.right-rect.left)/2, 
					yPos-(rect.top+rect.bottom)/2, 
					paint);
		}
	}
}
