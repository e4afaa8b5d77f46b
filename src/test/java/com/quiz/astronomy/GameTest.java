/*
 * Robolectric tests of a game's path: the prize ladder opens a question, an answer leads to the
 * next step or to the end screen, and the end screen starts over or quits. All tests share the
 * static Global fields, which QuizTest resets before each test, and the screens move on only as
 * the helpers idle the main looper. question(step) sets Global.question before opening the screen,
 * which picks its question from that step while being set up. gameOver builds the end screen from
 * the intent the game sent.
 */
package com.quiz.astronomy;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameTest extends QuizTest {

    /**
     * Ordered as the answer places, so place n (1 to 4) is index n - 1.
     */
    static final int[] ANSWERS = {R.id.btn_answer1, R.id.btn_answer2, R.id.btn_answer3, R.id.btn_answer4};

    static Question question(int step) {
        Global.question = step;
        return open(Question.class);
    }

    static Button right(Question q) {
        return q.findViewById(ANSWERS[q.rightAnswer - 1]);
    }

    static Button wrong(Question q) {
        // rightAnswer % 4 is the index of the next place, wrapping around: right at 2 gives index
        // 2 (answer3), right at 4 gives index 0 (answer1), so it is never the right one.
        return q.findViewById(ANSWERS[q.rightAnswer % 4]);
    }

    /** Taps an answer and waits for the mark, the right one shown and the next screen. */
    static void answer(Button button) {
        button.performClick();
        // After 1000 ms the chosen answer is marked and the right one shown as correct; 500 ms
        // later the next screen opens.
        idle(1000);
        idle(500);
    }

    static GameOver gameOver() {
        // Takes the next started intent, and the call fails if there is none; passing it to
        // buildActivity gives GameOver the intent the game sent.
        Intent intent = next();
        assertEquals(GameOver.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GameOver.class, intent).setup().get();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ladderMarksStepThenOpensQuestion() throws InterruptedException {
        Global.question = 3;
        Display display = open(Display.class);
        idle(500);
        assertEquals(R.drawable.button_style_selected, backgroundOf(display.findViewById(R.id.sum3)));
        assertEquals(R.drawable.button_style, backgroundOf(display.findViewById(R.id.sum4)));
        assertTrue(display.music.isPlaying());
        // Real time, not looper time, has to pass here; idle(0) then runs what the main looper
        // received meanwhile.
        Thread.sleep(3500);
        idle(0);
        assertOpens(Question.class);
    }

    @Test
    public void questionComesFromStepGroupWithCountdown() {
        Question q = question(12);
        int id = q.currentQuestion.getId();
        assertTrue("id " + id, id >= 11 && id <= 15);
        assertEquals(q.currentQuestion.getQuestion(), text(q, R.id.tv_question));
        assertEquals(q.currentQuestion.getAnswer1(), right(q).getText().toString());
        Set<String> answers = new HashSet<>();
        for (int answer : ANSWERS) {
            answers.add(text(q, answer));
        }
        assertEquals(4, answers.size());
        assertEquals(q.getString(R.string.sum12), text(q, R.id.tv_cash));
        assertTrue(q.music.isPlaying());
        // The countdown shows 60 only after 3 s and then drops by one each second.
        idle(3000);
        assertEquals("60", text(q, R.id.tv_timer));
        idle(1000);
        assertEquals("59", text(q, R.id.tv_timer));
    }

    @Test
    public void noQuestionRepeatsWithinItsGroup() {
        // Global is not reset between passes, so each five-step run must still give five distinct
        // ids.
        for (int game = 0; game < 3; game++) {
            Set<Integer> ids = new HashSet<>();
            for (int step = 5; step <= 9; step++) {
                int id = question(step).currentQuestion.getId();
                assertTrue("id " + id, id >= 6 && id <= 10);
                ids.add(id);
            }
            assertEquals(5, ids.size());
        }
    }

    @Test
    public void rightAnswerGoesToNextStep() {
        Question q = question(4);
        Button right = right(q);
        right.performClick();
        wrong(q).performClick(); // only the first tap counts
        assertEquals(R.drawable.button_style_selected, backgroundOf(right));
        idle(1000);
        assertEquals(R.drawable.button_style_correct, backgroundOf(right));
        idle(500);
        assertOpens(Display.class);
        // Exactly one screen was opened, and the step has moved on by one.
        assertNull(next());
        assertEquals(5, Global.question);
        assertTrue(q.isFinishing());
    }

    @Test
    public void rightAnswerAtStepFifteenWins() {
        Question q = question(15);
        answer(right(q));
        assertTrue(Global.win);
        GameOver over = gameOver();
        assertEquals(over.getString(R.string.sum15), text(over, R.id.finalCash));
        assertEquals(over.getString(R.string.sum15spelled), text(over, R.id.cashSpelled));
    }

    @Test
    public void wrongAnswerEndsWithLastSafePrize() {
        Question q = question(7);
        Button wrong = wrong(q);
        answer(wrong);
        assertEquals(R.drawable.button_style_selected, backgroundOf(wrong));
        assertEquals(R.drawable.button_style_correct, backgroundOf(right(q)));
        GameOver over = gameOver();
        // Failing at step 7 leaves the step-5 prize, and the step is back at 1 for the next game.
        assertEquals(over.getString(R.string.sum5), text(over, R.id.finalCash));
        assertEquals(over.getString(R.string.sum5spelled), text(over, R.id.cashSpelled));
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), text(over, R.id.date));
        assertEquals(1, Global.question);

        // Failing at step 4 falls below the first kept prize, so the end screen shows 0.
        q = question(4);
        answer(wrong(q));
        over = gameOver();
        assertEquals("0", text(over, R.id.finalCash));
        assertEquals(over.getString(R.string.sum0spelled), text(over, R.id.cashSpelled));
    }

    @Test
    public void timeOverEndsTheGame() {
        Global.soundOn = false; // the host's looping player doubles its work each loop
        question(2);
        // 3 s before the countdown plus its 60 s; the end screen opens only 300 ms after time runs
        // out.
        idle(3000 + 60000);
        assertNull(next());
        idle(300);
        gameOver();
    }

    @Test
    public void walkingAwayKeepsTheStepPrize() {
        Question q = question(7);
        q.findViewById(R.id.iv_exit).performClick();
        assertTrue(Global.exited);
        GameOver over = gameOver();
        // Leaving keeps the prize of the current step, sum7, where a wrong answer at step 7 gave
        // sum5.
        assertEquals(over.getString(R.string.sum7), text(over, R.id.finalCash));
        assertEquals(over.getString(R.string.sum7spelled), text(over, R.id.cashSpelled));
    }

    @Test
    public void backReturnsToStart() {
        Question q = question(3);
        q.onBackPressed();
        assertOpens(Start.class);
        assertTrue(q.isFinishing());
    }

    @Test
    public void gameOverPlaysAgainOrQuits() {
        GameOver over = open(GameOver.class);
        // Play again opens Start after 300 ms; Quit opens no screen and only finishes GameOver.
        over.findViewById(R.id.btn_PlayAgain).performClick();
        idle(300);
        assertOpens(Start.class);
        assertTrue(over.isFinishing());

        over = open(GameOver.class);
        over.findViewById(R.id.btn_Quit).performClick();
        idle(300);
        assertNull(next());
        assertTrue(over.isFinishing());
    }
}
