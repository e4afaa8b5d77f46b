/*
 * Robolectric tests of the three lifelines and of sharing the end screen's cheque. Each lifeline
 * is checked for its effect and for being usable once: its Global flag is cleared and its icon
 * hidden. The poll and phone lifelines open a popup over a fade. assertGameGoesOn checks that a
 * touch or Back closes it and that the timer still shows 60 three seconds later. The poll test
 * draws the chart into a bitmap and reads the bar heights back from pixel rows.
 */
package com.quiz.astronomy;

import static com.quiz.astronomy.GameTest.ANSWERS;
import static com.quiz.astronomy.GameTest.question;
import static com.quiz.astronomy.GameTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.achartengine.chart.BarChart;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LifelineTest extends QuizTest {

    /**
     * Bars are found by exact pixel equality with this colour, so only pixels drawn fully in it
     * count.
     */
    private static final int BAR_COLOR = Color.parseColor("#efe104");

    private static ViewGroup popup(Question q) {
        return (ViewGroup) q.popupWindow.getContentView();
    }

    /** The popup is closed, the fade hidden, and the countdown goes on. */
    private static void assertGameGoesOn(Question q) {
        assertFalse(q.popupWindow.isShowing());
        assertEquals(View.GONE, q.findViewById(R.id.rlFade).getVisibility());
        idle(3000);
        assertEquals("60", text(q, R.id.tv_timer));
        assertFalse(q.isFinishing());
    }

    /** A released player throws, as on a device. */
    private static void asOnDevice(MediaPlayer player) {
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    private static void touch(View view) {
        // A down event at (1, 1) at time 0; the popup closes on this down alone, with no up event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void fiftyFiftyHidesTwoWrongAnswersOnce() {
        for (int place = 1; place <= 4; place++) {
            // The lifeline clears the flag, so each pass gives it back.
            Global.hasHalf = true;
            Question q = question(3);
            // Re-running setInterface until the right answer sits at this place tries the 50:50
            // with the right answer at each of the four places.
            while (q.rightAnswer != place) {
                q.setInterface();
            }
            q.findViewById(R.id.iv_50).performClick();
            int hidden = 0;
            for (int answer : ANSWERS) {
                hidden += q.findViewById(answer).getVisibility() == View.INVISIBLE ? 1 : 0;
            }
            assertEquals(2, hidden);
            assertEquals(View.VISIBLE, q.findViewById(ANSWERS[place - 1]).getVisibility());
            assertFalse(Global.hasHalf);
            assertEquals(View.INVISIBLE, q.findViewById(R.id.iv_50).getVisibility());
        }
        assertEquals(View.INVISIBLE, question(4).findViewById(R.id.iv_50).getVisibility());
    }

    /**
     * NATIVE graphics make Canvas drawing give real pixels, which the bar scan reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void audienceChartShowsVotesOnce() {
        Question q = question(6);
        // The 50:50 goes first so that two answers are hidden and the chart must give them no
        // votes.
        q.findViewById(R.id.iv_50).performClick();
        q.findViewById(R.id.iv_poll).performClick();
        assertTrue(q.popupWindow.isShowing());
        assertEquals(View.VISIBLE, q.findViewById(R.id.rlFade).getVisibility());
        assertTrue(popup(q).getChildAt(0) instanceof ProgressBar);
        // The popup shows a progress bar first and the chart only after 2400 ms.
        idle(2400);
        View chart = popup(q).getChildAt(0);
        assertTrue(chart instanceof BarChart);

        // x 0-5 over 550 px, y 0-110 over the 395 px above the 45 px of labels
        chart.measure(View.MeasureSpec.makeMeasureSpec(550, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 550, 440);
        Bitmap bitmap = Bitmap.createBitmap(550, 440, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        for (int place = 1; place <= 4; place++) {
            // With x from 0 to 5 over 550 px, one unit is 110 px, so place n is at column n * 110;
            // the scan starts on row 395, the bottom of the plot.
            int x = place * 110, top = 395;
            while (top > 0 && bitmap.getPixel(x, top - 1) == BAR_COLOR) {
                top--;
            }
            // Bar height in pixels is scaled back to votes: a bar of 215 px gives 215 * 110 / 395,
            // about 59.9.
            double votes = (395 - top) * 110.0 / 395;
            if (place == q.rightAnswer) {
                assertTrue("votes " + votes, votes > 50 && votes < 101);
                boolean value = false;
                // The value above a bar is drawn in the bar's colour, so a bar-coloured pixel
                // within 35 rows above the bar and 20 px to either side marks the text.
                for (int y = top - 35; y < top; y++) {
                    for (int dx = -20; dx <= 20; dx++) {
                        value |= bitmap.getPixel(x + dx, y) == BAR_COLOR;
                    }
                }
                assertTrue("value above the bar", value);
            } else if (q.findViewById(ANSWERS[place - 1]).getVisibility() == View.INVISIBLE) {
                assertEquals(0, votes, 0);
            } else {
                assertTrue("votes " + votes, votes < 62);
            }
        }
        // The grid splits the 395 px plot into five parts, so a line runs along row 79; its pixel
        // there must not be transparent.
        assertTrue("grid", Color.alpha(bitmap.getPixel(5, 79)) > 0);

        touch(popup(q));
        assertGameGoesOn(q);
        q.findViewById(R.id.iv_poll).performClick();
        assertFalse(q.popupWindow.isShowing());
        assertEquals(View.INVISIBLE, question(7).findViewById(R.id.iv_poll).getVisibility());
    }

    @Test
    public void phoneFriendTellsTheAnswerOnce() {
        Question q = question(2);
        q.findViewById(R.id.iv_phone).performClick();
        asOnDevice(q.lifelineMusic);
        assertEquals(View.VISIBLE, q.findViewById(R.id.rlFade).getVisibility());
        idle(0);
        ViewGroup chat = popup(q);
        assertEquals(q.getString(R.string.phone_chat1), ((TextView) chat.getChildAt(0)).getText().toString());
        // After 15 s the chat has four lines, the last two naming the question and then the right
        // answer.
        idle(15000);
        assertEquals(4, chat.getChildCount());
        assertEquals(q.getString(R.string.phone_chat3) + q.currentQuestion.getQuestion(),
                ((TextView) chat.getChildAt(2)).getText().toString());
        assertEquals(q.getString(R.string.phone_chat4) + q.currentQuestion.getAnswer1(),
                ((TextView) chat.getChildAt(3)).getText().toString());
        // The chat stays open past 60 s, yet the game goes on once it closes, so time spent in the
        // popup does not end it.
        idle(45000);
        touch(chat);
        assertGameGoesOn(q);
        q.onPause(); // the countdown stops while the screen is away
        idle(61000);
        assertNull(next());
        q.onResume();
        assertFalse(Global.hasPhone);
        assertEquals(View.INVISIBLE, q.findViewById(R.id.iv_phone).getVisibility());
    }

    @Test
    public void backClosesAnOpenPopup() {
        Question q = question(2);
        q.findViewById(R.id.iv_poll).performClick();
        asOnDevice(q.lifelineMusic);
        // Back with a popup open closes the popup and opens no screen.
        q.onBackPressed();
        assertNull(next());
        assertGameGoesOn(q);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareOffersTheChequeAsJpeg() throws IOException {
        GameOver over = open(GameOver.class);
        View cheque = over.findViewById(R.id.rlCheck);
        over.findViewById(R.id.btn_Share).performClick();
        idle(300);
        // 300 ms after the tap, a chooser wraps a send intent for an image of the cheque, stored
        // in the app's folder, with the cheque view's own size.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(over.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(over.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(ScreenshotUtils.getMainDirectoryName(over), image.getParentFile());
        Bitmap stored;
        try (FileInputStream in = new FileInputStream(image)) {
            stored = BitmapFactory.decodeStream(in);
        }
        assertEquals(cheque.getWidth(), stored.getWidth());
        assertEquals(cheque.getHeight(), stored.getHeight());
    }
}
