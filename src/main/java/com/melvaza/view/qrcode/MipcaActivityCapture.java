/*
 * Runs the camera scanner and hands a decoded code to CodeVerificationActivity. The camera opens
 * only once a preview surface exists: onResume opens it directly when hasSurface is already true,
 * and otherwise registers for surfaceCreated; initCamera then builds the DecodeHandler. onPause
 * quits that handler and closes the camera driver, so each resume starts over. A decode with text
 * beeps when the ringer is normal, vibrates, launches the verification screen with the text, and
 * finishes this screen.
 */
package com.melvaza.view.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.Result;
import com.melvaza.R;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.DecodeHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on each resume from the ringer mode; false also stops initBeepSound from building
	 * a player.
	 */
	private boolean playBeep;
	private boolean vibrate;

	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether onResume opens the
	 * camera itself or waits for the callback.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	/**
	 * Created once the camera opens in initCamera. onPause calls handler.quit() and then nulls it, so
	 * each resume builds a fresh one.
	 */
	private DecodeHandler handler;
	/** When the beep has finished playing, rewind to queue up another one. */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			this);

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Null while paused or when the camera failed to open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		// CameraManager is initialized here, ahead of the CameraManager.get() calls in initCamera
		// and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		Button mButtonBack = (Button) findViewById(R.id.button_back);
		mButtonBack.setOnClickListener(new BackClickListener(this));
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	/**
	 * Opening failures are swallowed, so handler stays null and no decoding starts for this
	 * resume.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Built only once per resume, because onPause nulls it.
		if (handler == null) {
			handler = new DecodeHandler(MipcaActivityCapture.this,
					decodeFormats, characterSet);
		}
	}

	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		// An empty text only shows a toast and keeps this screen open.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "扫描失败！",
					Toast.LENGTH_SHORT).show();
		} else {

			Intent intent = new Intent(MipcaActivityCapture.this,
					CodeVerificationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			intent.putExtras(bundle);
			// The same intent is both returned as this activity's result and started, and then
			// this screen finishes.
			this.setResult(Activity.RESULT_OK, intent);
			startActivity(intent);
			this.finish();
		}

	}

	private void initBeepSound() {
		// A player is built only when none exists yet, so repeated resumes reuse it; onDestroy
		// releases it.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Plays at a tenth of full volume on the music stream, which
				// setVolumeControlStream also ties to the volume keys.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, so playBeepAndVibrate skips the beep; a later
				// resume tries again.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds. vibrate is set to true on every resume, so each
			// decode vibrates.
			vibrator.vibrate(200L);
		}
	}

}
