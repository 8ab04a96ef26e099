/*
 * Fixed integer resource ids that StyledListPopup uses for the list's background pattern and
 * divider.
 */
package com.brisaren.popup;

public final class ResourceIds
{
	public static final int mm_title_functionframe_line=2130837516;
	public static final int pattern024 = 2130837520;
}
