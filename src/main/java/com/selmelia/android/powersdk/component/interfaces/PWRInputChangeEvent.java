package com.selmelia.android.powersdk.component.interfaces;

/**
 * 输入框内容变化
 */
public interface PWRInputChangeEvent {
    void inputChanged();
}
