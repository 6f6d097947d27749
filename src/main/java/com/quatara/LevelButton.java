/*
 * Draws one level tile and turns taps on it into level loads. Its slot in a five-by-two grid comes
 * from its level number, and its look comes from the status that tick() re-reads from storage. Its
 * label is built from digit images in LevelChoiceScreen.numbers.
 */
package com.quatara;

import com.quatara.game.GameSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LevelButton extends GameSprite {
	
	/**
	 * Column is index % 5, so index 7 gives x = 0.1 + 2 * 0.2 = 0.5.
	 */
	private static float x(int number) { // number 0-9
		return 0.1f + (number % 5) * 0.2f;
	}
	
	private static float y(int number) { // number 0-9
		// Integer division picks row 0 or 1 before scaling. Index 7 gives 7/5 = 1 and y = 0.2, and
		// index 22 (level 23) gives 2/5 = 0 and y = 0.4, so every series reuses the same ten
		// slots.
		return 0.4f - (number % 10)/5 * 0.2f;
	}
	
	private final static float WIDTH = 0.15f;
	private final static float HEIGHT = 0.15f;
	
	private final LevelChoiceScreen screen;
	private final int number;
	private int series;
	private int state;
	
	public LevelButton(LevelChoiceScreen screen, int number) {
		super(x(number-1), y(number-1), WIDTH, HEIGHT);
		pivotX = 0.075f; pivotY = 0.075f;
		this.screen = screen;
		this.number = number; // number is 1-50
		this.series = ((number-1) / 10);
		this.state = screen.game.storage.getLevelStatus(number);
	}
	
	
	/**
	 * Returns true for any hit, locked or not, so the caller stops searching and plays its click;
	 * only unlocked levels load.
	 */
	public boolean click(float x, float y) {
		if(this.isWithinMyBounds(x, y)) {
			if (this.state != Storage.LOCKED) {
				screen.game.loadLevel(number);
			}
			return true;
		} else {
			return false;
		}
	}


	@Override
	public void tick(float dt) {
		this.state = screen.game.storage.getLevelStatus(number);
	}

	
	private void renderNumber(SpriteBatch batch, int n, float x, float y) {
		int row, col;
		// The digit sheet holds 1 to 5 in row 0, then 6 to 9 and 0 in row 1; any value outside 0
		// to 9 throws.
		switch(n) {
		case 0:
			row = 1;
			col = 4;
			break;
		case 1:
			row = 0;
			col = 0;
			break;
		case 2:
			row = 0;
			col = 1;
			break;
		case 3:
			row = 0;
			col = 2;
			break;
		case 4:
			row = 0;
			col = 3;
			break;
		case 5:
			row = 0;
			col = 4;
			break;
		case 6:
			row = 1;
			col = 0;
			break;
		case 7:
			row = 1;
			col = 1;
			break;
		case 8:
			row = 1;
			col = 2;
			break;
		case 9:
			row = 1;
			col = 3;
			break;
		default:
			throw new RuntimeException("Render number wrong n:" + n);
		}
		TextureRegion number = LevelChoiceScreen.numbers[row][col]; 
		batch.draw(number, x-0.03125f, y-0.04f, 0.0625f, 0.08f);
	}
	
	private void renderNumbers(SpriteBatch batch) {
		if(number < 10) {
			renderNumber(batch, number, x-0.0025f, y+0.015f); 
		} else {
			// Tens then units, so level 50 draws 5 and 0; a number of 100 or more would pass a
			// tens digit above 9 and throw.
			renderNumber(batch, number/10, x-0.025f, y+0.015f); 
			renderNumber(batch, number%10, x+0.02f, y+0.015f); 
		}
	}

	
	@Override
	public void render(SpriteBatch batch) {
		switch(state) {
		case Storage.LOCKED:
			render(batch, LevelChoiceScreen.locked);
			break;
		case Storage.UNLOCKED:
			render(batch, LevelChoiceScreen.unlocked);
			break;
		case Storage.STARS_0:
			render(batch, LevelChoiceScreen.stars0);
			break;
		case Storage.STARS_1:
			render(batch, LevelChoiceScreen.stars1);
			break;	
		case Storage.STARS_2:
			render(batch, LevelChoiceScreen.stars2);
			break;		
		case Storage.STARS_3:
			render(batch, LevelChoiceScreen.stars3);
			break;		
		}
		
		if(state != Storage.LOCKED) {
			// render the number name
			renderNumbers(batch);
		}
	}

	
}
