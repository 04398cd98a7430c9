/*
 * A manual probe of app startup rather than a checked test: it asserts nothing and prints what it
 * finds. It sends the launcher intent to MainActivity, advances the main looper past the splash
 * delay, opens AgendaCadastro from the intent the splash started, then prints the form fields and
 * the alarm that was scheduled.
 */
package br.com.altetia.crontaskerfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Date;

/**
 * O inicio do app como o launcher o faz: MainActivity com MAIN/LAUNCHER, o splash de 1,5 s, e a
 * tela que abre depois. Rodar: mvn -B -q test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void iniciar() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		// Advancing the main looper 1500 ms lets the splash's delayed start of the next screen
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		if (splash.get().isFinishing()) {
			// The splash is torn down only if it finished itself.
			splash.pause().stop().destroy();
		}

		// This is null if the splash started nothing, and building AgendaCadastro from it would
		// then fail.
		Intent proxima = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AgendaCadastro tela = Robolectric.buildActivity(AgendaCadastro.class, proxima).setup().get();
		System.out.println("Tela: " + tela.getClass().getName());
		System.out.println("Dia: " + texto(tela, R.cadastro.dia) + "  Hora: " + texto(tela, R.cadastro.horaText));
		System.out.println("Repeticao: " + texto(tela, R.cadastro.repeticao) + "  Botao: " + texto(tela, R.cadastro.button_salvar));

		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarme = shadowOf(am).getNextScheduledAlarm();
		// The interval is in milliseconds, so dividing by 1000 prints seconds, for example 60 for
		// a one-minute repeat.
		System.out.println("Alarme: primeiro em " + new Date(alarme.getTriggerAtMs()) + ", a cada "
				+ alarme.getIntervalMs() / 1000 + " s, para " + shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());
	}

	private static String texto(AgendaCadastro tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
