/*
 * Robolectric tests of the screens around the form. They cover which options menu items each
 * activity offers and where each one leads, the language preference's summary and when its locale
 * is applied, and the About screen's links. Menus are built fresh each time with RoboMenu, and the
 * next started activity is read from the application shadow.
 */
package br.com.altetia.crontaskerfree;

import static br.com.altetia.crontaskerfree.Agendas.gravar;
import static br.com.altetia.crontaskerfree.Agendas.nova;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.widget.TextView;

import br.com.altetia.crontaskerfree.model.RepetirEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OutrasTelasTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void menusDoCadastroEDaLista() {
		AgendaCadastro novo = Robolectric.buildActivity(AgendaCadastro.class).setup().get();
		// A new form hides cadastrar, since it is already a new entry.
		assertNull(menu(novo).findItem(R.menu.cadastrar));
		assertAbre(novo, R.menu.agendamentos, AgendaLista.class);
		assertAbre(novo, R.menu.configuracoes, AppPreferenceActivity.class);
		assertAbre(novo, R.menu.about, About.class);

		Integer id = gravar(nova("Tarefa", RepetirEnum.DIARIAMENTE, new Date())).getId();
		AgendaCadastro edicao = Robolectric.buildActivity(AgendaCadastro.class, new Intent(app, AgendaCadastro.class).putExtra("id", id)).setup().get();
		// On an edit form, cadastrar opens a blank form with no extras and finishes the current
		// one.
		assertNull(assertAbre(edicao, R.menu.cadastrar, AgendaCadastro.class).getExtras());
		assertTrue(edicao.isFinishing());

		AgendaLista lista = Robolectric.buildActivity(AgendaLista.class).setup().get();
		// The list hides the agendamentos item, since it is already the list.
		assertNull(menu(lista).findItem(R.menu.agendamentos));
		assertAbre(lista, R.menu.cadastrar, AgendaCadastro.class);
		assertAbre(lista, R.menu.configuracoes, AppPreferenceActivity.class);
		assertAbre(lista, R.menu.about, About.class);
	}

	@Test
	public void idiomaEscolhidoApareceNoResumoEMudaOAppAoSairEOPadraoVoltaAoDoSistema() {
		String sobre = app.getString(R.string.menu_about);
		ActivityController<AppPreferenceActivity> controle = Robolectric.buildActivity(AppPreferenceActivity.class).setup();
		ListPreference linguagem = (ListPreference) controle.get().findPreference("linguagemPref");
		assertEquals(app.getString(R.string.lng_default), linguagem.getSummary());
		// Entry values are the default value first, then en, es and pt.
		assertArrayEquals(new CharSequence[] { app.getString(R.string.lng_default_valor), "en", "es", "pt" }, linguagem.getEntryValues());

		// ListPreference.setValue does not call the change listener, so the listener is called
		// directly and must accept "es".
		assertTrue(linguagem.getOnPreferenceChangeListener().onPreferenceChange(linguagem, "es"));
		linguagem.setValue("es");
		assertEquals(app.getString(R.string.lng_espanhol), linguagem.getSummary());
		// The new language takes effect on pause; after that the base context resolves strings in
		// Spanish.
		controle.pause();
		assertEquals("es", Locale.getDefault().getLanguage());
		assertEquals("Acerca de", controle.get().getBaseContext().getString(R.string.menu_about));

		controle.resume();
		// Setting the default value and pausing again returns the strings to the ones read before
		// any change.
		linguagem.setValue(app.getString(R.string.lng_default_valor));
		controle.pause();
		assertEquals(sobre, controle.get().getBaseContext().getString(R.string.menu_about));
	}

	@Test
	public void sobreMostraEmailECopyrightComoLinksEAVersaoPaga() {
		About sobre = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("mailto:" + app.getString(R.string.app_email_valor), link(sobre, R.about.email));
		assertTrue(link(sobre, R.about.copyright).contains("example.com"));
		TextView paga = (TextView) sobre.findViewById(R.about.adquiraVersaoPaga);
		assertEquals(app.getString(R.string.adquira_versao_paga), paga.getText().toString());
		assertTrue(paga.getMovementMethod() instanceof LinkMovementMethod);
	}

	private static String link(Activity tela, int id) {
		Spanned texto = (Spanned) ((TextView) tela.findViewById(id)).getText();
		// Takes the first URLSpan; the text must be Spanned and hold at least one link, or this
		// throws.
		return texto.getSpans(0, texto.length(), URLSpan.class)[0].getURL();
	}

	private static Menu menu(Activity tela) {
		Menu menu = new RoboMenu(tela);
		// Builds the menu through the activity's own onCreateOptionsMenu, so the result reflects
		// the activity's current state, for example edit versus new.
		tela.onCreateOptionsMenu(menu);
		return menu;
	}

	private Intent assertAbre(Activity tela, int item, Class<?> destino) {
		assertNotNull(menu(tela).findItem(item));
		// clickMenuItem must report the item as handled; the intent it started is returned so
		// callers can check its extras.
		assertTrue(shadowOf(tela).clickMenuItem(item));
		Intent aberta = shadowOf(app).getNextStartedActivity();
		assertEquals(destino.getName(), aberta.getComponent().getClassName());
		return aberta;
	}
}
