/*
 * Builds a five-column grid of the ICONS drawables, shows itself at once, and on a tap passes the
 * tapped position to the listener and closes. Because the grid's list is built from ICONS in
 * order, the position is also the index the floating service uses to pick the button icon.
 */
package com.renrolin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.appz.assistive.touch.R;
import com.renrolin.adapter.ThemeAdapter;
import com.renrolin.datamodel.DialogSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the floating-button icons. It shows itself from the constructor; a pick reports the
 * icon's index in ICONS, which is what the service draws.
 */
public class IconSelectDialog extends Dialog {
    public static final Integer[] ICONS = {R.drawable.theme_white, R.drawable.ic_chat_head_rose,
            R.drawable.chat_dark_light_blue, R.drawable.chat_orange_pink, R.drawable.ic_chat_head_lovely,
            R.drawable.chat_pink_purple, R.drawable.chat_blue_pink, R.drawable.chat_pink,
            R.drawable.chat_blue, R.drawable.chat_orange};
    private DialogSelectListener listener;

    /**
     * The dialog is already showing when the constructor returns, so callers set the listener
     * afterwards; a tap with no listener set only dismisses.
     */
    public IconSelectDialog(Context context, int theam) {
        super(context, theam);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridView gridView = new GridView(context);
        // The ten icons in five columns fill two rows.
        gridView.setNumColumns(5);
        gridView.setAdapter(new ThemeAdapter(context, 0, new ArrayList<Integer>(Arrays.asList(ICONS))));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSelected(position);
                }
                dismiss();
            }
        });
        setContentView(gridView);
        show();
    }

    public void setDialogSelectListener(DialogSelectListener listener) {
        this.listener = listener;
    }
}
