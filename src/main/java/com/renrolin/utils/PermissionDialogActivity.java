/*
 * Activity that only shows a non-cancelable dialog asking the user to grant a permission, and
 * finishes when that dialog is dismissed. The int extra PERMISSION_TYPE picks the text and the
 * grant action: 1 for device admin, which opens DeviceAdminActivity, and 2 for usage access, which
 * opens the system accessibility settings. The dialog is sized from this activity's visible window
 * frame.
 */
package com.renrolin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.renrolin.easytouch.DeviceAdminActivity;

public class PermissionDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Defaults to 1 when the intent has no extras; if extras exist without PERMISSION_TYPE,
        // getInt gives 0, so the text is empty and the grant button only dismisses.
        int num = 1;
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            num = intent.getExtras().getInt("PERMISSION_TYPE");
        }
        show_PopUp_PermissionAccess(this, num);
    }

    private void show_PopUp_PermissionAccess(final Activity context, final int num) {
        try {
            Rect displayRectangle = new Rect();
            Window window = context.getWindow();
            // The visible frame of this window later sets the dialog width to 95 percent, so 1080
            // px gives 1026.
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            final Dialog customDialog = new Dialog(context);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Back presses and outside taps cannot close the dialog, so only its two buttons
            // dismiss it.
            customDialog.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_upgrade_account);
            String dev_header = "", dev_header_msg = "";
            if (num == 1) {
                dev_header = context.getResources().getString(
                        R.string.device_admin_header);
                dev_header_msg = context.getResources().getString(
                        R.string.msg_device_admin);
            } else if (num == 2) {
                dev_header = context.getResources().getString(
                        R.string.usage_access);
                dev_header_msg = context.getResources().getString(
                        R.string.usage_access_msg);
            }
            // Header and message are joined without a separator, and only the header's characters
            // are bolded.
            String finalString = dev_header + dev_header_msg;
            int totalLength = dev_header.length() + dev_header_msg.length();
            Spannable sb = new SpannableString(finalString);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, dev_header.length(), 0);
            tv_msg.setText(sb);
            TextView tv_header = (TextView) view.findViewById(R.id.tv_header);
            tv_header.setVisibility(View.VISIBLE);
            TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
            TextView btn_upgrade = (TextView) view.findViewById(R.id.btn_upgrade);
            TextView tv_battery_usage = (TextView) view.findViewById(R.id.tv_battery);
            btn_upgrade.setText(context.getResources().getString(
                    R.string.grant));
            LinearLayout btns_layout = (LinearLayout) view.findViewById(R.id.buttons_layout);
            btns_layout.setPadding(20, 0, 20, 25);
            tv_battery_usage.setVisibility(View.VISIBLE);

            // Every dismissal, from either button, finishes this activity, so it does not stay
            // open behind the dialog.
            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            btn_upgrade.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    // Type 1 starts DeviceAdminActivity; type 2 opens the accessibility settings
                    // and shows a short hint toast; any other type only dismisses.
                    if (num == 1) {
                        Intent intent = new Intent(PermissionDialogActivity.this, DeviceAdminActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (num == 2) {
                        try {
                            Intent intent = new Intent(
                                    Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            Toast.makeText(PermissionDialogActivity.this,
                                    "Turn on accessibility for Assistive Touch " +
                                            " to use", Toast.LENGTH_SHORT).show();
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                }
            });
            customDialog.setContentView(view);
            // The width comes from the frame measured above, cast down to whole pixels, and the
            // height wraps the content.
            customDialog.getWindow().setLayout(
                    (int) (displayRectangle.width() * 0.95),
                    LayoutParams.WRAP_CONTENT);
            customDialog.show();
        } catch (Exception e) {

        }
    }

}
