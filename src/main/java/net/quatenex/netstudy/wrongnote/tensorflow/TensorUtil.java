/*
 * Wraps a lazily created TensorFlow Lite interpreter loaded from a model asset and shared by all
 * callers. processBitmap creates it on first use, resizes and normalizes the input to 224x224, and
 * runs the model into a reused output buffer. It then turns the first 224*224 output floats into
 * gray pixels and scales that mask back to the input size. If the interpreter can't be created,
 * the input bitmap itself is returned, and callers detect this by identity. The output buffer and
 * pixel array are reused across calls.
 */
package net.quatenex.netstudy.wrongnote.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

import net.quatenex.netstudy.wrongnote.WrongNote;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;
import org.tensorflow.lite.support.common.FileUtil;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class TensorUtil {

    private static final String modelPath = "edge_point.tflite";

    /**
     * Target size for the input resize and the mask bitmap; outputBuffer and pixels are built with
     * a matching 224x224 size.
     */
    private int targetHeight = 224;
    private int targetWidth = 224;
    private Interpreter interpreter;

    private final ImageProcessor imageProvessor;
    private final TensorBuffer outputBuffer;
    private final int[] pixels;

    private static TensorUtil instance;
    private boolean hasBeenInit = false;

    private TensorUtil() {
        // Bilinear resize to 224x224, then NormalizeOp(0, 255) maps each value as (x - 0) / 255,
        // so 0..255 becomes 0..1.
        imageProvessor = new ImageProcessor.Builder()
                .add(new ResizeOp(
                        targetHeight, targetWidth,
                        ResizeOp.ResizeMethod.BILINEAR))
                .add(new NormalizeOp(0, 255f))
                .build();

        // Holds 4*224*224 floats; only the first 224*224 are read back as the mask.
        outputBuffer = TensorBuffer.createFixedSize(new int[]{4, 1, 224, 224, 1}, DataType.FLOAT32);
        pixels = new int[224 * 224];
    }

    public static TensorUtil getInstance() {
        synchronized (TensorUtil.class) {
            if (instance == null) {
                instance = new TensorUtil();
            }
            return instance;
        }
    }

    public void initInterpreter(Context context) throws Throwable {
        // Initialization runs only while there is no interpreter and the flag is false, so
        // setHasBeenInit(false) alone doesn't rebuild an existing interpreter.
        if (interpreter == null && !hasBeenInit) {
            synchronized (TensorUtil.class) {
                Interpreter.Options options = new Interpreter.Options();

                //使用gpu
                try {
                    CompatibilityList compatList = new CompatibilityList();
                    // The GPU delegate is added only on supported devices; otherwise the
                    // interpreter runs on the CPU.
                    if (compatList.isDelegateSupportedOnThisDevice()) {
                        // if the device has a supported GPU, add the GPU delegate
                        GpuDelegate.Options delegateOptions = compatList.getBestOptionsForThisDevice();
                        options.addDelegate(new GpuDelegate(delegateOptions));
                    }
                } catch (NoClassDefFoundError e) {
                    //如果初始化时有找不到类的错误，则直接使用cpu
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WrongNote.debug("initInterpreter", "initInterpreter ");

                //初始化
                options.setNumThreads(4);
                // Loads the model from the app's assets as a memory-mapped buffer. An exception
                // here leaves interpreter null and hasBeenInit false.
                MappedByteBuffer mappedByteBuffer = FileUtil.loadMappedFile(context, modelPath);
                interpreter = new Interpreter(mappedByteBuffer, options);

                hasBeenInit = true;
            }
        }
    }

    private ByteBuffer getInputBuffer(Bitmap bitmap) {
        TensorImage img = new TensorImage(DataType.UINT8);
        img.load(bitmap);
        return imageProvessor.process(img).getBuffer();
    }

    public Bitmap processBitmap(Context context, Bitmap originalBitmap) {

        // Failures are caught here, so the caller always gets a bitmap back.
        if (interpreter == null || !hasBeenInit) {
            try {
                initInterpreter(context);
            } catch (Exception e) {
                hasBeenInit = false;
                e.printStackTrace();
            } catch (Throwable t) {
                hasBeenInit = false;
                t.printStackTrace();
            }
        }

        if (this.interpreter == null) {
            return originalBitmap;
        }

        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        //v 转为byteBuffer
        ByteBuffer byteBuffer = getInputBuffer(originalBitmap);

        //v 计算出mark
        interpreter.run(byteBuffer, outputBuffer.getBuffer());

        //将输出转为灰度像素
        float[] floatArray = outputBuffer.getFloatArray();
        for (int i = 0; i < pixels.length; i++) {
            // Each output float is scaled to a gray level with equal channels, e.g. 0.5 becomes
            // 127 and 0.8 becomes 204.
            pixels[i] = Color.rgb((int) (floatArray[i] * 255), (int) (floatArray[i] * 255), (int) (floatArray[i] * 255));
        }

        Bitmap markBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        // Row-major fill with a stride of targetWidth covers the whole 224x224 bitmap.
        markBitmap.setPixels(pixels, 0, targetWidth, 0, 0, targetWidth, targetHeight);

        Mat markMat = new Mat();
        Utils.bitmapToMat(markBitmap, markMat);

        //缩放回原图大小
        Mat markScaleMat = new Mat();
        // Scaling back to the input size keeps the mask's pixel count equal to the source's, which
        // the area ratio checks in findContours depend on.
        Imgproc.resize(markMat,
                markScaleMat,
                new Size(originalWidth, originalHeight));

        Bitmap result = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(markScaleMat, result);

        // Intermediate bitmap and Mats are freed; only result is returned to the caller.
        markBitmap.recycle();
        markScaleMat.release();
        markMat.release();

        return result;
    }

    public void setHasBeenInit(boolean hasBeenInit) {
        this.hasBeenInit = hasBeenInit;
    }
}
