/*
 * Holds game state shared across screens as statics: progress, chosen questions, sound and result
 * flags, jokers and cash.
 */
package com.quiz.astronomy;

import android.app.Application;

public class Global extends Application {

    static int question = 1;
    static int[] questionsId = new int[5];

    static boolean soundOn = true, win=false;

    public static boolean exited=false;
    static boolean hasHalf=true, hasPoll=true, hasPhone=true; // for the jokers..
    static int cash = 0;
}
