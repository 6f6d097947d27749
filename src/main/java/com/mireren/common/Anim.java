package com.mireren.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

/**
 * Class utilized to animate sprites.
 * It takes in TextureRegions and returns the appropriate frame
 * when getKeyFrame() is called.  You must use update() first.
 *
 */
public class Anim
{
    /**
     * Stored in seconds, since each constructor divides the millisecond argument by 1000, so
     * update must be given seconds.
     */
    public float frameDuration;
    final TextureRegion[] keyFrames;
    private int frameNumber = 0;
    private float stateTime = 0;
    private int frames;

    /**
     * Class constructor.
     *
     * @param frameDuration The length per frame in milliseconds
     * @param frames The number of frames to play.
     * @param regions An array of the frames.
     */
    public Anim(float frameDuration, int frames, TextureRegion[] regions)
    {
        this.frameDuration = frameDuration/1000;
        this.keyFrames = regions;
        // frames may be smaller than regions.length to play only a prefix; a larger value makes
        // getKeyFrame index past the array.
        this.frames = frames;
    }

    /**
     * Class constructor.
     *
     * @param frameDuration The length per frame in milliseconds
     * @param regions A List of the TextureRegion frames.
     */
    public Anim(float frameDuration, List<TextureRegion> regions)
    {
        this.frameDuration = frameDuration/1000;
        this.keyFrames = new TextureRegion[regions.size()];
        int n = regions.size();
        for (int i = 0; i < n; i++ )
        {
            this.keyFrames[i] = regions.get(i);
        }
        this.frames = this.keyFrames.length;
    }

    /**
     * Class constructor.
     *
     * @param frameDuration The length per frame in milliseconds
     * @param regions A vararg of the TextureRegions
     */
    public Anim(float frameDuration, TextureRegion... regions)
    {
        this.frameDuration = frameDuration/1000;
        this.keyFrames = regions;
        this.frames = keyFrames.length;
    }

    /**
     * Tells the animation object to update.
     *
     * @param dt Delta time.
     */
    public void update(float dt)
    {
        stateTime += dt;
        // Advances at most one frame per call and drops the time beyond frameDuration, so a long
        // dt never skips frames.
        if (stateTime>frameDuration)
        {
            frameNumber++;
            stateTime = 0;
        }
    }

    /**
     * Returns the frame.
     *
     * @param looping If true, the animation will loop.  If not, it
     * returns null once the last frame has passed.
     *
     * @return The TextureRegion frame for that point in time.
     */
    public TextureRegion getKeyFrame(boolean looping)
    {
        if (looping)
        {
            // Wrapping happens here, not in update; with frames at 0 this modulo throws
            // ArithmeticException.
            frameNumber = frameNumber%frames;
        }
        return (frameNumber >= frames) ? null : keyFrames[frameNumber] ;
    }

    /**
     * Restart the animation at the first frame
     */
    public void restart()
    {
        // stateTime is kept, so the first frame can show for less than frameDuration.
        frameNumber = 0;
    }
}
