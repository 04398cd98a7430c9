/*
 * Shared test fixtures. They open an AgendaDao over the Robolectric application, build and insert
 * Agenda rows, read the clock on a whole minute, set weekday flags, and install fake launcher apps
 * through the shadow PackageManager. Tests call these statically and read ids from the inserted
 * objects.
 */
package br.com.altetia.crontaskerfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.AgendaDao;
import br.com.altetia.crontaskerfree.model.RepetirEnum;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

/** Ajudantes dos testes: agendamentos gravados pelo AgendaDao e apps instalados no host. */
public class Agendas {

	public static AgendaDao dao() {
		// A new AgendaDao is built on every call, so each use sees the current database contents.
		return new AgendaDao(RuntimeEnvironment.getApplication());
	}

	/** Um agendamento ativo que notifica, ainda nao gravado: quem chama marca os recursos e grava. */
	public static Agenda nova(String descricao, RepetirEnum repetir, Date diaHora) {
		Agenda agenda = new Agenda();
		agenda.setDescricao(descricao);
		agenda.setRepetir(repetir);
		agenda.setDiaHora(diaHora);
		agenda.setNotificar(true);
		agenda.setAtiva(true);
		return agenda;
	}

	public static Agenda gravar(Agenda agenda) {
		// The same object is returned, so callers can read getId() from it after the insert.
		dao().insert(agenda);
		return agenda;
	}

	/** O minuto atual, zerados os segundos; perto da virada espera o minuto seguinte. */
	public static Date minutoAtual() {
		Calendar c = Calendar.getInstance();
		// From second 55 on, the method sleeps until about one second into the next minute. At 57
		// s it sleeps (61 - 57) = 4 s, then rereads the clock, so a test has almost a full minute
		// before a rollover.
		if (c.get(Calendar.SECOND) >= 55) {
			try {
				Thread.sleep((61 - c.get(Calendar.SECOND)) * 1000L);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			c = Calendar.getInstance();
		}
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static void marcarDias(Agenda agenda, int dia, boolean marcado) {
		// Each flag is set to (day matches) == marcado. With marcado true only the given day is
		// set. With false every other day is set, for example TUESDAY with false marks all days
		// except Tuesday.
		agenda.setRepetirDomingo((dia == Calendar.SUNDAY) == marcado);
		agenda.setRepetirSegunda((dia == Calendar.MONDAY) == marcado);
		agenda.setRepetirTerca((dia == Calendar.TUESDAY) == marcado);
		agenda.setRepetirQuarta((dia == Calendar.WEDNESDAY) == marcado);
		agenda.setRepetirQuinta((dia == Calendar.THURSDAY) == marcado);
		agenda.setRepetirSexta((dia == Calendar.FRIDAY) == marcado);
		agenda.setRepetirSabado((dia == Calendar.SATURDAY) == marcado);
	}

	/** Instala no host um app com atividade de launcher e icone que nao e bitmap (como os adaptativos). */
	public static void instalarApp(String pacote, String nome, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pacote;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pacote;
		info.applicationInfo.nonLocalizedLabel = nome;
		// Flags such as FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP let tests choose how the app is
		// classified.
		info.applicationInfo.flags = flags;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		// The activity is named package + ".Main" and gets a MAIN/LAUNCHER filter, so queries for
		// launchable apps find it.
		ComponentName main = new ComponentName(pacote, pacote + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
		filtro.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filtro);
		shadowOf(pm).setApplicationIcon(pacote, new ColorDrawable(Color.BLUE));
	}
}
