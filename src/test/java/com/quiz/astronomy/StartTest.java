/*
 * Robolectric tests of the start and options screens: the launcher entry, the reset of the
 * lifelines for a new game, the start and story music, the kept sound choice, and the Yes button.
 * Yes opens the ladder only once the three permissions are granted. Permission requests are
 * checked the way the framework sends them, as a started intent that is answered through
 * receiveResult.
 */
package com.quiz.astronomy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends QuizTest {

    /**
     * The request must list exactly these, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void launcherOpensStart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Start.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof Global);
        // Lifelines used and the exit flag set, as a finished game leaves them; opening Start must
        // restore all four.
        Global.hasHalf = Global.hasPoll = Global.hasPhone = false;
        Global.exited = true;
        Start start = Robolectric.buildActivity(Start.class, launch).setup().get();
        assertEquals(start.getString(R.string.yes), ((Button) start.findViewById(R.id.btn_Yes)).getText().toString());
        assertNotNull(start.findViewById(R.id.btn_baka_story));
        assertNotNull(start.findViewById(R.id.btn_Option));
        assertTrue(Global.hasHalf && Global.hasPoll && Global.hasPhone && !Global.exited);
        assertTrue(start.music.isPlaying());
        // The AdView stub shows Ad only once loadAd is called.
        assertEquals("Ad", ((TextView) start.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void soundTurnedOffInOptionsStaysOff() {
        Options options = open(Options.class);
        CheckBox sound = options.findViewById(R.id.cbSound);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(Global.soundOn);
        options.onBackPressed();
        assertOpens(Start.class);

        Global.soundOn = true; // a new process
        Start start = open(Start.class);
        // Start puts the sound choice back into Global, so the choice was kept outside Global.
        assertFalse(Global.soundOn);
        assertFalse(start.music.isPlaying());
        assertFalse(((CheckBox) open(Options.class).findViewById(R.id.cbSound)).isChecked());
    }

    @Test
    public void storyPlaysThenStartMusicComesBack() {
        Start start = open(Start.class);
        start.findViewById(R.id.btn_baka_story).performClick();
        // The story starts 300 ms after the tap and pauses the start music.
        idle(300);
        assertFalse(start.music.isPlaying());
        assertTrue(start.storyMusic.isPlaying() && start.storyIsPlaying);
        idle(1000); // the story track ends
        // When the story ends, the button's background and the start music come back.
        assertEquals(R.drawable.button_style, backgroundOf(start.findViewById(R.id.btn_baka_story)));
        assertTrue(start.music.isPlaying());
        assertFalse(start.storyIsPlaying);
    }

    @Test
    public void yesWithPermissionsOpensDisplay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Start start = open(Start.class);
        start.findViewById(R.id.btn_Yes).performClick();
        idle(300);
        assertOpens(Display.class);
        // Start finishes itself as it opens the ladder.
        assertTrue(start.isFinishing());
    }

    @Test
    public void yesWithoutPermissionsAsksUntilGranted() {
        Start start = open(Start.class);
        start.findViewById(R.id.btn_Yes).performClick();
        idle(300);
        // Without the permissions, Yes asks for all three under request code 1 and opens nothing
        // yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        answer(start, PackageManager.PERMISSION_DENIED); // refused for good
        assertEquals("Allow Permission to access this application", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // With a rationale allowed, a refusal shows the toast and asks again, so the next answer
        // finds a fresh request; granting that one opens Display.
        shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        start.findViewById(R.id.btn_Yes).performClick();
        answer(start, PackageManager.PERMISSION_DENIED);
        assertEquals("Allow Permission to access this application", ShadowToast.getTextOfLatestToast());
        answer(start, PackageManager.PERMISSION_GRANTED);
        assertOpens(Display.class);
    }

    /** The permission dialog answers the last request, as a device delivers it. */
    private static void answer(Start start, int result) {
        Intent request = next();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Granting in the shadow app first makes later permission checks pass, which the result
        // alone would not.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // The result comes back through the activity-result path under the framework's extras,
        // with the same answer for all three permissions.
        shadowOf(start).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result, result, result}));
        idle(300);
    }
}
