/*
 * Sizes an image view to follow its drawable's aspect ratio, optionally bounded by a fraction of
 * an ancestor view's size. The constructor reads a mode bit mask, an optional ancestor id and two
 * ratios from XML attributes. onMeasure first narrows the available space using that ancestor,
 * then turns the drawable's intrinsic size into EXACTLY measure specs for ImageView's own
 * measuring. Without a drawable, or when the mode or the drawable's size does not apply, normal
 * measuring is used.
 */
package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView
    extends ImageView
{
    private final int ratioTargetViewId;
    private final double widthRatio;
    private final double heightRatio;
    private final boolean widthFromRatio;
    private final boolean heightFromRatio;

    public AspectRatioImageView(Context context,
                                AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context,
                                AttributeSet attrs,
                                int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Mode bit 1 sets widthFromRatio and bit 2 sets heightFromRatio, so mode 3 sets both and 0
        // sets neither.
        widthFromRatio = (ta.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 1) == 1;
        heightFromRatio = (ta.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 2) == 2;
        // -1 means no ancestor is given, which turns off the ancestor limit in onMeasure.
        ratioTargetViewId = ta.getResourceId(R.styleable.AspectRatioImageView_ratioTargetView, -1);
        widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0F);
        heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0F);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        // Available content space is the spec size minus padding, whatever the spec mode is.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingX;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingY;
        // The ancestor limit applies only when an id is set and at least one ratio differs from
        // its 1.0 default, so a target with both ratios at 1.0 has no effect.
        if ((ratioTargetViewId != -1) && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
            View targetView = null;
            // Only ancestors are searched, and the nearest one with a matching id is used. The walk
            // stops at the view root, whose parent is not a View.
            for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
                View view = (View)p;
                if (view.getId() == ratioTargetViewId) {
                    targetView = view;
                    break;
                }
            }
            if (targetView != null) {
                ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                if (layoutParams != null) {
                    // A positive fixed layout size is preferred over the measured size, because
                    // MATCH_PARENT and WRAP_CONTENT are negative constants. Example: target width
                    // 1000, widthRatio 0.5 and paddingX 20 give mw 480.
                    double mw = ((layoutParams.width > 0) ? layoutParams.width : targetView.getMeasuredWidth()) * widthRatio - paddingX;
                    double mh = ((layoutParams.height > 0) ? layoutParams.height * heightRatio - paddingY : targetView.getMeasuredHeight() * heightRatio - paddingY);
                    // The limit can only shrink the space, and a non-positive result, such as one
                    // from a zero measured size, is ignored.
                    if ((mw > 0) && (maxWidth > mw)) {
                        maxWidth = mw;
                    }
                    if ((mh > 0) && (maxHeight > mh)) {
                        maxHeight = mh;
                    }
                }
            }
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            boolean resized = false;
            if ((widthFromRatio) && (heightFromRatio)) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();
                // Drawables without an intrinsic size, such as plain colors, report -1 and fall
                // through to normal measuring.
                if ((drawableWidth > 0) && (drawableHeight > 0)) {
                    // The smaller scale keeps the whole drawable inside both limits. Example:
                    // space 400x300 with a 200x100 drawable gives min(2, 3) = 2, so 400x200 plus
                    // padding. Adding 0.5 before the int cast rounds to the nearest pixel.
                    double smallest = Math.min(Math.abs(maxWidth / drawableWidth), Math.abs(maxHeight / drawableHeight));
                    resized = true;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(drawableWidth * smallest + 0.5) + paddingX, MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec((int)(drawableHeight * smallest + 0.5) + paddingY, MeasureSpec.EXACTLY));
                }
            }
            else if (widthFromRatio) {
                double drawableWidth = drawable.getIntrinsicWidth();
                if (drawableWidth > 0) {
                    double drawableHeight = drawable.getIntrinsicHeight();
                    // Height follows the available width and the drawable's aspect, and the width
                    // spec passes through unchanged. Example: maxWidth 300 with a 200x100 drawable
                    // gives 150 plus vertical padding.
                    int height = (int)((maxWidth * drawableHeight / drawableWidth) + 0.5) + paddingY;
                    resized = true;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            }
            else if (heightFromRatio) {
                double drawableHeight = drawable.getIntrinsicHeight();
                if (drawableHeight > 0) {
                    double drawableWidth = drawable.getIntrinsicWidth();
                    // Mirror of the case above: width comes from the available height and the
                    // height spec is kept. Example: maxHeight 200 with a 300x100 drawable gives
                    // 600 plus horizontal padding.
                    int width = (int)((maxHeight * drawableWidth / drawableHeight) + 0.5) + paddingX;
                    resized = true;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }

            // super.onMeasure must run on every path so that a measured size is always set.
            if (!resized) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
