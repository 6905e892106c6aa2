/*
 * Scales the font so the current text fits on one line across the view's width, starting from a
 * font as tall as the view. The setText and onSizeChanged overrides only pass through, so resizing
 * happens only when adjustTextSize is called, and it needs a laid-out view with nonzero width and
 * height.
 */
package com.pelnelio.roulettedecision.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView
extends AppCompatTextView
{
    /**
     * Lower bound in pixels, compared against the fitted pixel size before the dp conversion; zero
     * (the default) or a negative value turns the floor off.
     */
    protected float	minTextSize;
    public AutoResizeTextView(Context context)
    {
        this(context, null, 0);
    }
    public AutoResizeTextView(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }
    public AutoResizeTextView(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
    }
    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        super.setText(text, type);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    public void setMinTextSize(
            float minTextSize)
    {
        this.minTextSize = minTextSize;
    }
    public void adjustTextSize()
    {
        // Both dimensions feed the size, so nothing is done before the view is laid out.
        if(this.getWidth()==0 || this.getHeight()==0){return;}
        DisplayMetrics metrics=this.getResources().getDisplayMetrics();
        // Starts with text as tall as the view, measured in pixels.
        float desiredTextSize=this.getHeight();
        Paint textPaint=new Paint();
        textPaint.setTypeface(getTypeface());
        textPaint.setTextSize(desiredTextSize);
        Rect bounds=new Rect();
        String cString=this.getText().toString();
        textPaint.getTextBounds(cString,0,cString.length(),bounds);
        // Text that already fits at full height keeps that size.
        if(bounds.width()<this.getWidth()){
            // Dividing by density turns pixels into dp, the unit given to setTextSize, so the
            // system font scale is not applied on top. The 0.86 factor leaves headroom.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (desiredTextSize/(metrics.density))*0.86f);
            return;}
        // Text width scales linearly with size: height 100, width 300 and text 600 wide gives
        // 100*300/600 = 50. bounds.width() is at least getWidth() here, so it is never zero.
        float  fittedTextSize=desiredTextSize*this.getWidth()/bounds.width();

        // The floor wins over the fitted size, even if the text then overflows.
        float textSize = this.minTextSize > 0 && fittedTextSize < this.minTextSize
                ? this.minTextSize : fittedTextSize;

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, (textSize/(metrics.density))*0.86f);
    }
}
