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
	 * Builds one SQL INSERT text with a row for each stored Agenda and logs it at debug level.
	 */
	public String backup() {
		// Generate Insert for SQLite
		
		String insert = "INSERT INTO agenda (id,descricao,notificar,diaHora,notificada) VALUES";
		List<Agenda> agendas = getAll();
		
		StringBuffer values = new StringBuffer();
		
		// Each row ends with a comma, so the text always ends in "," and, with no agendas, is just
		// the INSERT header.
		for (Agenda agenda : agendas) {
			values.append(" (")
				.append(agenda.getId()).append(", '")
				.append(agenda.getDescricao()).append("', '")
				.append("', ") 
				.append(agenda.getNotificar()).append(", '")
				.append(agenda.getDiaHora()).append("', ")
				.append(agenda.getNotificada())
				.append("),");
		}
		
		String inserts = new StringBuilder(insert).append(values.toString()).toString();
			
		Log.d("Agenda Backup", inserts);
			
		return inserts;		
		
	}

}
