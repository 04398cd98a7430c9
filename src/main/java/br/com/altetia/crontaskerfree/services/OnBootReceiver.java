/*
 * Restarts the one-minute repeating broadcast to OnAlarmReceiver, first firing at the start of the
 * next minute and then every 60 seconds.
 */
package br.com.altetia.crontaskerfree.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class OnBootReceiver extends BroadcastReceiver {
	private static final int INTERVAL = 1000 * 60 * 1; // 1 minuto

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context, OnAlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a later call
		// replaces the earlier repeating alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The first trigger is one minute ahead with seconds cleared, e.g. 10:15:42 becomes
		// 10:16:00; milliseconds are left unchanged.
		Date dateAtual = new Date(System.currentTimeMillis() + INTERVAL);
		Calendar ca = new GregorianCalendar();
		ca.setTime(dateAtual);
		ca.set(Calendar.SECOND, 0);

		// Reinicia o timer de agendamentos
		mgr.setRepeating(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(), INTERVAL, pi);
	}

}
