/*
 * Two dialogs for rating or leaving the app, chosen by which constructor is used. The one-argument
 * form builds and shows a separate rating dialog with five emoji icons that cannot be cancelled.
 * Tapping icon N lights icons 1 to N, dims the rest and enables OK. OK then opens the store page
 * after the fifth icon, or an email chooser after any other. The themed two-argument form is
 * itself the dialog, with Cancel, Exit and Rate buttons, and it loads an interstitial ad that
 * Cancel and Exit show. Both store paths finish MainActivity.
 */
package com.renrolin.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrolin.animation.ActivityAnim;
import com.renrolin.database.DatabaseManager;
import com.renrolin.easytouch.MainActivity;

public class ExitDialog extends Dialog {
    /**
     * Only the themed constructor builds and loads this ad; the one-argument constructor leaves it
     * null.
     */
    public InterstitialAd interstitial;
    /**
     * View ids of the five emoji icons in order, so index i is the icon for a score of i + 1;
     * every listener loop relies on this order.
     */
    int[] array_emojies = {R.id.im_emoji_one, R.id.im_emoji_two, R.id.im_emoji_three,
            R.id.im_emoji_four, R.id.im_emoji_five};
    /**
     * Dimmed drawables matched by index to array_emojies, shown for icons above the chosen score.
     */
    int[] array_emojies_off = {R.drawable.emoji_one_off, R.drawable.emoji_two_off,
            R.drawable.emoji_three_off, R.drawable.emoji_four_off,
            R.drawable.emoji_five_off};
    private MainActivity mContext;
    private DatabaseManager database;
    private Typeface tf_home_title;
    /**
     * Tells OK whether to go to the store. Only the fifth icon sets it true and every other icon
     * resets it, so the last tap decides.
     */
    private boolean to_palystore = false;
    /**
     * Views of the rating layout, looked up in the one-argument constructor and changed by the
     * emoji listeners.
     */
    TextView tv_btm_txt, btncancel, btnokay;

    /**
     * Sets no content on this Dialog and never shows it; the rating UI lives in the separate
     * customDialog, which the listeners close.
     */
    public ExitDialog(MainActivity context) {
        super(context);

        mContext = context;
        // The database is created only here, so setRating and rateUs need an instance built
        // with this constructor.
        database = new DatabaseManager(mContext);

        // Any exception while building the rating dialog is caught and printed, and then no dialog
        // appears.
        try {
            Rect rectgle = new Rect();
            Window window = mContext.getWindow();
            // The activity window's visible frame gives the width used to size the dialog further
            // down.
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

            final Dialog customDialog = new Dialog(mContext);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Back presses and outside taps do not close the dialog; only Cancel and OK dismiss
            // it.
            customDialog.setCancelable(false);

            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.rating_dialog, null);
            tv_btm_txt = (TextView) view.findViewById(R.id.tv_bottom);
            btncancel = (TextView) view.findViewById(R.id.alert_cancel);
            btnokay = (TextView) view.findViewById(R.id.alert_ok);

            btnokay.setTypeface(tf_home_title);
            btncancel.setTypeface(tf_home_title);

            // OK stays disabled and half transparent until an emoji is tapped, so it cannot act
            // before a score is chosen.
            btnokay.setEnabled(false);
            btnokay.setAlpha(0.5f);

            // Two string resources joined by a newline and trimmed form the prompt; each emoji
            // listener replaces it with result text.
            String sample = context.getResources().getString(
                    R.string.rate_dialog_btm_text)
                    + "\n"
                    + context.getResources().getString(
                    R.string.rate_dialog_btm_text_two);
            tv_btm_txt.setText(sample.trim());

            ImageView im_one = (ImageView) view.findViewById(R.id.im_emoji_one);
            ImageView im_two = (ImageView) view.findViewById(R.id.im_emoji_two);
            ImageView im_three = (ImageView) view
                    .findViewById(R.id.im_emoji_three);
            ImageView im_four = (ImageView) view
                    .findViewById(R.id.im_emoji_four);
            ImageView im_five = (ImageView) view
                    .findViewById(R.id.im_emoji_five);

            // Selector backgrounds are applied only from Lollipop on; older versions keep the
            // backgrounds from the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The loop starts at 1, so icons two to five get the selector and the first icon
                // keeps its own background. Both buttons get the same selector on each pass.
                for (int i = 1; i < array_emojies.length; i++) {
                    ((ImageView) view.findViewById(array_emojies[i]))
                            .setBackground(mContext.getResources()
                                    .getDrawable(
                                            R.drawable.select_edit_footer_item));
                    btncancel.setBackground(mContext.getResources().getDrawable(
                            R.drawable.select_edit_footer_item));
                    btnokay.setBackground(mContext.getResources().getDrawable(
                            R.drawable.select_edit_footer_item));
                }

            }

