/*
 * Binds each entry of an action list to a cell showing an icon and a label, for grids of quick
 * actions such as toggles, shortcuts and installed apps. getView reuses recycled cells through a
 * holder stored as the view tag. Shortcut entries take their name and icon from an intent held by
 * the application object. App entries start a LoadImage task that fetches the package icon off the
 * main thread, and that task may replace the entry in the shared list when no icon is found.
 * Toggle-type actions choose their icon from static state flags read each time a cell is bound.
 */
package com.renrolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.constant.ACTION;
import com.renrolin.controller.BlueToothController;
import com.renrolin.controller.HotspotController;
import com.renrolin.controller.SoundModeController;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.utils.ApplicationConatans;

import java.util.ArrayList;

/**
 * Raw ArrayAdapter: every non-null entry is cast to ActionItem in getView, so the list must hold
 * ActionItem objects or nulls.
 */
public class ActionAdapter extends ArrayAdapter {

	/**
	 * This is the same list object handed to the superclass, so when LoadImage replaces an entry,
	 * the adapter shows the new entry on its next getView.
	 */
	ArrayList actionList;
	/**
	 * Used from LoadImage's background thread to resolve application icons by package name.
	 */
	PackageManager pm;
	Integer[] data;
	Context context;
	BlueToothController blueToothController;
	/**
	 * The constructor casts the application context, so the hosting application must be an
	 * EasyTouchApplication or a ClassCastException is thrown; it supplies shortcut intents and the
	 * cached shortcut list.
	 */
	private EasyTouchApplication mApp;

	public ActionAdapter(Context context, int textViewResourceId,
			ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.actionList = objects;
		this.context = context;
		pm = context.getPackageManager();
		mApp = (EasyTouchApplication) context.getApplicationContext();
	}

	/**
	 * Looks up an app icon by package name in doInBackground and applies the result in
	 * onPostExecute. The holder and list index are captured at construction, so the result goes to
	 * the cell and entry that started the task.
	 */
	class LoadImage extends AsyncTask<String, String, Drawable> {

		private ActionViewHolder holder;
		private int position;

		public LoadImage(ActionViewHolder viewHolder, int position) {

			holder = viewHolder;
			this.position = position;

		}

