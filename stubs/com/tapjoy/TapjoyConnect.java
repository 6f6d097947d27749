// Stand-in for the paid-offers service, which is not rebuilt: it shows no offers and answers 0
// points (unpaid) unless a test's own call awarded some.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	private static TapjoyConnect instance;
	private int points;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void awardTapPoints(int amount) {
		points += amount;
	}

}
