package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

/**
 * Horizontal slider whose track is the button image. The same bitmap serves both states; marker is
 * the draggable handle.
 */
public class SliderButton extends Button{

	int markerPos = 0;			// Hold position of marker
	int minBet = 0;
	int maxBet = 100;
	int step = 1;

	Bitmap marker;				// Slider marker/control on line. 
	int markerH, markerW;			// Height and width of marker
	
	public SliderButton(int x, int y, Bitmap b, Bitmap markerIn) {
		super(x, y, b, b);
		this.marker = markerIn;
		markerH = marker.getHeight();
		markerW = marker.getWidth();
		markerPos = 0;
	}

	public void onHit(PokerModel model, int action, float x, float y, PokerView.PokerThread thread) {
		updateHide(model);
		if(!hide){
			// Action is compared unmasked, unlike the other buttons. Other actions such as moves
			// leave pressed unchanged, so dragging keeps updating the bet.
			switch(action){
			case MotionEvent.ACTION_DOWN:
				pressed=true;
				break;
			case MotionEvent.ACTION_UP:
				pressed=false;
				break;
			}
			if(pressed){
				maxBet = model.getMax();
				minBet = model.getMin();
				int size = maxBet - minBet;
				step = model.getStep();

				// Place marker at selected position
				double posOnSlider = x - xPos + xSize/2;	 // Position on slider is determined by half way of slider as the starting point 
				double xPercent = posOnSlider / xSize;
				// Squaring gives finer control at low amounts. A touch at the middle maps to 0.25;
				// with min 10 and max 210 that gives 10 + 50 = 60.
				xPercent = Math.pow(xPercent, 2);
				
				posOnSlider = (int) (xSize * xPercent);
				
				// Calculate start amount and step
				int amount = minBet + (int) (posOnSlider/ xSize * size);

				// Rounds to the nearest step multiple, ties down: step 10 makes 64 and 65 into 60,
				// 66 into 70. Max is left exact so all-in stays reachable.
				if(amount != maxBet){
					// Adjust the value to even step size
					if(amount % step > step/2){
						amount = amount + step - (amount % step);
					}
					else{
						amount = amount - amount % step;
					}
				}
				
				// Final check to ensure within bounds
				if(amount > maxBet){
					amount = maxBet;
				}
				if(amount < minBet){
					amount = minBet;
				}
				model.setBet(amount);  // Send chip amount back to model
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
			
			maxBet = poker.getMax();
			minBet = poker.getMin();
			int size = maxBet - minBet;

			step = poker.getStep();
			int amount = poker.getPossibleBet();

			// Place marker at set position (inverse of the squared mapping used in onHit)
			int posOnSlider = (int) (xSize * Math.sqrt((amount - minBet) / (double) (size)));
			markerPos = posOnSlider - xSize/2;	 // Position on slider is determined by half way of slider as the starting point 

			canvas.drawBitmap(marker,markerPos + xPos - markerW / 2, yPos - markerH / 2,null);
		}
	}
}
