/*
 * Shows the more_app_names array as a plain list built in code, and a row tap opens a store
 * details page for the package at the same index of more_app_packages. The two arrays must pair by
 * index, names with packages.
 */
package com.seltavik.listapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seltavik.R;
import com.seltavik.activity.Base;

/**
 * "More apps": the maker's apps from the more_app_names and more_app_packages arrays; a row opens
 * that app's store page, as Main's Rate row does.
 */
public class ListAppActivity extends Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and captured by the listener below; onItemClick uses the tapped position as a
        // direct index into it.
        final String[] packages = getResources().getStringArray(R.array.more_app_packages);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.more_app_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packages[position])));
            }
        });
        // The ListView itself is the whole content view, with no layout file, which is why
        // MainTest finds it as the first child of android.R.id.content.
        setContentView(listView);
    }
}
