/*
 * Keeps a per-user message list in one file, serialized with Java object streams. addMessage and
 * deleteMessage read the whole list from the file, change it in memory and rewrite the file whole;
 * clearMessage writes a new empty list without reading. path and messageInfoListDAO are static, so
 * building an instance for one user changes them for every instance, and the methods need a
 * constructed instance first. I/O errors are printed and swallowed, never thrown to callers.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.content.Context;

import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.bean.MessageInfoListDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class MessageUtils {

	private static String path;

	private static MessageInfoListDAO messageInfoListDAO;

	public MessageUtils(Context context) {
		SharePreferenceUtil util = SharePreferenceUtil.getInstance(context);
		// For uid 42 the file is downloadPath + "42message.obj".
		path = Contants.downloadPath + util.getUID() + "message" + ".obj";
		messageInfoListDAO = new MessageInfoListDAO();
	}

	/**
	 * 描述：写obj文件.
	 */
	public void writeObject(Object object) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		ObjectOutputStream out;
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			out = new ObjectOutputStream(outputStream);
			// Accepts any serializable object, but readObject casts back to MessageInfoListDAO,
			// and every call here passes that type.
			out.writeObject(object);
			out.flush();
			out.close();
			outputStream.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：读obj文件.
	 */
	public MessageInfoListDAO readObject() {
		ObjectInputStream in;
		// Stays null when the file is missing, corrupt or names an unknown class; callers read
		// null as no list yet.
		MessageInfoListDAO response = null;
		File file = new File(path);
		try {
			FileInputStream FileInputStream = new FileInputStream(file);
			in = new ObjectInputStream(FileInputStream);
			response = (MessageInfoListDAO) in.readObject();
			in.close();
			FileInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return response;
	}

	public void addMessage(MessageInfoDAO message) {
		if (message == null) {
			return;
		}

		// Reloads from the file so entries written through other instances are kept.
		messageInfoListDAO = readObject();
		if (messageInfoListDAO != null) {
			boolean flag = false;
			for (MessageInfoDAO bean : messageInfoListDAO.getData()) {
				// If any stored item has the same id the message is not added, and the unchanged
				// list is written back.
				if (message.getId() == bean.getId()) {
					flag = true;
				}
			}
			
			if (!flag) {
				messageInfoListDAO.getData().add(message);
			}
		} else {
			// No readable file yet: start a fresh list holding only this message.
			messageInfoListDAO = new MessageInfoListDAO();
			ArrayList<MessageInfoDAO> list = new ArrayList<MessageInfoDAO>();
			messageInfoListDAO.setData(list);
			messageInfoListDAO.getData().add(message);
		}

		writeObject(messageInfoListDAO);
	}

	public void deleteMessage(int id) {
		messageInfoListDAO = readObject();
		if (messageInfoListDAO != null) {
			// Removes only the first match and stops. With no match the unchanged list is
			// rewritten; with no file, nothing is written.
			for (int i = 0; i < messageInfoListDAO.getData().size(); i++) {
				if (id == messageInfoListDAO.getData().get(i).getId()) {
					messageInfoListDAO.getData().remove(i);
					break;
				}
			}

			writeObject(messageInfoListDAO);
		}
	}

	public void clearMessage() {
		// Writes an empty list rather than deleting the file, so a later readObject returns an
		// empty list instead of null.
		messageInfoListDAO = new MessageInfoListDAO();
		ArrayList<MessageInfoDAO> list = new ArrayList<MessageInfoDAO>();
		messageInfoListDAO.setData(list);

		writeObject(messageInfoListDAO);
	}
}
