/*
 * Decodes barcodes from camera preview frames, one frame at a time, on the main looper. The
 * constructor sets the reader's hints, redraws the viewfinder and asks CameraManager for one
 * frame. Each frame delivered to onPreviewFrame is read as luminance and decoded. A result goes to
 * the capture activity and ends the loop; a failed or unusable frame asks for the next one. quit
 * sets a flag that both requestFrame and onPreviewFrame check. The camera must already be open,
 * because requestPreviewFrame does nothing without one.
 */
package com.mining.app.zxing.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvaza.view.qrcode.MipcaActivityCapture;
import com.mining.app.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/** Decode handler: asks the camera for one frame at a time and decodes it on the main thread. */
public final class DecodeHandler extends Handler implements Camera.PreviewCallback {
	private final MipcaActivityCapture activity;
	/**
	 * One reader serves every frame and is reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/** True while a frame has been asked for and not yet handled. */
	private boolean waiting;
	/**
	 * Once set, it is never cleared; a new handler is needed to scan again.
	 */
	private boolean quit;

	public DecodeHandler(MipcaActivityCapture activity, Vector decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// A null argument adds no hint, leaving the reader's own defaults for formats or character
		// set.
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		activity.drawViewfinder();
		// If the camera is not open yet, this request is dropped and no frame ever arrives.
		requestFrame();
	}

	private void requestFrame() {
		if (!quit) {
			waiting = true;
			CameraManager.get().requestPreviewFrame(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Drops frames that come after quit and frames no request is pending for.
		if (quit || !waiting) {
			return;
		}
		waiting = false;
		Camera.Size size = CameraManager.get().getPreviewSize();
		// Null when the camera was closed in between; no further frame is asked for.
		if (size == null) {
			return;
		}
		// The luminance plane alone takes width*height bytes. For example, a 640x480 preview needs
		// at least 307200 bytes, so a shorter buffer is skipped and another frame is requested.
		if (data == null || data.length < size.width * size.height) {
			requestFrame();
			return;
		}
		Result result = null;
		try {
			// The crop is the whole frame at offset 0,0, and the image is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
					size.height, 0, 0, size.width, size.height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame.
		} finally {
			// Reset in finally so that no state from this attempt carries into the next frame,
			// whether decoding succeeded or threw.
			reader.reset();
		}
		if (result != null) {
			// No new frame is requested after a result, so decoding stops here.
			activity.handleDecode(result, null);
		} else {
			requestFrame();
		}
	}

	/** Stops decoding: no more frames are asked for or handled. */
	public void quit() {
		quit = true;
		// Also drops anything still queued on this main-looper handler.
		removeCallbacksAndMessages(null);
	}
}
