/*
 * A confirmation dialog that shows itself in its constructor. Cancel only closes it, while OK goes
 * through UninstallClickListener, which calls open() on the owning MainActivity and then
 * dismisses.
 */
package com.renrolin.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.easytouch.MainActivity;

public class UninstallDialog extends Dialog {
    MainActivity mContext;

    public UninstallDialog(MainActivity context, int theam) {
        super(context, theam);
        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uninstall_dialog);

        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        TextView btOK = (TextView) findViewById(R.id.btOK);
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The OK listener gets this dialog passed in explicitly, because its class is static and
        // holds no outer instance.
        btOK.setOnClickListener(new UninstallClickListener(this));

        show();
    }

    static class UninstallClickListener
            implements View.OnClickListener {
        final UninstallDialog dialog;

        UninstallClickListener(UninstallDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // open() runs before dismiss, reaching mContext through the stored dialog reference.
            this.dialog.mContext.open();
            this.dialog.dismiss();
        }
    }

}
