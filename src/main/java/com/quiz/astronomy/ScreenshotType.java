/*
 * Two screenshot kinds, FULL and CUSTOM, with no further data or behaviour.
 */
package com.quiz.astronomy;

public enum ScreenshotType {
    FULL, CUSTOM
}
