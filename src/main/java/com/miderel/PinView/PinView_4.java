/*
 * Numeric EditText capped at four characters. Its optional pop animation runs from onTextChanged,
 * and setAnimationEnable switches it; the animation stays off until that setter is called with
 * true.
 */
package com.miderel.PinView;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Field for a 4-digit OTP: digits only, at most four. With animation enabled each typed digit
 * makes the field pop.
 */
public class PinView_4 extends AppCompatEditText {

    /**
     * Defaults to false, so a view inflated from a layout never animates on its own.
     */
    private boolean animationEnable;

    public PinView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, including any length limit from XML, so the
        // cap set here is the one that applies.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only insertions animate. Typing one digit gives lengthBefore 0 and lengthAfter 1, so the
        // view jumps to 1.2x and eases back to 1x over 150 ms. A deletion gives 1 and 0 and leaves
        // the size alone.
        if (animationEnable && lengthAfter > lengthBefore) {
            setScaleX(1.2f);
            setScaleY(1.2f);
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
