// Small replacement for AChartEngine's bar chart (not served by a registry): a view that draws
// each series of the dataset as bars, scaled to the renderer's axis ranges, with the grid, the x
// labels and the values above the bars when the renderer asks for them.
package org.achartengine.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Here BarChart is itself a View that ChartFactory returns; in AChartEngine, BarChart is a chart
 * object drawn by a GraphicalView, and getBarChartView returns that GraphicalView.
 */
public class BarChart extends View {

    /**
     * Only DEFAULT exists here; AChartEngine's BarChart.Type also has STACKED.
     */
    public enum Type {
        DEFAULT
    }

    /** Grid lines divide each axis range into this many parts. */
    private static final int GRID_PARTS = 5;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // the x labels stand below the plot
        float bottom = getHeight() - renderer.getLabelsTextSize() * 1.5f;
        if (renderer.isShowGrid()) {
            paint.setColor(Color.GRAY);
            for (int i = 0; i <= GRID_PARTS; i++) {
                float x = width * i / GRID_PARTS;
                float y = bottom * i / GRID_PARTS;
                canvas.drawLine(x, 0, x, bottom, paint);
                canvas.drawLine(0, y, width, y, paint);
            }
        }
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toPixelX(series.getX(i), width);
                float top = toPixelY(series.getY(i), bottom);
                paint.setColor(seriesRenderer.getColor());
                canvas.drawRect(x - renderer.getBarWidth() / 2, top, x + renderer.getBarWidth() / 2,
                        toPixelY(renderer.getYAxisMin(), bottom), paint);
                if (seriesRenderer.isDisplayChartValues()) {
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
                    canvas.drawText(format(series.getY(i)), x, top - paint.getTextSize() / 3, paint);
                }
                paint.setColor(Color.LTGRAY);
                paint.setTextSize(renderer.getLabelsTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format(series.getX(i)), x, getHeight() - renderer.getLabelsTextSize() / 3, paint);
            }
        }
    }

    private float toPixelX(double x, float width) {
        return (float) ((x - renderer.getXAxisMin()) / (renderer.getXAxisMax() - renderer.getXAxisMin()) * width);
    }

    private float toPixelY(double y, float bottom) {
        return (float) (bottom - (y - renderer.getYAxisMin()) / (renderer.getYAxisMax() - renderer.getYAxisMin()) * bottom);
    }

    private static String format(double value) {
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }
}
