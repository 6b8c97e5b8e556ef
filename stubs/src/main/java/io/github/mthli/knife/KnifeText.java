package io.github.mthli.knife;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in of the Knife rich-text editor (io.github.mthli:knife, served by no registry): the input
 * box's markdown field. The app only inflates it, so it is a plain EditText.
 */
public class KnifeText extends EditText {

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
