/*
 * Data access for Agenda, built on GenericDao. Its own method turns every stored task into the
 * text of a single SQLite INSERT statement, logs it and returns it.
 */
package br.com.altetia.crontaskerfree.model;

import android.content.Context;
import android.util.Log;

import br.com.altetia.crontaskerfree.model.helpers.GenericDao;

import java.util.List;

public class AgendaDao extends GenericDao<Agenda> {
	public AgendaDao(Context context) {
		super(context, Agenda.class);
	}
	
	/**
	 * Only id, description, notificar, diaHora and notificada are written; repeat settings and
	 * action flags are left out of the statement.
	 */
	public String backup() {
		// Generate Insert for SQLite
		
		String insert = "INSERT INTO agenda (id,descricao,notificar,diaHora,notificada) VALUES";
		List<Agenda> agendas = getAll();
		
		StringBuffer values = new StringBuffer();
		
		// Rows are separated by commas; with no agendas, the text is just the INSERT header.
		for (Agenda agenda : agendas) {
			values.append(values.length() > 0 ? ", (" : " (")
				.append(agenda.getId()).append(", '")
				.append(agenda.getDescricao().replace("'", "''"))
				.append("', ") 
				.append(agenda.getNotificar()).append(", '")
				.append(agenda.getDiaHora()).append("', ")
				.append(agenda.getNotificada())
				.append(")");
		}
		
		String inserts = new StringBuilder(insert).append(values.toString()).toString();
			
		Log.d("Agenda Backup", inserts);
			
		return inserts;		
		
	}

}
