/*
 * Builds the rows of a list of Agenda items. Each row shows the description with an enabled or
 * disabled icon on its right, and a second line saying when the item runs. The adapter keeps the
 * caller's list itself, not a copy. The count, the items and the row contents are all read from
 * that list at call time, and an item's id is just its position.
 */
package br.com.altetia.crontaskerfree.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.altetia.crontaskerfree.R;
import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.RepetirEnum;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AgendaListViewAdapter extends BaseAdapter {

	private final ArrayList<Agenda> itens;
	 private final LayoutInflater mInflater;
	 
	public AgendaListViewAdapter(Context context, ArrayList<Agenda> results) {
		itens = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itens.size();
	}

	public Agenda getItem(int position) {
		return itens.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is never reused, so each scroll builds
	 * fresh views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		Agenda item = itens.get(position);
		
		View view = mInflater.inflate(R.layout.agendalistaitem, null);
		
		TextView tview = ((TextView) view.findViewById(R.id.text));
		tview.setText(item.getDescricao());
		// The third argument is the right-hand drawable, so the active or inactive icon sits after
		// the text.
		tview.setCompoundDrawablesWithIntrinsicBounds(null, 
				null, 
				view.getContext().getResources().getDrawable(item.getAtiva() ? R.drawable.icon_enabled :  R.drawable.icon_disabled), 
				null);
		
		TextView tviewRepetir = ((TextView) view.findViewById(R.id.textRepetir));
		
		String d = "";
		
		// Hour and minute are zero-padded to two digits from the Date's local time, so 9:05
		// becomes "09:05".
		String hora = new StringBuilder().append(String.format("%02d", item.getDiaHora().getHours())).append(":")
				.append(String.format("%02d", item.getDiaHora().getMinutes())).toString();
		
		Context c = view.getContext();
		
		// These are separate checks on the same value, so at most one matches; if repetir is null
		// or matches none of them, d stays "" and the second line is blank.
		if (RepetirEnum.UMA_VEZ.equals(item.getRepetir())) {
			// A one-time item shows the short date for the default locale, then " - " and the
			// time.
			d = new StringBuilder(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(item.getDiaHora())).append(" - ").append(hora).toString();
		} 
		
		if (RepetirEnum.DIAS_UTEIS.equals(item.getRepetir())) {
			d = new StringBuilder(c.getString(R.string.repetirDiasUteis)).append(" - ").append(hora).toString();
		}
		
		if (RepetirEnum.DIARIAMENTE.equals(item.getRepetir())) {
			d = new StringBuilder(c.getString(R.string.repetirDiariamente)).append(" - ").append(hora).toString();
		}
			
		if (RepetirEnum.SEMANALMENTE.equals(item.getRepetir())) {
			ArrayList<String> dias = new ArrayList<String>();
			
			if (item.getRepetirDomingo()) {
				dias.add(c.getString(R.string.dom));
			}
			if (item.getRepetirSegunda()) {
				dias.add(c.getString(R.string.seg));
			}
			if (item.getRepetirTerca()) {
				dias.add(c.getString(R.string.ter));
			}
			if (item.getRepetirQuarta()) {
				dias.add(c.getString(R.string.qua));
			}
			if (item.getRepetirQuinta()) {
				dias.add(c.getString(R.string.qui));
			}
			if (item.getRepetirSexta()) {
				dias.add(c.getString(R.string.sex));
			}
			if (item.getRepetirSabado()) {
				dias.add(c.getString(R.string.sab));
			}
			
			String diasExt = "";
			
			// Each day is added with a trailing ", " and the last two characters are cut off, so
			// days A and B give "A, B, " and then " (A, B) ". With no day ticked, diasExt stays
			// empty and the weekly label runs straight into the time.
			if (dias.size() > 0) {
				for (String str : dias) {
					diasExt = new StringBuilder(diasExt).append(str).append(", ").toString();
				}
				
				diasExt = " (" + TextUtils.substring(diasExt, 0, diasExt.length()-2) + ") ";
			}
			
			d = new StringBuilder(c.getString(R.string.repetirSemanalmente)).append(diasExt).append(hora).toString();
		}
			
		tviewRepetir.setText(d);
		
		
		return view;
	}
	
	
}
