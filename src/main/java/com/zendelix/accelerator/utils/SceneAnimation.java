package com.zendelix.accelerator.utils;

import android.widget.ImageView;

/**
 * Frame animation on an ImageView: shows the drawables of frames one after another, each for
 * frameDuration ms, and starts over after a pause of breakDelay ms, until stopPlay().
 * Playing starts as soon as the object is created.
 */
public class SceneAnimation {

    private final ImageView mImageView;
    private final int[] mFrames;
    private final int mFrameDuration;
    private final int mBreakDelay;
    private boolean mIsStopped;

    public SceneAnimation(ImageView imageView, int[] frames, int frameDuration, int breakDelay) {
        mImageView = imageView;
        mFrames = frames;
        mFrameDuration = frameDuration;
        mBreakDelay = breakDelay;
        if (mFrames != null && mFrames.length > 0) {
            mImageView.setImageResource(mFrames[0]);
            play(1);
        }
    }

    private void play(final int frameIndex) {
        // The next frame is posted on the view, so it runs on the UI thread and is dropped with
        // the view's pending work once stopPlay() removes it.
        long delay = frameIndex == 0 ? mFrameDuration + mBreakDelay : mFrameDuration;
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsStopped) {
                    return;
                }
                mImageView.setImageResource(mFrames[frameIndex]);
                play(frameIndex + 1 < mFrames.length ? frameIndex + 1 : 0);
            }
        }, delay);
    }

    public void stopPlay() {
        mIsStopped = true;
    }
}
