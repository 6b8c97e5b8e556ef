/*
 * Returns the outcome of an operation as a flag, an optional message and an optional payload. The
 * three constructors fill one, two or all three of these, and the rest stay null.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 通用结果：是否成功、提示信息和携带的数据
 */
public class PwrResults implements Serializable {
    private boolean success;
    private String message;
    /**
     * Untyped payload, so readers must cast it, and a wrong cast fails at run time with a
     * ClassCastException.
     */
    private Object object;

    public PwrResults(boolean success) {
        this.success = success;
    }

    public PwrResults(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public PwrResults(boolean success, String message, Object object) {
        this.success = success;
        this.message = message;
        this.object = object;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
