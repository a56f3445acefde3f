package com.renrolin.dialog;

import android.view.View;

class UninstallDialog$2
        implements View.OnClickListener {
    final UninstallDialog dialog;

    UninstallDialog$2(UninstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Calls open() on the owning activity before dismissing.
        this.dialog.mContext.open();
        this.dialog.dismiss();
    }
}
