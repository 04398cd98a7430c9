package br.com.altetia.crontaskerfree.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Segura o aparelho acordado e inicia a verificacao dos agendamentos do minuto
		WakefulIntentService.acquireStaticLock(context);
		// The lock is taken before the service starts, so the device cannot sleep between this
		// return and onHandleIntent, which releases it.
		context.startService(new Intent(context, AgendaService.class));
	}

}
