/*
 * Robolectric tests of the agenda DAO. The first saves two agendas and checks that backup()
 * returns one multi-row INSERT, logs it under the tag "Agenda Backup", and restores both rows when
 * run on an emptied table. The second marks the database file with version 5 and checks that the
 * version is still 5 after the DAO's first access throws.
 */
package br.com.altetia.crontaskerfree.model;

import static br.com.altetia.crontaskerfree.Agendas.gravar;
import static br.com.altetia.crontaskerfree.Agendas.nova;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import br.com.altetia.crontaskerfree.Agendas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AgendaDaoTest {

	@Test
	public void backupGeraUmInsertQueRodaComUmaLinhaPorAgendamentoENoLog() throws Exception {
		Agenda primeira = gravar(nova("Caixa d'água", RepetirEnum.UMA_VEZ, new Date()));
		Agenda segunda = gravar(nova("Segunda", RepetirEnum.DIARIAMENTE, new Date()));

		String sql = Agendas.dao().backup();

		assertTrue(sql.startsWith("INSERT INTO agenda (id,descricao,notificar,diaHora,notificada) VALUES ("));
		// The apostrophe in "Caixa d'água" must come out doubled, which is SQL's escape for a
		// quote inside a string literal; a single quote would break the statement run by
		// executeRaw below.
		assertTrue(sql.contains(" (" + primeira.getId() + ", 'Caixa d''água', true, '"));
		assertTrue(sql.contains(" (" + segunda.getId() + ", 'Segunda', true, '"));
		assertEquals(sql, ShadowLog.getLogsForTag("Agenda Backup").get(0).msg);

		// Deleting every row first means the count of 2 can only come from the backup statement,
		// which reinserts the rows with their original ids.
		Agendas.dao().getDao().deleteBuilder().delete();
		Agendas.dao().getDao().executeRaw(sql);
		assertEquals(2, Agendas.dao().getDao().countOf());
	}

	@Test
	public void atualizacaoDoBancoQueFalhaNaoMudaAVersao() {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase antigo = app.openOrCreateDatabase("sistema.db", 0, null);
		// The DAO's first access is expected to throw. The file must then still report version 5,
		// so a failed upgrade must not record a new version.
		antigo.setVersion(5);
		antigo.close();
		assertThrows(RuntimeException.class, () -> Agendas.dao().getAll());
		antigo = app.openOrCreateDatabase("sistema.db", 0, null);
		assertEquals(5, antigo.getVersion());
		antigo.close();
	}
}
