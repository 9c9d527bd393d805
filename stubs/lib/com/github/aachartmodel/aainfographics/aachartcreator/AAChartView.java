// Stands in for AAChartCore's AAChartView (com.github.aachartmodel.aainfographics.aachartcreator),
// a chart renderer that Maven Central does not serve. A plain canvas drawing, not the library's
// web chart; only the members the app calls.
package com.github.aachartmodel.aainfographics.aachartcreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws the last model given: the title, then each series as a line over a filled area, scaled so
 * the largest value reaches the top of the plot, with value and category labels when enabled.
 */
public class AAChartView extends FrameLayout {
    private AAChartModel chartModel;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Only stores the model and invalidates, with no web page loaded as in the library, so drawing
     * waits for the next onDraw and a second call before then just replaces the model.
     */
    public void aa_drawChartWithChartModel(AAChartModel chartModel) {
        this.chartModel = chartModel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AAChartModel model = chartModel;
        if (model == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        float textSize = 12 * density;
        canvas.drawColor(color(model.backgroundColor, Color.TRANSPARENT));

        float top = pad;
        textPaint.setTextSize(textSize * 1.3f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(model.titleStyle == null ? Color.BLACK : color(model.titleStyle.color, Color.BLACK));
        for (String text : new String[]{model.title, model.subtitle}) {
            if (text != null && !text.isEmpty()) {
                top += textPaint.getTextSize();
                canvas.drawText(text, getWidth() / 2f, top, textPaint);
                top += pad;
                textPaint.setTextSize(textSize);
            }
        }

        double max = 0;
        double min = 0;
        if (model.series != null) {
            for (AASeriesElement series : model.series) {
                for (int i = 0; series.data != null && i < series.data.length; i++) {
                    max = Math.max(max, value(series.data[i]));
                    min = Math.min(min, value(series.data[i]));
                }
            }
        }
        if (max == min) {
            max = min + 1;
        }

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GRAY);
        boolean yLabels = Boolean.TRUE.equals(model.yAxisVisible) && Boolean.TRUE.equals(model.yAxisLabelsEnabled);
        String maxLabel = label(max);
        float left = pad + (yLabels ? textPaint.measureText(maxLabel) + pad / 2 : 0);
        float right = getWidth() - pad;
        String[] categories = model.categories;
        boolean xLabels = Boolean.TRUE.equals(model.xAxisLabelsEnabled) && categories != null && categories.length > 0;
        float bottom = getHeight() - pad - (xLabels ? textSize + pad / 2 : 0);
        if (right <= left || bottom <= top) {
            return;
        }

        // yAxisTitle is never drawn here, though AAChartCore shows it beside the y axis.
        if (Boolean.TRUE.equals(model.yAxisVisible)) {
            linePaint.setStrokeWidth(density);
            linePaint.setColor(Color.LTGRAY);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
            canvas.drawLine(left, top, left, bottom, linePaint);
            // Only the two bound labels are drawn, with none of the grid lines or intermediate
            // ticks the library's y axis has.
            if (yLabels) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(maxLabel, left - pad / 2, top + textSize, textPaint);
                canvas.drawText(label(min), left - pad / 2, bottom, textPaint);
            }
        }
        if (xLabels) {
            float widest = 0;
            for (String category : categories) {
                widest = Math.max(widest, textPaint.measureText(category == null ? "" : category));
            }
            int step = (int) Math.max(1, Math.ceil(categories.length * (widest + pad) / (right - left)));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < categories.length; i += step) {
                float x = x(i, categories.length, left, right);
                x = Math.max(widest / 2, Math.min(getWidth() - widest / 2, x));
                canvas.drawText(categories[i] == null ? "" : categories[i], x, getHeight() - pad, textPaint);
            }
        }

        if (model.series == null) {
            return;
        }
        // Series names, showInLegend and allowPointSelect are never read, so there is no legend or
        // point selection, unlike the library.
        for (AASeriesElement series : model.series) {
            Object[] data = series.data;
            if (data == null || data.length == 0) {
                continue;
            }
            // Points are joined by straight segments, while the library's Areaspline type draws a
            // smoothed curve.
            Path line = new Path();
            for (int i = 0; i < data.length; i++) {
                float x = x(i, data.length, left, right);
                float y = (float) (bottom - (value(data[i]) - min) / (max - min) * (bottom - top));
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            int lineColor = color(series.color, Color.BLUE);
            Path area = new Path(line);
            float zeroY = (float) (bottom - (0 - min) / (max - min) * (bottom - top));
            area.lineTo(x(data.length - 1, data.length, left, right), zeroY);
            area.lineTo(x(0, data.length, left, right), zeroY);
            area.close();
            fillPaint.setColor(color(series.fillColor, lineColor));
            float opacity = series.fillOpacity == null ? 0.75f : series.fillOpacity.floatValue();
            fillPaint.setAlpha((int) (255 * Math.max(0, Math.min(1, opacity))));
            canvas.drawPath(area, fillPaint);
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth((series.lineWidth == null ? 2 : series.lineWidth.floatValue()) * density);
            canvas.drawPath(line, linePaint);

            float radius = model.markerRadius == null ? 0 : model.markerRadius.floatValue() * density;
            boolean dataLabels = Boolean.TRUE.equals(model.dataLabelsEnabled);
            fillPaint.setColor(lineColor);
            textPaint.setColor(lineColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < data.length && (radius > 0 || dataLabels); i++) {
                float x = x(i, data.length, left, right);
                float y = (float) (bottom - (value(data[i]) - min) / (max - min) * (bottom - top));
                if (radius > 0) {
                    canvas.drawCircle(x, y, radius, fillPaint);
                }
                if (dataLabels) {
                    canvas.drawText(label(value(data[i])), x, y - radius - pad / 2, textPaint);
                }
            }
        }
    }

    private static float x(int index, int count, float left, float right) {
        return count == 1 ? (left + right) / 2 : left + index * (right - left) / (count - 1);
    }

    private static double value(Object point) {
        if (point instanceof Number) {
            return ((Number) point).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(point));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private static int color(Object color, int fallback) {
        if (color instanceof Number) {
            return ((Number) color).intValue();
        }
        if (color instanceof String) {
            try {
                return Color.parseColor((String) color);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
