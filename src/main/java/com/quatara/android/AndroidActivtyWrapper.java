/*
 * Connects the game's platform hooks to Android. Store pages and the news page open as ACTION_VIEW
 * intents started from the activity. Offers and point queries go to the shared TapjoyConnect
 * instance. Banner changes are sent as empty messages to the activity's handler, so the banner
 * only changes once that handler processes the message, not during the call itself.
 */
package com.quatara.android;

import android.content.Intent;
import android.net.Uri;

import com.quatara.ActivityWrapper;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

/**
 * The game's hooks on Android: store pages, the news page, Tapjoy's offers and points, and the ad
 * banner through the activity's handler.
 */
public class AndroidActivtyWrapper extends ActivityWrapper {

	private final QuataraAndroidActivity activity;

	public AndroidActivtyWrapper(QuataraAndroidActivity activity) {
		this.activity = activity;
	}

	private void open(String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	@Override
	public void rate() {
		open("market://details?id=" + activity.getPackageName());
	}

	@Override
	public void otherapps() {
		open("market://search?q=pub:" + QuataraAndroidActivity.PUBLISHER_NAME);
	}

	@Override
	public void feed() {
		open(QuataraAndroidActivity.FEED_URL);
	}

	@Override
	public void showTapjoy() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * The callback gets the point total as its star count only when Tapjoy reports success; the
	 * currency name is ignored, and a failed query reaches no callback at all.
	 */
	@Override
	public void updateTapPoints(final StarsCallback callback) {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {

			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				callback.starsUpdate(pointTotal);
			}

			@Override
			public void getUpdatePointsFailed(String error) {}
		});
	}

	@Override
	public void showAds() {
		// SHOW_ADS and HIDE_ADS are the message codes the activity's handler switches on; nothing
		// here touches the banner view itself.
		activity.handler.sendEmptyMessage(QuataraAndroidActivity.SHOW_ADS);
	}

	@Override
	public void hideAds() {
		activity.handler.sendEmptyMessage(QuataraAndroidActivity.HIDE_ADS);
	}

}
