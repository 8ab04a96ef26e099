/*
 * Shows a QR code image in a centred popup and dims the underlying window to 30% opacity while the
 * popup is open. Tapping the image or pressing Back closes the popup, and the dismiss listener
 * restores full opacity. A long press copies the download link to the clipboard, shows a toast and
 * passes the link to a share helper. The view, the bitmap and the listeners are all built once in
 * the constructor, and every call to show reuses them.
 */
package com.brisaren.uktuner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brisaren.common.DisplayUtils;
import com.brisaren.common.ImageUtils;
import com.brisaren.common.ViewUtils;
import com.brisaren.unlock.ShareUtils;
import com.brisaren.unlock.UpgradeConfig;

public class QrPopup
{
	public static final int qrViewId = ViewUtils.nextViewId();
	protected Context context;
	PopupWindow popup;
	private ClipboardManager clipboard = null;
	private Bitmap qrBitmap;
	
	public QrPopup(Context context)
	{
		this.context = context;
		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);		
		View popupView = buildView(context);
		// The view must be focusable in touch mode, or the key listener would never receive Back
		// while the popup is showing.
		popupView.setFocusableInTouchMode( true );
		popupView.setOnKeyListener(new QrPopupKeyListener(this));

		// The image is found by the static id that buildView assigns to it.
		ImageView qrCodeView = popupView.findViewById(qrViewId);
		qrCodeView.setOnClickListener(new QrPopupClickListener(this));
        qrCodeView.setOnLongClickListener(new QrPopupLongClickListener(this));
		// The popup is made touchable and focusable so that it receives taps and keys; outside
		// touches do not close it.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);      
		popup.setTouchable(true);
		popup.setFocusable(true);      
		popup.setOutsideTouchable(false); 
	}

	final void copyDownloadUrl()
	{
		ClipData clip = ClipData.newPlainText("下载链接", UpgradeConfig.downloadURL.toString());
		clipboard.setPrimaryClip(clip);
		Toast.makeText(this.context, "\'下载链接\'已经复制到\'粘贴板\'", Toast.LENGTH_SHORT).show();
		
		ShareUtils.shareDownloadLink(this.context, UpgradeConfig.downloadURL.toString());
	}
	
	public static void setWindowAlpha(Window window, float alpha)
	{
	    WindowManager.LayoutParams lp = window.getAttributes();
	    lp.alpha = alpha;
	    window.setAttributes(lp);			        	  
    }	    

	public View buildView(Context context)
	{
		LinearLayout top = new LinearLayout(context);
		top.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
				));
		top.setOrientation(LinearLayout.VERTICAL);
		top.setBackgroundColor(Color.DKGRAY);
		
		int padding = ViewUtils.dpToPx(context, 1);
		top.setPadding(0, 0, padding, 0);
		
		ImageView qrCode = new ImageView(context);
		qrCode.setId(qrViewId);
		qrCode.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int qrPadding = ViewUtils.dpToPx(context, 10);
		qrCode.setPadding(qrPadding, qrPadding, qrPadding, qrPadding);

	    qrBitmap = ImageUtils.loadDecodedBitmap(context, R.drawable.qr_code_en);
	    qrCode.setImageBitmap(qrBitmap);
		// The side is half the smaller screen dimension, so a 720x1280 screen gives a 360 px
		// square in either orientation.
		int minDiameter = Math.min(DisplayUtils.screenWidth(context), 
				DisplayUtils.screenHeight(context));
		LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(
				minDiameter / 2,
				minDiameter / 2
				);

		top.addView(qrCode, qrParams);
		return top;
	}	
	
	public void show(Window window)
	{
		View view = window.getDecorView();
		popup.update();
        // The window is dimmed before the popup appears and restored only by the dismiss listener.
        setWindowAlpha(window, 0.3f);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        // A new dismiss listener is attached on each show, so it restores whichever window was
        // passed in that time.
        popup.setOnDismissListener(new QrPopupDismissListener(this, window));
	}
}
