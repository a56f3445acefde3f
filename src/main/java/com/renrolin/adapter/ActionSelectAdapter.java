/*
 * Builds the list rows for picking an action: each ActionItem in the list becomes a row with an
 * icon and a name. getView fills a recycled or newly inflated row, choosing one of four ways to
 * show it: a shortcut, a normal action, a hidden BACK_SETTING item, or a placeholder for a null
 * item. Shortcut icons come from the shortcut Intent or from the shared shortcut list on
 * EasyTouchApplication. Action 2000 fetches an app icon on a background thread through the inner
 * LoadImage task, which the row's holder keeps so a reused row can cancel it before it is bound
 * again.
 */
package com.renrolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.constant.ACTION;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.easytouch.EasyTouchApplication;

import java.util.ArrayList;

/**
 * Raw ArrayAdapter over the same list passed to the constructor, so getView reads items by
 * position straight from actionList.
 */
public class ActionSelectAdapter extends ArrayAdapter {

	Context context;
	/**
	 * Same list object handed to super, so changes made through the adapter and reads here see the
	 * same items.
	 */
	ArrayList actionList;
	ArrayList<String> strings = new ArrayList<String>();
	/**
	 * Kept so LoadImage can ask for app icons from its background thread.
	 */
	PackageManager pm;
	Integer[] data;
	
	public ActionSelectAdapter(Context context, int textViewResourceId,
			ArrayList actionList) {
		
		super(context, textViewResourceId, actionList);
		this.actionList = actionList;
		this.context = context;
		pm = context.getPackageManager();
		// The cast requires the application class to be EasyTouchApplication, or construction
		// throws ClassCastException.
		mApp = (EasyTouchApplication) context.getApplicationContext();
	}

