package br.com.altetia.crontaskerfree.model;

import static br.com.altetia.crontaskerfree.Agendas.gravar;
import static br.com.altetia.crontaskerfree.Agendas.nova;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.altetia.crontaskerfree.Agendas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AgendaDaoTest {

	@Test
	public void backupGeraUmInsertComUmaLinhaPorAgendamentoENoLog() {
		Agenda primeira = gravar(nova("Primeira", RepetirEnum.UMA_VEZ, new Date()));
		Agenda segunda = gravar(nova("Segunda", RepetirEnum.DIARIAMENTE, new Date()));

		String sql = Agendas.dao().backup();

		assertTrue(sql.startsWith("INSERT INTO agenda (id,descricao,notificar,diaHora,notificada) VALUES ("));
		assertTrue(sql.contains(" (" + primeira.getId() + ", 'Primeira', '', true, '"));
		assertTrue(sql.contains(" (" + segunda.getId() + ", 'Segunda', '', true, '"));
		assertTrue(sql.endsWith(", false),"));
		assertEquals(sql, ShadowLog.getLogsForTag("Agenda Backup").get(0).msg);
	}
}
