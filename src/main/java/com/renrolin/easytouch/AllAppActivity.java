/*
 * Lists every activity that answers the launcher intent, sorted by display label, in a four-column
 * grid, and returns the tapped app to the caller. The "pos" extra is passed straight through, so
 * the caller knows which slot the app fills.
 */
package com.renrolin.easytouch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renrolin.adapter.AppAdapter;
import com.renrolin.datamodel.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the launchable apps. A tap returns the app as "add_app_key", with the "pos" this screen
 * was started with and "inapp" = "yes".
 */
public class AllAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(launcher, 0);
        // Sorting the ResolveInfo list before building the AppInfo list keeps list index and grid
        // position in step, so apps.get(position) matches the tapped cell.
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
        final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo info : infos) {
            // A package with two launcher activities appears twice, both entries carrying the same
            // package name.
            apps.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName, info.loadIcon(pm)));
        }
        GridView gridView = new GridView(this);
        gridView.setNumColumns(4);
        gridView.setAdapter(new AppAdapter(this, 0, apps));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("add_app_key", apps.get(position));
                // A caller that set no "pos" gets back 0.
                result.putExtra("pos", getIntent().getIntExtra("pos", 0));
                result.putExtra("inapp", "yes");
                // Leaving with back sets no result, so the caller sees RESULT_CANCELED and no
                // data.
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(gridView);
    }
}
