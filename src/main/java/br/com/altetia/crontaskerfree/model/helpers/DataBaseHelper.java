package br.com.altetia.crontaskerfree.model.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import br.com.altetia.crontaskerfree.model.Agenda;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressWarnings("hiding")
public class DataBaseHelper<E> extends OrmLiteSqliteOpenHelper {

	private static final String NOME_BANCO = "sistema.db";
	private Context myCtx = null;
	/**
	 * Raising this number triggers onUpgrade, which then needs an asset db/sql_N.sql for each new
	 * version.
	 */
	private static final int VERSAO = 6;

	public DataBaseHelper(Context context) {
		super(context, NOME_BANCO, null, VERSAO);
		myCtx = context;
	}

	/**
	 * Caso a tabela não exista cria as tabelas
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// A failure here is only printed, and the helper carries on without the table.
		try {
			TableUtils.createTable(connectionSource, Agenda.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Efetua o update das tabelas, caso necessario
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The joined scripts are split on ';' so each statement runs on its own. A semicolon
			// inside a string literal would also split the statement. A failure undoes the
			// upgrade, so the version is not raised and it runs again on the next open.
			String[] items = getUpgradeScripts(oldVersion, newVersion).split(";");
			for (String comando : items) {
				if (comando.trim().length() > 0)
					sqLiteDatabase.execSQL(comando);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Recebe as versões e cria o script que as atualiza
	 * 
	 * @param oldVersion
	 *            Versao antiga
	 * @param newVersion
	 *            Versao Atual
	 * @return Os scripts de atualização
	 */
	private String getUpgradeScripts(int oldVersion, int newVersion) {
		StringBuilder text = new StringBuilder();

		AssetManager assetManager = myCtx.getResources().getAssets();
		BufferedReader buffreader;

		// Scripts run in version order, from oldVersion + 1 up to newVersion. Upgrading from 3 to
		// 6 reads sql_4, sql_5 and sql_6.
		for (int index = oldVersion + 1; index <= newVersion; index++) {
			try {
				InputStream inputStream = assetManager.open("db/sql_" + index + ".sql", AssetManager.ACCESS_STREAMING);
				buffreader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = buffreader.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
				buffreader.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		return text.toString();
	}

	@Override
	public void close() {
		super.close();
	}

}
