package com.renrolin.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Shortcut grid click handler. The broadcast action depends on from_gustures. The position is sent
 * as a decimal string under "shorcut_selected", so receivers must parse it.
 */
class SelectActionDialog$2
        implements AdapterView.OnItemClickListener {
    final SelectActionDialog dialog;
    final Context context;

    SelectActionDialog$2(SelectActionDialog dialog, Context context)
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
            intent.putExtra("shorcut_selected", position + "");
            this.context.sendBroadcast(intent);
        }
        else
        {
            Intent intent = new Intent("SHORT_CUT_LIST_UPDATE");
            intent.putExtra("shorcut_selected", position + "");
            this.context.sendBroadcast(intent);
        }
        this.dialog.dismiss();
    }
}
