/*
 * Hosts the poker view and a setup form inside a ViewFlipper, where child 1 is the form and child
 * 0 is the game. The start button copies the form fields into the static set* fields, which other
 * classes read. If no game is marked as started, it then calls startGame on the view's drawing
 * thread. The lifecycle callbacks pause and unpause that thread and pass instance state to it.
 * onStop writes the blind structure back to shared preferences.
 */
package com.zenrenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ZenreNia extends Activity {

	/**
	 * Set true once the start button has launched a game, and false by the new-game menu or by
	 * flipping back to the form. onCreate reads it to decide whether to show the form, and because
	 * it is static it keeps its value while the class stays loaded.
	 */
	public static boolean gameState = false;
	public static final String PREFS_NAME = "headsuppokerprefs";
	private static Button startButton;
	private static Button resetButton;
	private static EditText enterOneName;
	private static EditText enterTwoName;
	private static EditText enterStartingStack;
	private static EditText enterBlindStructure;
	private static EditText enterbigblind;
	private static EditText enterblindlevel;
	private static ViewFlipper viewFlipper;
	public static String setOneName = "";
	public static String setTwoName = "";
	public static String setBlindStructure = "";
	/**
	 * Zero after the reset button. PokerView.startDeepGame swaps in its own stack and
	 * hands-per-level around model.restart and then puts the values it found here back.
	 */
	public static int setStartingStack = 0;
	public static int setBlindLevel = 0;
	private static PokerView.PokerThread mPokerThread;
	private static PokerView mPokerView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ON CREATE","ON CREATE");

		/**Setting some options**/

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**Loading the layout from main.xml**/
		setContentView(R.layout.main);

		/** start button is where we start the game**/
		startButton = (Button)findViewById(R.id.startButton);
		/** set button listener listens for touch events on the start button**/
		startButton.setOnClickListener(mButtonListener);


		/** reset button reset all the fields for the player names**/
		resetButton = (Button)findViewById(R.id.resetButton);
		/** set button listens for touch events on the reset button**/
		resetButton.setOnClickListener(mButtonListener);

		/** enterOneName enter player one name field**/
		enterOneName = (EditText)findViewById(R.id.enterOneName);
		/** enterTwoName enter player two name field**/
		enterTwoName = (EditText)findViewById(R.id.enterTwoName);

		/** the enter fields for starting stack, blind level and blind structure***/

		enterStartingStack = (EditText)findViewById(R.id.enterstartingStack);
		enterblindlevel = (EditText)findViewById(R.id.enterblindlevel);
		enterBlindStructure = (EditText)findViewById(R.id.enterblindstructure);
		mPokerView = (PokerView)findViewById(R.id.headsup);
		// Holds the thread object returned at creation time, and every later pause, unpause, start
		// and state call goes to this object.
		mPokerThread = mPokerView.getThread();

		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.main);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// The blind structure is loaded before any game starts. Missing keys fall back to
		// defaults, e.g. level 0 gets blinds 25/50 and level 4 gets 125/250. onStop saves it back
		// under the same keys.
		mPokerView.setSettings(settings);

		viewFlipper = (ViewFlipper)findViewById(R.id.mainFlipper);

		/** if the game state is not started this layout should get initialized**/
		if(!gameState){

			// With no game started, the setup form is shown first instead of the game surface.
			viewFlipper.setDisplayedChild(1);
		}
		mainLayout.requestFocus();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.w(getClass().getName(), "ON_CREATE end");


    }
	@Override
	public void onResume() {
		super.onResume();
		// The drawing loop keeps spinning without locking the canvas while paused, so unpausing is
		// what resumes drawing.
		mPokerThread.unpause();
		Log.d("RESUME","on resume called");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		mPokerThread.unpause();
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The thread rebuilds its current state from the saved "current_state" id and then
		// restores the model.
		mPokerThread.onRestoreInstanceState(savedInstanceState);
		Log.d("RESTORE INSTANCE STATE","RESTORE INSTANCE STATE");

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if(mPokerThread!=null){
			mPokerThread.onSaveInstanceState(savedInstanceState);
		}
		Log.d("SAVE ISNTANCE STATE","SAVE ISNTANCE STATE");
	}

	@Override
	public void onPause(){
		super.onPause();
			mPokerThread.pause();
		Log.d("PAUSE","on pause called");
	}
	@Override
	public void onStop(){
		super.onStop();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		mPokerView.saveSettings(editor);
		// commit writes synchronously, so the settings are on disk before onStop returns.
		editor.commit();
		Log.d("STOP","on stop called");

	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.d("DESTROY","on destroy called");
	}
	@Override
	public void onRestart(){
		super.onRestart();
		mPokerThread.unpause();
		Log.d("RESTART","on restart called");
	}
	@Override
	public void onStart(){
		super.onStart();
		mPokerThread.unpause();
		Log.d("START","on start called");
	}

	/** the back button asks for confirmation before the activity is quit**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		mPokerThread.unpause();
		boolean flag;
		//The device's back button was pressed
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed by returning true, so the activity only closes if Yes is
			// chosen, which calls onBackPressed and then finish.
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.quit)
					.setMessage(R.string.really_quit)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							onBackPressed();
							finish();
						}
					})
					.setNegativeButton(R.string.no, null)
					.show();
			flag = true;
		}
		else{
			/**Allow all other key presses to work normally**/
			flag = super.onKeyDown(keyCode,event);
		}
		return flag;
	}

	private View.OnClickListener mButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.startButton:
					// Child 0 is the running game, so pressing start there returns to the form and
					// clears gameState. The next press from the form then starts a fresh game.
					if(viewFlipper.getDisplayedChild() == 0){

						viewFlipper.setDisplayedChild(1);
						gameState = false;
					}
					else{
						// Empty fields leave the previous value in place, so values entered
						// earlier carry over.
						if(enterOneName.getText().length()!=0)setOneName = enterOneName.getText().toString();
						if(enterTwoName.getText().length()!=0)setTwoName = enterTwoName.getText().toString();
						if(enterStartingStack.getText().length()!=0){
							try{
								setStartingStack = Integer.parseInt(enterStartingStack.getText().toString());
								// Only the upper bound is checked: input above 2^30-2 (1073741822)
								// is capped. Text that Integer.parseInt rejects, such as "abc" or
								// "3000000000", also ends up at the cap through the catch.
								if(setStartingStack > ((1<<30)-2))setStartingStack = (1<<30)-2;
							} catch (Exception e) { setStartingStack = (1<<30)-2; }
						}
						if(enterblindlevel.getText().length()!=0){
							try{
								setBlindLevel = Integer.parseInt(enterblindlevel.getText().toString());
								if(setBlindLevel > ((1<<30)-2))setBlindLevel = (1<<30)-2;
							} catch (Exception e) { setBlindLevel = (1<<30)-2; }
						}
						if(enterBlindStructure.getText().length()!=0)setBlindStructure = enterBlindStructure.getText().toString();
						// gameState is false whenever the form was reached through the start
						// button or the new-game menu, so pressing start from there always begins
						// a new game with the entered values.
						if(!gameState)
						{
							Log.d("onClick","New Game Created");
							mPokerThread.startGame();
						}
						viewFlipper.setDisplayedChild(0);
						gameState = true;
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard left open by the form's text fields once the
						// game view is shown.
						imm.hideSoftInputFromWindow(viewFlipper.getWindowToken(), 0);
					}
					break;
				case R.id.resetButton:
					/**setText to empty string**/
					enterOneName.setText("");
					enterTwoName.setText("");
					enterBlindStructure.setText("");
					enterStartingStack.setText("");
					enterblindlevel.setText("");
					setOneName = "";
					setTwoName = "";
					setBlindStructure = "";
					setStartingStack = 0;
					setBlindLevel = 0;
					break;
					/**  Do nothing if the default method is selected. **/
				default: break;
			}
		}
	};
	/** in action bar items event handler
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = true;

		switch(item.getItemId())
		{
			case R.id.new_game:{
				//Init a new game
				viewFlipper.setDisplayedChild(1);
				gameState = false;
				Log.d("New game","New game selected");
				// A game is started at once, and because gameState is now false, pressing start on
				// the form starts another one using the form values.
				mPokerThread.startGame();
				break;
			}
			case R.id.quit:{
				//End the game and quit
				Log.d("Quit","Quit selected");
				onBackPressed();
				finish();
				break;
			}
			default:{
				retVal = super.onOptionsItemSelected(item);
				break;
			}

		}

		return retVal;
	}


}
