/*
 * Helpers shared by the test classes: newProcess runs before each test, and the static helpers
 * open a screen through Robolectric, move the paused main looper's clock on and read which screen
 * the app started next.
 */
package com.quiz.astronomy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of every test: the media exist, and Global is as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTest {

    @Before
    public void newProcess() {
        // Every source reports a duration of 1000 ms and no preparation delay, so each track ends
        // after 1 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Global.question = 1;
        Global.questionsId = new int[5];
        Global.soundOn = true;
        Global.win = false;
        Global.exited = false;
        Global.hasHalf = Global.hasPoll = Global.hasPhone = true;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the app opened, or null. */
    static Intent next() {
        // Each call takes the intent off the queue, so the next call sees only a screen opened
        // after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void assertOpens(Class<? extends Activity> screen) {
        Intent intent = next();
        org.junit.Assert.assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
