/*
 * Wraps a PWRDelEditText in a white bar, taking its hint and keyboard type from the pwr_input_hint
 * and pwr_input_type attributes. Types 1, 2 and 3 choose phone, password or email input. Any other
 * value, including the default 0, keeps the field's default input type. Pages hear about edits
 * through setInputChangedEvent and read the trimmed text with getInput.
 */
package com.selmelia.android.powersdk.component.ui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.selmelia.android.powersdk.component.R;
import com.selmelia.android.powersdk.component.interfaces.PWRInputChangeEvent;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;

/**
 * 单行输入框(手机号、邮箱、密码)：带清除按钮，内容变化时通知页面
 */
public class PwrInput extends LinearLayout {
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_PASSWORD = 2;
    private static final int TYPE_EMAIL = 3;

    private final PWRDelEditText editText;

    public PwrInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwrInput);
        String hint = a.getString(R.styleable.PwrInput_pwr_input_hint);
        int type = a.getInt(R.styleable.PwrInput_pwr_input_type, 0);
        a.recycle();

        // Built with null attrs, so the outer layout's attributes do not reach the inner field.
        editText = new PWRDelEditText(context, null);
        editText.setHint(hint);
        editText.setSingleLine();
        editText.setTextSize(16);
        editText.setTextColor(0xFF222222);
        editText.setHintTextColor(0xFF999999);
        if (type == TYPE_PHONE) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == TYPE_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == TYPE_EMAIL) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, PWRUiUtil.dp2px(48)));
    }

    public void setInputChangedEvent(PWRInputChangeEvent event) {
        // Each call adds another watcher without removing earlier ones, so after two calls both
        // events are notified.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including the clear button's setText("").
                event.inputChanged();
            }
        });
    }

    /**
     * 去掉首尾空格的输入内容
     */
    public String getInput() {
        // Gives an empty string rather than null when there is no text.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
