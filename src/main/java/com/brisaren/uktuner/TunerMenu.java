/*
 * Builds the tuner's popup menu once, in the constructor, so later calls to show it or set its
 * listener always find a menu. Each item carries a fixed code from 1 to 5 that the listener acts
 * on. The unlock item is added only when not locked, which shifts the exit item's position but not
 * its code. The listener must be set before a click can be handled.
 */
package com.brisaren.uktuner;

import android.content.Context;
import android.view.View;

import com.brisaren.popup.ItemClickCallback;
import com.brisaren.popup.StyledListPopup;
import com.brisaren.unlock.UpgradeConfig;

// Is responsible for building and spawning the tuner popup menu, and setting its item listener
public class TunerMenu {
	/**
	 * Stays null only until the constructor's call to buildMenu.
	 */
	private StyledListPopup menu = null;
	private Context context;

	public TunerMenu(Context context, boolean locked)
	{
		this.context = context;
		buildMenu(locked);
	}
	
	private void buildMenu(boolean locked) {
		// The null check means a second call adds no duplicate items.
		if (menu == null) {
			menu = new StyledListPopup(context);
			menu.addItem(UpgradeConfig.feedback.toString(), 1,
					context.getResources().getDrawable(R.drawable.linker25a),
					context.getResources().getDrawable(R.drawable.linker25a));
			menu.addItem(UpgradeConfig.share.toString(), 2,
					context.getResources().getDrawable(R.drawable.share25a),
					context.getResources().getDrawable(R.drawable.share25a));
			menu.addItem(UpgradeConfig.upgrade.toString(), 3,
					context.getResources().getDrawable(R.drawable.upgrade25a),
					context.getResources().getDrawable(R.drawable.upgrade25a));

			// Locked leaves four items, codes 1, 2, 3 and 5, so the exit item sits at index 3
			// instead of 4.
			if (!locked) {
				menu.addItem(
						UpgradeConfig.unlock4Free.toString(),
						4,
						context.getResources().getDrawable(R.drawable.unlock32a),
						context.getResources().getDrawable(R.drawable.unlock32a));
			}
			menu.addItem(UpgradeConfig.exit.toString(), 5,
					context.getResources().getDrawable(R.drawable.exit32),
					context.getResources().getDrawable(R.drawable.exit32));
		}
	}

	public void show(View v)
	{
		// Clearing the selection to -1 shows the menu with no item marked, whatever was picked
		// last time.
		menu.setSelectedIndex(-1);
		menu.show(v);
	}

	public void setItemListener(ItemClickCallback callback)
	{
		menu.setCallback(callback);
	}
}
