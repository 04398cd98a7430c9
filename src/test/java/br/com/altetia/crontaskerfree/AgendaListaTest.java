/*
 * Robolectric tests of AgendaLista. Rows are stored through the Agendas helper, then each list row
 * is rendered through the adapter, clicked and opened in its context menu. Every row uses the same
 * fixed date, 15 Jan 2030 at 09:05 local time, so the expected text always ends in 09:05. The
 * helpers build rows fresh with getView and a null convertView, so they read the adapter's current
 * data rather than a recycled view.
 */
package br.com.altetia.crontaskerfree;

import static br.com.altetia.crontaskerfree.Agendas.gravar;
import static br.com.altetia.crontaskerfree.Agendas.nova;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.RepetirEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AgendaListaTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The month argument is zero-based, so Calendar.JANUARY is January.
	 */
	Date data = new GregorianCalendar(2030, Calendar.JANUARY, 15, 9, 5).getTime();

	@Test
	public void listaAlternaAtivaSoAoSairEExcluiSoDepoisDeConfirmar() {
		// The rows are listed in the order they were stored, so position 0 is Primeira and
		// position 1 is Segunda.
		Agenda primeira = gravar(nova("Primeira", RepetirEnum.UMA_VEZ, data));
		Agenda segunda = gravar(nova("Segunda", RepetirEnum.DIARIAMENTE, data));
		ActivityController<AgendaLista> controle = Robolectric.buildActivity(AgendaLista.class).setup();
		ListView lista = (ListView) controle.get().findViewById(R.agendalista.registros);
		assertEquals("Primeira", texto(lista, 0, R.id.text));
		// The icon on the right of the text (compound drawable index 2) shows whether the row is
		// active.
		assertEquals(R.drawable.icon_enabled, icone(lista, 0));

		// A click flips the icon at once, but the row in the database keeps its old value until
		// pause writes the change.
		shadowOf(lista).performItemClick(0);
		assertEquals(R.drawable.icon_disabled, icone(lista, 0));
		assertTrue(Agendas.dao().getById(primeira.getId()).getAtiva());
		controle.pause();
		assertFalse(Agendas.dao().getById(primeira.getId()).getAtiva());
		controle.resume();

		// On row 1 (Segunda), the negative button keeps both rows. The positive button deletes
		// only that row, and the adapter drops to one item.
		menuDeContexto(lista, 1, R.menuAgenda.excluir);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, Agendas.dao().getAll().size());
		menuDeContexto(lista, 1, R.menuAgenda.excluir);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Agendas.dao().getAll().size());
		assertNull(Agendas.dao().getById(segunda.getId()));
		assertEquals(1, lista.getAdapter().getCount());
	}

	@Test
	public void editarDoMenuDeContextoAbreOFormularioDaTarefa() {
		gravar(nova("Primeira", RepetirEnum.UMA_VEZ, data));
		Agenda segunda = gravar(nova("Segunda", RepetirEnum.DIARIAMENTE, data));
		AgendaLista tela = Robolectric.buildActivity(AgendaLista.class).setup().get();
		// Editar starts the form with the row's id as the "id" extra and finishes the list.
		menuDeContexto((ListView) tela.findViewById(R.agendalista.registros), 1, R.menuAgenda.editar);
		assertEquals(segunda.getId(), shadowOf(app).getNextStartedActivity().getExtras().get("id"));
		assertTrue(tela.isFinishing());
	}

	@Test
	public void horarioDeCadaTipoDeRepeticao() {
		gravar(nova("uma vez", RepetirEnum.UMA_VEZ, data));
		gravar(nova("uteis", RepetirEnum.DIAS_UTEIS, data));
		gravar(nova("diaria", RepetirEnum.DIARIAMENTE, data));
		Agenda semanal = nova("semanal", RepetirEnum.SEMANALMENTE, data);
		// marcarDias with true marks only Sunday; Monday is then added by hand, so the text shows
		// "(dom, seg)".
		Agendas.marcarDias(semanal, Calendar.SUNDAY, true);
		semanal.setRepetirSegunda(true);
		gravar(semanal);
		ListView lista = (ListView) Robolectric.buildActivity(AgendaLista.class).setup().get().findViewById(R.agendalista.registros);

		// One-time rows show the short date followed by " - 09:05". Working-day and daily rows
		// show their label in place of the date. Weekly rows show the label, the marked days in
		// parentheses joined by ", ", and the time with no dash.
		assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(data) + " - 09:05", texto(lista, 0, R.id.textRepetir));
		assertEquals(app.getString(R.string.repetirDiasUteis) + " - 09:05", texto(lista, 1, R.id.textRepetir));
		assertEquals(app.getString(R.string.repetirDiariamente) + " - 09:05", texto(lista, 2, R.id.textRepetir));
		assertEquals(app.getString(R.string.repetirSemanalmente) + " (" + app.getString(R.string.dom) + ", " + app.getString(R.string.seg) + ") 09:05",
				texto(lista, 3, R.id.textRepetir));
	}

	/** Pressao longa na linha e a opcao do menu de contexto, como o usuario faz. */
	private static void menuDeContexto(ListView lista, int posicao, int opcao) {
		// Idling lets the list lay out its children first. getChildAt counts from the first
		// visible row, so position and child index match only while every row fits on screen.
		shadowOf(Looper.getMainLooper()).idle();
		View linha = lista.getChildAt(posicao);
		// Calls the long-click listener as a press would, then opens the context menu for that
		// row.
		lista.getOnItemLongClickListener().onItemLongClick(lista, linha, posicao, posicao);
		lista.showContextMenuForChild(linha);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Editar is taken as the menu's first item and any other option as the second, following
		// the order the activity adds them.
		shadowOf(menu).clickOnItem(opcao == R.menuAgenda.editar ? 0 : 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String texto(ListView lista, int posicao, int id) {
		return ((TextView) lista.getAdapter().getView(posicao, null, lista).findViewById(id)).getText().toString();
	}

	private static int icone(ListView lista, int posicao) {
		TextView linha = (TextView) lista.getAdapter().getView(posicao, null, lista).findViewById(R.id.text);
		// Index 2 of the compound drawables is the right-hand icon; its resource id tells enabled
		// from disabled.
		return shadowOf(linha.getCompoundDrawables()[2]).getCreatedFromResId();
	}
}
