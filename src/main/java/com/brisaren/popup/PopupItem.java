/*
 * Holds one popup row: its display text, an integer code, and optional normal and selected icons.
 */
package com.brisaren.popup;

import android.graphics.drawable.Drawable;

public class PopupItem {
	public String text;
	/**
	 * Also becomes the row's TextView id; negative values mark rows that ignore clicks and are
	 * drawn dimmed.
	 */
	public int code;
	public Drawable icon = null;
	public Drawable selectedIcon = null;

	public PopupItem(String text, int code, Drawable icon, Drawable selectedIcon) {
		this.text = text;
		this.code = code;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
	}

	public String toString() {
		return this.text;
	}

}