            im_one.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Scores one to four send OK down the email path.
                    to_palystore = false;
                    btnokay.setEnabled(true);

                    String sample = mContext.getResources().getString(
                            R.string.after_rate_txt_fail)
                            + "\n"
                            + mContext.getResources().getString(
                            R.string.after_rate_txt_fail_two);
                    tv_btm_txt.setText(sample.trim());
                    ((ImageView) view.findViewById(array_emojies[0]))
                            .setImageResource(R.drawable.emoji_one);
                    ((ImageView) view.findViewById(array_emojies[0])).setAlpha(1.0f);
                    btnokay.setAlpha(1.0f);

                    // Only the first icon is lit; this loop gives icons two to five their off
                    // drawables at half alpha.
                    for (int i = 1; i < array_emojies.length; i++) {

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(array_emojies_off[i]);

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(0.5f);
                    }

                }
            });

            im_two.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    to_palystore = false;
                    btnokay.setEnabled(true);

                    String sample = mContext.getResources().getString(
                            R.string.after_rate_txt_fail)
                            + "\n"
                            + mContext.getResources().getString(
                            R.string.after_rate_txt_fail_two);
                    tv_btm_txt.setText(sample.trim());
                    btnokay.setAlpha(1.0f);

                    // Icons 1 and 2 both show emoji_two at full alpha; the next loop dims icons 3
                    // to 5 to their off drawables at 0.5.
                    for (int i = 0; i < 2; i++) {
                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(R.drawable.emoji_two);
                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(1.0f);
                    }

                    for (int i = 2; i < array_emojies.length; i++) {
                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(array_emojies_off[i]);
                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(0.5f);
                    }

                }
            });

            im_three.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    to_palystore = false;
                    btnokay.setEnabled(true);

                    String sample = mContext.getResources().getString(
                            R.string.after_rate_txt_fail)
                            + "\n"
                            + mContext.getResources().getString(
                            R.string.after_rate_txt_fail_two);
                    tv_btm_txt.setText(sample.trim());

                    btnokay.setAlpha(1.0f);

                    // Same pattern with a bound of 3: icons 1 to 3 show emoji_three, then the loop
                    // from 3 dims icons 4 and 5.
                    for (int i = 0; i < 3; i++) {

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(R.drawable.emoji_three);

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(1.0f);
                    }

                    for (int i = 3; i < array_emojies.length; i++) {

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(array_emojies_off[i]);

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(0.5f);

                    }

                }
            });

            im_four.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    to_palystore = false;
                    btnokay.setEnabled(true);

                    String sample = mContext.getResources().getString(
                            R.string.after_rate_txt_fail)
                            + "\n"
                            + mContext.getResources().getString(
                            R.string.after_rate_txt_fail_two);

                    tv_btm_txt.setText(sample.trim());

                    btnokay.setAlpha(1.0f);

                    // A bound of 4 lights icons 1 to 4, so the next loop dims only icon 5.
                    for (int i = 0; i < 4; i++) {

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(R.drawable.emoji_four);

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(1.0f);
                    }

                    for (int i = 4; i < array_emojies.length; i++) {

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(array_emojies_off[i]);

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(0.5f);
                    }
                }
            });

            im_five.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The top score is the only one that selects the store route.
                    to_palystore = true;
                    btnokay.setEnabled(true);

                    String sample = mContext.getResources().getString(
                            R.string.after_rate_txt_sucess)
                            + "\n"
                            + mContext.getResources().getString(
                            R.string.after_rate_txt_sucess_two);

                    tv_btm_txt.setText(sample.trim());

                    btnokay.setAlpha(1.0f);

                    // All five icons show emoji_five at full alpha, so none is dimmed.
                    for (int i = 0; i < array_emojies.length; i++) {

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setImageResource(R.drawable.emoji_five);

                        ((ImageView) view.findViewById(array_emojies[i]))
                                .setAlpha(1.0f);
                    }
                }
            });

            // Reads to_palystore when tapped, so it follows the last emoji chosen.
            btnokay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (to_palystore) {
                        Bundle bundle_short_cut = new Bundle();
                        // Logs an analytics event named by a string resource, with an empty
                        // bundle, before going to the store.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics
                                .getInstance(getContext());
                        mFirebaseAnalytics.logEvent(getContext().getString(
                                R.string.event_name_icons), bundle_short_cut);
                        // rateUs records "F", starts the store page and finishes MainActivity.
                        rateUs();
                    } else {
                        // Lower scores open an email chooser instead, and nothing is written to
                        // the database on this path.
                        SendEmail();
                    }
                    // The rating dialog is dismissed after either path, including after rateUs has
                    // already called finish.
                    customDialog.dismiss();

                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    customDialog.dismiss();
                }
            });

            // The inflated view is attached only after all its listeners are wired.
            customDialog.setContentView(view);
            // The width is 90% of the visible frame, cut to an int: a 1080-pixel frame gives 972.
            // The height wraps the content.
            customDialog.getWindow().setLayout((int) (rectgle.width() * 0.9),
                    LayoutParams.WRAP_CONTENT);
            customDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Themed variant that is the dialog itself. It sets its own layout, starts loading an
     * interstitial and shows itself before returning.
     */
    public ExitDialog(MainActivity context, int theam) {
        super(context, theam);
        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);

        // Loading starts here so the ad may be ready when Cancel or Exit is tapped; the ad unit id
        // comes from a string resource.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(mContext.getResources().getString(
                R.string.admob_full));
        interstitial.loadAd(adRequest);
        // Outside taps do not close this dialog; the back key still can, because cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);

        TextView btCancle = (TextView) findViewById(R.id.btCancle);
        TextView btExit = (TextView) findViewById(R.id.btExit);
        TextView btRate = (TextView) findViewById(R.id.btRate);
        // Fonts are read from static fields on MainActivity.
        btCancle.setTypeface(MainActivity.type_Roboto_Medium);
        btExit.setTypeface(MainActivity.type_Roboto_Medium);
        btRate.setTypeface(MainActivity.type_Roboto_Medium);
        TextView tvRateTitle = (TextView) findViewById(R.id.tvRateTitle);
        tvRateTitle.setTypeface(MainActivity.type_Roboto_Medium);
        TextView tvRateContent = (TextView) findViewById(R.id.tvRateContent);
        tvRateContent.setTypeface(MainActivity.type_Roboto_Regular);
        btCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel shows the interstitial and closes the dialog but leaves the activity
                // running.
                interstitial.show();
                dismiss();
            }
        });

        btExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                interstitial.show();
                dismiss();
                // Exit also finishes MainActivity after showing the ad.
                mContext.finish();
            }
        });

        // Rate opens the store page without showing the ad and without writing a rating, unlike
        // rateUs.
        btRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String packageName = mContext.getPackageName();
                // The store details address is built by appending this app's package name as the
                // id query parameter.
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ packageName));
                mContext.startActivity(rate);
                ActivityAnim.slideIn(mContext);
                // This toast uses a literal string, while rateUs takes its text from a string
                // resource.
                Toast.makeText(mContext, "Thank for your rating and comment :)", Toast.LENGTH_LONG).show();
                dismiss();
                mContext.finish();
            }
        });
        show();
    }

    /**
     * Same store flow as the Rate button, but it first records "F" through setRating. Only the
     * rating dialog's OK calls it, after the fifth icon.
     */
    private void rateUs() {
        setRating("F");
        String packageName = mContext.getPackageName();
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ packageName));
        mContext.startActivity(rate);
        ActivityAnim.slideIn(mContext);
        Toast.makeText(mContext, mContext.getResources().getString(R.string.thanks_rating_lable), Toast.LENGTH_LONG).show();
        // MainActivity is finished right after the store intent starts and the slide transition is
        // applied.
        mContext.finish();

    }

    /**
     * Uses ACTION_SENDTO with a mailto URI, so the chooser offers only apps that handle mailto
     * links.
     */
    private void SendEmail() {
        Intent send = new Intent(Intent.ACTION_SENDTO);
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The version name from the package info is written into the mail body.
        String Appversion = pInfo.versionName;
        // The address goes through Uri.encode. The body starts with three newlines, then a line
        // with the app name and a line with the version.
        String uriText = "mailto:"
                + Uri.encode("feedback@mail.example")
                + "?subject="
                + mContext.getResources().getString(R.string.email_subject)
                + "&body="
                + "\n\n\n" + "App name : "
                + mContext.getResources().getString(R.string.app_name)
                + "\n"
                + "App version : "
                + Appversion;
        Uri uri = Uri.parse(uriText);

        send.setData(uri);
        mContext.startActivity(Intent.createChooser(send, "Send mail..."));
    }

    /**
     * Writes the given string through DatabaseManager.updateRating; rateUs passes "F".
     */
    public void setRating(String rating) {
        database.updateRating(rating);
    }
}
