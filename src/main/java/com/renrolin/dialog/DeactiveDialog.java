/*
 * A confirmation dialog that builds and shows itself in its constructor. Cancel records "T"
 * through the activity's blueNotesTool and closes. OK hides blueNotesTool, turns the filter off
 * and updates MainActivity's views, then records "F" and closes.
 */
package com.renrolin.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.easytouch.MainActivity;
import com.renrolin.utils.ServiceUtils;

public class DeactiveDialog extends Dialog {
    MainActivity mContext;

    public DeactiveDialog(MainActivity context, int theam) {
        super(context, theam);
        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.deactive_dialog);

        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        final TextView btOK = (TextView) findViewById(R.id.btOK);
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only records "T" and changes no view or service state.
                mContext.blueNotesTool.setRating("T");
                dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.blueNotesTool.setVisible(false);
                // The filter is turned off through ServiceUtils before the activity's views are
                // updated. Setting the alpha to 1.0 undoes any earlier fade on showMainbtn.
                ServiceUtils.setEnabledFilter(mContext, false);
                mContext.showMain_disable_AD();
                mContext.showMainbtn.setVisibility(View.VISIBLE);
                mContext.showMainbtn.setAlpha(1.0f);
                mContext.rl_filter_effect.setVisibility(View.VISIBLE);
                mContext.blueNotesTool.setRating("F");
                dismiss();
            }
        });
        show();
    }

}
