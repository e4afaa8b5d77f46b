// Small replacement for AChartEngine's XYSeriesRenderer (not served by a registry): how one
// series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    /**
     * Every bar is drawn whatever the axis range, so there are no bounding points to add.
     */
    public void setDisplayBoundingPoints(boolean display) {
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float textSize) {
        chartValuesTextSize = textSize;
    }

    public Paint.Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }
}
