/*
 * Shows a full-screen alarm over the lock screen with the schedule description from the
 * alarmeDescricao extra, and plays a default tone on the alarm stream. Touching the screen
 * finishes the activity; onPause stops playback and onDestroy releases the player created during
 * onCreate.
 */
package br.com.altetia.crontaskerfree.services;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.altetia.crontaskerfree.R;

import java.io.IOException;

public class AlarmReceiverActivity extends Activity {

	private MediaPlayer mediaPlayer;
	private String alarmeDescricao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Faz a view ficar fullscreen e por cima do lockscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// These flags show the window over the lock screen, turn the screen on, dismiss the
		// keyguard and keep the screen on while it is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		Bundle b = getIntent().getExtras();
		alarmeDescricao = (b != null ? (String) b.get("alarmeDescricao") : null);

		setContentView(R.layout.alarm);

		LinearLayout alarmeTela = (LinearLayout) findViewById(R.alarme.tela);
		TextView parar = (TextView) findViewById(R.alarme.parar);
		parar.setText(getString(R.string.parar_alarme) + " - " + alarmeDescricao);
		alarmeTela.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				// Returning false leaves the touch unconsumed; finish has already ended the
				// activity.
				return false;
			}
		});	
		playSound(this, getAlarmUri());
	}

	/**
	 * Cria o objeto mp e inicia o alarme caso o volume do alarme no aparelho
	 * esteja maior que 0
	 */
	private void playSound(Context ctx, Uri alarmUri) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(ctx, alarmUri);

			final AudioManager audioManager = ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE));
			// With the alarm volume at zero the player keeps its data source but is never prepared
			// or started, so no tone plays.
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Uri getAlarmUri() {
		// Falls back from the default alarm to the notification and then the ringtone sound; the
		// result can still be null when none is set.
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}
		return alert;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a playing tone is stopped: with the volume at zero the player was never prepared.
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing frees the player's native resources.
		mediaPlayer.release();
	}

}
