/*
 * Activity that creates or edits a custom theme (a background picture, a round chat-head picture
 * and a name) and can delete a stored one. onCreate reads the launching intent to choose add or
 * edit mode and, for edit, a list index, then intializing binds the views and shows the stored
 * theme as a preview. Picking an image opens a chooser, onActivityResult records the file path and
 * opens a square crop overlay, and tv_ok or tv_cancle closes it again. Done runs
 * SaveCustomAsyncTask, which copies the picked files, stores the list and the active theme, and
 * restarts EasyTouchService; delete runs DeleteCustomAsyncTask. Both tasks finish with RESULT_OK,
 * while back finishes with RESULT_CANCELED.
 */
package com.renrolin.themes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.renrolin.adapter.ActionAdapter;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.service.EasyTouchService;
import com.renrolin.themes.utils.CustomThemeUtils;
import com.renrolin.utils.AppUtils;
import com.renrolin.utils.CircleTransform;
import com.renrolin.utils.SelectedFilePath;
import com.renrolin.utils.SharedPreferencesStorage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CustomTheme extends AppCompatActivity implements View.OnClickListener {
    private boolean is_crop_mode = false;
    private Bitmap croped_popup_bitmap = null,cropped_chat_head_bitmap = null;
    private EditText edt_name;
    private ImageView im_chat_head, im_gallery, im_done, im_main_bg, im_main_alpha;
    private LinearLayout rl_back, ll_main_view;
    private RelativeLayout rl_chathead, rl_gallery_popup, rl_done, rl_crop_root, rl_top_bar, rl_delete;
    private ProgressDialog pDialog;
    /**
     * type is set to "p" before picking the background and to "c" before picking the chat head;
     * tv_ok reads it to choose which preview receives the cropped bitmap. path holds the most
     * recently picked file and is cleared by hide_crop.
     */
    private String path, type = "p";
    private ImageCropView imageCropView;
    private boolean is_edit = false, is_sub_picked = false;
    private ArrayList<CustomThemeUtils> array_custom_themes = new ArrayList<>();
    /**
     * Index into the stored themes list, read from the "pos" extra; it is used only in edit mode.
     */
    private int pos_custom_thme = 0;
    /**
     * File paths of the chosen background and chat-head images. They stay null until an image is
     * picked or a stored theme is loaded, and Done refuses to save while either is null.
     */
    private String path_main_bg = null, path_sub_bg = null, name_ = "";
    ProgressDialog pd = null;
    private ActionAdapter adapterMain;
    private ArrayList actionListMain;
    GridView gvMain, gvBackground, gvSetting, gvFavor;
    private TextView tv_title, tv_add, tv_cancle, tv_ok;
    EasyTouchApplication mApp;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_theme);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mApp = (EasyTouchApplication) getApplicationContext();
        pd = new ProgressDialog(this);
        //get intent data
        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equalsIgnoreCase("null")) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("Add")) {
                is_edit = false;
            } else {
                is_edit = true;
                pos_custom_thme = Integer.parseInt(getIntent().getStringExtra("pos").trim());
            }
        } else {
            is_edit = false;
        }
        intializing();
    }

    private void intializing() {
        // The data list is loaded before getActionListMain is read, so the grid adapter below is
        // built on the loaded actions. The ArrayList created on the next line is replaced at once
        // by the list mApp returns.
        mApp.loadDataList();
        actionListMain = new ArrayList(9);
        actionListMain = mApp.getActionListMain();
        tv_title = (TextView) findViewById(R.id.tv_themes_back);
        if (is_edit) {
            tv_title.setText(getResources().getString(R.string.edit_theme));
        } else {
            tv_title.setText(getResources().getString(R.string.create_theme));
        }
        rl_top_bar = (RelativeLayout) findViewById(R.id.rl_top);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        ll_main_view = (LinearLayout) findViewById(R.id.ll_main);
        rl_gallery_popup = (RelativeLayout) findViewById(R.id.rl_gallery_popup);
        rl_chathead = (RelativeLayout) findViewById(R.id.rl_chat_head_sub);
        rl_done = (RelativeLayout) findViewById(R.id.rl_done);
        rl_crop_root = (RelativeLayout) findViewById(R.id.crop_view);
        rl_back = (LinearLayout) findViewById(R.id.container_up);
        im_chat_head = (ImageView) findViewById(R.id.im_chat_head);
        im_gallery = (ImageView) findViewById(R.id.im_gallery_popup);
        im_done = (ImageView) findViewById(R.id.im_done);
        edt_name = (EditText) findViewById(R.id.edt_name);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        imageCropView = (ImageCropView) findViewById(R.id.crop_view1);
        im_main_bg = (ImageView) findViewById(R.id.im_main_bg);
        im_main_alpha = (ImageView) findViewById(R.id.im_main_bg_alpha);
        rl_back.setOnClickListener(this);
        rl_done.setOnClickListener(this);
        rl_chathead.setOnClickListener(this);
        rl_gallery_popup.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        // The screen starts with the crop overlay hidden and the editor visible. Only gvMain of
        // the four grids is shown, so it acts as a preview of the main popup behind the chosen
        // background.
        rl_crop_root.setVisibility(View.GONE);
        rl_back.setVisibility(View.VISIBLE);
        ll_main_view.setVisibility(View.VISIBLE);
        gvBackground = (GridView) findViewById(R.id.main_popup_gv_background);
        gvMain = (GridView) findViewById(R.id.main_popup_gv_main);
        gvSetting = (GridView) findViewById(R.id.main_popup_gv_setting);
        gvFavor = (GridView) findViewById(R.id.main_popup_gv_favor);
        gvFavor.setVisibility(View.GONE);
        gvSetting.setVisibility(View.GONE);
        gvMain.setVisibility(View.VISIBLE);
        gvBackground.setVisibility(View.GONE);
        adapterMain = new ActionAdapter(this, 0, actionListMain);
        gvMain.setAdapter(adapterMain);
        array_custom_themes = SharedPreferencesStorage.getThemesList(CustomTheme.this);

        // In edit mode the stored paths are copied into path_main_bg and path_sub_bg, so a save
        // without new picks copies the same files again. If the stored list is empty, the paths
        // stay null and Done shows the error toast.
        if (is_edit) {
            rl_delete.setVisibility(View.VISIBLE);
            if (array_custom_themes != null && array_custom_themes.size() > 0) {
                path_main_bg = array_custom_themes.get(pos_custom_thme).main_pic;
                path_sub_bg = array_custom_themes.get(pos_custom_thme).sub_pic;
                Glide.with(CustomTheme.this).load(path_main_bg).centerCrop().into(im_main_bg);
                // The background preview is drawn at half opacity, which is repeated wherever a
                // new background is shown.
                im_main_bg.setAlpha(0.5f);
                Glide.with(CustomTheme.this).load(path_sub_bg).centerCrop().transform(new CircleTransform(CustomTheme.this)).into(im_chat_head);
                edt_name.setText(array_custom_themes.get(pos_custom_thme).name);
            }
        }
    }

    /**
     * Encodes the bitmap as Base64 JPEG text. If compressing or encoding throws, it retries at
     * quality 50 and then 25, and returns null only when all three attempts fail.
     */
    public String bitmapToString(Bitmap bmp) {
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            String imageB64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            return imageB64;
        } catch (Exception e) {
            try {
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] byteArray = baos.toByteArray();
                String imageB64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                return imageB64;
            } catch (Exception e1) {
                try {
                    baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 25, baos);
                    byte[] byteArray = baos.toByteArray();
                    String imageB64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    return imageB64;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    e1.printStackTrace();
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }

    /**
     * Compresses at full JPEG quality so that Glide can load the cropped bitmap from bytes for the
     * preview.
     */
    public byte[] bitmapTobyteARRAY(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_up:
                onBackPressed();
                break;
            case R.id.rl_done:
                //check data
                if (path_main_bg != null && path_sub_bg != null && edt_name.getText().toString().trim().length() > 0) {
                    name_ = edt_name.getText().toString().trim();
                    new SaveCustomAsyncTask().execute();
                } else {
                    Toast.makeText(CustomTheme.this, R.string.smthn_wrng_lable, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_delete:
                Bundle bundle_short_cut = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_delete_themes), bundle_short_cut);
                // In edit mode the index is checked against the list size before deleting, so the
                // task's remove cannot go past the end. In add mode there is nothing stored to
                // delete, so the button is just hidden.
                if (is_edit) {
                    if (array_custom_themes != null && array_custom_themes.size() > pos_custom_thme) {
                        new DeleteCustomAsyncTask().execute();
                    } else {
                        //something went wrong
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                } else {
                    rl_delete.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_gallery_popup:
                // Request code 100 is for the background and 101 is for the chat head.
                // onActivityResult uses the request code to decide which path to set, while type
                // decides which preview tv_ok updates.
                type = "p";
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 100);
                break;
            case R.id.rl_chat_head_sub:
                type = "c";
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
                break;
            case R.id.tv_cancle:
                hide_crop();
                break;
            case R.id.tv_ok:
                // The cropped bitmap only replaces the on-screen preview. The save task copies the
                // original files at path_main_bg and path_sub_bg, not these bitmaps.
                im_main_bg.setAlpha(0.5f);
                if (type.equalsIgnoreCase("c")) {
                    cropped_chat_head_bitmap = imageCropView.getCroppedImage();
                    Glide.with(CustomTheme.this).load(bitmapTobyteARRAY(cropped_chat_head_bitmap)).asBitmap().transform(new CircleTransform(CustomTheme.this)).into(im_chat_head);
                } else if (type.equalsIgnoreCase("p")) {
                    croped_popup_bitmap = imageCropView.getCroppedImage();
                    Glide.with(CustomTheme.this).load(bitmapTobyteARRAY(croped_popup_bitmap)).asBitmap().into(im_main_bg);
                }
                hide_crop();
                break;
        }
    }

    /**
     * Persists the theme off the UI thread while the shared pd dialog is shown, then closes the
     * activity with RESULT_OK.
     */
    private class SaveCustomAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pd.setMessage(getString(R.string.please_wait_lable));
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null or empty stored list is replaced with a new list, so the edit branch below
            // falls through to appending.
            if (array_custom_themes == null || array_custom_themes.size() <= 0) {
                array_custom_themes = new ArrayList<>();
            }

            // A destination path is obtained with argument 0 for the background and 1 for the chat
            // head, and the picked file is copied there. The stored theme then refers to these
            // copies rather than to the picked originals.
            String mainPicPath = AppUtils.saveImageDuplicate(CustomTheme.this, 0);
            AppUtils.copyFile(path_main_bg, mainPicPath, CustomTheme.this);
            String subPicPath = AppUtils.saveImageDuplicate(CustomTheme.this, 1);
            AppUtils.copyFile(path_sub_bg, subPicPath, CustomTheme.this);

            // Editing overwrites the entry at pos_custom_thme in place, and adding (or editing an
            // entry that is no longer stored) appends a new entry. Either way the saved theme
            // becomes the active one in both mApp and the preferences.
            if (is_edit && pos_custom_thme < array_custom_themes.size()) {
                array_custom_themes.get(pos_custom_thme).name = name_;
                array_custom_themes.get(pos_custom_thme).main_pic = mainPicPath;
                array_custom_themes.get(pos_custom_thme).sub_pic = subPicPath;
                mApp.setIsCustomMain(array_custom_themes.get(pos_custom_thme).main_pic);
                mApp.setIsCustomSub(array_custom_themes.get(pos_custom_thme).sub_pic);
                SharedPreferencesStorage.setActiveCustomThemeName(CustomTheme.this, array_custom_themes.get(pos_custom_thme).name);
                SharedPreferencesStorage.setActiveCustomMainPic(CustomTheme.this, array_custom_themes.get(pos_custom_thme).main_pic);
                SharedPreferencesStorage.setActiveCustomSubPic(CustomTheme.this, array_custom_themes.get(pos_custom_thme).sub_pic);
            } else {
                CustomThemeUtils customThemeUtils = new CustomThemeUtils();
                customThemeUtils.name = name_;
                customThemeUtils.main_pic = mainPicPath;
                customThemeUtils.sub_pic = subPicPath;
                array_custom_themes.add(customThemeUtils);
                mApp.setIsCustomMain(customThemeUtils.main_pic);
                mApp.setIsCustomSub(customThemeUtils.sub_pic);
                SharedPreferencesStorage.setActiveCustomThemeName(CustomTheme.this, customThemeUtils.name);
                SharedPreferencesStorage.setActiveCustomMainPic(CustomTheme.this, customThemeUtils.main_pic);
                SharedPreferencesStorage.setActiveCustomSubPic(CustomTheme.this, customThemeUtils.sub_pic);
            }
            // The whole list is written back after the entry changes, and the custom-theme flag is
            // set to "T" in both mApp and the preferences.
            SharedPreferencesStorage.setThemesList(CustomTheme.this, array_custom_themes);
            mApp.setIsCustomTheme("T");
            SharedPreferencesStorage.setIsCustomThemsApplied(CustomTheme.this, "T");
            // The service is stopped and then started again, so it runs anew after all of the new
            // theme values have been stored.
            stopService();
            startService();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Removes the entry at pos_custom_thme and rewrites the stored list. The active theme values
     * in mApp and the preferences are not changed here.
     */
    private class DeleteCustomAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pd.setMessage(getString(R.string.please_wait_lable));
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            array_custom_themes.remove(pos_custom_thme);
            SharedPreferencesStorage.setThemesList(CustomTheme.this, array_custom_themes);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Both service helpers send an explicit intent to EasyTouchService with an action string.
     * startService and stopService resolve to the Context versions because these helpers take no
     * arguments.
     */
    private void startService() {
        Intent startIntent = new Intent(this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
    }

    public void stopService() {
        Intent stopIntent = new Intent(this, EasyTouchService.class);
        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        stopService(stopIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. The picked Uri is resolved to a file path through
        // SelectedFilePath, and a null result shows the "file not found" toast without opening the
        // crop overlay.
        if (resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            path = SelectedFilePath.getPath(CustomTheme.this, selectedImageUri);
            if (path != null) {
                if (requestCode == 100) {
                    path_main_bg = path;
                    Glide.with(CustomTheme.this).load(path_main_bg).centerCrop().into(im_main_bg);
                    im_main_bg.setAlpha(0.5f);
                } else if (requestCode == 101) {
                    path_sub_bg = path;
                    Glide.with(CustomTheme.this).load(path_sub_bg).centerCrop().transform(new CircleTransform(CustomTheme.this)).into(im_chat_head);
                }
                // The preview is updated with the uncropped image first, and the crop overlay then
                // lets tv_ok replace it with the cropped version.
                show_crop(path);
            } else {
                Toast.makeText(CustomTheme.this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The crop overlay takes over the screen by hiding the top bar and the editor. The 1:1 ratio
     * gives a square crop for both the background and the chat head.
     */
    private void show_crop(String path) {
        is_crop_mode = true;
        rl_crop_root.setVisibility(View.VISIBLE);
        rl_top_bar.setVisibility(View.GONE);
        ll_main_view.setVisibility(View.GONE);
        imageCropView.setAspectRatio(1, 1);
        imageCropView.setImageFilePath(path);
    }

    /**
     * Reverses show_crop and calls restoreState on the crop view. path is cleared, but
     * path_main_bg and path_sub_bg keep the picked files.
     */
    private void hide_crop() {
        path = null;
        is_crop_mode = false;
        rl_crop_root.setVisibility(View.GONE);
        rl_top_bar.setVisibility(View.VISIBLE);
        ll_main_view.setVisibility(View.VISIBLE);
        imageCropView.restoreState();
    }

    /**
     * Acts only on pDialog; the save and delete tasks use pd.
     */
    private void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    // for getting the file path of an image uri
    public String getPath(Uri uri) {
        // Resolves a file path through the MediaStore DATA column. When the query returns no
        // cursor it falls back to uri.getPath(), and a null uri gives null.
        String imagePath = null;
        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(column_index);
            } else {
                imagePath = uri.getPath();
            }
        }
        return imagePath;
    }

    @Override
    public void onBackPressed() {
        // Leaving by back, or by the container_up view that calls this method, always reports
        // RESULT_CANCELED, so the caller can tell it apart from a save or delete.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


}
