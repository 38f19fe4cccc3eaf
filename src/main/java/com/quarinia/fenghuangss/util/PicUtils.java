/*
 * Helpers for photos: turning an image file into a reduced Base64 PNG string plus a copy on disk,
 * scaling a bitmap to fit a box, and launching the camera or gallery for a result. getBitmapByte
 * decodes with sampling, fits the bitmap within 1024 by 768 via reduce, then writes the same PNG
 * to both outputs. The select methods cast the context to Activity and use request codes 1 for
 * camera and 2 for gallery.
 */
package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.quarinia.fenghuangss.global.Contants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 相片的利用类
 *
 */
public class PicUtils {

	/**
	 * @param path
	 *            the image path
	 * @param copyPath
	 *            the path the reduced image is written to
	 * @return the Base64 string of the reduced image
	 */
	public static String getBitmapByte(String path, String copyPath) {
		FileOutputStream oldFileInfo = null;
		// 文件copy为附件
		try {
			// The copy file is opened before decoding, so it is created or emptied even when
			// decoding later fails and null is returned.
			oldFileInfo = new FileOutputStream(new File(copyPath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			FileInputStream inputStream = new FileInputStream(path);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 5;
			bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(),
					null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the file could not be opened or decoded, bitmap is null and null is returned.
		if (bitmap == null) {
			try {
				oldFileInfo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		Bitmap resizeBitmap = reduce(bitmap, 1024, 768, true);

		// PNG is lossless, so the quality value has no effect; the bitmap is encoded twice, once
		// for the buffer and once for the copy file.
		resizeBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
		resizeBitmap.compress(Bitmap.CompressFormat.PNG, 80, oldFileInfo);
		try {
			oldFileInfo.flush();
			// 关闭文件流
			oldFileInfo.close();
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Base64.encodeToString(out.toByteArray(), 0);
	}

	/**
	 * @param source
	 *            图片对象
	 * @param reqWidth
	 *            输出的图片宽度上限
	 * @param reqHeight
	 *            输出的图片高度上限
	 * @param resizeOnlyIfLarger
	 *            是否按相同比例缩放
	 */
	public static Bitmap reduce(Bitmap source, int reqWidth, int reqHeight,
			boolean resizeOnlyIfLarger) {
		// Returned as is only when both sides are strictly below the limits; a side equal to its
		// limit still goes through scaling.
		if (source.getWidth() < reqWidth && source.getHeight() < reqHeight)
			return source;

		BigDecimal bigWidth = new BigDecimal(reqWidth).divide(new BigDecimal(
				source.getWidth()), 4, BigDecimal.ROUND_DOWN);
		BigDecimal bigHeight = new BigDecimal(reqHeight).divide(
				new BigDecimal(source.getHeight()), 4, BigDecimal.ROUND_DOWN);

		float scaleX = bigWidth.floatValue();
		float scaleY = bigHeight.floatValue();
		// Using the smaller scale for both axes keeps the aspect ratio and never enlarges: 2048 by
		// 1024 into 1024 by 768 gives 0.5 and 0.75, so both become 0.5 and the result is 1024 by
		// 512. Without the flag each axis scales on its own.
		if (resizeOnlyIfLarger) {
			// keep the aspect ratio by using the smaller scale for both axes
			if (scaleX > scaleY)
				scaleX = scaleY;
			scaleY = scaleX;
		}
		Matrix m = new Matrix();
		m.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), m, true);

	}

	/**
	 * 从相机获得照片
	 */
	public static String selectImageFromCamera(Context ctx, String sdcard) {
		String imageUrl;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 拍照
		File sdCardDir = new File(Environment.getExternalStorageDirectory(),
				Contants.PICTURE_PATH);// 保存的目录
		if (!sdCardDir.exists()) {
			sdCardDir.mkdirs();
		}
		// A millisecond timestamp names the file, and the path is returned so the caller can find
		// the photo the camera writes there.
		File file = new File(sdCardDir, String.valueOf(System
				.currentTimeMillis()) + ".png");
		imageUrl = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		((Activity) ctx).startActivityForResult(intent, 1);
		return imageUrl;
	}

	/**
	 * 从本地获取照片
	 */
	public static void selectImageFromLocal(Context ctx) {
		Intent intent;
		// Below API 19 the pick filters by image MIME type; later versions target the external
		// images collection.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		((Activity) ctx).startActivityForResult(intent, 2);
	}
}
