/*
 * Lowers the pending bet by one getStep() per released press, never below getMin(), and draws only
 * its bitmap with no label. It is hidden outside drawingBlank or when getMax() <= getMin().
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

public class MinusButton extends Button{
	
	public MinusButton(int x, int y, Bitmap b, Bitmap b2) {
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
					// A step that would cross the minimum is dropped rather than clamped, e.g. bet
					// 50, step 10, min 45 gives 40, so the bet stays 50.
					if(model.getPossibleBet()-model.getStep()>=model.getMin()){
					model.setBet(model.getPossibleBet()-model.getStep());
					Log.d("Bet=","getPossibleBet "+model.getPossibleBet()+
							" getStep"+model.getStep()+"  model.getMin()"+model.getMin());
					}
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
		}
	}
}
