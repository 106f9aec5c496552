package com.mining.app.zxing.a;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Camera manager: one shared back camera that previews on the capture screen's surface. */
public final class c {
	private static c manager;

	private final Context context;
	private Camera camera;

	private c(Context context) {
		this.context = context;
	}

	/** Creates the shared manager the first time; later calls keep the first one. */
	public static void a(Context context) {
		if (manager == null) {
			manager = new c(context);
		}
	}

	public static c a() {
		return manager;
	}

	/** Opens the camera, if none is open, and starts its preview on the holder's surface. */
	public void a(SurfaceHolder holder) throws IOException {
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
			b();
			throw e;
		}
		camera.startPreview();
	}

	/** Stops the preview, releases the camera and forgets it. */
	public void b() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Asks for the next preview frame to go to the callback, once. */
	public void a(Camera.PreviewCallback callback) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/** The size of each preview frame, or null when no camera is open. */
	public Camera.Size c() {
		return camera == null ? null : camera.getParameters().getPreviewSize();
	}
}
