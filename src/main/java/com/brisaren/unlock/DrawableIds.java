/*
 * Fixed integer drawable resource ids that FeedbackLayout passes to setBackgroundResource and
 * setImageResource. Each value must equal the id the resource build assigns to the named drawable.
 * If the resources change and these constants do not, views show the wrong image or the resource
 * lookup fails.
 */
package com.brisaren.unlock;

public final class DrawableIds {

	public static final int btn_style_normal = 0x7f020002; // R.drawable.btn_style_normal
	public static final int btn_style_pressed = 0x7f020003; // R.drawable.btn_style_pressed
	public static final int back25 = 0x7f020000; // R.drawable.back25
	public static final int icon_rm_list = 0x7f020006; // R.drawable.icon_rm_list
	public static final int list_item_border = 0x7f020009; // R.drawable.list_item_border
	public static final int mm_edit_focused = 0x7f02000a; // R.drawable.mm_edit_focused
	public static final int mm_edit_normal = 0x7f02000b; // R.drawable.mm_edit_normal
	public static final int setting_edit = 0x7f020014; // R.drawable.setting_edit
	public static final int title = 0x7f020016; // R.drawable.title
	public static final int unlock30 = 0x7f020017; // R.drawable.unlock30
	public static final int my_feedback_button = 0x7f02000e; // R.drawable.my_feedback_button
}
