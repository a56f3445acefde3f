/*
 * Edits one of three pages of panel actions shown in a grid, picked by the "page" argument: 0 uses
 * the main list, 1 the setting list, and 2 the favorites list. Tapping a cell on pages 0 or 1
 * opens a SelectActionDialog and replaces that cell with the chosen action; on page 2 it opens
 * AllAppActivity instead. Shortcut choices arrive as "SHORT_CUT_LIST_UPDATE" broadcasts, which
 * either launch a create-shortcut activity or put the activity's selected ActionItem into the last
 * tapped cell. After each replacement the list is saved through the application object,
 * EasyTouchService is started with a fixed action, and the grid adapter is notified.
 */
package com.renrolin.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.renrolin.constant.ACTION;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.dialog.SelectActionDialog;
import com.renrolin.easytouch.AllAppActivity;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.easytouch.PanelSettingActivity;
import com.renrolin.service.EasyTouchService;

import java.util.ArrayList;

public class PanelSettingFragment extends Fragment {
    public static final String TAG = "TIME_FRAGMENT";
    /**
     * Page index from the arguments; it picks the list, title and save key, and lets the receiver
     * ignore events aimed at other pages.
     */
    private int mCurrentPage;
    private ArrayList actionList;
    private EasyTouchApplication mApp;
    /**
     * Actions offered by the dialog: the full ACTION list minus two indices, so dialog ids index
     * this filtered list, not ACTION's own list.
     */
    ArrayList sample = new ArrayList();
    /**
     * Last tapped grid cell; the dialog callback, the receiver and shortcutIntialAction all
     * replace the item at this index, so a click must set it before they run.
     */
    private int position;
    private ImageButton im_left;
    private ImageButton im_right;
    private ActionSettingAdapter adapter;
    private GridView gvAction;
    /**
     * Static, so all page fragments share it: while true, every receiver drops each broadcast. It
     * is set when a shortcut flow starts and, in this class, cleared only in onDestroyView.
     */
    public static boolean shortcut_inprogress = false;
    /**
     * Index into mApp.array_shortcuts saved by the receiver and read later by
     * shortcutIntialAction; being static, it is shared across pages.
     */
    private static int pos_intial_intent_shortcut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (EasyTouchApplication) getActivity().getApplicationContext();
        mApp.loadDataList();
        // A missing argument falls back to page 0.
        mCurrentPage = getArguments().getInt("page", 0);
        // Android 13 and later require an export flag for receivers registered at runtime;
        // NOT_EXPORTED stops other apps from delivering this broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mHandleShortcutUpdate, new IntentFilter("SHORT_CUT_LIST_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mHandleShortcutUpdate, new IntentFilter("SHORT_CUT_LIST_UPDATE"));
        }
        // Cleared first so the filtered list cannot hold duplicates if onCreate runs again on this
        // instance.
        sample.clear();
        for (int p = 0; p < ACTION.getActionList().size(); p++) {

            // the excluded action index depends on the platform version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Example on Lollipop or later: ACTION indices 0, 2, 3, … become sample indices 0,
                // 1, 2, …, so dialog id 1 maps to ACTION index 2, and entries past index 21 shift
                // down by two.
                if (p != 1 && p != 21) {
                    sample.add(ACTION.getActionList().get(p));
                }
            } else {
                if (p != 1 && p != 20) {
                    sample.add(ACTION.getActionList().get(p));
                }
            }
        }
        // Any page value other than 0, 1 or 2 leaves actionList null.
        switch (mCurrentPage) {
            case 0:
                actionList = mApp.getActionListMain();

                break;
            case 1:
                actionList = mApp.getActionListSetting();

                break;
            case 2:
                actionList = mApp.getActionListFavor();

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_fragment_layout, container, false);
        TextView tvTitle = view.findViewById(R.id.panel_fragment_tv_title);
        gvAction = view.findViewById(R.id.panel_fragment_gv_icon);
        im_left = view.findViewById(R.id.im_left);
        im_right = view.findViewById(R.id.im_right);
        switch (mCurrentPage) {
            case 0:
                // The prefix shows the page number out of three.
                tvTitle.setText("1/3 " + getResources().getString(R.string.main_caps_lable));

                adapter = new ActionSettingAdapter(getActivity(), 0, actionList);
                gvAction.setAdapter(adapter);
                break;
            case 1:
                tvTitle.setText("2/3 " + getResources().getString(R.string.settings_caps_lable));
                adapter = new ActionSettingAdapter(getActivity(), 0, actionList);
                gvAction.setAdapter(adapter);
                break;
            case 2:
                tvTitle.setText("3/3 " + getResources().getString(R.string.favrates_caps_lable));

                adapter = new ActionSettingAdapter(getActivity(), 0, actionList);
                gvAction.setAdapter(adapter);
                break;
        }
        gvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int itemPosition, long id) {
                // Kept in a field because the dialog callback and later broadcasts run after this
                // method has returned.
                position = itemPosition;
                if (mCurrentPage == 2) {
                    Intent pintent = new Intent(getActivity(
                    ), AllAppActivity.class);
                    pintent.putExtra("pos", position);
                    pintent.putExtra("inapp", "yes");
                    // Request code 2 tells this result apart from the create-shortcut request,
                    // which uses code 1.
                    startActivityForResult(pintent, 2);
                } else {
                    new SelectActionDialog(
                            getActivity(), false).setOnActionSelected(new SelectActionDialog.OnActionSelected() {

                        @Override
                        public void onActionSelected(int actionId) {
                            // Removing and then inserting at the same index replaces the cell and
                            // leaves the list length and every other position unchanged. For
                            // example, tapping cell 3 and choosing dialog id 5 puts sample entry 5
                            // at index 3.
                            actionList.remove(position);
                            actionList.add(position, sample.get(actionId));
                            switch (mCurrentPage) {
                                case 0:
                                    // Each page saves under its own key; page 2 never reaches this
                                    // callback, because its clicks open AllAppActivity.
                                    mApp.saveList(
                                            "list_main",
                                            actionList);
                                    startService();
                                    adapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    mApp.saveList(
                                            "list_setting",
                                            actionList);
                                    startService();
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    public void startService() {
        Intent serviceIntent = new Intent(getActivity(), EasyTouchService.class);
        // Called after each saved change so that EasyTouchService receives this action string in a
        // start intent.
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        getActivity().startService(serviceIntent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the fragment.
        if (mHandleShortcutUpdate != null) {
            getActivity().unregisterReceiver(mHandleShortcutUpdate);
        }
        super.onDestroy();
    }

    /**
     * Completes a shortcut choice. It attaches the str_info of the shortcut index stored by the
     * receiver to the activity's selected ActionItem and puts that item at the last tapped
     * position. It then saves under the key for pos_shortcut (0 main, 1 setting); any other value
     * saves nothing but still starts the service and refreshes the grid. Nothing happens when the
     * activity holds no selected item.
     */
    public void shortcutIntialAction(int pos_shortcut) {
        ActionItem actionItem = ((PanelSettingActivity) getActivity()).actionItem_shortcut_selected;

        if (actionItem != null) {
            actionItem.setActivity_info_short_cut(mApp.array_shortcuts.get(pos_intial_intent_shortcut).str_info);
            switch (pos_shortcut) {
                case 0: {
                    actionList.remove(position);
                    actionList.add(position, actionItem);
                    mApp.saveList("list_main", actionList);
                }
                break;

                case 1: {
                    actionList.remove(position);
                    actionList.add(position, actionItem);
                    mApp.saveList("list_setting", actionList);
                }
                break;

                default:
                    break;
            }
            startService();
            adapter.notifyDataSetChanged();
        }
    }

    private final BroadcastReceiver mHandleShortcutUpdate = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Once a shortcut flow is in progress, every broadcast is ignored until the flag is
            // cleared.
            if (intent != null && !shortcut_inprogress) {

                if (intent.hasExtra("shorcut_selected") && intent.getStringExtra("shorcut_selected") != null) {
                    // Set before launching, so the other page fragments' receivers, which share
                    // this static flag, skip the same broadcast once one receiver has taken it.
                    shortcut_inprogress = true;
                    String pos_str = intent.getStringExtra("shorcut_selected");
                    // The extra is a decimal string; a non-numeric value throws
                    // NumberFormatException here.
                    pos_intial_intent_shortcut = Integer.parseInt(pos_str);

                    Toast.makeText(getActivity(), mApp.array_shortcuts.get(pos_intial_intent_shortcut).str_lable + "", Toast.LENGTH_SHORT).show();
                    // ACTION_CREATE_SHORTCUT is sent explicitly to the chosen entry's package and
                    // class, under request code 1.
                    Intent shortCutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                    shortCutIntent.setClassName(mApp.array_shortcuts.get(pos_intial_intent_shortcut).str_package, mApp.array_shortcuts.get(pos_intial_intent_shortcut).str_info);
                    startActivityForResult(shortCutIntent, 1);
                } else if (intent.hasExtra("action_selected") && intent.getStringExtra("action_selected") != null) {
                    // Only the value "yes", in any letter case, applies the selection.
                    if (intent.getStringExtra("action_selected").equalsIgnoreCase("Yes")) {
                        String str_action_pos = intent.getStringExtra("action_selected_pos");
                        int pos_shortcut = Integer.parseInt(str_action_pos);
                        ActionItem actionItem = ((PanelSettingActivity) getActivity()).actionItem_shortcut_selected;
                        // Every page's fragment gets this broadcast; only the page it names takes it.
                        if (actionItem != null && pos_shortcut == mCurrentPage) {
                            switch (pos_shortcut) {
                                case 0:
                                    actionList.remove(position);
                                    actionList.add(position, actionItem);
                                    mApp.saveList("list_main", actionList);
                                    break;
                                case 1:
                                    actionList.remove(position);
                                    actionList.add(position, actionItem);
                                    mApp.saveList("list_setting", actionList);
                                    break;
                                default:
                                    break;
                            }
                            startService();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }


            }

        }
    };

    /**
     * Page 2 only: it re-reads the favorites list and binds a fresh adapter, because actionList is
     * reassigned and the old adapter was built on the previous list.
     */
    public void addAppRefresh() {

        if (mCurrentPage == 2) {
            actionList = mApp.getActionListFavor();
            startService();
            adapter = new ActionSettingAdapter(
                    getActivity(), 0, actionList);
            gvAction.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared flag so that any page's receiver accepts broadcasts again.
        shortcut_inprogress = false;
    }
}
