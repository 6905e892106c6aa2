/*
 * Black frame layout that looks up its wheel child views after inflation and sets their sizes and
 * positions on each measure pass. layoutViews derives a wheel diameter and center from the width
 * and height. It gives the glass and section views that radius, and sizes a large group square, a
 * width-wide tracking square and two smaller squares, all centered on the wheel center.
 * onFinishInflate must run before onMeasure, because layoutViews uses the found views without null
 * checks. templateNameLabel is not assigned here.
 */
package com.pelnelio.roulettedecision.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pelnelio.roulettedecision.R;

public class WheelActivityLayoutList extends FrameLayout {
    public View wheelGroupView;
    public WheelSectionsView wheelSectionsView;
    public WheelSectionsView wheelSelectedSectionsView;
    public RotationTrackingView rotationTrackingView;
    public WheelGlassViewList wheelGlassViewList;
    public WheelCenterGlassView wheelCenterGlassView;
    public Button kickButton;
    public AutoResizeTextView templateNameLabel;
    public View displayView;
    public WheelActivityLayoutList(Context context) {
        this(context, null, 0);
    }
    public WheelActivityLayoutList(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }
    public WheelActivityLayoutList(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        this.setBackgroundColor(Color.BLACK);
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        wheelGroupView=findViewById(R.id.wheelGroupView);
        wheelSectionsView=findViewById(R.id.sectionsView);
        wheelSelectedSectionsView=findViewById(R.id.selectedSectionsView);
        rotationTrackingView=findViewById(R.id.rotationTrackingView);
        wheelGlassViewList=findViewById(R.id.wheelGlassView);
        wheelCenterGlassView=findViewById(R.id.wheelCenterGlassView);
        kickButton=findViewById(R.id.kickButton);
        displayView =findViewById(R.id.displayView);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h= MeasureSpec.getSize(heightMeasureSpec);
        // Layout params are updated before super.onMeasure so the children are measured with them
        // in the same pass.
        layoutViews(w,h);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    public void layoutViews(int w, int h){
        //The wheel's diameter is the width between the side margins, capped at 80% of the height.
        //Its center sits below the blank area above it, lifted by an extra gap.
        float marginWidth=w*0.03f;
        // Margin covers both sides: w = 1000 gives 30 per side and 60 in total.
        int margin=2*Math.round(marginWidth);
        // With w = 1000 and h = 1500, min(940, 1200) = 940, so the radius is 470.
        float _diam=Math.min((w-margin),(0.8f*h));
        _diam=Math.round(_diam);
        float wheelRadius=_diam*0.5f;
        // Here that leaves a blank height of 560.
        int _spinnerBlankHeight=(int)(h-_diam);

        // round(560*0.135) = 76, which is above the 60 floor, so the blank height becomes 484 and
        // the center is (500, 954).
        int _additionalGap=Math.round(_spinnerBlankHeight*0.135f);
        if (_additionalGap<margin){_additionalGap=margin;}
        _spinnerBlankHeight-=_additionalGap;
        PointF wcp=new PointF((w*0.5f), (_spinnerBlankHeight+wheelRadius));
        // The half side is the distance from the layout's top-left corner to the center, plus 1:
        // sqrt(500² + 954²) ≈ 1077.1, giving 1078. The resulting 2156 square around the center
        // reaches every corner above the center, and its start and top margins go negative (-578,
        // -124).
        int halfSide=(int)(Math.sqrt(Math.pow(wcp.x,2)+Math.pow(wcp.y,2))+1);
        FrameLayout.LayoutParams _parms=(FrameLayout.LayoutParams) (wheelGroupView.getLayoutParams());
        _parms.width=_parms.height=(halfSide*2);
        _parms.setMarginStart((int)(wcp.x-halfSide));
        _parms.topMargin=(int)(wcp.y-halfSide);
        wheelGroupView.setLayoutParams(_parms);

        wheelGlassViewList.setMetrics(wcp, wheelRadius);

        wheelSectionsView.setEffectiveRadius(wheelRadius);

        wheelSelectedSectionsView.setEffectiveRadius(wheelRadius);

        _parms=(FrameLayout.LayoutParams)(rotationTrackingView.getLayoutParams());
        _parms.width=_parms.height=w;
        _parms.setMarginStart(0);
        // This square is w wide and centered vertically on the wheel center: 954 - 500 = 454.
        _parms.topMargin=(int)(wcp.y-w*0.5f);
        rotationTrackingView.setLayoutParams(_parms);

        // The center glass has a radius of 55% of the wheel radius.
        float _temp=wheelRadius*0.55f;

        _parms=(FrameLayout.LayoutParams)wheelCenterGlassView.getLayoutParams();
        // The cast comes before the doubling so the side is always even. The start margin centers
        // the view on w/2, which matches wcp.x.
        _parms.width=_parms.height=(int)(_temp)*2;
        _parms.setMarginStart(Math.round(0.5f*(w-2*_temp)));
        _parms.topMargin=(int)(wcp.y-_temp);
        wheelCenterGlassView.setLayoutParams(_parms);


        // The kick button is a square with a half side of 31.3% of the wheel radius, centered on
        // the wheel center.
        _temp=0.313f*wheelRadius;
        _parms=(FrameLayout.LayoutParams)kickButton.getLayoutParams();
        _parms.width=_parms.height=(int)(_temp)*2;
        _parms.setMarginStart((int)(wcp.x-_temp));
        _parms.topMargin=(int)(wcp.y-_temp);
        kickButton.setLayoutParams(_parms);

        int _offsetText=Math.round(w*0.07f);
        int textHeight=(int)(0.11*w);
        int textBottom=(int)(0.11*w);
    }
}
