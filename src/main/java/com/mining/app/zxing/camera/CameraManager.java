package com.mining.app.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Camera manager: one shared back camera that previews on the capture screen's surface. */
public final class CameraManager {
	private static CameraManager manager;

	private final Context context;
	private Camera camera;

	private CameraManager(Context context) {
		this.context = context;
	}

	/** Creates the shared manager the first time; later calls keep the first one. */
	public static void init(Context context) {
		if (manager == null) {
			manager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return manager;
	}

	/** Opens the camera, if none is open, and starts its preview on the holder's surface. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			return;
		}
		Camera opened = Camera.open();
		if (opened == null) {
			throw new IOException("No back-facing camera");
		}
		camera = opened;
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			closeDriver();
			throw e;
		}
		camera.startPreview();
	}

	/** Stops the preview, releases the camera and forgets it. */
	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Asks for the next preview frame to go to the callback, once. */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/** The size of each preview frame, or null when no camera is open. */
	public Camera.Size getPreviewSize() {
		return camera == null ? null : camera.getParameters().getPreviewSize();
	}
}
