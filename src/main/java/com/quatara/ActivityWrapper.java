/*
 * Supplies the platform actions the game calls for rating, other apps, a feed, the earn offer and
 * ads; each method here only prints its name to standard output.
 */
package com.quatara;

public class ActivityWrapper {
	
	public void rate() {
		System.out.println("rate");
	}
	public void otherapps() {
		System.out.println("other apps");
	}
	
	public void feed() {
		System.out.println("feed");
	}
	
	public void showTapjoy() {
		System.out.println("show tapjoy");
	}
	
	public interface StarsCallback {
		
		void starsUpdate(int stars);
		
	}
	public void updateTapPoints(StarsCallback callback) {
		System.out.println("update tap points");
	}
	
	public void showAds() {
		System.out.println("show ads");
	}
	
	public void hideAds() {
		System.out.println("hideAds");
	}
	
}
