/*
 * Android entry point that hosts the game. onCreate sets a fullscreen window, builds
 * AndroidStorage and the game with the display size, and stacks the game view and an initially
 * hidden banner ad in one RelativeLayout. The handler hides the banner on request, and back and
 * volume keys are routed to the game and the music audio stream.
 */
package com.quatara.android;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quatara.QuataraGame;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.tapjoy.TapjoyConnect;

public class QuataraAndroidActivity extends AndroidApplication {
	
	public static final String PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	public static final int SHOW_ADS = 0;
	public static final int HIDE_ADS = 1;
	public AdView adView;
	
	private AudioManager audioManager;
	private QuataraGame game;
	private AndroidStorage storage;
	
	private static final String APP_ID = "YOUR_TAPJOY_APP_ID";
	private static final String SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";
	public static final String PUBLISHER_NAME = "YOUR_PUBLISHER_NAME";
	public static final String FEED_URL = "http://YOUR_NEWS_PAGE/";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		TapjoyConnect.requestTapjoyConnect(this, APP_ID, SECRET_KEY);
		
		RelativeLayout layout = new RelativeLayout(this);
		// The window feature and flags are set before setContentView at the end, which Android
		// requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// Storage is created before the game, which receives it in its constructor.
		storage = new AndroidStorage(this);
		game = new QuataraGame(new AndroidActivtyWrapper(this), storage, this.getWindowManager().getDefaultDisplay().getWidth(), this
				.getWindowManager().getDefaultDisplay().getHeight());
		View gameView = initializeForView(game);
		layout.addView(gameView);
		
		adView = new AdView(this, AdSize.BANNER, PUBLISHER_ID);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		// The ad request starts now while the banner stays hidden.
		adView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(adView, adParams);
		
		setContentView(layout);
	}
	
	/**
	 * Created with the activity on the UI thread, so messages sent from the game thread run where
	 * view visibility may be changed; only HIDE_ADS acts.
	 */
	protected Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case HIDE_ADS:
					adView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is handed to the game, and true marks the key as handled.
			game.back();
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP: 
			// Volume keys change the music stream and show the system volume bar.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN: 
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		default:
			return false;
		}
	}

}
