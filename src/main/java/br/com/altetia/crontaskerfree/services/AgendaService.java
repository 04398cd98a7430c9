/*
 * Runs each due schedule stored in the database. doWakefulWork hands off to startservice, which
 * queries the Agenda rows that match the current minute and drops those whose weekday rules
 * exclude today. For each remaining row it applies the Bluetooth, Wi-Fi, ringer, rotation, sync
 * and GPS toggles in a fixed order. It may then post a notification through notificacao, mark a
 * one-time row as done, launch a chosen app and schedule AlarmReceiverActivity two seconds ahead.
 * canToggleGPS chooses between a broadcast to the Settings widget and opening the location
 * settings screen.
 */
package br.com.altetia.crontaskerfree.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;

import br.com.altetia.crontaskerfree.AgendaCadastro;
import br.com.altetia.crontaskerfree.R;
import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.AgendaDao;
import br.com.altetia.crontaskerfree.model.RepetirEnum;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendaService extends WakefulIntentService {

	// Criação do formatador de data
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("pt", "BR"));

	public AgendaService() {
		super("AgendaService");
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		startservice();
	}

	private void startservice() {
		// Tratamento DAO
		try {
			// Inicia comunicação com banco
			AgendaDao dao = new AgendaDao(getApplicationContext());
			Dao<Agenda, Integer> daoq = dao.getDao();
			QueryBuilder<Agenda, Integer> agendamento = daoq.queryBuilder();

			// Ordena por dia e hora
			agendamento.orderBy("diaHora", true);

			// Critérios de busca
			Where<Agenda, Integer> where = agendamento.where();

			// Função de arredondamento
			Date diaHora = sdf.parse(sdf.format(new Date()));
			// diaHora comes from formatting now with the minute-precision pattern and parsing it
			// back, which drops seconds and milliseconds. hm is built from unpadded numbers, so
			// 09:05 gives "9:5", and the hora column only matches when it holds the same form.
			String hm = String.valueOf(diaHora.getHours()) + ":" + String.valueOf(diaHora.getMinutes());

			// Função de round da hora
			diaHora.setSeconds(0);

			// Recebe a data corrente
			Date diaHoraFim = new Date();

			// Define a hora final (maior da hora inicial)
			diaHoraFim.setTime(diaHora.getTime());
			// The window spans the whole current minute, e.g. 14:30:00 to 14:30:59 inclusive. The
			// query keeps active, not yet notified rows whose diaHora falls in this window, or
			// repeating rows whose hora equals hm.
			diaHoraFim.setSeconds(59);

			where.and(where.eq("notificada", false).and().eq("ativa", true), where.or(where.between("diaHora", diaHora, diaHoraFim), where.ne("repetir", RepetirEnum.UMA_VEZ).and()
					.eq("hora", hm)));
			// Executa a consulta
			List<Agenda> agendas = agendamento.query();

			// Se houver agendamentos para o minuto atual
			if (agendas != null && agendas.size() > 0) {

				// Rows come in diaHora order, and each must pass the weekday checks before any of
				// its actions run.
				for (Agenda agenda : agendas) {

					// Date.getDay counts 0 for Sunday up to 6 for Saturday, and adding one gives
					// Calendar's numbering, e.g. Saturday 6 becomes 7, which is Calendar.SATURDAY.
					int diaSemana = diaHora.getDay() + 1;

					// Testa se é um agendamento apenas em dias úteis e se é
					// sabado ou domingo, não prossiga.
					if (RepetirEnum.DIAS_UTEIS.equals(agenda.getRepetir()) && (diaSemana == Calendar.SATURDAY || diaSemana == Calendar.SUNDAY))
						continue;

					if (RepetirEnum.SEMANALMENTE.equals(agenda.getRepetir())) {
						// A continue inside this switch skips to the next schedule, so a weekly
						// row runs only on days whose flag is set; break only leaves the switch
						// and lets the actions run.
						switch (diaSemana) {
						case Calendar.SUNDAY:
							if (!agenda.getRepetirDomingo())
								continue;
							break;
						case Calendar.MONDAY:
							if (!agenda.getRepetirSegunda())
								continue;
							break;
						case Calendar.TUESDAY:
							if (!agenda.getRepetirTerca())
								continue;
							break;
						case Calendar.WEDNESDAY:
							if (!agenda.getRepetirQuarta())
								continue;
							break;
						case Calendar.THURSDAY:
							if (!agenda.getRepetirQuinta())
								continue;
							break;
						case Calendar.FRIDAY:
							if (!agenda.getRepetirSexta())
								continue;
							break;
						case Calendar.SATURDAY:
							if (!agenda.getRepetirSabado())
								continue;
							break;
						default:
							break;
						}
					}

					// Liga o Bluetooth
					if (Boolean.TRUE.equals(agenda.getAtivarBluetooth())) {
						// getDefaultAdapter returns null on devices without Bluetooth, hence the
						// check.
						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if (mBluetoothAdapter != null) {
							if (!mBluetoothAdapter.isEnabled())
								mBluetoothAdapter.enable();
						}
					}

					// Desliga o Bluetooth
					if (Boolean.TRUE.equals(agenda.getDesativarBluetooth())) {
						// When both Bluetooth flags are set, enabling runs first and disabling
						// runs after it.
						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if (mBluetoothAdapter != null) {
							if (mBluetoothAdapter.isEnabled())
								mBluetoothAdapter.disable();
						}
					}

					// Liga WIFI
					if (Boolean.TRUE.equals(agenda.getAtivarWifi())) {
						WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						if (!wm.isWifiEnabled())
							wm.setWifiEnabled(true);
					}

					// Desliga WIFI
					if (Boolean.TRUE.equals(agenda.getDesativarWifi())) {
						// Wi-Fi is only changed when its state differs; with both flags set the
						// radio is switched on and then off.
						WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						if (wm.isWifiEnabled())
							wm.setWifiEnabled(false);
					}

					// Ativar Vibrate
					if (Boolean.TRUE.equals(agenda.getAtivarVibrate())) {
						AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
						am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}

					// Ativar Som
					if (Boolean.TRUE.equals(agenda.getAtivarSom())) {
						// If both ringer flags are set, vibrate is applied first and normal mode
						// then replaces it.
						AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
						am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}

					if (Boolean.TRUE.equals(agenda.getAtivarRotacao())) {
						Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
					}

					if (Boolean.TRUE.equals(agenda.getDesativarRotacao())) {
						// Writing 1 turns auto-rotate on and 0 turns it off; this check comes
						// after the enable one, so off wins when both flags are set.
						Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
					}

					if (Boolean.TRUE.equals(agenda.getAtivarSincronia())) {
						ContentResolver.setMasterSyncAutomatically(true);
					}

					if (Boolean.TRUE.equals(agenda.getDesativarSincronia())) {
						// As with rotation, disabling sync runs last when both flags are set.
						ContentResolver.setMasterSyncAutomatically(false);
					}

					if (Boolean.TRUE.equals(agenda.getAtivarGps())) {
						// When the Settings widget receiver is exported, GPS is switched through a
						// broadcast to it, sent only when the allowed providers list has no "gps"
						// entry.
						if (canToggleGPS()) {
							String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
							if (!provider.contains("gps")) {
								final Intent poke = new Intent();
								poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
								poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
								poke.setData(Uri.parse("3"));
								sendBroadcast(poke);
							}
						} else {
							// Otherwise the user is sent to the location settings screen; starting
							// an activity from a service needs the new-task flag.
							LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
							if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
								startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						}
					}

					if (Boolean.TRUE.equals(agenda.getNotificar())) {
						// The schedule id serves as notification id and pending intent request
						// code, so each schedule keeps one notification.
						notificacao(agenda.getDescricao(), agenda.getId());
					}

					// Atualiza se estiver programado para uma vez
					if (RepetirEnum.UMA_VEZ.equals(agenda.getRepetir())) {
						// Marca o registro como notificado
						agenda.setNotificada(true);
						// The saved notificada flag keeps a one-time row out of later runs through
						// the notificada = false criterion; repeating rows stay eligible each
						// matching minute.
						dao.update(agenda);
					}

					// Abre a aplicação
					if (agenda.getAplicacao() != null) {
						// getLaunchIntentForPackage returns null when the package is missing or
						// has no launcher activity, and then nothing is opened.
						Intent intent = this.getPackageManager().getLaunchIntentForPackage(agenda.getAplicacao());
						if (intent != null)
							startActivity(intent.addCategory(Intent.CATEGORY_DEFAULT));
					}

					if (Boolean.TRUE.equals(agenda.getAtivarAlarme())) {
						PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
						// The wake lock releases itself 10 s after it is acquired.
						PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AGENDA");

						Calendar calendar = Calendar.getInstance();
						// The alarm activity is set for two seconds from now.
						calendar.add(Calendar.SECOND, 2);
						Intent intent = new Intent(this, AlarmReceiverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("alarmeDescricao", agenda.getDescricao());

						// Using the schedule id as request code with FLAG_CANCEL_CURRENT replaces
						// any earlier pending alarm for the same schedule with one carrying the
						// current description.
						PendingIntent pending = PendingIntent.getActivity(this, agenda.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

						// The alarm activity is scheduled two seconds ahead, with the screen
						// already forced on until it opens and keeps the screen on itself.
						wl.acquire(10 * 1000);
						// RTC_WAKEUP makes the alarm fire even while the device sleeps.
						am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
					}
				}
			}
		} catch (SQLException e) {
			// Errors are only printed; an exception part way through the loop leaves the remaining
			// schedules of this run unprocessed.
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Verifica se a aplicação 'Settings' tem Exported=true (bugado) para ativar
	 * ou desativar o GPS presumindo que se o mesmo não estiver ativo tem de
	 * estar desativado
	 * 
	 * @return true se o GPS pode ser alternado pelo widget de Settings
	 */
	private boolean canToggleGPS() {
		// Returns true only when the Settings package exists and lists an exported receiver with
		// the widget provider's class name; a missing package yields false.
		boolean result = false;

		PackageManager pacman = this.getPackageManager();
		PackageInfo pacInfo;
		try {
			pacInfo = pacman.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
			if (pacInfo == null)
				return result;
		} catch (PackageManager.NameNotFoundException e) {
			return result;
		}

		for (ActivityInfo actInfo : pacInfo.receivers) {
			// test if recevier is exported. if so, we can toggle GPS.
			if (actInfo.name.equals("com.android.settings.widget.SettingsAppWidgetProvider") && actInfo.exported) {
				result = true;
				break;
			}
		}

		return result;
	}

	private void notificacao(String mensagem, Integer idAgenda) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// setLatestEventInfo attaches the title, the message and a tap target that opens
		// AgendaCadastro with this schedule's id.
		Notification notificacao = new Notification(R.drawable.icon_app, getString(R.string.barraStatus), System.currentTimeMillis());
		Intent intentMensagem = new Intent(this, AgendaCadastro.class);
		intentMensagem.putExtra("id", idAgenda);
		// FLAG_UPDATE_CURRENT keeps one pending intent per schedule id and refreshes its id extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, idAgenda, intentMensagem, PendingIntent.FLAG_UPDATE_CURRENT);
		notificacao.setLatestEventInfo(this, getString(R.string.barraStatusTitulo), mensagem, pendingIntent);

		// The pattern waits 100 ms, vibrates 250 ms, pauses 100 ms and vibrates 500 ms.
		notificacao.vibrate = new long[] { 100, 250, 100, 500 };
		notificacao.defaults |= Notification.DEFAULT_LIGHTS;
		notificacao.defaults |= Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once it is tapped.
		notificacao.flags |= Notification.FLAG_AUTO_CANCEL;
		// The app name as tag plus the schedule id identify the notification, so a new one for the
		// same schedule replaces the old.
		nm.notify(getString(R.string.app_name), idAgenda, notificacao);
	}
}
