package com.pelnelio.roulettedecision.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the wheel's rim and the pointer at its top, over the sections. The centre is given in
 * this view's coordinates (the view fills the wheel layout).
 */
public class WheelGlassViewList extends View {
    private final PointF centre = new PointF();
    private float radius;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();

    public WheelGlassViewList(Context context) {
        this(context, null);
    }

    public WheelGlassViewList(Context context, AttributeSet attr) {
        super(context, attr);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.WHITE);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.RED);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
    }

    public void setMetrics(PointF centre, float radius) {
        this.centre.set(centre);
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) {
            return;
        }
        float rim = radius * 0.04f;
        rimPaint.setStrokeWidth(rim);
        canvas.drawCircle(centre.x, centre.y, radius + rim * 0.5f, rimPaint);
        // A triangle above the rim whose tip points down into the wheel.
        float top = centre.y - radius - radius * 0.08f;
        float half = radius * 0.07f;
        pointer.reset();
        pointer.moveTo(centre.x - half, top);
        pointer.lineTo(centre.x + half, top);
        pointer.lineTo(centre.x, centre.y - radius + radius * 0.1f);
        pointer.close();
        outlinePaint.setStrokeWidth(Math.max(1f, radius * 0.01f));
        canvas.drawPath(pointer, pointerPaint);
        canvas.drawPath(pointer, outlinePaint);
    }
}
