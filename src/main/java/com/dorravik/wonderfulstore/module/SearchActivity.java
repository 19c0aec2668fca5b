/*
 * Filters the saved full app list as the user types and shows the matches in a three-column grid.
 * onCreate gives the grid the `apps` list and registers the activity as its own text watcher. Each
 * `afterTextChanged` clears that same list, refills it from a database cursor and notifies the
 * adapter, so the list object is never replaced.
 */
package com.dorravik.wonderfulstore.module;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.database.DownloadDatabase;
import app.ui.adapter.AppListAdapter;

import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: lists the apps of the saved full list whose pinyin initials start with the typed text.
 */
public class SearchActivity extends Activity implements TextWatcher {

    private DownloadDatabase database;
    private RecyclerView appRecycler;
    private List<ApkInfoItem> apps = new ArrayList<ApkInfoItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        database = DownloadDatabase.getInstance(this);
        appRecycler = (RecyclerView) findViewById(R.id.search_recycler);
        appRecycler.setLayoutManager(new MyGridLayoutManager(this, 3));
        // no click listener: choosing an app opens DetailActivity with it
        appRecycler.setAdapter(new AppListAdapter(this, apps));
        EditText input = (EditText) findViewById(R.id.search_input);
        input.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        apps.clear();
        // The typed text is lowercased before the query. An empty field still runs a query with an
        // empty prefix.
        Cursor cursor = database.queryAllAppsByShortName(s.toString().toLowerCase());
        // Columns are read by position: 1 name, 2 package, 3 download URL, 4 version name, 5
        // version code, 6 icon URL, and 15 size as an int turned into text. A change to the
        // table's column order must keep these indexes in step.
        while (cursor.moveToNext()) {
            ApkInfoItem app = new ApkInfoItem();
            app.setName(cursor.getString(1));
            app.setPackageName(cursor.getString(2));
            app.setUrl(cursor.getString(3));
            app.setVersionName(cursor.getString(4));
            app.setVersionCode(cursor.getString(5));
            app.setIconUrl(cursor.getString(6));
            app.setSize(String.valueOf(cursor.getInt(15)));
            apps.add(app);
        }
        // The cursor is closed before the redraw because the items already hold copies of its
        // strings.
        cursor.close();
        appRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only `afterTextChanged` does any work; the other two watcher callbacks must exist for the
     * interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
