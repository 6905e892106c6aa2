package com.pelnelio.roulettedecision.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnelio.roulettedecision.model.WheelModel;

/**
 * Draws a wheel's sections as pie slices around the view's centre. Section i spans the angles
 * [i * 360 / n, (i + 1) * 360 / n) clockwise from the top, the same angles that
 * WheelModel.getSectionAtAngle takes, so with the pointer at the top the wheel's angle names the
 * section under it. After selectAtAngle only that section is drawn (the highlight layer).
 */
public class WheelSectionsView extends View {
    private WheelModel wheel;
    private float effectiveRadius;
    private int selectedIndex = -1;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WheelSectionsView(Context context) {
        this(context, null);
    }

    public WheelSectionsView(Context context, AttributeSet attr) {
        super(context, attr);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setWheel(WheelModel wheel) {
        this.wheel = wheel;
        this.selectedIndex = -1;
        invalidate();
    }

    public void setEffectiveRadius(float radius) {
        this.effectiveRadius = radius;
        invalidate();
    }

    /**
     * Keeps only the section at the given wheel angle and returns this view, so the caller can
     * show it.
     */
    public WheelSectionsView selectAtAngle(float angle) {
        selectedIndex = -1;
        if (wheel != null && wheel.sections != null) {
            selectedIndex = wheel.sections.indexOf(wheel.getSectionAtAngle(angle));
        }
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wheel == null || wheel.sections == null || wheel.sections.isEmpty()) {
            return;
        }
        float cx = getWidth() * 0.5f;
        float cy = getHeight() * 0.5f;
        float radius = effectiveRadius > 0 ? effectiveRadius : Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int count = wheel.sections.size();
        float sweep = 360.0f / count;
        borderPaint.setStrokeWidth(Math.max(1f, radius * 0.01f));
        // The label runs along the slice's middle, from near the rim towards the centre.
        float textEnd = radius * 0.92f;
        float textRoom = radius * 0.6f;
        float sliceHeight = (float) (2 * textEnd * Math.sin(Math.toRadians(Math.min(sweep, 180) / 2)));
        for (int i = 0; i < count; i++) {
            if (selectedIndex >= 0 && i != selectedIndex) {
                continue;
            }
            WheelSectionView section = wheel.sections.get(i);
            float start = -90 + i * sweep;
            fillPaint.setColor(section.colorSectionModel.backgroundColor);
            canvas.drawArc(oval, start, sweep, true, fillPaint);
            if (count > 1) {
                borderPaint.setColor(section.colorSectionModel.borderColor);
                canvas.drawArc(oval, start, sweep, true, borderPaint);
            }
            String label = section.label != null ? section.label : "";
            float textSize = Math.min(radius * 0.1f, sliceHeight * 0.45f);
            textPaint.setTextSize(textSize);
            float width = textPaint.measureText(label);
            if (width > textRoom) {
                textPaint.setTextSize(textSize * textRoom / width);
            }
            textPaint.setColor(section.colorSectionModel.fontColor);
            canvas.save();
            canvas.rotate(start + sweep / 2, cx, cy);
            canvas.drawText(label, cx + textEnd, cy + textPaint.getTextSize() / 3, textPaint);
            canvas.restore();
        }
    }
}
