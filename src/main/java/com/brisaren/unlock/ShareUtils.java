/*
 * Static helpers that hand text or images to other apps through the system share chooser. The
 * image variants first save each bitmap to the media store, then attach the resulting content Uris
 * as EXTRA_STREAM in an ACTION_SEND_MULTIPLE intent. The text variants send EXTRA_TEXT in a plain
 * ACTION_SEND. Every method starts the chooser itself and returns no result.
 */
package com.brisaren.unlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;

public class ShareUtils {

	public static void shareTwoImages(Context context, Bitmap bitmap, Bitmap logoBitmap) {

		// The screen bitmap goes first and the logo second; if both inserts fail, the chooser
		// still opens with an empty image list.
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		// insertImage adds the bitmap to the shared media store, so every share leaves a new
		// gallery image. It returns null where the store refuses the image, which is then left out.
		String screenUri = Media.insertImage(context.getContentResolver(), bitmap, null, null);
		if (screenUri != null) imageUris.add(Uri.parse(screenUri));
		String logoUri = Media.insertImage(context.getContentResolver(), logoBitmap, null, null);
		if (logoUri != null) imageUris.add(Uri.parse(logoUri));
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		intent.putExtra("description", "电子调音器终结者");
		intent.putExtra(Intent.EXTRA_SUBJECT, "尤克里里专业调音器下载二维码");
		intent.putExtra(Intent.EXTRA_TEXT, "电子调音器终结者\n");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		context.startActivity(Intent.createChooser(intent, "把'尤克里里专业调音器'分享给朋友"));
	}

	public static void shareText(Context context, CharSequence text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "尤克里里专业调音器");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Starting an activity from a non-Activity context needs this flag. The other methods omit
		// it, so their callers should pass an Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在新任务中启动
		context.startActivity(Intent.createChooser(intent, "发送'尤克里里调音器'解锁请求"));
	}

	public static void shareTextWithImage(Context context, CharSequence text, Bitmap logoBitmap) {
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		// Inserts the single bitmap into the media store as shareTwoImages does; a null result
		// sends an empty list.
		String logoUri = Media.insertImage(context.getContentResolver(), logoBitmap, null, null);
		if (logoUri != null) imageUris.add(Uri.parse(logoUri));
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "尤克里里专业调音器下载二维码");
		intent.putExtra(Intent.EXTRA_TEXT, "电子调音器终结者\n");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		context.startActivity(Intent.createChooser(intent, "把'尤克里里调音器'分享给朋友"));
	}

	public static void shareDownloadLink(Context context, CharSequence link) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "尤克里里专业调音器");
		intent.putExtra(Intent.EXTRA_TEXT, link);
		context.startActivity(Intent.createChooser(intent, "分享下载链接"));
	}
}
