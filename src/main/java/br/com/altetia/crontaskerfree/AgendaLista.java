/*
 * Lists the stored Agenda records read through AgendaDao and lets the user toggle, edit or delete
 * them. A tap flips an item's active flag in memory only and records the item in agendasClicadas,
 * and onPause writes each recorded item back through the DAO. A long press registers the list for
 * the context menu. Its edit item closes this screen and opens AgendaCadastro with the record's
 * id, and its delete item asks for confirmation before removing the row from the database and from
 * agendas. The options menu opens the editor, the preferences and the about screens.
 */
package br.com.altetia.crontaskerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.altetia.crontaskerfree.adapter.AgendaListViewAdapter;
import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.AgendaDao;

import java.util.ArrayList;
import java.util.HashSet;

public class AgendaLista extends Activity {

	private AgendaListViewAdapter adapterListView;
	ListView lista = null;
	ArrayList<Agenda> agendas = new ArrayList<Agenda>();
	/**
	 * Items whose active flag was toggled since this screen was created; a second tap on the same
	 * row flips the flag back, but the item stays here, so onPause still writes it.
	 */
	HashSet<Agenda> agendasClicadas = new HashSet<Agenda>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agendalista);
		lista = (ListView) findViewById(R.agendalista.registros);

		createListView();

		// The adapter and listeners are attached only when there is at least one record, so an
		// empty database leaves the list with no adapter and nothing to click.
		if (adapterListView.getCount() > 0) {
			lista.setAdapter(adapterListView);
			lista.setCacheColorHint(0);
			lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					agendaOnItemClick(position);
				}
			});
			lista
					.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> adapter,
								View view, int position, long id) {
							// Returning false leaves the long press unhandled, so the list goes on
							// to open the context menu that agendaOnItemLongClick registers.
							return agendaOnItemLongClick(lista, position);
						}
					});
		}
	}

	private void createListView() {
		agendas = listarAgendas();
		adapterListView = new AgendaListViewAdapter(this, agendas);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate o menu; isso adicionará itens para a barra de ação se estiver
		// presente.
		getMenuInflater().inflate(R.menu.menu_geral, menu);
		menu.removeItem(R.menu.agendamentos);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.menu.cadastrar:
			startActivity(new Intent(this, AgendaCadastro.class));
			break;
		case R.menu.configuracoes:
			startActivity(new Intent(this, AppPreferenceActivity.class));
			break;
		case R.menu.about:
			startActivity(new Intent(this, About.class));
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void agendaOnItemClick(int position) {
		Agenda agenda = agendas.get(position);
		agenda.setAtiva(!agenda.getAtiva());
		agendasClicadas.add(agenda);
		// Only deactivation is announced; switching an item back on shows no toast.
		if (!agenda.getAtiva()) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.agendamento) + " " + getString(R.string.inativo), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private boolean agendaOnItemLongClick(View view, int position) {
		registerForContextMenu(lista);
		return false;
	}

	/**
	 * Read the database
	 * */
	public ArrayList<Agenda> listarAgendas() {
		AgendaDao dao = new AgendaDao(getApplicationContext());
		// The cast holds only if getAll returns an ArrayList; otherwise it throws
		// ClassCastException.
		ArrayList<Agenda> l = (ArrayList<Agenda>) dao.getAll();
		dao.close();
		return l;
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Define o Titulo para o menu de contexto
		menu.setHeaderTitle(R.string.menu_titulo_opcoes);

		// Cria a instancia do MenuInflater para carregar o menu xml
		MenuInflater inflater = getMenuInflater();

		// Inflates the menu in xml
		inflater.inflate(R.menu.context_menu_item_agenda, menu);
	}

	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;

		// Retorna os itens associados ao menu de contexto
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// A posição da linha da lista é conseguida da seguinte forma.
		int index = info.position;
		// Fetched through the list view only to name the record in the deletion toast; the edit
		// and delete work itself uses index into agendas.
		final Agenda agendaSelecionada = (Agenda) lista
				.getItemAtPosition(index);

		switch (item.getItemId()) {
		case R.menuAgenda.editar:
			editar(index);
			break;
		case R.menuAgenda.excluir:
			// Mensagem de confirmação personalizada
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.deseja_excluir);
			final int position = index;

			// Botões da mensagem
			builder.setPositiveButton(R.string.confirmar,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.toast_excluido) + " "
											+ agendaSelecionada.getDescricao(),
									Toast.LENGTH_SHORT).show();
							// Deleta a agenda
							AgendaDao dao = new AgendaDao(
									getApplicationContext());
							// The record is deleted from the database by position before it is
							// removed from agendas, since the removal shifts later positions;
							// notifyDataSetChanged then redraws the list.
							dao.delete(agendas.get(position));
							dao.close();
							agendas.remove(position);
							adapterListView.notifyDataSetChanged();
						}
					});

			builder.setNegativeButton(R.string.cancelar,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			// Creating dialog
			builder.create().show();
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}

	private void editar(int menuPosition) {
		Agenda agenda = agendas.get(menuPosition);
		Intent agendaCadastro = new Intent(getBaseContext(),
				AgendaCadastro.class);
		agendaCadastro.putExtra("id", agenda.getId());

		// Finaliza a activity para ela não ficar na pilha
		finish();

		// A later launch of this list runs onCreate again and rereads the database, so the list
		// shows any changes saved in the editor.
		startActivity(agendaCadastro);
	}

	@Override
	protected void onRestart() {
		Intent agendaCadastro = new Intent(getBaseContext(),
				AgendaCadastro.class);
		agendaCadastro.removeExtra("id");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Registra os ativos/inativos de acordo com os items clicados
		AgendaDao agendaDao = new AgendaDao(getApplicationContext());
		// The set is not cleared after writing, so every later pause writes the same items again.
		for (Agenda agenda : agendasClicadas) {
			agendaDao.update(agenda);
		}
		agendaDao.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		agendas = null;
		lista = null;
		adapterListView = null;
		agendasClicadas = null;
	}
}
