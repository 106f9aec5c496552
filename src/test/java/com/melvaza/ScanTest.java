/*
 * Drives the capture screen by feeding its camera's preview callback frames built in the test. A
 * blank frame starts nothing. A QR code beeps, vibrates, finishes the screen and starts
 * CodeVerificationActivity with the code as "result". The member screen is then checked for each
 * seeded reservation state, and so are signing in and out and a sign-in the server refuses.
 * Pausing and resuming the capture screen must release the camera and open a new one.
 */
package com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvaza.view.MainActivity;
import com.melvaza.view.qrcode.CodeVerificationActivity;
import com.melvaza.view.qrcode.MipcaActivityCapture;
import com.mining.app.zxing.camera.CameraManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The capture screen: camera frames in, the scanned member's screen out. */
public class ScanTest extends AppTestBase {

	/**
	 * Every MediaPlayer created during the test, in creation order.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void mediaPlays() {
		// The device's media framework: every sound plays, and each player is kept to look at.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// With every source given a default MediaInfo, a player can be prepared and started
		// without any real sound file.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The capture screen opened from the main menu, once its preview surface exists. */
	private static ActivityController<MipcaActivityCapture> openCapture() {
		MainActivity main = loggedIn("admin", "123456");
		// The scan button only sends an intent; the test builds the capture screen from it.
		main.findViewById(R.id.ib_main_scanning).performClick();
		ActivityController<MipcaActivityCapture> capture = Robolectric
				.buildActivity(MipcaActivityCapture.class, started(main)).setup();
		SurfaceView preview = capture.get().findViewById(R.id.preview_view);
		// The surface callback is called by hand. After this, the tests expect CameraManager to
		// hold an open camera that is showing its preview.
		capture.get().surfaceCreated(preview.getHolder());
		return capture;
	}

	/** The camera the capture screen opened (Robolectric's shadow camera), or null. */
	private static Camera camera() throws Exception {
		// CameraManager's camera field is private, so it is read by reflection; it is null after
		// closeDriver.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(CameraManager.get());
	}

