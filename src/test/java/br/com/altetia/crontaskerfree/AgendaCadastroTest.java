/*
 * Robolectric tests that drive the AgendaCadastro form the way a user would. They click fields,
 * answer the date, time, list and checkbox dialogs, and press save, then read back the Agenda rows
 * through the Agendas helper's AgendaDao, the latest toast and the next started activity. Each
 * test builds its own activity and assumes the table holds only the rows that test wrote, so
 * positional reads like get(0) or get(i) find the expected row. Private helpers at the end open
 * the resource dialog, toggle or read its checkboxes, pick an app from the chooser and read a
 * view's text.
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
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import br.com.altetia.crontaskerfree.adapter.ApplicationItem;
import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.RepetirEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AgendaCadastroTest {

	/**
	 * The Robolectric application, used for string lookups and for shadowOf checks on started
	 * activities.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void novoAgendamentoComPickersEscolhasESalvar() {
		// Flags 0 makes this a user app, so the chooser offers it after the "none" entry at index
		// 0.
		Agendas.instalarApp("com.exemplo.app", "Exemplo", 0);
		// Seconds are zeroed and a minute rollover is avoided, so the form's own clock read shows
		// the same minute as this one.
		Date agora = Agendas.minutoAtual();
		AgendaCadastro tela = Robolectric.buildActivity(AgendaCadastro.class).setup().get();
		// A new form shows today in the locale's short date format and the current time
		// zero-padded, for example 7:05 as "07:05".
		assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(agora), texto(tela, R.cadastro.dia));
		assertEquals(String.format("%02d:%02d", agora.getHours(), agora.getMinutes()), texto(tela, R.cadastro.horaText));
		// A new form labels the button with cadastrar; the edit test expects salvar instead.
		assertEquals(app.getString(R.string.cadastrar), texto(tela, R.cadastro.button_salvar));

		tela.findViewById(R.cadastro.dia).performClick();
		// The dia field opens a DatePickerDialog. The month argument is zero-based, so
		// Calendar.JANUARY with 15 selects the 15th of January.
		DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
		data.updateDate(2030, Calendar.JANUARY, 15);
		data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the callbacks posted by the dialog button, so the field text
		// is up to date before the next click and the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		tela.findViewById(R.cadastro.horaText).performClick();
		TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
		hora.updateTime(7, 5);
		hora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new GregorianCalendar(2030, Calendar.JANUARY, 15).getTime()), texto(tela, R.cadastro.dia));
		assertEquals("07:05", texto(tela, R.cadastro.horaText));

		tela.findViewById(R.cadastro.repeticao).performClick();
		// Item 3 is the weekly type. Only it makes the weekday group visible; the loop test below
		// checks that the other indexes hide it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(View.VISIBLE, tela.findViewById(R.cadastro.diasSemana).getVisibility());
		((CheckBox) tela.findViewById(R.cadastro.repetirSegunda)).setChecked(true);

		// The returned titles keep the adapter order, with the "none" entry first.
		List<String> apps = escolherApp(tela, "Exemplo");
		assertEquals(app.getString(R.string.aplicativoNenhum), apps.get(0));
		// The field shows the app's title, but the saved row (checked below) stores the package
		// name.
		assertEquals("Exemplo", texto(tela, R.cadastro.aplicacao));

		((TextView) tela.findViewById(R.cadastro.descricao)).setText("Academia");
		((CheckBox) tela.findViewById(R.cadastro.ativarWifi)).setChecked(true);
		tela.findViewById(R.cadastro.button_salvar).performClick();

		Agenda salva = Agendas.dao().getAll().get(0);
		assertEquals("Academia", salva.getDescricao());
		assertTrue(salva.getAtiva());
		assertEquals(RepetirEnum.SEMANALMENTE, salva.getRepetir());
		assertTrue(salva.getRepetirSegunda());
		assertFalse(salva.getRepetirTerca());
		assertTrue(salva.getAtivarWifi());
		assertEquals("com.exemplo.app", salva.getAplicacao());
		// The comparison is done in whole seconds, so milliseconds left in diaHora by the form's
		// clock do not matter. The expected value is 15 Jan 2030 07:05 in the default zone, as
		// chosen in the pickers.
		assertEquals(new GregorianCalendar(2030, Calendar.JANUARY, 15, 7, 5).getTimeInMillis() / 1000, salva.getDiaHora().getTime() / 1000);
		assertEquals(app.getString(R.string.agendamento_cadastrado_sucesso), ShadowToast.getTextOfLatestToast());
		// A successful new entry shows the success toast and then starts AgendaLista.
		assertEquals(AgendaLista.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void escolhaDeAppsTrazUsuarioDepoisSistemaAtualizadoDepoisSistema() {
		// The apps are installed system first and user last, so the asserted order must come from
		// the chooser's sorting and not from insertion.
		Agendas.instalarApp("com.exemplo.sistema", "Sistema", ApplicationInfo.FLAG_SYSTEM);
		Agendas.instalarApp("com.exemplo.atualizado", "Atualizado", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		Agendas.instalarApp("com.exemplo.usuario", "Usuario", 0);
		List<String> apps = escolherApp(Robolectric.buildActivity(AgendaCadastro.class).setup().get(), "Usuario");
		assertTrue(apps.indexOf("Usuario") < apps.indexOf("Atualizado"));
		assertTrue(apps.indexOf("Atualizado") < apps.indexOf("Sistema"));
	}

	@Test
	public void edicaoPreencheOFormularioESalvaLimpandoNotificada() {
		Calendar amanha = Calendar.getInstance();
		amanha.add(Calendar.DAY_OF_MONTH, 1);
		amanha.set(Calendar.HOUR_OF_DAY, 9);
		amanha.set(Calendar.MINUTE, 30);
		// A weekly task for tomorrow at 09:30, with only Tuesday marked, wifi on and notificada
		// true. Saving the edit must clear notificada.
		Agenda agenda = nova("Reunião", RepetirEnum.SEMANALMENTE, amanha.getTime());
		Agendas.marcarDias(agenda, Calendar.TUESDAY, true);
		agenda.setAtivarWifi(true);
		agenda.setNotificada(true);
		gravar(agenda);

		// Passing the row's id as the "id" extra puts the form in edit mode.
		AgendaCadastro tela = Robolectric.buildActivity(AgendaCadastro.class, new Intent(app, AgendaCadastro.class).putExtra("id", agenda.getId())).setup().get();
		assertEquals("Reunião", texto(tela, R.cadastro.descricao));
		assertEquals("09:30", texto(tela, R.cadastro.horaText));
		// The expected label is read from the same repetirTipos array as code 3.
		assertEquals(app.getResources().getStringArray(R.array.repetirTipos)[3], texto(tela, R.cadastro.repeticao));
		assertEquals(View.VISIBLE, tela.findViewById(R.cadastro.diasSemana).getVisibility());
		assertTrue(((CheckBox) tela.findViewById(R.cadastro.repetirTerca)).isChecked());
		assertTrue(((CheckBox) tela.findViewById(R.cadastro.ativarWifi)).isChecked());
		assertEquals(app.getString(R.string.salvar), texto(tela, R.cadastro.button_salvar));

		((TextView) tela.findViewById(R.cadastro.descricao)).setText("Reunião geral");
		// In edit mode, save updates the existing row: there is still one row, notificada is
		// false, the form finishes and AgendaLista starts.
		tela.findViewById(R.cadastro.button_salvar).performClick();

		Agenda salva = Agendas.dao().getById(agenda.getId());
		assertEquals("Reunião geral", salva.getDescricao());
		assertFalse(salva.getNotificada());
		assertEquals(1, Agendas.dao().getAll().size());
		assertTrue(tela.isFinishing());
		assertEquals(AgendaLista.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void textoDaRepeticaoViraCodigoEVoltaEDiasSoNaSemanal() {
		String[] tipos = app.getResources().getStringArray(R.array.repetirTipos);
		// For each entry in repetirTipos, index i must save as RepetirEnum.fromCod(i) and show the
		// same label again when the row is edited.
		for (int i = 0; i < tipos.length; i++) {
			AgendaCadastro nova = Robolectric.buildActivity(AgendaCadastro.class).setup().get();
			nova.findViewById(R.cadastro.repeticao).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, nova.findViewById(R.cadastro.diasSemana).getVisibility());
			((TextView) nova.findViewById(R.cadastro.descricao)).setText("tipo " + i);
			nova.findViewById(R.cadastro.button_salvar).performClick();

			// get(i) assumes getAll returns rows in insertion order, with one new row added per
			// iteration.
			Agenda salva = Agendas.dao().getAll().get(i);
			assertEquals(RepetirEnum.fromCod(i), salva.getRepetir());
			AgendaCadastro edicao = Robolectric.buildActivity(AgendaCadastro.class, new Intent(app, AgendaCadastro.class).putExtra("id", salva.getId())).setup().get();
			assertEquals(tipos[i], texto(edicao, R.cadastro.repeticao));
		}
	}

	@Test
	public void descricaoVaziaERecusada() {
		AgendaCadastro tela = Robolectric.buildActivity(AgendaCadastro.class).setup().get();
		// Saving with an empty description must be refused before anything is stored.
		tela.findViewById(R.cadastro.button_salvar).performClick();

		// The refusal shows up three ways: the description background becomes fundo_required, a
		// toast appears, and no row is stored or activity started.
		assertEquals(R.drawable.fundo_required, shadowOf(tela.findViewById(R.cadastro.descricao).getBackground()).getCreatedFromResId());
		assertEquals(app.getString(R.string.valid_descricao_obrigatorio), ShadowToast.getTextOfLatestToast());
		assertTrue(Agendas.dao().getAll().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void versaoGratuitaRecusaOQuintoAgendamento() {
		// The table is filled to exactly LIMITE_AGENDAMENTOS rows, so the next save goes one over
		// the limit.
		for (int i = 0; i < AgendaCadastro.LIMITE_AGENDAMENTOS; i++) {
			gravar(nova("tarefa " + i, RepetirEnum.DIARIAMENTE, new Date()));
		}
		AgendaCadastro tela = Robolectric.buildActivity(AgendaCadastro.class).setup().get();
		((TextView) tela.findViewById(R.cadastro.descricao)).setText("quinta");
		tela.findViewById(R.cadastro.button_salvar).performClick();

		// Going over the limit shows the limited toast, adds no row and stays on the form.
		assertEquals(app.getString(R.string.agendamento_cadastrado_limitado), ShadowToast.getTextOfLatestToast());
		assertEquals(AgendaCadastro.LIMITE_AGENDAMENTOS, Agendas.dao().getAll().size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void outrosRecursosLigaEDesligaSeExcluem() {
		AgendaCadastro tela = Robolectric.buildActivity(AgendaCadastro.class).setup().get();
		CheckBox ativarWifi = (CheckBox) tela.findViewById(R.cadastro.ativarWifi);
		CheckBox ativarVibrate = (CheckBox) tela.findViewById(R.cadastro.ativarVibrate);
		// Wifi and vibrate start checked on the form, so the test can see dialog choices clear
		// them.
		ativarWifi.setChecked(true);
		ativarVibrate.setChecked(true);

		Dialog recursos = abrirRecursos(tela);
		// Within each on/off pair the later check wins. Checking desativarWifi clears the form's
		// ativarWifi, ativarSinc then desativarSinc leaves only desativarSinc, and desativarRotate
		// then ativarRotate leaves only ativarRotate. The asserts also expect ativarVibrate
		// cleared, though no vibrate box was touched in the dialog.
		marcar(recursos, R.cadastroRecursos.desativarWifi);
		marcar(recursos, R.cadastroRecursos.ativarSound);
		marcar(recursos, R.cadastroRecursos.ativarSinc);
		marcar(recursos, R.cadastroRecursos.desativarSinc);
		marcar(recursos, R.cadastroRecursos.desativarRotate);
		marcar(recursos, R.cadastroRecursos.ativarRotate);
		assertFalse(ativarWifi.isChecked());
		assertFalse(ativarVibrate.isChecked());
		assertFalse(marcado(recursos, R.cadastroRecursos.ativarSinc));
		assertFalse(marcado(recursos, R.cadastroRecursos.desativarRotate));
		recursos.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		// Rechecking wifi on the form must clear desativarWifi when the dialog is reopened. The
		// other dialog choices persist across the dismiss.
		ativarWifi.setChecked(true);
		recursos = abrirRecursos(tela);
		assertFalse(marcado(recursos, R.cadastroRecursos.desativarWifi));
		assertTrue(marcado(recursos, R.cadastroRecursos.ativarSound));
		assertTrue(marcado(recursos, R.cadastroRecursos.desativarSinc));
		assertTrue(marcado(recursos, R.cadastroRecursos.ativarRotate));
	}

	private static Dialog abrirRecursos(AgendaCadastro tela) {
		// The icoMais view opens the resources dialog; the latest dialog shown is taken as that
		// one.
		tela.findViewById(R.cadastro.icoMais).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void marcar(Dialog dialogo, int id) {
		((CheckBox) dialogo.findViewById(id)).setChecked(true);
	}

	private static boolean marcado(Dialog dialogo, int id) {
		return ((CheckBox) dialogo.findViewById(id)).isChecked();
	}

	/** Abre a escolha de apps, confere a linha "nenhum" e a do titulo dado, com icone, e o escolhe. */
	private static List<String> escolherApp(AgendaCadastro tela, String titulo) {
		tela.findViewById(R.cadastro.aplicacao).performClick();
		AlertDialog escolha = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter itens = escolha.getListView().getAdapter();
		List<String> titulos = new ArrayList<String>();
		// Titles are collected in adapter order, so the return value also shows how the apps are
		// sorted.
		for (int i = 0; i < itens.getCount(); i++) {
			titulos.add(((ApplicationItem) itens.getItem(i)).getTitulo());
		}
		// Row 0 (the "none" entry) and the chosen row must show their title in text1 with a left
		// compound drawable. The installed icons are ColorDrawables, so this rendering must accept
		// drawables that are not bitmaps. If the title is missing, indexOf gives -1 and getView
		// fails.
		for (int i : new int[] { 0, titulos.indexOf(titulo) }) {
			TextView linha = (TextView) itens.getView(i, null, escolha.getListView()).findViewById(android.R.id.text1);
			assertEquals(titulos.get(i), linha.getText().toString());
			assertTrue(linha.getCompoundDrawables()[0] != null);
		}
		shadowOf(escolha).clickOnItem(titulos.indexOf(titulo));
		return titulos;
	}

	private static String texto(AgendaCadastro tela, int id) {
		// Reads any TextView-based field by id on the form.
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
