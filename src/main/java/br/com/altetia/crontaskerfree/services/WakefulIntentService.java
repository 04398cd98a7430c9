package br.com.altetia.crontaskerfree.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService que mantem o aparelho acordado (wake lock parcial) desde a chegada do alarme ate o
 * fim de doWakefulWork.
 */
public abstract class WakefulIntentService extends IntentService {

	/**
	 * Static so the receiver can acquire and the service can release the same lock, even across
	 * service instances.
	 */
	private static PowerManager.WakeLock lockStatic = null;

	public WakefulIntentService(String name) {
		super(name);
	}

	protected abstract void doWakefulWork(Intent intent);

	/**
	 * Adquire o wake lock antes de iniciar o servico; onHandleIntent o libera.
	 */
	synchronized public static void acquireStaticLock(Context context) {
		// A new lock is created only when none is held; otherwise the held lock is acquired again.
		// Wake locks count references by default, so each acquire needs one release.
		if (lockStatic == null || !lockStatic.isHeld()) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakefulIntentService");
		}
		lockStatic.acquire();
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			// The release runs in finally, so a throwing doWakefulWork still lets the device
			// sleep.
			if (lockStatic != null && lockStatic.isHeld()) {
				lockStatic.release();
			}
		}
	}
}
