package com.otaliastudios.cameraview.frame;

import com.otaliastudios.cameraview.size.Size;

/** Stand-in (see CameraView): one preview frame. */
public class Frame {
    private final Object data;
    private final Size size;
    private final int format;

    public Frame(Object data, Size size, int format) {
        this.data = data;
        this.size = size;
        this.format = format;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public Size getSize() {
        return size;
    }

    public int getFormat() {
        return format;
    }
}
