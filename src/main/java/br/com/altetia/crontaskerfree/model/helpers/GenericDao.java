/*
 * Gives one entity class typed access through an ORMLite Dao keyed by Integer, which a
 * DataBaseHelper built for each instance supplies. Each method hands the call to that Dao and
 * rethrows any SQLException as an unchecked RuntimeException, so callers never catch checked
 * exceptions. close only closes the helper, and the dao field stays set afterwards, so every read
 * or write should come before close.
 */
package br.com.altetia.crontaskerfree.model.helpers;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Acesso aos dados de uma entidade pelo DataBaseHelper; a tabela e criada no primeiro uso.
 */
public class GenericDao<E> {

	private DataBaseHelper<E> helper;
	private Dao<E, Integer> dao;

	public GenericDao(Context context, Class<E> classe) {
		helper = new DataBaseHelper<E>(context);
		try {
			dao = helper.getDao(classe);
		} catch (SQLException e) {
			// A failure here aborts the constructor, so a GenericDao never exists without a dao.
			throw new RuntimeException(e);
		}
	}

	public Dao<E, Integer> getDao() {
		return dao;
	}

	public List<E> getAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public E getById(Integer id) {
		try {
			// ORMLite returns null when no row has this id; the list tests rely on that after a
			// delete.
			return dao.queryForId(id);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void insert(E entidade) {
		try {
			dao.create(entidade);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void update(E entidade) {
		try {
			dao.update(entidade);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(E entidade) {
		try {
			dao.delete(entidade);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void close() {
		helper.close();
	}
}
