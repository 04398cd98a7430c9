/*
 * Robolectric tests of the minute scheduler and the alarm screen. A boot broadcast must set a
 * repeating per-minute wake-up alarm whose intent starts AgendaService under a wake lock. The
 * schedule tests save agendas through the Agendas helpers and then run the service synchronously
 * through rodarServico. notificou then reads the shadow NotificationManager to see which agendas
 * fired. Other tests check the device settings a task changes, which repeat kinds fire on which
 * weekdays, that one-time tasks fire once, and how AlarmReceiverActivity starts and stops the
 * alarm sound.
 */
package br.com.altetia.crontaskerfree.services;

import static br.com.altetia.crontaskerfree.Agendas.gravar;
import static br.com.altetia.crontaskerfree.Agendas.minutoAtual;
import static br.com.altetia.crontaskerfree.Agendas.nova;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.altetia.crontaskerfree.AgendaCadastro;
import br.com.altetia.crontaskerfree.Agendas;
import br.com.altetia.crontaskerfree.R;
import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.RepetirEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AgendaServiceTest {

	/**
	 * JUnit builds a new test instance for each test, so these services come from the current
	 * test's application and their shadows carry no state from earlier tests.
	 */
	Application app = RuntimeEnvironment.getApplication();
	AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void bootAgendaOAlarmeDeCadaMinutoQueIniciaOServico() throws Exception {
		// antes is read before the broadcast so the first trigger can be bounded to the following
		// 60 s.
		long antes = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper lets the boot receiver run before the alarm is inspected.
		shadowOf(Looper.getMainLooper()).idle();

		ScheduledAlarm alarme = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarme.type);
		assertEquals(60 * 1000, alarme.interval);
		assertTrue(alarme.triggerAtTime >= antes && alarme.triggerAtTime <= antes + 60 * 1000);
		// A remainder below 1000 ms puts the trigger in the first second of a minute; for example,
		// 12:00:00.300 gives 300.
		assertTrue(alarme.triggerAtTime % (60 * 1000) < 1000);

		// Sending the stored PendingIntent delivers the alarm as the system would. After idling,
		// AgendaService must have been started with a wake lock still held.
		alarme.operation.send(app, 0, null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AgendaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void verificacaoDoMinutoExecutaOsRecursosDaTarefa() throws Exception {
		// Wi-Fi, master sync and GPS start off, so each state the checks find on afterwards was
		// set by the service.
		Agendas.instalarApp("com.exemplo.app", "Exemplo", 0);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		ContentResolver.setMasterSyncAutomatically(false);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The agenda is dated in the current minute, the one the service acts on when run now.
		Agenda agenda = nova("Acordar", RepetirEnum.UMA_VEZ, minutoAtual());
		agenda.setAtivarWifi(true);
		agenda.setAtivarBluetooth(true);
		agenda.setAtivarVibrate(true);
		agenda.setAtivarRotacao(true);
		agenda.setAtivarSincronia(true);
		agenda.setAtivarGps(true);
		agenda.setAtivarAlarme(true);
		agenda.setAplicacao("com.exemplo.app");
		gravar(agenda);

		// The receiver must take a wake lock and hold it until the service pass ends; rodarServico
		// must leave it released.
		new OnAlarmReceiver().onReceive(app, new Intent(app, OnAlarmReceiver.class));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		rodarServico();
		assertFalse(lock.isHeld());

		assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		// Started activities come out in start order: first the launch of the configured package,
		// then the location settings screen tied to the GPS flag.
		assertEquals("com.exemplo.app", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// The notification is keyed by the app name as tag and the agenda id. Its content intent
		// must open AgendaCadastro with that id as the "id" extra.
		Intent aoTocar = shadowOf(shadowOf(nm).getNotification(app.getString(R.string.app_name), agenda.getId()).contentIntent).getSavedIntent();
		assertEquals(AgendaCadastro.class.getName(), aoTocar.getComponent().getClassName());
		assertEquals(agenda.getId(), aoTocar.getExtras().get("id"));

		// The service also sets an alarm that opens AlarmReceiverActivity with the description.
		// Its trigger must be within 1 s of now plus 2000 ms; for example, 2400 ms ahead is off by
		// 400 and passes.
		ScheduledAlarm alarme = shadowOf(am).getNextScheduledAlarm();
		Intent tela = shadowOf(alarme.operation).getSavedIntent();
		assertEquals(AlarmReceiverActivity.class.getName(), tela.getComponent().getClassName());
		assertEquals("Acordar", tela.getStringExtra("alarmeDescricao"));
		assertTrue(Math.abs(alarme.triggerAtTime - System.currentTimeMillis() - 2000) < 1000);

		// notificada is stored, which is what keeps the agenda from firing again in the same
		// minute.
		assertTrue(Agendas.dao().getById(agenda.getId()).getNotificada());

		// The latest wake lock, taken after the service's own was released, must be held now and
		// gone once the clock moves 11 s, so it is timed.
		PowerManager.WakeLock acende = ShadowPowerManager.getLatestWakeLock();
		assertTrue(acende.isHeld());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		assertFalse(acende.isHeld());
	}

	@Test
	public void vibrarSomERotacaoEDesligarWifiBluetoothESincronia() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		ContentResolver.setMasterSyncAutomatically(true);
		Agenda agenda = nova("Dormir", RepetirEnum.DIARIAMENTE, minutoAtual());
		agenda.setDesativarWifi(true);
		agenda.setDesativarBluetooth(true);
		agenda.setAtivarSom(true);
		agenda.setDesativarRotacao(true);
		agenda.setDesativarSincronia(true);
		gravar(agenda);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

		rodarServico();

		assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		// A default of -1 makes a missing setting fail the check instead of reading as 0.
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
	}

	@Test
	public void soAtivasNaoNotificadasDoMinutoAtualRodamEUmaVezSoUmaVez() {
		// There are four agendas: one due now, one a minute ahead, one inactive now, and a daily
		// one dated yesterday at this minute. Only the due and daily ones may fire.
		Date agora = minutoAtual();
		Agenda devida = gravar(nova("devida", RepetirEnum.UMA_VEZ, agora));
		Agenda futura = gravar(nova("futura", RepetirEnum.UMA_VEZ, new Date(agora.getTime() + 60 * 1000)));
		Agenda inativa = nova("inativa", RepetirEnum.UMA_VEZ, agora);
		inativa.setAtiva(false);
		gravar(inativa);
		// A daily agenda matches on time of day, so a date 24 h back still falls in the current
		// minute.
		Agenda diaria = gravar(nova("diaria", RepetirEnum.DIARIAMENTE, new Date(agora.getTime() - 24 * 60 * 60 * 1000)));

		rodarServico();
		assertTrue(notificou(devida));
		assertFalse(notificou(futura));
		assertFalse(notificou(inativa));
		assertTrue(notificou(diaria));

		// cancelAll empties the shadow, so the second run shows only new notifications. The
		// one-time agenda, now notified, stays silent, while the daily one fires again.
		nm.cancelAll();
		rodarServico();
		assertFalse(notificou(devida));
		assertTrue(notificou(diaria));
	}

	@Test
	public void diasUteisESemanalSoRodamNosSeusDias() {
		Date agora = minutoAtual();
		// hoje is the real weekday, so the DIAS_UTEIS expectation depends on when the test runs:
		// on Saturday or Sunday it must not fire.
		int hoje = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		Agenda uteis = gravar(nova("uteis", RepetirEnum.DIAS_UTEIS, agora));
		Agenda semanalHoje = nova("hoje", RepetirEnum.SEMANALMENTE, agora);
		// The two weekly agendas differ only in the boolean passed to marcarDias with today, and
		// only the first is expected to fire.
		Agendas.marcarDias(semanalHoje, hoje, true);
		gravar(semanalHoje);
		Agenda semanalOutros = nova("outros", RepetirEnum.SEMANALMENTE, agora);
		Agendas.marcarDias(semanalOutros, hoje, false);
		gravar(semanalOutros);

		rodarServico();
		assertEquals(hoje != Calendar.SATURDAY && hoje != Calendar.SUNDAY, notificou(uteis));
		assertTrue(notificou(semanalHoje));
		assertFalse(notificou(semanalOutros));
	}

	@Test
	public void telaDeAlarmeTocaPorCimaDoBloqueioEParaAoSair() {
		// Registering a 60 s clip for the default alarm ringtone URI lets the shadow player load
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60 * 1000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		ActivityController<AlarmReceiverActivity> controle = Robolectric.buildActivity(AlarmReceiverActivity.class,
				new Intent(app, AlarmReceiverActivity.class).putExtra("alarmeDescricao", "Acordar")).setup();
		AlarmReceiverActivity tela = controle.get();

		// The stop button's text joins the parar_alarme string and the description extra with " -
		// ".
		assertEquals(app.getString(R.string.parar_alarme) + " - Acordar", ((TextView) tela.findViewById(R.alarme.parar)).getText().toString());
		assertTrue((tela.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		// mediaPlayer is read from the activity by reflection.
		MediaPlayer mp = ReflectionHelpers.getField(tela, "mediaPlayer");
		assertTrue(mp.isPlaying());

		// A touch-down on the tela view must finish the activity, and the following pause must
		// leave the player stopped.
		tela.findViewById(R.alarme.tela).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(tela.isFinishing());
		controle.pause();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mp).getState());
	}

	@Test
	public void telaDeAlarmeNaoTocaComVolumeZeroESaiSemErro() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60 * 1000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
		// With zero volume and an intent with no description, the player exists but is not
		// playing. Pausing must then call nothing the unstarted player forbids.
		ActivityController<AlarmReceiverActivity> controle = Robolectric.buildActivity(AlarmReceiverActivity.class, new Intent()).setup();
		MediaPlayer mp = ReflectionHelpers.getField(controle.get(), "mediaPlayer");
		assertFalse(mp.isPlaying());
		// Como no aparelho: um metodo chamado fora do seu estado lanca IllegalStateException.
		shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		controle.pause();
	}

	/**
	 * The lookup uses the same tag and id as the service; null means that agenda did not fire.
	 */
	private boolean notificou(Agenda agenda) {
		return shadowOf(nm).getNotification(app.getString(R.string.app_name), agenda.getId()) != null;
	}

	/**
	 * The service is built and created, then onHandleIntent runs on the test thread, so the checks
	 * see the whole pass without waiting.
	 */
	private void rodarServico() {
		Intent intent = new Intent(app, AgendaService.class);
		Robolectric.buildService(AgendaService.class, intent).create().get().onHandleIntent(intent);
	}
}
