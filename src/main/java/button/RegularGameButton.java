/*
 * Menu button labelled Normal Game that calls thread.startGame() when a press is released on it.
 * Unlike the betting buttons it never reads the model, so it has no visibility check.
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class RegularGameButton extends Button{
	private Rect rect = new Rect();
	private String text = "Normal Game";

	public RegularGameButton(int x, int y, Bitmap b, Bitmap b2) {
		super(x, y, b, b2);
	}
	
	
	public void onHit(PokerModel model, int action, float x, float y, PokerView.PokerThread thread){
			switch(action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				pressed=true;
				break;
			case MotionEvent.ACTION_UP:
				if(pressed){
					// The thread argument is dereferenced here, so it must be non-null; the model
					// argument is not used.
					thread.startGame();
					pressed=false;
				}
				break;
			}
	}
	
	public void draw(Canvas canvas, PokerModel poker, Paint paint){
			super.draw(canvas, poker, paint);
			paint.getTextBounds(text, 0, text.length(), rect);
			canvas.drawText(text, 
					xPos-(rect.right-rect.left)/2, 
					yPos-(rect.top+rect.bottom)/2, 
					paint);
	}
}