		@Override
		protected Drawable doInBackground(String... args) {

			Drawable d = null;
			try {
				// args[0] is the package name passed by getView; if the package is not installed,
				// getApplicationIcon throws, the exception is caught and printed, and d stays
				// null.
				d = pm.getApplicationIcon(args[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return d;
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			// onPostExecute runs on the main thread, and AsyncTask skips it once cancel has been
			// called, which is how getView keeps stale results off a rebound holder.
			if (drawable != null && holder.ivIcon != null) {

				holder.ivIcon.setImageDrawable(drawable);
				holder.tvName.setVisibility(View.VISIBLE);
			} else {

				// app icon not available: turn the slot back into an "add app" slot
				holder.ivIcon.setImageResource(R.drawable.action_add);
				holder.tvName.setVisibility(View.GONE);
				// Removing and then adding at the same index keeps the list size and the order of
				// the other entries; for example, a missing package at position 3 leaves
				// ACTION.ADD_APP at index 3.
				actionList.remove(position);
				actionList.add(position, ACTION.ADD_APP);
			}

		}
	}

	/**
	 * Builds or reuses the cell, cancels any pending icon load, and then fills the icon and label
	 * according to the entry type: shortcut, installed app (code 2000) or built-in action code.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionViewHolder viewHolder;

		blueToothController = new BlueToothController(context);

		// On the first use of a cell, the layout is inflated and its two child views are cached in
		// a holder kept as the view tag, so recycled cells skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_action_layout, null);
			viewHolder = new ActionViewHolder();
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.custom_button_layout_img);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.custom_button_layout_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActionViewHolder) convertView.getTag();

		}
		
		
		// A recycled cell may still be waiting for an icon of the entry it showed before.
		if (viewHolder.loadImage != null) {
			// cancel(false) does not interrupt a lookup that is already running, but it stops
			// onPostExecute from writing into this holder.
			viewHolder.loadImage.cancel(false);
		}
		// A null entry takes the final else branch, which hides the cell instead of binding it.
		ActionItem mActionitem = (ActionItem) actionList.get(position);
		if (mActionitem != null) {
			// Visibility is reset here because a recycled cell may have been hidden by an earlier
			// null entry.
			convertView.setVisibility(View.VISIBLE);
			viewHolder.ivIcon.setVisibility(View.VISIBLE);
			viewHolder.tvName.setVisibility(View.VISIBLE);

			 //Shortcut Support
			if(mActionitem.getIsShortCut()){
				// The shortcut's launch intent is fetched from the application by the key the item
				// stores, and its name and icon extras are read from it.
				Intent mintent = mApp
						.getData(mActionitem.getShortCutIntent());
				String sc_name = mintent
						.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				Bitmap bmIcon = (Bitmap) mintent
						.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
				// The name is used only when it is non-blank and is not the literal text null; for
				// example, " null " trims to "null", so the label falls back to "ShortCut".
				if (sc_name != null && sc_name.trim().length() > 0 && !sc_name.trim().equalsIgnoreCase("null")) {
					viewHolder.tvName.setText(sc_name);
				}else{
					viewHolder.tvName.setText("ShortCut");
				}
				if (bmIcon != null) {
					// If setting the bitmap throws, the catch block falls back to the cached
					// shortcut list. It loads that list when it is empty, then checks each entry
					// whose str_info matches the item's activity info, ignoring case. Every match
					// sets the drawable, so the last match wins.
					try {
						viewHolder.ivIcon.setImageBitmap(bmIcon);
					} catch (Exception e) {
						// IF SOMETHING IS GOINT WRONG
						if (mApp.array_shortcuts.size() <= 0)
							mApp.getAllShortcuts();
						if (mApp.array_shortcuts != null) {
							for (int i = 0; i < mApp.array_shortcuts.size(); i++) {
								if (mApp.array_shortcuts.get(i).str_info
										.equalsIgnoreCase(mActionitem.getActivityInfo()))
									viewHolder.ivIcon
											.setImageDrawable(mApp.array_shortcuts
													.get(i).drawable);
							}

						}
						e.printStackTrace();
					}
				} else {

					try {
						
						// This is the same lookup as the catch path above, used when the intent
						// has no bitmap extra; if nothing matches, the icon is left as it was.
						if (mApp.array_shortcuts.size() <= 0)
							mApp.getAllShortcuts();
						if (mApp.array_shortcuts != null) {
							for (int i = 0; i < mApp.array_shortcuts.size(); i++) {
								if (mApp.array_shortcuts.get(i).str_info
										.equalsIgnoreCase(mActionitem.getActivityInfo()))
									viewHolder.ivIcon
											.setImageDrawable(mApp.array_shortcuts
													.get(i).drawable);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}else{
				// The item's own name is set first; the switch below may overwrite it for known
				// action codes.
				viewHolder.tvName
				.setText(((ActionItem) actionList.get(position)).getName());

		// 2000: installed app, icon loaded from the package manager
		if (mActionitem.getAction() == 2000) {
			// The holder keeps the task so that the next rebinding of this cell can cancel it, and
			// the position tells a failed lookup which list entry to replace.
			viewHolder.loadImage = new LoadImage(viewHolder, position);
			viewHolder.loadImage.execute(new String[] { mActionitem.getPackageName() });
		} else {
			// Other actions start from the item's resource icon, which toggle cases in the switch
			// replace.
			viewHolder.ivIcon
					.setImageResource(((ActionItem) actionList.get(position))
							.getIconID());
		}

		// This decides label visibility once; the switch cases below change only the text, so an
		// item with an empty name keeps its label hidden even when a case sets text.
		if (mActionitem.getName().equals("")) {
			viewHolder.tvName.setVisibility(View.GONE);
		} else {
			viewHolder.tvName.setVisibility(View.VISIBLE);
		}
		// Toggle cases read static flags in ApplicationConatans when the cell is bound, so a cell
		// shows a state change only after the adapter redraws it; codes not listed keep the name
		// and icon set above.
		switch (mActionitem.getAction()) {

			case 1006: // airplane mode
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.airplane_lable));
				if (ApplicationConatans.is_airplane_mode_on){
					viewHolder.ivIcon.setImageResource(R.drawable.ic_airplanemode_on_white);
				}else{
					viewHolder.ivIcon.setImageResource(R.drawable.ic_airplanemode_off_grey);
				}
			
				break;
			case 1007: // bluetooth
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.bluetooth_lable));
				Log.v("Bluetooth modes ", " "+ApplicationConatans.is_bluetooth_on);
				if (ApplicationConatans.is_bluetooth_on){
					viewHolder.ivIcon.setImageResource(R.drawable.ic_bluetooth_white);
				}else{
					viewHolder.ivIcon.setImageResource(R.drawable.ic_bluetooth_disabled_grey);
				}
				break;
				
			case 1005: // wi-fi
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.wi_Fi_lable));
				if (ApplicationConatans.is_wifi_on){
					viewHolder.ivIcon.setImageResource(R.drawable.ic_signal_wifi_on_white);
				}else{
					viewHolder.ivIcon.setImageResource(R.drawable.ic_signal_wifi_off_grey);
				}
				break;
				
			case 1004: // location
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.location_lable));
				if (ApplicationConatans.is_locations_on){
					viewHolder.ivIcon.setImageResource(R.drawable.ic_location_on_white);
				}else{
					viewHolder.ivIcon.setImageResource(R.drawable.ic_location_off_grey);
				}
				break;
			case 1008: // rotation
				// For rotation, both the label and the icon switch with the flag, not just the
				// icon.
				if (ApplicationConatans.is_rotation_on) {
					viewHolder.tvName
							.setText(context.getResources().getString(R.string.auto_Rotate_lable));
					viewHolder.ivIcon.setImageResource(R.drawable.ic_screen_rotation_white);
				} else {
					viewHolder.tvName
							.setText(context.getResources().getString(R.string.potrait_lable));
					viewHolder.ivIcon.setImageResource(R.drawable.ic_stay_current_portrait_white);
				}

				break;
			case 1009: // phone boost
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.phone_Boost_lable));
				// setImageLevel selects a level on the drawable already set from getIconID; it has
				// a visible effect only if that drawable reacts to levels.
				viewHolder.ivIcon.setImageLevel(1);
				break;
			case 1010: // flashlight
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.flashlight_lable));
				if (ApplicationConatans.is_flash_on){
					viewHolder.ivIcon.setImageResource(R.drawable.ic_flash_on_white);
				}else{
					viewHolder.ivIcon.setImageResource(R.drawable.ic_flash_off_grey);
				}
				break;
			case 1012: // sound mode
				
				viewHolder.ivIcon.setImageLevel(mActionitem.getValue());
				viewHolder.tvName
				.setText(context.getResources().getString(R.string.sound_Mode_lable));
				
				 // The ringer mode is read live from SoundModeController, and it overrides the
				 // generic sound-mode label; any mode other than silent or vibrate is shown as
				 // normal.
				 SoundModeController s = new SoundModeController(context); 
				 Log.v("voluemescse", " "+ s.getRingerMode());
				 if(s.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
				 viewHolder.ivIcon.setImageResource(R.drawable.ic_volume_off_white);
				 viewHolder.tvName
					.setText(context.getResources().getString(R.string.silent_lable));
				 }
				 else if(s.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
					 viewHolder.ivIcon.setImageResource(R.drawable.ic_vibration_white);
					 viewHolder.tvName
						.setText(context.getResources().getString(R.string.vibrate_lable));
				 }
				 else{
					 viewHolder.ivIcon.setImageResource(R.drawable.ic_volume_up_white);
					 viewHolder.tvName
						.setText(context.getResources().getString(R.string.normal_lable));
				 }
				break;
			case 1002: // lock
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.lock_lable));
				break;
			case 1000: // home
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.homer_lable));
				break;
			case 1001: // setting
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.setting_lable));
				break;
			case 1003: // favourites
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.favor_lable));
				break;
			case 1015: // volume up
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.volume_up_lable));
				break;
			case 1016: // volume down
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.volume_Down_lable));
				break;
			case 1017: // notification bar
				viewHolder.ivIcon.setImageResource(R.drawable.notification_bar);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.notification_Expand_lable));
				break;
			case 1018: // recent apps
				viewHolder.ivIcon.setImageResource(R.drawable.recent_apps);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.recent_Apps_lable));
				break;
			case 1019: // camera
				viewHolder.ivIcon.setImageResource(R.drawable.ic_camera);
				viewHolder.tvName
				.setText(context.getResources().getString(R.string.camera_lable));
				break;
			case 1020: // hotspot
				// The hotspot state is queried live from HotspotController rather than from a
				// cached flag.
				if (HotspotController.isHotspotOn(context))
					viewHolder.ivIcon.setImageResource(R.drawable.ic_hotspot);
				else
					viewHolder.ivIcon.setImageResource(R.drawable.ic_hotspot_off);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.hotspot_lable));
				break;
			case 1021: // screenshot
				viewHolder.ivIcon.setImageResource(R.drawable.ic_screenshot);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.screenshot_lable));
				break;
			case 1022: // power off
				viewHolder.ivIcon.setImageResource(R.drawable.ic_power_off);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.power_Off_lable));
				break;
			case 1023: // open panel
				viewHolder.ivIcon.setImageResource(R.drawable.ic_open_panel);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.open_panel_lable));
				break;
			case 1024: // mobile data
				viewHolder.ivIcon.setImageResource(R.drawable.ic_mobile_data);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.mobile_data_lable));
				break;
			case 1025: // contacts
				viewHolder.ivIcon.setImageResource(R.drawable.ic_contacts);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.contacts_lable));
				break;
			case 1026: // call log
				viewHolder.ivIcon.setImageResource(R.drawable.ic_call_log);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.call_log_lable));
				break;
			case 1027: // dial pad
				viewHolder.ivIcon.setImageResource(R.drawable.ic_dial_pad);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.dial_pad_lable));
				break;
				
			case 1028: // auto brightness
				viewHolder.ivIcon.setImageResource(R.drawable.ic_brightness);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.auto_brighness_lable));
				break;
				
			case 1029: // back
				viewHolder.ivIcon.setImageResource(R.drawable.ic_back);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.back_lable));
				break;
				
			case 1030: // screen light
				viewHolder.ivIcon.setImageResource(R.drawable.ic_front_light);
				viewHolder.tvName
						.setText(context.getResources().getString(R.string.screen_light_lable));
				break;
			default:
				break;
		}
			}
		
			
		

		} else {
			// A null entry still returns a view so positions stay aligned, but the cell and both
			// of its children are hidden.
			convertView.setVisibility(View.GONE);
			viewHolder.ivIcon.setVisibility(View.GONE);
			viewHolder.tvName.setVisibility(View.GONE);

		}
		return convertView;
	}

	/**
	 * Holder stored as each cell's tag; loadImage is the most recent icon task for the cell, or
	 * null until an app entry is first bound to it.
	 */
	private static class ActionViewHolder {
		ImageView ivIcon;
		TextView tvName;
		LoadImage loadImage;
	}

}
