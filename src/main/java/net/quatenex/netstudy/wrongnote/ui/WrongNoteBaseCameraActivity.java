/*
 * Hosts a CameraView for subclasses and turns its output into Bitmaps. Taken pictures go to
 * onPicture, and live preview frames are converted to JPEG, decoded again and passed to onProcess.
 * A subclass must call initCameraView before this base onCreate runs; that call registers the
 * listener, a preview-size rule, the focus marker and the frame processor. The camera opens in
 * onResume, closes in onPause and is destroyed in onDestroy. The isRegistered and hasCheckedSize
 * flags are shared between the registration methods and the frame processor.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.quatenex.netstudy.wrongnote.R;
import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.widget.CameraFocusMarker;

/** @noinspection ALL*/
public abstract class WrongNoteBaseCameraActivity extends WrongNoteBaseActivity {

	private static final String TAG = "BaseCamera";

	/**
	 * Null until initCameraView runs; every lifecycle and registration method checks it before
	 * use.
	 */
	public CameraView mCameraView;

	/**
	 * Stops frameProcessor from being added twice; addFrameProcessor sets it and
	 * clearFrameProcessors resets it.
	 */
	public boolean isRegistered;

	private MediaPlayer playerShoot;

	/**
	 * Set after the first frame so checkViewSize runs only once; nothing shown here resets it.
	 */
	public boolean hasCheckedSize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.kh_bg_black);
		// initCameraView must have been called before this point, or the activity finishes right
		// away.
		if (mCameraView == null) {
			WrongNote.debug(TAG, "This CameraView is null. Please call initCameraView(cameraView) to initialize it!");
			finish();
		}
	}

	public void initCameraView(CameraView cameraView) {
		mCameraView = cameraView;
		initCamera();
	}

	private void initCamera() {
		mCameraView.addCameraListener(cameraListener);
		mCameraView.setUseDeviceOrientation(false);
		// Keeps only preview sizes whose width equals the screen width in pixels. On a
		// 1080-pixel-wide screen, 1080x1920 stays and 720x1280 is dropped; if nothing matches, the
		// full list is returned so the camera still has choices.
		mCameraView.setPreviewStreamSize(new SizeSelector() {
			@Override
			public List<Size> select(List<Size> source) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels;
				int height = metric.heightPixels;
				List<Size> newSourceList = new ArrayList<>();
				for (Size size : source) {
					int destWidth = size.getWidth();
					int destHeight = size.getHeight();
					if (destWidth == width) {
						newSourceList.add(size);
					}
				}
				if (newSourceList.size() == 0) {
					return source;
				}
				return newSourceList;
			}
		});
		mCameraView.setAutoFocusMarker(new CameraFocusMarker());
		addFrameProcessor();
	}

	public void addFrameProcessor() {
		// The hook runs on every call, even when the processor is already registered.
		onAddFrameProcessor();
		if (mCameraView != null) {
			if (isRegistered) {
				return;
			}
			mCameraView.addFrameProcessor(frameProcessor);
			isRegistered = true;
		}
	}

	public void clearFrameProcessors() {
		if (mCameraView != null) {
			if (!isRegistered) {
				return;
			}
			// Removes every processor on the view, not only frameProcessor.
			mCameraView.clearFrameProcessors();
			isRegistered = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCameraView != null) {
			mCameraView.open();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCameraView != null) {
			mCameraView.close();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroying the camera before super.onDestroy releases it while the activity is still
		// alive.
		if (mCameraView != null) {
			mCameraView.destroy();
		}
		if (playerShoot != null) {
			playerShoot.release();
		}
		super.onDestroy();
	}


	/**
	 * Returns true only when both arrays hold exactly four points and each pair differs by at most
	 * 0.03 in x and in y; (0.10, 0.20) against (0.12, 0.24) fails on y, because 0.04 exceeds 0.03.
	 */
	public boolean checkContours(PointF[] originalPoints, PointF[] destinationPoints) {
		if (originalPoints == null || destinationPoints == null) {
			return false;
		}
		if (originalPoints.length != 4 || destinationPoints.length != 4) {
			return false;
		}
		for (int i = 0; i < originalPoints.length; i++) {
			float originalX = originalPoints[i].x;
			float originalY = originalPoints[i].y;
			float destinationX = destinationPoints[i].x;
			float destinationY = destinationPoints[i].y;
			if (Math.abs(originalX - destinationX) > 0.03f || Math.abs(originalY - destinationY) > 0.03f) {
				return false;
			}
		}
		return true;
	}

	CameraListener cameraListener = new CameraListener() {
		@Override
		public void onPictureTaken(PictureResult result) {
			// The picture is decoded into a Bitmap of at most 3000 pixels on either side before
			// onPicture receives it.
			result.toBitmap(3000, 3000, new BitmapCallback() {
				@Override
				public void onBitmapReady(Bitmap bitmap) {
					onPicture(bitmap);
				}
			});
		}
	};


	FrameProcessor frameProcessor = new FrameProcessor() {

		@Override
		public void process(Frame frame) {
			ByteArrayOutputStream baos = null;
			if (!hasCheckedSize) {
				Size size = frame.getSize();
				int width = size.getWidth();
				int height = size.getHeight();
				// The frame height is passed as the first argument and the width as the second.
				checkViewSize(height, width);
				hasCheckedSize = true;
			}
			// Subclasses can skip conversion frame by frame; the one-time size check above runs
			// regardless.
			if (!checkProcessable()) {
				return;
			}
			try {
				// The cast expects byte-array frame data, and YuvImage accepts only NV21 or YUY2
				// formats. Anything else throws, the catches below swallow it, and onProcess is
				// not called for that frame.
				byte[] data = (byte[]) frame.getData();
				Size size = frame.getSize();
				int format = frame.getFormat();
				int width = size.getWidth();
				int height = size.getHeight();
				YuvImage image = new YuvImage(data, format, width, height, null);
				baos = new ByteArrayOutputStream();
				Rect rect = new Rect(0, 0, width, height);
				// Each frame is encoded to JPEG at quality 100 and decoded back to get a Bitmap,
				// so every processed frame costs a full encode and decode.
				image.compressToJpeg(rect, 100, baos);
				byte[] previewData = baos.toByteArray();
				Bitmap previewBitmap = BitmapFactory.decodeByteArray(previewData, 0, previewData.length, null);
				onProcess(previewBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			} finally {
				safeClose(baos);
			}
		}
	};


	public void safeClose(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void playShootShound() {
		AudioManager mgrAlarm = (AudioManager) getBaseContext().getSystemService(AUDIO_SERVICE);
		// The shutter sound plays only when the notification stream volume is not zero.
		if (mgrAlarm.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
			// The player is created once and reused. MediaPlayer.create returns null when the
			// sound cannot be prepared, which is why there is a second check. The player is
			// released in onDestroy.
			if (playerShoot == null) {
				playerShoot = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter_sound));
			}
			if (playerShoot != null) {
				playerShoot.start();
			}
		} else {
			WrongNote.debug(TAG, "系统音量为0");
		}
	}

	public abstract boolean checkProcessable();

	public abstract void checkViewSize(int realWidth, int realHeight);

	public abstract void onAddFrameProcessor();

	/**
	 * 拍照的返回
	 *
	 * @param bitmap
	 */
	public abstract void onPicture(Bitmap bitmap);

	public abstract void onProcess(Bitmap previewBitmap);
}
