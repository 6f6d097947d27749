/*
 * Static helpers for sprite loading and 2D vector math. loadSprites cuts a texture into equal
 * frames and returns them as an array for animation.
 */
package com.mireren.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Util 
{
	public static final int X=0;
	public static final int Y=1;
	
	public static Random random = new Random();
	
	public static TextureRegion[] loadSprites(String filename, int spriteWidth, int spriteHeight, int numberOfSprites, boolean loadInternal)
	{
		Texture t;
		if (loadInternal)
		{
			t = new Texture(Gdx.files.internal(filename));
		}
		else
		{
			t = new Texture(Gdx.files.absolute(filename));
		}
		
		t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		
		// Frames are read row by row: with a 256-pixel texture and 64-pixel sprites, index 5 is
		// column 1, row 1, at (64, 64).
		int framesAcross = t.getWidth()/spriteWidth;
		TextureRegion[] returnMe = new TextureRegion[numberOfSprites];
		for (int x=0;x<numberOfSprites;x++)
		{
			returnMe[x] = new TextureRegion(t, ((x%framesAcross)*spriteWidth), (x/framesAcross)*spriteHeight, spriteWidth, spriteHeight);
		}
		return returnMe;
	}
	 
	

    /**
     * Returns the direction to the target in degrees, measured counterclockwise from the positive
     * x axis in 0..360, and optionally writes the unit vector toward it. If both points coincide,
     * length is zero and the written components are NaN.
     */
    public static float calculateDirection(float x, float y, float targetX, float targetY, Vector2 normalToTarget)
    {
        // Calculate the x and y components of the vector from the point to the target.
        float dx = targetX - x;
        float dy = targetY - y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        if (normalToTarget != null)
        {
            normalToTarget.x = dx / length;
            normalToTarget.y = dy / length;
        }
        
        // atan2(dx, dy) measures from the y axis, so 90 minus it converts to the x axis: a target
        // straight below gives 90 - 180 = -90, wrapped to 270.
        float angle = 90-(((float)Math.atan2(dx, dy))*57.3f);
        if(angle < 0)
        	angle += 360;

        return angle;
    }

    public static float distance(float x, float y, float x2, float y2)
    {
        return (float) Math.sqrt(((x - x2) * (x - x2)) + ((y - y2) * (y - y2)));
    }

    public static float length(float x,float y)
    {
        return (float) Math.sqrt((x * x) + (y * y));
    }
    
    public static float radian(float angle)
    {
    	return (float) (angle * Math.PI/180);
    }
}
