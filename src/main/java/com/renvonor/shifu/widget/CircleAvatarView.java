/*
 * An ImageView with only the two constructors and no drawing of its own, so the image appears just
 * as a plain ImageView shows it.
 */
package com.renvonor.shifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The avatar image of a person row.
 */
public class CircleAvatarView extends ImageView {

    public CircleAvatarView(Context context) {
        super(context);
    }

    public CircleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
