package com.zendelix.accelerator.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The countdown of the "get code" buttons (SMS = 1, voice = 2, e-mail = 3). One countdown is shared
 * by every screen, so a code cannot be requested again from another screen before it ends. Each
 * screen registers its buttons under a tag: while the countdown runs, the primary button shows the
 * seconds left and both buttons are disabled; at the end (or on stop) the buttons get back their
 * text and are enabled again. Runs on the main thread.
 */
public class MessageCodeUtil {

    private static final int SECONDS = 60;

    private static final MessageCodeUtil INSTANCE = new MessageCodeUtil();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Entry> mViews = new LinkedHashMap<>();
    private int mRemaining;
    private boolean mRunning;

    private static class Entry {
        final TextView primary;
        final TextView secondary;
        /** The button's own text, shown again when the countdown ends. */
        final CharSequence primaryText;

        Entry(TextView primary, TextView secondary, CharSequence primaryText) {
            this.primary = primary;
            this.secondary = secondary;
            this.primaryText = primaryText;
        }
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemaining--;
            if (mRemaining <= 0) {
                stop();
            } else {
                showRemaining();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private MessageCodeUtil() {
    }

    public static MessageCodeUtil getInstance() {
        return INSTANCE;
    }

    /** Registers (or replaces) the buttons of a screen; secondary may be null. mode: 1 SMS, 2 voice, 3 e-mail. */
    public void addFragmentView(String tag, TextView primary, TextView secondary, int mode) {
        Entry old = mViews.get(tag);
        CharSequence text;
        if (old != null && old.primary == primary) {
            // Registered again while it may show the countdown: keep its own text.
            text = old.primaryText;
        } else {
            if (old != null) {
                restore(old);
            }
            text = primary.getText();
        }
        mViews.put(tag, new Entry(primary, secondary, text));
        if (mRunning) {
            showRemaining();
        }
    }

    public void removeFragmentView(String tag) {
        Entry entry = mViews.remove(tag);
        if (entry != null) {
            restore(entry);
        }
    }

    /** True when no countdown is running, i.e. a new code may be requested. */
    public boolean isEnable(String tag) {
        return !mRunning;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mRemaining = SECONDS;
        showRemaining();
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mRemaining = 0;
        for (Entry entry : mViews.values()) {
            restore(entry);
        }
    }

    private void showRemaining() {
        for (Entry entry : mViews.values()) {
            entry.primary.setText(mRemaining + "s");
            entry.primary.setEnabled(false);
            if (entry.secondary != null) {
                entry.secondary.setEnabled(false);
            }
        }
    }

    private static void restore(Entry entry) {
        entry.primary.setText(entry.primaryText);
        entry.primary.setEnabled(true);
        if (entry.secondary != null) {
            entry.secondary.setEnabled(true);
        }
    }
}
