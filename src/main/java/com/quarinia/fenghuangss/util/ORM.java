/*
 * Maps cursor rows onto new instances of a class by reflection, matching each column name to a
 * field declared on the class or any superclass. cursorToBeans collects the fields once via
 * getDeclaredField. Then, for every row and each column, it finds the field with findFieldByName
 * and reads a value typed for that field with getValueByField.
 */
package com.quarinia.fenghuangss.util;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 用于游标的对象化
 */
public class ORM {

	/**
	 * @param cursor
	 *            游标
	 * @param t
	 *            类
	 * @return 对象泛型集合
	 */
	public static <T> ArrayList<T> cursorToBeans(Cursor cursor, Class<T> t) {
		ArrayList<T> list = new ArrayList<T>();
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				Field[] fields = getDeclaredField(t);
				String[] columnNames = cursor.getColumnNames();
				try {
					// Iteration starts from the cursor's current position, so a fresh cursor
					// yields every row, but one already moved yields only the rows after it.
					while (cursor.moveToNext()) {
						if (t == String.class) {
							// For String the first column of each row is taken directly, and no
							// instance is created.
							list.add((T) cursor.getString(0));
							continue;
						}
						T obj = t.newInstance();
						for (String columnName : columnNames) {
							Field field = findFieldByName(fields, columnName);
							if (field == null) {
								continue;
							}
							field.setAccessible(true);
							Object value = getValueByField(cursor, columnName, field);
							// Assigning null to a primitive field would throw, so that field keeps
							// its default instead.
							if (value == null && field.getType().isPrimitive()) {
								continue;
							}
							field.set(obj, value);
						}
						list.add(obj);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	private static  Object getValueByField(Cursor cursor, String columnName, Field field) {
		int index = cursor.getColumnIndex(columnName);
		if (index == -1) {
			return null;
		}
		Class<?> type = field.getType();
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else {
			// Field types other than String and the numeric primitives and wrappers get null,
			// so primitive fields of those types keep their default value.
			return null;
		}
	}

	/**
	 * Returns the first field whose name equals the column name exactly, with case counting.
	 */
	private static Field findFieldByName(Field[] fields, String fieldName) {
		for (Field field : fields) {
			if (field.getName().equals(fieldName)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Subclass fields come first and each superclass's fields follow, so when names repeat,
	 * findFieldByName picks the subclass one.
	 */
	public static Field[] getDeclaredField(Class cls) {
		Field[] f = cls.getDeclaredFields();
		Class superClass = cls.getSuperclass();
		while (superClass != Object.class) {
			try {
				Field[] newField = superClass.getDeclaredFields();
				Field[] records = new Field[f.length + newField.length];
				System.arraycopy(f, 0, records, 0, f.length);
				System.arraycopy(newField, 0, records, f.length, newField.length);
				f = records;
			} catch (Exception e) {
				e.printStackTrace();
			}
			superClass = superClass.getSuperclass();
		}
		return f;
	}

}
