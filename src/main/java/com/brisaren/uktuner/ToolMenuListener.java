/*
 * Runs the tool menu's actions, choosing by each item's code rather than its position. The codes
 * match those TunerMenu assigns: 1 opens the unlock screen, 2 shares a screenshot with a QR image,
 * 3 checks for updates, 4 starts unlock verification and 5 exits. Codes 3 and 4 need a network and
 * show a short toast without one.
 */
package com.brisaren.uktuner;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.brisaren.common.ImageUtils;
import com.brisaren.common.NetworkUtils;
import com.brisaren.common.ScreenCapture;
import com.brisaren.popup.ItemClickCallback;
import com.brisaren.popup.PopupItem;
import com.brisaren.unlock.AppIds;
import com.brisaren.unlock.AuthRequester;
import com.brisaren.unlock.ShareUtils;
import com.brisaren.unlock.UpgradeChecker;
import com.brisaren.unlock.UpgradeConfig;

class ToolMenuListener implements ItemClickCallback {
	final MainActivity activity;
	
	ToolMenuListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View view, PopupItem item, int index) {
		switch(item.code)
		{
		// Dispatching on the code keeps each action correct when the unlock item is left out and
		// later items move up a position.
		case 1:
			activity.startUnlockActivity();
			break;
		case 2:
			// The screen is captured first and shared as the first of the two images.
			Bitmap screen = ScreenCapture.capture(activity);
			Bitmap qrCode = ImageUtils.loadDecodedBitmap(activity.getApplicationContext(), R.drawable.qr_code_en);
			
			ShareUtils.shareTwoImages(activity, screen, qrCode);
			break;
		case 3:
			if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
				Toast.makeText(
						activity.getApplicationContext(),
						UpgradeConfig.upgradeNetworkCheck.toString(),
						Toast.LENGTH_SHORT).show();
			} else
				UpgradeChecker.checkUpdate(activity);
			break;
		case 4:
			if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
				Toast.makeText(
						activity.getApplicationContext(),
						UpgradeConfig.unlockNetworkCheck.toString(),
						Toast.LENGTH_SHORT)
						.show();
			} else {
				String appId = AppIds.getAppId(activity.getApplicationContext());
				AuthRequester ar = new AuthRequester();
				// The app id and the activity's unlockHandler are passed along with the activity.
				ar.startVerify(activity, appId, activity.unlockHandler);
			}
			break;
		case 5:
			activity.exitApp();
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}
}
