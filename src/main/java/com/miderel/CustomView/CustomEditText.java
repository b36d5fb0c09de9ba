/*
 * An AppCompat edit text that takes four compound drawables (start, end, top, bottom) from the
 * CustomTextView styleable attributes in XML and places them by layout direction. On API 21 and
 * above the TypedArray resolves each drawable directly. Below that, only resource ids are read and
 * each drawable is inflated through AppCompatResources, which can load vector drawables on older
 * platforms. This setup runs only in the constructors that receive an AttributeSet.
 */
package com.miderel.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.miderel.R;

public class CustomEditText extends AppCompatEditText{


    /**
     * This code-only constructor skips initAttrs, so a view built this way gets no compound
     * drawables from here.
     */
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    @SuppressLint("NewApi")
    void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Uses the same styleable as CustomTextView, so both widgets accept the same drawable
            // attributes.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            Drawable left, top, right, bottom;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                left = a.getDrawable(R.styleable.CustomTextView_drawableStartCompat);
                right = a.getDrawable(R.styleable.CustomTextView_drawableEndCompat);
                bottom = a.getDrawable(R.styleable.CustomTextView_drawableBottomCompat);
                top = a.getDrawable(R.styleable.CustomTextView_drawableTopCompat);
            } else {
                // The order of this array fixes the indices used below: 0 is start, 1 is end, 2 is
                // bottom and 3 is top.
                int[] attrIds = {R.styleable.CustomTextView_drawableStartCompat, R.styleable.CustomTextView_drawableEndCompat,
                        R.styleable.CustomTextView_drawableBottomCompat, R.styleable.CustomTextView_drawableTopCompat};

                int[] ids = new int[attrIds.length];
                for (int i = 0; i < attrIds.length; i++) {
                    // -1 marks an attribute that was not set. For example, ids = {x, -1, -1, -1}
                    // yields only a start drawable and null for the other three sides.
                    ids[i] = a.getResourceId(attrIds[i], -1);
                }

                left = ids[0] != -1 ? AppCompatResources.getDrawable(context, ids[0]) : null;
                right = ids[1] != -1 ? AppCompatResources.getDrawable(context, ids[1]) : null;
                bottom = ids[2] != -1 ? AppCompatResources.getDrawable(context, ids[2]) : null;
                top = ids[3] != -1 ? AppCompatResources.getDrawable(context, ids[3]) : null;
            }

            // Placement is relative, so in a right-to-left layout the "left" (start) drawable
            // appears on the right. A null argument leaves that side empty.
            setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
            // Recycled only after all four reads are done, because the TypedArray must not be used
            // after this.
            a.recycle();
        }
    }
}
