package com.elvator.support.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvator.support.R;

/**
 * A TextView that displays Font Awesome icons.
 */
public class FontAwesomeText extends TextView {

    /**
     * Both constructors read styled attributes after super, once the context is set.
     */
    public FontAwesomeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FontAwesomeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The TypedArray is recycled in finally so it is returned to the pool even if reading
        // throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontAwesomeText);
        if (a != null) {
            try {
                // The fa_icon attribute is read but not applied.
                a.getString(R.styleable.FontAwesomeText_fa_icon);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    /**
     * Sets Font Awesome icon based on a given identifier.
     */
    public void setIcon(String iconIdentifier) {
        // The text is replaced by whatever FontAwesomeIcons returns for the identifier.
        setText(FontAwesomeIcons.getIcon(iconIdentifier));
    }

}
