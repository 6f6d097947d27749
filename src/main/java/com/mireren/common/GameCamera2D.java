/*
 * Wraps a libGDX orthographic camera and drives it from touch gestures, keeping the visible area
 * inside fixed world limits. Pan moves the view directly, pinch events change zoom, and a fling
 * stores a velocity that tick() then applies and decays once per call, so tick() must be called
 * every frame for flings to move the camera. touchDown stops any fling in progress. After input,
 * apply() must run before getCombined() is used, so the projection matrix reflects the latest
 * position and zoom.
 */
package com.mireren.common;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class GameCamera2D implements GestureDetector.GestureListener
{
	public final OrthographicCamera camera;
	private final int screenWidth, screenHeight;
	private final float leftWorldLimit, rightWorldLimit, topWorldLimit, bottomWorldLimit, topFlingSpeed;
	public static float pixelToWorldSizeRatio;
	/**
	 * Fling velocity and state, written by fling(), cleared by touchDown(), and consumed by
	 * tick().
	 */
	float velX, velY;
	boolean flinging = false;

	public GameCamera2D(float viewportWidth, float viewportHeight, int screenWidth, int screenHeight, float leftWorldLimit, float rightWorldLimit, float bottomWorldLimit, float topWorldLimit, float topFlingSpeed)
	{
        // Centres the camera on the world, e.g. limits 0..100 and 0..50 give a start at (50, 25).
        this(viewportWidth, viewportHeight, screenWidth, screenHeight, leftWorldLimit, rightWorldLimit, bottomWorldLimit, topWorldLimit, (rightWorldLimit - leftWorldLimit)/2 + leftWorldLimit, (topWorldLimit - bottomWorldLimit)/2 + bottomWorldLimit, topFlingSpeed);
	}

    public GameCamera2D(float viewportWidth, float viewportHeight, int screenWidth, int screenHeight, float leftWorldLimit, float rightWorldLimit, float bottomWorldLimit, float topWorldLimit, float initialLocationX,  float initialLocationY, float topFlingSpeed)
    {
        camera = new OrthographicCamera(viewportWidth, viewportHeight);
        camera.translate(initialLocationX, initialLocationY, 0);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.leftWorldLimit = leftWorldLimit;
        this.rightWorldLimit = rightWorldLimit;
        this.bottomWorldLimit = bottomWorldLimit;
        this.topWorldLimit = topWorldLimit;
        this.topFlingSpeed = topFlingSpeed;
    }

	/**
	 * Returns how far the view edge would pass the world limit after shifting by shiftX: positive
	 * past the right limit, negative past the left, zero when it fits. E.g. limits 0..100, view
	 * width 20 at zoom 1, x 85, shift 10 gives 95+10-100 = 5.
	 */
	private float willOverhangHorizontally(float shiftX)
	{
		float newPosition = camera.position.x + shiftX;
		float overhangRight = (newPosition + ((camera.viewportWidth * camera.zoom) / 2)) - rightWorldLimit;
		if(overhangRight > 0)
			return overhangRight;
		float overhangLeft = leftWorldLimit - (newPosition - ((camera.viewportWidth * camera.zoom) / 2));
		if(overhangLeft > 0)
			return -overhangLeft;
		return 0;
	}

	private float willOverhangVertically(float shiftY)
	{
		float newPosition = camera.position.y + shiftY;
		float overhangTop = (newPosition + ((camera.viewportHeight * camera.zoom) / 2)) - topWorldLimit;
		if(overhangTop > 0)
			return overhangTop;
		float overhangBottom = bottomWorldLimit - (newPosition - ((camera.viewportHeight * camera.zoom) / 2));
		if(overhangBottom > 0)
			return -overhangBottom;
		return 0;
	}

    public void apply()
    {
        camera.update();
    }

    public Matrix4 getCombined()
    {
        return camera.combined;
    }

    public void zoom(float f)
    {
        // Rejects a factor that would make the view wider or taller than the world, or push zoom
        // below 0.1; otherwise zooms and pulls the view back inside the limits.
        if((camera.zoom * f * camera.viewportWidth > (rightWorldLimit - leftWorldLimit)) | (camera.zoom * f * camera.viewportHeight > (topWorldLimit - bottomWorldLimit)) | camera.zoom * f < .1)
            return;
        camera.zoom *= f;
        camera.translate(-willOverhangHorizontally(0), -willOverhangVertically(0), 0);
    }

    public void setZoom(float newZoom)
    {
        camera.zoom = newZoom;
        camera.translate(-willOverhangHorizontally(0), -willOverhangVertically(0), 0);
    }

    public int worldToScreenX(float x)
    {
        return (int)(((x - (camera.position.x - ((camera.viewportWidth/2) * camera.zoom))) / (camera.viewportWidth * camera.zoom)) * screenWidth);
    }

    public int worldToScreenY(float y)
    {
        // Measures y upward from the bottom edge of the view.
        return (int)(((y - (camera.position.y - ((camera.viewportHeight/2) * camera.zoom))) / (camera.viewportHeight * camera.zoom)) * screenHeight);
    }

    public float screenToWorldX(int x)
    {
        return (camera.position.x - (camera.viewportWidth/2) * camera.zoom) + ((float)x / (float)screenWidth) * camera.viewportWidth * camera.zoom;
    }

    public float screenToWorldY(int y)
    {
        // Screen y grows downward, so it is flipped before mapping into the world.
        return (camera.position.y - (camera.viewportHeight/2) * camera.zoom) + ((float)(screenHeight - y) / (float)screenHeight) * camera.viewportHeight * camera.zoom;
    }

	@Override
	public boolean touchDown(float x, float y, int pointer, int button)
	{
		flinging = false;
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button)
	{
		return false;
	}


	@Override
	public boolean longPress (float x, float y)
	{
		return false;
	}

	@Override
    public boolean fling (float velocityX, float velocityY, int button)
	{
		flinging = true;
		// Scaling by zoom makes a fling cover more world distance when zoomed out.
		velX = velocityX * camera.zoom * .5f;
		velY = velocityY * camera.zoom * .5f;
        return false ;
    }

	@Override
	public boolean pan (float x, float y, float deltaX, float deltaY)
	{
		// Dragging right must move the view left, hence the negated x; y is not negated because
		// screen y grows downward. A shift on an axis that would overhang is dropped entirely.
		float shiftInWorldX = -(deltaX / screenWidth) * camera.viewportWidth * camera.zoom;
		float shiftInWorldY = (deltaY / screenHeight) * camera.viewportHeight * camera.zoom;
		if(willOverhangHorizontally(shiftInWorldX) != 0)
			shiftInWorldX = 0;

		if(willOverhangVertically(shiftInWorldY) != 0)
			shiftInWorldY = 0;

		camera.translate(shiftInWorldX, shiftInWorldY, 0);
		return true ;
	}

	private float initialDistance = -1;
	private float lastCurrent = -1;

	@Override
	public boolean zoom (float originalDistance, float currentDistance) {
		// A changed originalDistance means a new pinch, so the baseline is reset and the first
		// step gives factor 1 (no zoom).
		if(initialDistance != originalDistance)
		{
			initialDistance = originalDistance;
			lastCurrent = currentDistance;
		}

		float factor = currentDistance / lastCurrent;
		// Passes 2 - factor, so spreading fingers zooms in: factor 1.1 gives a zoom multiplier of
		// 0.9.
		zoom(1 - factor + 1);
		lastCurrent = currentDistance;
		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {}

	public void tick(float timeDelta)
	{
		if(flinging)
		{
			// Velocity decays by 4% per call, e.g. to about 0.66 of its value after ten calls.
			velX *= .96f;
			velY *= .96f;
			float shiftInWorldX = -topFlingSpeed * velX;
			float shiftInWorldY = topFlingSpeed * velY;

			// Hitting a limit stops that axis for the rest of the fling.
			if(willOverhangHorizontally(shiftInWorldX) != 0)
			{
				shiftInWorldX = 0;
				velX = 0;
			}

			if(willOverhangVertically(shiftInWorldY) != 0)
			{
				shiftInWorldY = 0;
				velY = 0;
			}

			camera.translate(shiftInWorldX, shiftInWorldY, 0);

			// Near-zero velocities are snapped to zero so the fling ends.
			if(Math.abs(velX) < .001f) velX = 0;
			if(Math.abs(velY) < .001f) velY = 0;
			if(velX == 0 && velY == 0)
				flinging = false;
		}
	}
}
