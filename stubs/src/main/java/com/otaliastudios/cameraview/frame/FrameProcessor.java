package com.otaliastudios.cameraview.frame;

/** Stand-in (see CameraView). */
public interface FrameProcessor {
    void process(Frame frame);
}
