package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.markers.AutoFocusMarker;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera view library (a camera is a device): the "camera" looks at the image
 * file named by the system property {@code cameraview.source}. The preview shows it, a picture
 * snapshot is that file, and while frame processors are registered and the camera is open, NV21
 * frames of it arrive on a background thread every 100 ms, as a phone camera delivers them.
 */
public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new ArrayList<>();
    private final List<FrameProcessor> processors = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private Flash flash = Flash.OFF;
    private volatile Thread frameThread;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Bitmap sourceImage() {
        String path = System.getProperty("cameraview.source");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Empty in this stub, while the library uses the device orientation when it computes the
     * rotation of its output.
     */
    public void setUseDeviceOrientation(boolean use) {
    }

    /**
     * The selector is ignored here; the library uses it to choose the size of the preview stream.
     */
    public void setPreviewStreamSize(SizeSelector selector) {
    }

    public void setAutoFocusMarker(AutoFocusMarker marker) {
        addView(marker.onAttach(getContext(), this));
    }

    /**
     * Only stored here and read by nothing, where the library sets the camera's flash mode.
     */
    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void addFrameProcessor(FrameProcessor processor) {
        processors.add(processor);
    }

    public void clearFrameProcessors() {
        processors.clear();
    }

    /**
     * Shows the source image instead of opening a camera; a repeated open only reloads the
     * preview, since the frame thread is started once.
     */
    public synchronized void open() {
        preview.setImageBitmap(sourceImage());
        if (frameThread != null) {
            return;
        }
        Thread thread = new Thread(() -> {
            Bitmap image = sourceImage();
            Frame frame = image == null ? null : new Frame(toNv21(image), new Size(image.getWidth(), image.getHeight()), ImageFormat.NV21);
            while (frameThread == Thread.currentThread()) {
                if (frame != null) {
                    for (FrameProcessor processor : processors) {
                        processor.process(frame);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "CameraViewFrames");
        frameThread = thread;
        thread.start();
    }

    public synchronized void close() {
        Thread thread = frameThread;
        frameThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void destroy() {
        close();
        listeners.clear();
        processors.clear();
    }

    /** Takes the picture from the source image and hands it to the listeners on the main thread. */
    public void takePictureSnapshot() {
        Bitmap image = sourceImage();
        mainHandler.post(() -> {
            PictureResult result = new PictureResult(image);
            for (CameraListener listener : listeners) {
                listener.onPictureTaken(result);
            }
        });
    }

    /** ARGB pixels to the NV21 layout a camera preview gives (full Y plane, then interleaved V/U). */
    static byte[] toNv21(Bitmap image) {
        int w = image.getWidth() & ~1, h = image.getHeight() & ~1;
        int[] argb = new int[w * h];
        image.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int p = argb[j * w + i];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * w + i] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }
}