	private EasyTouchApplication mApp;
	/**
	 * Binds one row: it reuses the holder of a recycled view, cancels any pending icon load, then
	 * sets visibility, name and icon from the item at pos, and returns the same view.
	 */
	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		View v = null;
		ActionViewHolder actionViewholder = null;
		if (view == null) {
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with no parent, so layout params of the row root come from the list when it
			// attaches the view.
			v = inflater.inflate(R.layout.custom_action_setting_layout, null);
			actionViewholder = new ActionViewHolder();
			actionViewholder.ivIcon = (ImageView) v
					.findViewById(R.id.custom_button_layout_img);
			actionViewholder.tvName = (TextView) v
					.findViewById(R.id.custom_button_layout_text);
			
			// A marquee only scrolls while the view is selected, so a name too long for one line
			// keeps scrolling.
			actionViewholder.tvName.setSelected(true);
			actionViewholder.tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			actionViewholder.tvName.setSingleLine(true);
			// The holder rides on the view so a later call can skip the findViewById lookups.
			v.setTag(actionViewholder);
		} else {
			v = view;
			actionViewholder = (ActionViewHolder) v.getTag();
		}
		// A recycled row may still be waiting for an icon of the item it showed before.
		if (actionViewholder.loadImage != null) {
			actionViewholder.loadImage.cancel(false);
		}
		// Elements must be ActionItem or null; a null element falls through to the placeholder
		// branch at the end.
		ActionItem actionItem = ((ActionItem) actionList.get(pos));
		if (actionItem != null && actionItem.getIsShortCut()) {
			// A recycled row may have been hidden, or may still show another item's icon.
			v.setVisibility(View.VISIBLE);
			actionViewholder.ivIcon.setVisibility(View.VISIBLE);
			actionViewholder.tvName.setVisibility(View.VISIBLE);
			actionViewholder.ivIcon.setImageDrawable(null);
			// The stored shortcut data is turned into an Intent whose extras give the name and
			// icon bitmap.
			Intent intent = EasyTouchApplication
					.getData(actionItem.getShortCutIntent());
			String intentName = intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			Bitmap intentBitmap = intent
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

			// A name counts only if, once trimmed, it is non-empty and not the text "null" in any
			// case; for example "  " or "NULL" both show "ShortCut".
			if (intentName != null && intentName.trim().length() > 0
					&& !intentName.trim().equalsIgnoreCase("null")) { // if
																		// valid

				actionViewholder.tvName.setText(intentName);

			} else {
				actionViewholder.tvName.setText("ShortCut");
			}

			if (intentBitmap != null) {

				try {

					actionViewholder.ivIcon.setImageBitmap(intentBitmap);

				} catch (Exception e) {
					// The shared shortcut list is filled lazily: the first row to need it while it
					// is empty triggers the full scan.
					if (mApp.array_shortcuts.size() <= 0) {
						mApp.getAllShortcuts();
					}

					if (mApp.array_shortcuts != null) {
						// Matches str_info against the item's activity info ignoring case; the
						// loop does not stop, so with several matches the last one's drawable
						// stays, and with none the icon stays cleared.
						for (int index = 0; index < mApp.array_shortcuts
								.size(); index++) {

							if (mApp.array_shortcuts.get(index).str_info
									.equalsIgnoreCase(actionItem
											.getActivityInfo())) {
								actionViewholder.ivIcon
										.setImageDrawable(mApp.array_shortcuts
												.get(index).drawable);
							}
						}
					}
					e.printStackTrace();
				}
			} else {

				try {

					// With no bitmap in the Intent, the icon is taken only from the shared
					// shortcut list, by the same match as above.
					if (mApp.array_shortcuts.size() <= 0) {
						mApp.getAllShortcuts();
					}

					if (mApp.array_shortcuts != null) {
						for (int index = 0; index < mApp.array_shortcuts
								.size(); index++) {
							if (mApp.array_shortcuts.get(index).str_info
									.equalsIgnoreCase(actionItem
											.getActivityInfo())) {
								actionViewholder.ivIcon
										.setImageDrawable(mApp.array_shortcuts
												.get(index).drawable);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else if (actionItem != null
				&& !(actionItem.equals(ACTION.BACK_SETTING))) {

			// Reset because this view may have been hidden as a BACK_SETTING row before.
			v.setVisibility(View.VISIBLE);
			actionViewholder.ivIcon.setVisibility(View.VISIBLE);
			actionViewholder.tvName.setVisibility(View.VISIBLE);

			// The item's own name is set first; several switch cases below replace it with a
			// string resource.
			actionViewholder
					.tvName
					.setText(((ActionItem) actionList.get(pos)).getName());

			// Action 2000 loads the app icon of the item's package off the main thread; the task
			// is stored so the next bind of this row can cancel it.
			if (actionItem.getAction() == 2000) {
				actionViewholder.loadImage = new LoadImage(actionViewholder.ivIcon);
				actionViewholder.loadImage.execute(actionItem.getPackageName());
			} else {
				actionViewholder.ivIcon
						.setImageResource(((ActionItem) actionList.get(pos))
								.getIconID());
			}

			// An empty name hides the label, and it stays hidden even if a switch case then sets
			// text on it.
			if (actionItem.getName().equals("")) {
				actionViewholder.tvName.setVisibility(View.GONE);
			} else {
				actionViewholder.tvName.setVisibility(View.VISIBLE);
			}

			// Overrides the label, and for some actions the icon, from app resources; for example
			// 1029 replaces both with ic_back and back_lable whatever the item held.
			switch (actionItem.getAction()) {

			case 1029:
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_back);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.back_lable));
			}
				break;
				
			case 1028:
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_brightness);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.auto_brighness_lable));
			}
				break;
			case 1027:
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_dial_pad);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.dial_pad_lable));
			}
				break;
			case 1026:
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_call_log);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.call_log_lable));
			}
				break;
			case 1025:
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_contacts);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.contacts_lable));
			}
				break;
			case 1024:
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_mobile_data);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.mobile_data_lable));
			}
				break;
			case 1023:
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_open_panel);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.open_panel_lable));
			}
				break;
			// From here most cases change only the text and keep the icon set from getIconID
			// above.
			case 1022:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.power_Off_lable));
				break;
			case 1021:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.screenshot_lable));
				break;
			case 1020:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.hotspot_lable));
				break;
			case 1019:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.camera_lable));
				break;
			case 1018:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.recent_Apps_lable));
				break;
			case 1017:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.notification_Expand_lable));
				break;
			case 1016:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.volume_Down_lable));
				break;
			case 1015:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.volume_up_lable));
				break;
			case 1012:
				// The level goes to the drawable set above; drawables that respond to levels pick
				// their look by it, here from the item's value.
				actionViewholder.ivIcon.setImageLevel(actionItem.getValue());
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.sound_Mode_lable));
				break;
			case 1011:
				// Only the icon level changes, so the label keeps the item's own name.
				actionViewholder.ivIcon.setImageLevel(1);
				break;
			case 1001:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.setting_lable));
				break;
			case 1000:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.homer_lable));
				break;
			case 1002:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.lock_lable));
				break;
			case 1003:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.favor_lable));
				break;
			case 1005:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.wi_Fi_lable));
				actionViewholder.ivIcon.setImageLevel(1);
				break;
			case 1004:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.location_lable));
				actionViewholder.ivIcon.setImageLevel(1);
				break;
			case 1006:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.airplane_lable));
				actionViewholder.ivIcon.setImageLevel(1);
				break;
			case 1007:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.bluetooth_lable));
				actionViewholder.ivIcon.setImageLevel(1);
				break;
			case 1008:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.auto_rotate_lable));
				actionViewholder.ivIcon.setImageLevel(actionItem.getValue());
				break;
			case 1009:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.phone_Boost_lable));
				actionViewholder.ivIcon.setImageLevel(1);
				break;
			case 1010:
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.flashlight_lable));
				actionViewholder.ivIcon.setImageLevel(1);
				break;

			}
		} else if (actionItem != null
				&& actionItem.equals(ACTION.BACK_SETTING)) { // no need to show
		
			// The row and both children are collapsed; the holder is kept so the view can be shown
			// again when reused.
			v.setVisibility(View.GONE);
			actionViewholder.ivIcon.setVisibility(View.GONE);
			actionViewholder.tvName.setVisibility(View.GONE);
		} else {

			// A null item shows the none label and the icon of ACTION.ADD_APP.
			v.setVisibility(View.VISIBLE);
			actionViewholder.ivIcon.setVisibility(View.VISIBLE);
			actionViewholder.tvName.setVisibility(View.VISIBLE);
			actionViewholder.tvName.setText(context.getResources().getString(
					R.string.none_lable));
			actionViewholder.ivIcon.setImageResource(ACTION.ADD_APP
					.getIconID());
		}

		return v;
	}

	/**
	 * Fetches one app icon by package name in the background and sets it on the row's ImageView
	 * when done.
	 */
	class LoadImage extends AsyncTask<String, Object, Drawable> {
		private ImageView imageView;

		public LoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Drawable doInBackground(String... args) {
			Drawable drawable = null;
			try {

				// Any failure, such as an unknown package, is swallowed and leaves the result
				// null.
				drawable = pm.getApplicationIcon(args[0]);

			} catch (Exception e) {

			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// A null icon falls back to the action_add drawable so the row does not keep a blank
			// or old image.
			if (result != null && imageView != null) {
				imageView.setImageDrawable(result);
			} else {

				imageView.setImageResource(R.drawable.action_add);

			}
		}

	}

	private static class ActionViewHolder {
		ImageView ivIcon;
		private TextView tvName;
		/**
		 * Last icon task started for this row; getView cancels it before binding a different item.
		 */
		private LoadImage loadImage;
	}
}
