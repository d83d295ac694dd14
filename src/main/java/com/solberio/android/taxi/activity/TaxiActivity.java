/*
 * Lists the DiDi taxi cities read from the local database and opens the airport ride screen for
 * the tapped city. Row labels are built in the same order as the cities field, so a tapped row's
 * position indexes straight into that list to find the city model.
 */
package com.solberio.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.helper.DBHelper;

import java.util.ArrayList;

/**
 * The home screen's taxi tile: the DiDi cities the home screen keeps; a tap opens
 * TaxiPickAirportActivity with that city ("fromTaxiCity").
 */
public class TaxiActivity extends BaseActivity {

    /**
     * Kept as a field so the click listener can map a row position back to its model. It is filled
     * once in onCreate and not changed afterwards.
     */
    private ArrayList<TaxiCityModel> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_activity_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_title));
        ListView listView = (ListView) findViewById(R.id.taxi_city_list);
        TextView emptyView = (TextView) findViewById(R.id.taxi_city_empty);
        // With no cities, the list shows the empty text instead of a blank area.
        listView.setEmptyView(emptyView);

        cities = new DBHelper(this).getTaxiCityDiDiList();
        ArrayList<String> names = new ArrayList<>();
        for (TaxiCityModel city : cities) {
            // The label is the DiDi English name, two spaces, then the name. For example,
            // enNameDiDi "X" and name "Y" give "X  Y".
            names.add(city.enNameDiDi + "  " + city.name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TaxiActivity.this, TaxiPickAirportActivity.class);
                // The whole city model travels as an extra, so TaxiCityModel has to be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("fromTaxiCity", cities.get(position));
                startActivity(intent);
            }
        });
    }
}
