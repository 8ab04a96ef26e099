/*
 * Builds the feedback screen in code as a vertical column. A title bar sits on top, then a padded
 * panel holds a web view, a single-line text field and a full-width button. The ids set on these
 * views let code holding the returned tree look them up after createFeedbackView returns.
 * createTitleBar supplies the bar: a RelativeLayout with a back icon on the left, a centered title
 * and a menu icon on the right. Visible text comes from UpgradeConfig and images from DrawableIds.
 */
package com.brisaren.unlock;

import static com.brisaren.common.ViewUtils.dpToPx;
import static com.brisaren.common.ViewUtils.nextViewId;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FeedbackLayout {

	/**
	 * Each id is taken from nextViewId once, when the class initializes, so every view built later
	 * with a given constant carries the same value.
	 */
	public static final int titleBackIconId = nextViewId();
	public static final int titleMenuIconId = nextViewId();
	public static final int titleTextId = nextViewId();
	public static final int feedbackEditId = nextViewId();
	public static final int feedbackContainerId = nextViewId();
	public static final int goBackButtonId = nextViewId();
	public static final int webViewId = nextViewId();

	/**
	 * Builds a fresh tree on each call, but the views reuse the same fixed ids, so only one copy
	 * per window can be told apart by id.
	 */
	public static View createFeedbackView(Context context) {
		LinearLayout feedbackContainer = new LinearLayout(context);
		{
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, dpToPx(context, 50));
			feedbackContainer.setLayoutParams(layoutParams);
		}
		feedbackContainer.setOrientation(LinearLayout.VERTICAL);

		View titleBar = createTitleBar(context);
		feedbackContainer.addView(titleBar);

		// Panel below the title bar; its 5dp padding insets all three of its children from the
		// edges.
		LinearLayout inner = new LinearLayout(context);
		{
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			inner.setOrientation(LinearLayout.VERTICAL);
			int padding = dpToPx(context, 5);
			inner.setPadding(padding, padding, padding, padding);
			feedbackContainer.addView(inner, params);
		}

		WebView webView = new WebView(context);
		{
			webView.setId(webViewId);
			// Height WRAP_CONTENT with weight 1 means that, in this vertical LinearLayout, the web
			// view takes the height left after the text field and button keep their own sizes.
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, 1);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setPluginState(PluginState.ON);
			// 支持通过JS打开新窗口
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// 支持缩放
			settings.setSupportZoom(true);
			settings.setDomStorageEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setPluginsEnabled(true);

			// Pages load zoomed out so their full width fits the view.
			settings.setLoadWithOverviewMode(true);

			webView.requestFocus();
			// 背景透明
			webView.setBackgroundColor(Color.TRANSPARENT);
			inner.addView(webView, params);
		}

		EditText editText = new EditText(context);
		{
			editText.setId(feedbackEditId);
			editText.setBackgroundResource(DrawableIds.setting_edit);
			editText.setHint(UpgradeConfig.fillUnlockPassword.toString());
			editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setPadding(dpToPx(context, 12), 0, dpToPx(context, 12), 0);
			editText.setSingleLine(true);
			// Opaque dark gray, with red, green and blue all 51 (hex 333333).
			editText.setTextColor(Color.argb(255, 51, 51, 51));
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// Fixed 48dp height with 12dp side padding; CENTER_VERTICAL keeps the single line
			// centered within it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, dpToPx(context, 48));
			params.topMargin = dpToPx(context, 10);
			inner.addView(editText, params);
		}

		Button goBackButton = new Button(context);
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins of 10dp above and 5dp below separate the button from the text field and from
			// the panel's bottom padding.
			params.topMargin = dpToPx(context, 10);
			params.bottomMargin = dpToPx(context, 5);
			int padding = dpToPx(context, 10);
			goBackButton.setPadding(padding, padding, padding, padding);
			goBackButton.setId(goBackButtonId);
			goBackButton.setText(UpgradeConfig.goback.toString());
			goBackButton.setTextColor(Color.WHITE);
			goBackButton.setBackgroundResource(DrawableIds.my_feedback_button);
			inner.addView(goBackButton, params);
		}

		return feedbackContainer;
	}

	/**
	 * Builds a 50dp bar on the title drawable; its three children are placed by RelativeLayout
	 * rules, not by the order they are added.
	 */
	private static View createTitleBar(Context context) {
		RelativeLayout titleContainer = new RelativeLayout(context);
		titleContainer.setBackgroundResource(DrawableIds.title);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		titleContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 50)));

		// 返回按钮
		{
			ImageView titleBackIcon = new ImageView(context);
			titleBackIcon.setId(titleBackIconId);
			// ScaleType CENTER draws the icon unscaled, so the 10dp padding only enlarges the view
			// around it, and with it the area that receives touches.
			titleBackIcon.setScaleType(ScaleType.CENTER);
			int padding = dpToPx(context, 10);
			titleBackIcon.setPadding(padding, padding, padding, padding);
			titleBackIcon.setImageResource(DrawableIds.back25);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
			titleContainer.addView(titleBackIcon, leftParams);
		}
		// 中间title内容
		{
			TextView titleDesc = new TextView(context);
			{
				titleDesc.setGravity(Gravity.CENTER);
				titleDesc.setShadowLayer(1, 2, 2, Color.DKGRAY);
				titleDesc.setSingleLine();
				titleDesc.setTextColor(Color.WHITE);
				titleDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.5f);

				// Title and version are joined with no separator, so any spacing must be part of
				// the strings.
				titleDesc.setText(UpgradeConfig.main_title.toString()
						+ UpgradeConfig.version.toString());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// CENTER_IN_PARENT centers the title on the whole bar, independent of the icon
				// widths; CENTER_VERTICAL adds nothing beyond it.
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				titleContainer.addView(titleDesc, params);
			}
		}
		// 右侧
		{
			ImageView titleMenu = new ImageView(context);
			{
				titleMenu.setId(titleMenuIconId);
				titleMenu.setScaleType(ScaleType.CENTER);
				int padding = dpToPx(context, 10);
				titleMenu.setPadding(padding, padding, padding, padding);
				// Mirrors the back icon with the same padding and scale type, pinned to the right
				// edge.
				titleMenu.setImageResource(DrawableIds.icon_rm_list);
				RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
				titleContainer.addView(titleMenu, rightParams);
			}
		}
		return titleContainer;
	}
}
