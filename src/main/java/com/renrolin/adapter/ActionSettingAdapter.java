/*
 * Builds the rows that show configured actions, one icon and label per ActionItem, in the same way
 * as the action picker rows but with its own layout and one more action case. getView decides per
 * item whether to show a shortcut, a normal action, a hidden BACK_SETTING entry or a placeholder
 * for null. Shortcut icons come from the Intent extra or, failing that, from the shared shortcut
 * list on EasyTouchApplication. For action 2000 an inner LoadImage task reads the app icon in the
 * background, and the row's holder keeps that task so rebinding the row cancels it first.
 */
package com.renrolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
 * ArrayAdapter whose backing list is also held in actionList and read by position in getView.
 */
public class ActionSettingAdapter extends ArrayAdapter {

	Context context;
	ArrayList actionList;
	/**
	 * PackageManager that LoadImage uses from its worker thread to read app icons.
	 */
	PackageManager pm;
	Integer[] data;
	private EasyTouchApplication mApp;
	/**
	 * Stores the list, context and package manager; the application context must be an
	 * EasyTouchApplication for the cast to succeed.
	 */
	public ActionSettingAdapter(Context context, int textViewResourceId,
			ArrayList actionList) {

		super(context, textViewResourceId, actionList);
		this.actionList = actionList;
		this.context = context;
		pm = context.getPackageManager();
		mApp = (EasyTouchApplication) context.getApplicationContext();
	}

	/**
	 * Returns the given or a new row view after cancelling its old icon task and filling it from
	 * the item at pos; which branch runs depends on whether the item is null, a shortcut, or equal
	 * to BACK_SETTING.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		View v = null;
		ActionViewHolder actionViewholder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Uses custom_action_layout, and unlike the picker rows no marquee is set on the
			// label.
			v = inflater.inflate(R.layout.custom_action_layout, null);
			actionViewholder = new ActionViewHolder();
			actionViewholder.ivIcon = (ImageView) v
					.findViewById(R.id.custom_button_layout_img);
			actionViewholder.tvName = (TextView) v
					.findViewById(R.id.custom_button_layout_text);
			// Tagging the view with its holder lets recycled rows skip the child lookups.
			v.setTag(actionViewholder);
		} else {
			v = convertView;
			actionViewholder = (ActionViewHolder) v.getTag();
		}
		// A recycled row may still be waiting for an icon of the item it showed before.
		if (actionViewholder.loadImage != null) {
			actionViewholder.loadImage.cancel(false);
		}
		// A null element is allowed and is shown as the placeholder row at the end of getView.
		ActionItem actionItem = ((ActionItem) actionList.get(pos));
		if ((actionItem != null) && actionItem.getIsShortCut()) {
			// A recycled row may have been hidden, or may still show another item's icon.
			v.setVisibility(View.VISIBLE);
			actionViewholder.ivIcon.setVisibility(View.VISIBLE);
			actionViewholder.tvName.setVisibility(View.VISIBLE);
			actionViewholder.ivIcon.setImageDrawable(null);
			// Name and icon bitmap are read from extras of the Intent rebuilt from the item's
			// stored shortcut data.
			Intent intent = EasyTouchApplication
					.getData(actionItem.getShortCutIntent());
			String intentName = intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			Bitmap intentBitmap = intent
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

			// The trimmed name must be non-empty and not equal to "null" ignoring case; for "" or
			// "Null" the label falls back to "ShortCut".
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
					// An empty shared shortcut list is filled on demand before it is searched.
					if (mApp.array_shortcuts.size() <= 0) {
						mApp.getAllShortcuts();
					}

					if (mApp.array_shortcuts != null) {
						// Every entry is checked, so the last case-insensitive match of str_info
						// with the item's activity info wins; with no match the icon stays empty.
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

					// When the Intent carries no bitmap, the icon comes from the shared list by
					// the same lookup.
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

		} else if ((actionItem != null)
				&& !(actionItem.equals(ACTION.BACK_SETTING))) {

			// A reused view may have been collapsed for BACK_SETTING, so all three views are made
			// visible again.
			v.setVisibility(View.VISIBLE);
			actionViewholder.ivIcon.setVisibility(View.VISIBLE);
			actionViewholder.tvName.setVisibility(View.VISIBLE);
			// Sets the item's name now; switch cases may replace it.
			actionViewholder
					.tvName
					.setText(((ActionItem) actionList.get(pos)).getName());

			// App icons for action 2000 load asynchronously; any other action shows its icon
			// resource at once.
			if (actionItem.getAction() == 2000) {
				actionViewholder.loadImage = new LoadImage(actionViewholder.ivIcon);
				actionViewholder.loadImage.execute(actionItem.getPackageName());
			} else {
				actionViewholder.ivIcon
						.setImageResource(((ActionItem) actionList.get(pos))
								.getIconID());
			}

			// The label is hidden for an empty name; later setText calls in the switch do not show
			// it again.
			if (actionItem.getName().equals("")) {
				actionViewholder.tvName.setVisibility(View.GONE);
			} else {
				actionViewholder.tvName.setVisibility(View.VISIBLE);
			}
			// Cases with a block set both icon and label from resources, the rest set only the
			// label and sometimes an image level.
			switch (actionItem.getAction()) {

			// Present only in this adapter: the screen light icon and label.
			case 1030: 
			{
				actionViewholder.ivIcon.setImageResource(R.drawable.ic_front_light);
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.screen_light_lable));
			}
				break;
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
				// The level comes from the item's value and is passed to the icon drawable, which
				// may use it to pick its look.
				actionViewholder.ivIcon.setImageLevel(actionItem.getValue());
				actionViewholder.tvName.setText(context.getResources()
						.getString(R.string.sound_Mode_lable));
				break;
			case 1011:
				// Only the level is set here, so the item's own name stays as the label.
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
		} else if ((actionItem != null)
				&& actionItem.equals(ACTION.BACK_SETTING)) { // no need to show

			// BACK_SETTING items get a collapsed row instead of being left out of the list.
			v.setVisibility(View.GONE);
			actionViewholder.ivIcon.setVisibility(View.GONE);
			actionViewholder.tvName.setVisibility(View.GONE);
		} else {
		
			// Placeholder for a null item: the none label with the ADD_APP icon.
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
	 * Background task that reads one app icon by package name and shows it on a given ImageView.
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
				// Errors are caught and dropped, giving a null result.
				drawable = pm.getApplicationIcon(args[0]);
			} catch (Exception e) {
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// On a null result the action_add drawable is shown instead.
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
		 * Kept so the next getView on this row can cancel a load still running for an earlier
		 * item.
		 */
		private LoadImage loadImage;
	}
}
