// Stand-in for afinal's FinalDb (afinal is not served by any registry): keeps the app's objects in
// SQLite through android.database.sqlite, one table per class (named after the class), one column per
// field of a simple type, the field "id" (or "_id") as primary key. Holds only what the app calls.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	/** 数据库版本升级时回调 */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(Context context, String dbName, int dbVersion,
			final DbUpdateListener listener) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext() != null
				? context.getApplicationContext() : context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (listener != null) {
					listener.onUpgrade(db, oldVersion, newVersion);
				} else {
					dropAllTables(db);
				}
			}
		};
		db = helper.getWritableDatabase();
	}

	/**
	 * @param isDebug 是否打印SQL（此处不打印）
	 */
	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug,
			int dbVersion, DbUpdateListener listener) {
		FinalDb finalDb = instances.get(dbName);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context, dbName, dbVersion, listener);
			instances.put(dbName, finalDb);
		}
		return finalDb;
	}

	/** 按条件查询，where 与 orderBy 为SQL片段，可为空 */
	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		TableInfo table = checkTable(clazz);
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.name);
		if (strWhere != null && strWhere.trim().length() > 0)
			sql.append(" WHERE ").append(strWhere);
		if (orderBy != null && orderBy.trim().length() > 0)
			sql.append(" ORDER BY ").append(orderBy);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql.toString(), null);
		try {
			while (cursor.moveToNext()) {
				list.add(toObject(cursor, clazz, table));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 按条件删除，where 为SQL片段，为空时删除整张表的数据 */
	public void deleteByWhere(Class<?> clazz, String strWhere) {
		TableInfo table = checkTable(clazz);
		db.delete(table.name, strWhere == null || strWhere.trim().length() == 0 ? null : strWhere,
				null);
	}

	private <T> T toObject(Cursor cursor, Class<T> clazz, TableInfo table) {
		T object;
		try {
			object = clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(clazz.getName() + " needs a no-argument constructor", e);
		}
		for (Field field : table.columns) {
			int index = cursor.getColumnIndex(field.getName());
			if (index < 0 || cursor.isNull(index))
				continue;
			Class<?> type = field.getType();
			Object value;
			if (type == String.class)
				value = cursor.getString(index);
			else if (type == int.class || type == Integer.class)
				value = cursor.getInt(index);
			else if (type == long.class || type == Long.class)
				value = cursor.getLong(index);
			else if (type == short.class || type == Short.class)
				value = cursor.getShort(index);
			else if (type == double.class || type == Double.class)
				value = cursor.getDouble(index);
			else if (type == float.class || type == Float.class)
				value = cursor.getFloat(index);
			else if (type == boolean.class || type == Boolean.class)
				value = cursor.getInt(index) != 0;
			else if (type == java.util.Date.class)
				value = new java.util.Date(cursor.getLong(index));
			else
				continue;
			try {
				field.set(object, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot set " + field.getName(), e);
			}
		}
		return object;
	}

	private synchronized TableInfo checkTable(Class<?> clazz) {
		TableInfo table = new TableInfo(clazz);
		if (!checkedTables.contains(table.name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name)
					.append(" (");
			boolean first = true;
			for (Field field : table.columns) {
				if (!first)
					sql.append(", ");
				first = false;
				sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
				if (field == table.id) {
					sql.append(" PRIMARY KEY");
					if (isInteger(field.getType()))
						sql.append(" AUTOINCREMENT");
				}
			}
			sql.append(")");
			db.execSQL(sql.toString());
			checkedTables.add(table.name);
		}
		return table;
	}

	private static boolean isInteger(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static String sqlType(Class<?> type) {
		if (isInteger(type) || type == short.class || type == Short.class || type == boolean.class
				|| type == Boolean.class || type == java.util.Date.class)
			return "INTEGER";
		if (type == double.class || type == Double.class || type == float.class || type == Float.class)
			return "REAL";
		return "TEXT";
	}

	private static boolean isColumnType(Class<?> type) {
		return type.isPrimitive() || type == String.class || type == Integer.class
				|| type == Long.class || type == Short.class || type == Double.class
				|| type == Float.class || type == Boolean.class || type == java.util.Date.class;
	}

	private static void dropAllTables(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery(
				"SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
				new String[] { "table", "sqlite_%" });
		List<String> names = new ArrayList<String>();
		try {
			while (cursor.moveToNext())
				names.add(cursor.getString(0));
		} finally {
			cursor.close();
		}
		for (String name : names) {
			if (!name.equals("android_metadata"))
				db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
		}
	}

	/** 类对应的表：表名为类名（点换成下划线），列为简单类型字段 */
	private static class TableInfo {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;

		TableInfo(Class<?> clazz) {
			name = clazz.getName().replace('.', '_');
			Set<String> names = new HashSet<String>();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| !isColumnType(field.getType()) || !names.add(field.getName()))
						continue;
					field.setAccessible(true);
					columns.add(field);
					if (id == null && (field.getName().equals("id") || field.getName().equals("_id")))
						id = field;
				}
			}
			if (id == null)
				throw new IllegalStateException(clazz.getName() + " has no id field");
		}
	}
}
