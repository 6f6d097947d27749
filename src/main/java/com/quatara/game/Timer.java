/*
 * Counts a level's time limit down only while started, and draws the remaining time as a bar. It
 * also turns the remaining fraction into a 0–3 star rating.
 */
package com.quatara.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Timer {
	
	private float time, totalTime;
	
	public boolean isStarted = false;
	
	public Timer(float time) {
		this.time = time;
		this.totalTime = time;
	}

	public void tick(float dt){
		if (isStarted){
			time-=dt;
		}
	}
	
	public void render(SpriteBatch batch){
		// Full time puts the fill at x 0.8 and zero time at 1, so the fill slides right as time
		// runs out.
		float x = 1-time*0.2f/totalTime;
		batch.draw(GameScreen.TIMER_FILER, x, 0.55f, 0.2f, 0.05f);
		batch.draw(GameScreen.TIMER, 0.8f, 0.55f, 0.2f, 0.05f);
	}
	
	public void start(){
		isStarted = true;
	}
	
	public void pause(){
		isStarted = false;
	}
	
	public void reset(){
		isStarted = false;
		time = totalTime;
	}
	
	public boolean isTimeOut(){
		return time<0;
	}
	
	public int stars(){
		// With 10 of 20 seconds left, the ratio is 0.5, which gives 2 stars.
		float ratio = time/totalTime;
		return ratio>0.6f ? 3 : ratio > 0.35 ? 2 : ratio > 0 ? 1 : 0;
	}
}
