package com.quatara;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.mireren.common.Anim;
import com.quatara.game.GameSprite;

/**
 * A bar of a level: 0.32 x 0.08 world units (a 256 x 64 frame at 800 pixels a unit), or 0.16 x
 * 0.08 when short. It may switch on and off, travel to an end point and back, and turn about a
 * centre; while off it is neither drawn nor solid.
 */
public class Rectangle extends GameSprite {

	private final Anim anim;
	private final float startX, startY, startAngle;
	private float time;

	private float timeOn, timeOff, switchPhase;
	private float routeTime, endX, endY, routePhase;
	private float centerX, centerY, rotationSpeed, maxAngle;

	public Rectangle(TextureRegion[] frames, float x, float y, float angle) {
		this(frames, x, y, angle, false);
	}

	public Rectangle(TextureRegion[] frames, float x, float y, float angle, boolean small) {
		super(x, y, small ? 0.16f : 0.32f, 0.08f);
		this.angle = angle;
		this.startX = x;
		this.startY = y;
		this.startAngle = angle;
		this.anim = new Anim(100, frames);
	}

	public void setSwitching(float phase, float timeOn, float timeOff) {
		this.switchPhase = phase;
		this.timeOn = timeOn;
		this.timeOff = timeOff;
	}

	public void setRoute(float time, float endX, float endY) {
		this.routeTime = time;
		this.endX = endX;
		this.endY = endY;
	}

	public void setPhase(float phase) {
		this.routePhase = phase;
		place();
	}

	public void setRotation(float centerX, float centerY, float speed) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.rotationSpeed = speed;
	}

	public void setRotationMaxAngle(float maxAngle) {
		this.maxAngle = maxAngle;
	}

	private boolean isOn() {
		return timeOn + timeOff == 0 || (time + switchPhase) % (timeOn + timeOff) < timeOn;
	}

	/** Sets position and angle for the time passed: the route first, then the turn about the centre. */
	private void place() {
		x = startX;
		y = startY;
		angle = startAngle;
		if (routeTime > 0) {
			float t = (time + routePhase) % (2 * routeTime);
			float f = t <= routeTime ? t / routeTime : 2 - t / routeTime;
			x += (endX - startX) * f;
			y += (endY - startY) * f;
		}
		if (rotationSpeed != 0) {
			float turn = rotationSpeed * time;
			if (maxAngle != 0) {
				float swing = Math.abs(turn) % (2 * Math.abs(maxAngle));
				turn = Math.signum(maxAngle) * (swing <= Math.abs(maxAngle) ? swing : 2 * Math.abs(maxAngle) - swing);
			}
			float cos = MathUtils.cosDeg(turn), sin = MathUtils.sinDeg(turn);
			float dx = x - centerX, dy = y - centerY;
			x = centerX + dx * cos - dy * sin;
			y = centerY + dx * sin + dy * cos;
			angle += turn;
		}
	}

	@Override
	public void tick(float dt) {
		time += dt;
		anim.update(dt);
		place();
	}

	@Override
	public boolean isWithinMyBounds(float x, float y) {
		return isOn() && super.isWithinMyBounds(x, y);
	}

	@Override
	public void render(SpriteBatch batch) {
		if (isOn()) render(batch, anim.getKeyFrame(true));
	}

}
