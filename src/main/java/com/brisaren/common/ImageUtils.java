/*
 * Loads raw resources whose bytes are XOR-scrambled with a fixed constant, restores them and
 * decodes a bitmap scaled for screen density, and writes bitmaps out as PNG. loadDecodedBitmap
 * reads the resource through readBytes, unscrambles the bytes in place and passes them to
 * decodeBitmap. It returns null when reading fails.
 */
package com.brisaren.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	// 代码中可以直接 new BitmapDrawable(bitmap)
	public static Bitmap loadDecodedBitmap(Context context, int resId) {
		InputStream stream = context.getResources().openRawResource(resId);
		// -------- from stream to encodedBytes
		try {
			byte[] encodedBytes = readBytes(stream);
			for (int i = 0; i < encodedBytes.length; ++i) {
				// XOR with the same constant undoes itself, so the stored file must have had that
				// value applied to every byte.
				encodedBytes[i] ^= 0xAA;
			}
			return decodeBitmap(context, encodedBytes);
		} catch (IOException e) {
		} finally {
			try {
				// The finally block closes the stream on every path, including after a successful
				// return value has been computed.
				stream.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	public static Bitmap decodeBitmap(Context context, byte[] encodedBytes) {
		InputStream decodedStream = new ByteArrayInputStream(encodedBytes);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		final float scale = context.getResources().getDisplayMetrics().density;
		// The source is treated as high density (240 dpi) and scaled to the device; for example,
		// density 2.0 gives a target of 480, so the decoded bitmap is twice the encoded size.
		opts.inDensity = DisplayMetrics.DENSITY_HIGH;
		opts.inTargetDensity = (int) (DisplayMetrics.DENSITY_HIGH * scale + 0.5);
		return BitmapFactory.decodeStream(decodedStream, null, opts);
	}
	
	public static void saveBitmap(Bitmap bitmap, String filePath) {
		File bitmapFile = new File(filePath);
		// Any existing file is removed first, so a failed write leaves no old image at that path.
		if (bitmapFile.exists())
			bitmapFile.delete();

		try {
			FileOutputStream out = new FileOutputStream(bitmapFile);
			try {
				// PNG is lossless, so the quality value 100 has no effect; flush runs only if
				// compress reports success, while close always runs.
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					out.flush();
				}
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole stream into a byte array.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int data = 0;
		do {
			// Reads one byte per call until -1 marks the end of the stream; the caller still owns
			// the stream and must close it.
			data = inputStream.read();
			if (data == -1)
				break;
			byteBuffer.write(data);
		} while (true);
		byte[] encodeBytes = byteBuffer.toByteArray();
		byteBuffer.close();
		return encodeBytes;
	}
}
