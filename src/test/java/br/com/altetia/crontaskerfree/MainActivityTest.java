/*
 * Checks MainActivity from start to teardown: the language saved in preferences is applied during
 * setup, the next screen starts after 1500 ms but not at 1400, and after destroy a repeating
 * minute-aligned RTC_WAKEUP alarm points at OnAlarmReceiver.
 */
package br.com.altetia.crontaskerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import br.com.altetia.crontaskerfree.services.OnAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void abreNoIdiomaSalvoEAposOSplashAbreOCadastroEAgendaOAlarme() {
		// commit writes synchronously, so the value is already stored when the activity reads it
		// during setup.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("linguagemPref", "pt").commit();
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("pt", Locale.getDefault().getLanguage());
		assertEquals("Sobre", splash.get().getString(R.string.menu_about));

		// The idle is split into 1400 and 100 ms to pin the delay: nothing has started at 1400 ms,
		// and AgendaCadastro has started by 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(AgendaCadastro.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		// The time is taken before teardown, and the trigger must come strictly after it.
		long antes = System.currentTimeMillis();
		splash.pause().stop().destroy();
		ScheduledAlarm alarme = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarme.type);
		assertEquals(60 * 1000, alarme.interval);
		// The first trigger lies within the next minute and on a minute boundary. If antes is
		// 12:00:42.300, a trigger at 12:01:00.000 gives a remainder of 0, and anything under 1000
		// ms past the boundary is accepted.
		assertTrue(alarme.triggerAtTime > antes && alarme.triggerAtTime <= antes + 60 * 1000);
		assertTrue(alarme.triggerAtTime % (60 * 1000) < 1000);
		assertEquals(OnAlarmReceiver.class.getName(), shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());
	}
}
