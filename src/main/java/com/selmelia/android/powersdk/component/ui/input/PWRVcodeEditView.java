/*
 * Numeric-only edit field limited to six characters by a LengthFilter, which cuts longer pasted
 * input to six; it also sets wide letter spacing and a fixed hint.
 */
package com.selmelia.android.powersdk.component.ui.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6位数字验证码输入框
 */
public class PWRVcodeEditView extends AppCompatEditText {

    public PWRVcodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setLetterSpacing(0.5f);
        setHint("请输入6位验证码");
    }
}