	/** Hands the camera's preview callback an NV21 frame showing text as a QR code, or a blank one. */
	private static void frame(String text) throws Exception {
		Camera camera = camera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is a width*height luminance plane followed by half as many chroma bytes;
		// 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// Chroma 128 is neutral, so the frame is plain white before any code is drawn.
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		if (text != null) {
			// A square code whose side is the frame's height, drawn from the top-left corner; the
			// loops assume the frame is at least as wide as it is tall.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.height; x++) {
					if (code.get(x, y)) {
						// Each dark module sets its pixel's luminance to 0, at index y*width + x
						// in the first plane.
						frame[y * size.width + x] = 0;
					}
				}
			}
		}
		// Calls the one-shot callback that DecodeHandler registered through CameraManager.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void aQrCodeBeepsVibratesAndOpensTheMember() throws Exception {
		MipcaActivityCapture capture = openCapture().get();
		assertTrue(shadowOf(camera()).isPreviewing());
		// With no code found, the handler asks for another frame, so the next call still reaches
		// it.
		frame(null);
		assertNull(shadowOf(capture).getNextStartedActivity());
		frame("u13");
		Intent verify = started(capture);
		assertEquals(CodeVerificationActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("u13", verify.getStringExtra("result"));
		// Decoding a code finishes the capture screen.
		assertTrue(capture.isFinishing());
		// The first player created during the test is the beep, and it has started.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		Vibrator vibrator = (Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void pausingReleasesTheCameraAndResumingScansAgain() throws Exception {
		ActivityController<MipcaActivityCapture> capture = openCapture();
		Camera first = camera();
		// Pausing must release the camera and clear CameraManager's field.
		capture.pause();
		assertTrue(shadowOf(first).isReleased());
		assertNull(camera());
		// Resuming opens a new camera, and scanning works again with it.
		capture.resume();
		assertTrue(shadowOf(camera()).isPreviewing());
		frame("u01");
		assertEquals("u01", started(capture.get()).getStringExtra("result"));
	}

	@Test
	public void theBackButtonClosesTheScreen() {
		MipcaActivityCapture capture = openCapture().get();
		capture.findViewById(R.id.button_back).performClick();
		assertTrue(capture.isFinishing());
	}

	/** Scans a member's code from the main menu and waits for the member's screen to load. */
	private static CodeVerificationActivity scan(String code) throws Exception {
		MipcaActivityCapture capture = openCapture().get();
		frame(code);
		CodeVerificationActivity member = (CodeVerificationActivity) next(capture);
		// An unknown code finishes the screen instead of showing a name, so either outcome ends
		// the wait.
		waitUntil(() -> !text(member, R.id.tv_code_username).isEmpty() || member.isFinishing());
		return member;
	}

	private static int buttonImage(CodeVerificationActivity member) {
		// getCreatedFromResId shows which drawable the sign button was given.
		return shadowOf(member.findViewById(R.id.bt_code_sign).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theMemberScreenShowsWhatTheReservationAllows() throws Exception {
		// Seeded codes: u14 has a course reservation not yet signed in, u01 is signed in, u15 is
		// late and u16 has no reservation.
		CodeVerificationActivity course = scan("u14");
		assertEquals("小美", text(course, R.id.tv_code_username));
		assertTrue(shown(course, R.id.bt_code_sign));
		assertEquals(R.drawable.ib_sign, buttonImage(course));
		assertEquals("健身课程：", text(course, R.id.tv_code_long_visible));
		assertEquals("普拉提", text(course, R.id.tv_code_long));

		// A signed-in member gets the sign-out image and a duration in place of the course name.
		CodeVerificationActivity signedIn = scan("u01");
		assertEquals(R.drawable.ib_sign_out, buttonImage(signedIn));
		assertEquals("健身时长：", text(signedIn, R.id.tv_code_long_visible));
		assertEquals("2", text(signedIn, R.id.tv_code_long));

		// A late member gets a prompt, and the sign button is hidden.
		CodeVerificationActivity late = scan("u15");
		assertEquals("用户已迟到", text(late, R.id.tv_code_prompt));
		assertFalse(shown(late, R.id.bt_code_sign));

		CodeVerificationActivity none = scan("u16");
		assertEquals("该用户无预约", text(none, R.id.tv_code_prompt));
		assertFalse(shown(none, R.id.bt_code_sign));
	}

	@Test
	public void anUnknownCodeIsRefusedAndTheScreenCloses() throws Exception {
		CodeVerificationActivity unknown = scan("nobody");
		assertEquals("二维码错误", toast());
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void signingInThenOutMovesTheReservationOn() throws Exception {
		CodeVerificationActivity member = scan("u13");
		member.findViewById(R.id.bt_code_sign).performClick();
		waitUntil(member::isFinishing);
		assertEquals("签到成功!", toast());

		// After signing in, the same code shows the sign-out button.
		member = scan("u13");
		assertEquals(R.drawable.ib_sign_out, buttonImage(member));
		member.findViewById(R.id.bt_code_sign).performClick();
		waitUntil(member::isFinishing);
		assertEquals("签退成功!", toast());

		// After signing out, the code no longer has a reservation.
		assertEquals("该用户无预约", text(scan("u13"), R.id.tv_code_prompt));
	}

	@Test
	public void aSignRefusedByTheServerShowsWhyAndCloses() throws Exception {
		CodeVerificationActivity first = scan("u13");
		CodeVerificationActivity second = scan("u13");
		// Both screens were loaded before either was used, so the second still offers sign-in
		// after the first has signed in.
		first.findViewById(R.id.bt_code_sign).performClick();
		waitUntil(first::isFinishing);
		// The reservation was signed in from the other screen meanwhile.
		second.findViewById(R.id.bt_code_sign).performClick();
		waitUntil(second::isFinishing);
		assertEquals("该用户无预约", toast());
	}
}
