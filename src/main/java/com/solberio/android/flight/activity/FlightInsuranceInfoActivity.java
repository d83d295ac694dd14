/*
 * Builds one text of insurance names and descriptions from two parallel string arrays. It shows
 * the entry picked by the type extra, or all entries, and titles the screen to match.
 */
package com.solberio.android.flight.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;

/**
 * What an insurance covers. The "type" extra is "1" accident, "2" combination or "3" cancel
 * insurance; any other value shows all three.
 */
public class FlightInsuranceInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info);
        setUpToolbar();
        String[] names = getResources().getStringArray(R.array.flight_insurance_types);
        String[] infos = getResources().getStringArray(R.array.flight_insurance_infos);
        String type = getIntent().getStringExtra("type");
        // Maps "1" to "3" onto array positions 0 to 2; a missing or other value gives -1, which
        // shows all entries. The infos array must be at least as long as names for the loop below.
        int index = "1".equals(type) ? 0 : "2".equals(type) ? 1 : "3".equals(type) ? 2 : -1;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (index == -1 || index == i) {
                text.append(names[i]).append("\n").append(infos[i]).append("\n\n");
            }
        }
        getSupportActionBar().setTitle(index == -1 ? getString(R.string.insurance_info_title) : names[index]);
        ((TextView) findViewById(R.id.insurance_info_text)).setText(text.toString().trim());
    }
}
