/*
 * A dialog for picking an action or a shortcut, which shows itself in its constructor. Actions
 * come from ACTION.getActionList() minus a set of indexes that depends on the gesture flag and the
 * SDK level. Tapping an action passes its grid position to the registered OnActionSelected and
 * dismisses. A second grid lists EasyTouchApplication.array_shortcuts, and tapping one broadcasts
 * its position under an intent action chosen by the same flag. Two header controls swap which grid
 * is visible. Register the callback with setOnActionSelected after construction, since the dialog
 * is already showing by then.
 */
package com.renrolin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.adapter.ActionSelectAdapter;
import com.renrolin.adapter.ShortCutsAdapter;
import com.renrolin.constant.ACTION;
import com.renrolin.easytouch.EasyTouchApplication;

import java.util.ArrayList;

public class SelectActionDialog extends Dialog {
    GridView gridview, gridview_shortcuts;
    /**
     * Filtered action list given to the adapter; callers receive positions in this list, not in
     * ACTION's list.
     */
    ArrayList sample;
    /**
     * Chooses both the excluded index set and the broadcast action used by ShortcutClickListener.
     */
    boolean from_gustures = false;
    /**
     * Null until setOnActionSelected is called; until then a tap only dismisses the dialog.
     */
    OnActionSelected mOnActionSelected;
    private EasyTouchApplication mApp;

    public SelectActionDialog(final Context mContext, boolean _from_gustures) {
        super(mContext);
        mApp = ((EasyTouchApplication) mContext
                .getApplicationContext());
        from_gustures = _from_gustures;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.select_action_layout);
        gridview = (GridView) findViewById(R.id.select_action_gv_icon);
        gridview_shortcuts = (GridView) findViewById(R.id.select_action_gv_icon_shortcuts);

        LinearLayout ll_shortcuts = (LinearLayout) findViewById(R.id.ll_shortcuts);
        final RelativeLayout rl_shortcuts = (RelativeLayout) findViewById(R.id.rl_shortcuts);
        final RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        final TextView tv_back = (TextView) findViewById(R.id.tv_back);
        final TextView tv_title = (TextView) findViewById(R.id.tv_titile);

        // Action icons
        if (from_gustures) {
            sample = new ArrayList();
            sample.clear();
            for (int p = 0; p < ACTION.getActionList().size(); p++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // In gesture mode, Lollipop and later drop entries 0, 3, 5, 21, 22 and 26, and
                    // older versions drop 0, 3, 5, 20, 21 and 25.
                    if (p != 0 && p != 3 && p != 5 && p != 26 && p != 21 && p != 22) {
                        sample.add(ACTION.getActionList().get(p));
                    }
                } else {
                    if (p != 0 && p != 3 && p != 5 && p != 25 && p != 20 && p != 21) {
                        sample.add(ACTION.getActionList().get(p));
                    }
                }
            }
            gridview.setAdapter(new ActionSelectAdapter(mContext, 0, sample));
        } else {
            sample = new ArrayList();
            sample.clear();
            for (int p = 0; p < ACTION.getActionList().size(); p++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Outside gesture mode only two entries are dropped: 1 and 21 from Lollipop
                    // on, 1 and 20 before.
                    if (p != 1 && p != 21) {
                        sample.add(ACTION.getActionList().get(p));
                    }
                } else {
                    if (p != 1 && p != 20) {
                        sample.add(ACTION.getActionList().get(p));
                    }
                }
            }
            gridview.setAdapter(new ActionSelectAdapter(mContext, 0, sample));
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // index is the position in sample. In gesture mode on Lollipop, position 0 is
                // ACTION entry 1 and position 2 is entry 4, because entries 0 and 3 were skipped.
                if (mOnActionSelected != null) {
                    mOnActionSelected.onActionSelected(index);

                }
                dismiss();
            }

        });
        // The dialog becomes visible here, before the shortcut grid and the header toggles are set
        // up.
        show();

        // Shortcuts
        if (EasyTouchApplication.array_shortcuts != null && EasyTouchApplication.array_shortcuts.size() > 0) {
            // The adapter is attached only when the static shortcut list exists and is not empty;
            // the click listener below is attached either way.
            gridview_shortcuts.setAdapter(new ShortCutsAdapter(mContext, 0,
                    EasyTouchApplication.array_shortcuts));
        }
        gridview_shortcuts.setOnItemClickListener(new ShortcutClickListener(this, mContext));
        // Switches to the shortcut grid: shows the back controls and hides the title, the
        // shortcuts control and the action grid.
        rl_shortcuts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_back.setVisibility(View.VISIBLE);
                tv_back.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                rl_shortcuts.setVisibility(View.GONE);
                gridview_shortcuts.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
            }
        });
        // Exact reverse of the shortcuts toggle, bringing back the action grid and the title.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_back.setVisibility(View.GONE);
                tv_back.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                rl_shortcuts.setVisibility(View.VISIBLE);
                gridview_shortcuts.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnActionSelected(OnActionSelected _mOnActionSelected) {
        mOnActionSelected = _mOnActionSelected;

    }

    public interface OnActionSelected {
        void onActionSelected(int index);
    }

    /**
     * A static listener that holds the dialog and context explicitly and reads the gesture flag at
     * click time.
     */
    static class ShortcutClickListener
            implements AdapterView.OnItemClickListener {
        final SelectActionDialog dialog;
        final Context context;

        ShortcutClickListener(SelectActionDialog dialog, Context context)
        {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (this.dialog.from_gustures)
            {
                Intent intent = new Intent("SHORT_CUT_LIST_UPDATE_GESTURES");
                // The position is sent as a String extra, so position 3 becomes "3" and receivers
                // must parse it.
                intent.putExtra("shorcut_selected", position + "");
                this.context.sendBroadcast(intent);
            }
            else
            {
                Intent intent = new Intent("SHORT_CUT_LIST_UPDATE");
                intent.putExtra("shorcut_selected", position + "");
                this.context.sendBroadcast(intent);
            }
            // Dismisses after the broadcast, whichever action was sent.
            this.dialog.dismiss();
        }
    }

}
