package com.melvaza.view.qrcode;

import android.media.MediaPlayer;

/**
 * When the beep has finished playing, rewind to queue up another one.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	final MipcaActivityCapture capture;

	BeepCompletionListener(MipcaActivityCapture capture) {
		this.capture = capture;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Returns the player to position 0 after each beep, ready for the next start().
		player.seekTo(0);
	}
}
