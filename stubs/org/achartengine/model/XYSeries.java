// Small replacement for AChartEngine's XYSeries (not served by a registry): a list of (x, y)
// points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<double[]> points = new ArrayList<>();

    /**
     * The title names the series only in a legend, which this chart does not draw.
     */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[] {x, y});
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
