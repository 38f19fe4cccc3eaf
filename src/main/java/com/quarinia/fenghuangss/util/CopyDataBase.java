/*
 * Copies a raw resource to a file path on a new background thread, and only when that file doesn't
 * exist yet. The call returns at once, before the copy is done.
 */
package com.quarinia.fenghuangss.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyDataBase {

	public static void copyDataBase(final Context context, final String fileName,final int resource){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Every failure, including one raised while closing the streams, is swallowed
				// here, so the thread ends silently.
				try {
					File file = new File(fileName);
					// An existing file is kept whatever its contents are.
					if(file.exists()){
						return;
					}
					InputStream is = null;
					FileOutputStream os = null;
					try {
						is = context.getResources().openRawResource(resource);
						os = new FileOutputStream(fileName);
						byte [] buffer = new byte[1024*1024];
						int length = 0;
						while((length = is.read(buffer)) != -1){
							os.write(buffer, 0, length);
							os.flush();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// After a read or write error the partial file is deleted so a later call
						// copies again; a FileNotFoundException leaves any file in place.
						file.delete();
					}finally{
						if (is != null) {
							is.close();
						}
						if (os != null) {
							os.close();
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
