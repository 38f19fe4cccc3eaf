/*
 * Looks up a three-level region hierarchy in the SQLite file china.db under Contants.databaseDir,
 * which a lazily created singleton opens once and keeps open. The province, city and area tables
 * are linked through a fatherId column: cities point to a province id and areas point to a city
 * id. List methods return id and name pairs as ProvinceInfo objects, and the by-id methods return
 * only the first matching name. The file should already hold these tables before getInstance is
 * first called, because openOrCreateDatabase creates an empty database when the file is absent.
 */
package com.quarinia.fenghuangss.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarinia.fenghuangss.bean.ProvinceInfo;
import com.quarinia.fenghuangss.global.Contants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityUtils {
	private SQLiteDatabase database;
	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static CityUtils testUtils;

	private CityUtils() {
		File file = new File(Contants.databaseDir);
		String path = new File(file, "china.db").getAbsolutePath();
		database = SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	public static CityUtils getInstance() {
		if (testUtils == null) {
			testUtils = new CityUtils();
		}
		return testUtils;
	}

	/**
	 * Returns all provinces; any exception is printed and the rows gathered so far, possibly none,
	 * are returned, with the cursor closed in finally.
	 */
	public List<ProvinceInfo> getPronvice() {

		List<ProvinceInfo> entities = new ArrayList<ProvinceInfo>();

		Cursor c = null;
		try {
			c = database.query("province", null, null, null, null, null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and the list stays empty.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ProvinceInfo data = new ProvinceInfo();
				data.setId(c
						.getString(c.getColumnIndex("provinceID")));
				data.setName(c.getString(c
						.getColumnIndex("province")));
				entities.add(data);

				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return entities;

	}

	/**
	 * Returns the cities whose fatherId equals the given province id, with the same
	 * catch-and-return behaviour as getPronvice.
	 */
	public List<ProvinceInfo> getPronvice_1(String businessId) {

		List<ProvinceInfo> entities = new ArrayList<ProvinceInfo>();
		String selection = "fatherId" + " = ?";
		String[] selectionArgs = new String[] { businessId };

		Cursor c = null;
		try {
			c = database.query("city", null, selection, selectionArgs, null,
					null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ProvinceInfo data = new ProvinceInfo();
				data.setId(c.getString(c
						.getColumnIndex("cityID")));
				data.setName(c.getString(c.getColumnIndex("city")));
				entities.add(data);

				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return entities;

	}
	
	/**
	 * Returns the areas whose fatherId equals the given city id.
	 */
	public List<ProvinceInfo> getPronvice_2(String businessId) {

		List<ProvinceInfo> entities = new ArrayList<ProvinceInfo>();
		String selection = "fatherId" + " = ?";
		String[] selectionArgs = new String[] { businessId };

		Cursor c = null;
		try {
			c = database.query("area", null, selection, selectionArgs, null,
					null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ProvinceInfo data = new ProvinceInfo();
				data.setId(c.getString(c
						.getColumnIndex("areaID")));
				data.setName(c.getString(c.getColumnIndex("area")));
				entities.add(data);

				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return entities;
	}
	
	/**
	 * Matches the province name exactly and returns the first row's id.
	 */
	public String getPronviceId(String pronviceName) {

		List<ProvinceInfo> entities = new ArrayList<ProvinceInfo>();
		String selection = "province" + " = ?";
		String[] selectionArgs = new String[] { pronviceName };

		Cursor c = null;
		try {
			c = database.query("province", null, selection, selectionArgs, null,
					null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ProvinceInfo data = new ProvinceInfo();
				data.setId(c.getString(c
						.getColumnIndex("provinceID")));
				data.setName(c.getString(c
						.getColumnIndex("province")));
				entities.add(data);

				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Falls back to the fixed id "110000" when no row matches or the query fails.
		return entities.size() > 0 ? entities.get(0).getId():"110000";
	}

	/**
	 * Turns a name into an id, falling back as getPronviceId does, then lists that province's
	 * cities; exceptions raised here reach the caller.
	 */
	public List<ProvinceInfo> getCityByProvinceName(String pronviceName) {
		String pronviceId = getPronviceId(pronviceName);
		List<ProvinceInfo> lists = new ArrayList<ProvinceInfo>();
		Cursor cursor = database.query("city", null, "fatherId" + " = ?",
				new String[] { pronviceId }, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ProvinceInfo info = new ProvinceInfo();
			info.setId(cursor.getString(cursor
					.getColumnIndex("cityID")));
			info.setName(cursor.getString(cursor
					.getColumnIndex("city")));
			lists.add(info);
			cursor.moveToNext();
		}
		return lists;
	}

	public String getProvinceNameById(String businessId) {

		List<ProvinceInfo> entities = new ArrayList<ProvinceInfo>();
		// SQLite matches column names without regard to case, so "provinceId" refers to the
		// provinceID column.
		String selection = "provinceId" + " = ?";
		String[] selectionArgs = new String[] { businessId };

		Cursor c = database.query("province", null, selection, selectionArgs,
				null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ProvinceInfo data = new ProvinceInfo();
			data.setId(c.getString(c
					.getColumnIndex("provinceID")));
			data.setName(c.getString(c
					.getColumnIndex("province")));
			entities.add(data);

			c.moveToNext();
		}

		// Returns an empty string when no province has that id.
		return entities.size() > 0 ? entities.get(0).getName() : "";

	}

	public String getCityNameById(String businessId) {

		List<ProvinceInfo> entities = new ArrayList<ProvinceInfo>();
		String selection = "cityId" + " = ?";
		String[] selectionArgs = new String[] { businessId };

		Cursor c = database.query("city", null, selection, selectionArgs, null,
				null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ProvinceInfo data = new ProvinceInfo();
			data.setId(c.getString(c.getColumnIndex("cityID")));
			data.setName(c.getString(c.getColumnIndex("city")));
			entities.add(data);

			c.moveToNext();
		}

		// Returns the first matching city name, or an empty string when there is none.
		return entities.size() > 0 ? entities.get(0).getName() : "";

	}
	
	public String getAreaNameById(String businessId) {

		List<ProvinceInfo> entities = new ArrayList<ProvinceInfo>();
		String selection = "areaId" + " = ?";
		String[] selectionArgs = new String[] { businessId };

		Cursor c = database.query("area", null, selection, selectionArgs, null,
				null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ProvinceInfo data = new ProvinceInfo();
			data.setId(c.getString(c.getColumnIndex("areaID")));
			data.setName(c.getString(c.getColumnIndex("area")));
			entities.add(data);

			c.moveToNext();
		}

		// Returns the first matching area name, or an empty string when there is none.
		return entities.size() > 0 ? entities.get(0).getName() : "";

	}

}
