package com.quiz.astronomy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void launcherOpensStart() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quiz.astronomy");
        assertEquals(Start.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        Global.hasHalf = Global.hasPoll = Global.hasPhone = false;
        Start start = Robolectric.buildActivity(Start.class, launch).setup().get();
        assertEquals(start.getString(R.string.yes), ((Button) start.findViewById(R.id.btn_Yes)).getText().toString());
        assertTrue(Global.hasHalf && Global.hasPoll && Global.hasPhone);
        assertTrue(start.music.isPlaying());
    }
}
