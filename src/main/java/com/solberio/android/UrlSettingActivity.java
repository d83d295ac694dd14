/*
 * Lets the user switch the app's API base address at run time by writing the static
 * SolberioApplication.URL and, for the preset buttons, SolberioApplication.TMC_ID. onClick applies
 * a preset or the text typed into the edit box and shows the new address. updateUrlBackground then
 * marks which preset, if any, the current address matches. The screen only writes those static
 * fields and stores nothing itself, so other code sees the change the next time it reads them.
 */
package com.solberio.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solberio.android.utils.StringUtils;

public class UrlSettingActivity extends BaseActivity implements View.OnClickListener {
    TextView url;
    TextView testUrl,produceUrl,baoleiUrl;
    TextView taxiTest, taxiProduce,taxiTest1,taxiUrl;
    TextView parkProdice, parkTest,parkUAT,parkURL;

    private EditText editUrl;

    private boolean hasPressedBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urlsetting_layout);
        url = (TextView)findViewById(R.id.url);
        testUrl = (TextView)findViewById(R.id.test_url);
        testUrl.setOnClickListener(this);
        produceUrl = (TextView)findViewById(R.id.produce_url);
        produceUrl.setOnClickListener(this);
        baoleiUrl = (TextView)findViewById(R.id.baolei_url);
        baoleiUrl.setOnClickListener(this);
        editUrl = (EditText)findViewById(R.id.edit_url);
        View btnEdit = findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(this);
        taxiUrl = (TextView) findViewById(R.id.taxi_url);
        taxiTest = (TextView)findViewById(R.id.taxi_test);
        taxiTest.setOnClickListener(this);
        taxiTest1 = (TextView) findViewById(R.id.taxi_test1);
        taxiTest1.setOnClickListener(this);
        taxiProduce = (TextView) findViewById(R.id.taxi_produce);
        parkURL = (TextView) findViewById(R.id.park_url);
        taxiProduce.setOnClickListener(this);
        // Shows the address in effect when the screen opens, before the highlight is computed.
        url.setText(SolberioApplication.URL);
        parkProdice = (TextView)findViewById(R.id.park_produce);
        parkProdice.setOnClickListener(this);
        parkTest = (TextView)findViewById(R.id.park_test);
        parkTest.setOnClickListener(this);
        parkUAT = (TextView)findViewById(R.id.park_uat);
        parkUAT.setOnClickListener(this);
        // Called last because it needs the three preset views found above.
        updateUrlBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each preset sets TMC_ID and URL together so the pair stays consistent, and the label
            // shows the same string.
            case R.id.test_url:
                SolberioApplication.TMC_ID = "408";
                SolberioApplication.URL = "http://192.168.0.101:80/api/";
                url.setText("http://192.168.0.101:80/api/");
                updateUrlBackground();
                break;
            case R.id.produce_url:
                SolberioApplication.TMC_ID = "1222";
                SolberioApplication.URL = "http://203.0.113.10/api/";
                url.setText("http://203.0.113.10/api/");
                updateUrlBackground();
                break;
            case R.id.baolei_url:
                SolberioApplication.TMC_ID = "1153";
                SolberioApplication.URL = "http://203.0.113.11/api/";
                url.setText("http://203.0.113.11/api/");
                updateUrlBackground();
                break;
            // A typed address replaces only URL, and TMC_ID keeps its previous value. Surrounding
            // spaces are trimmed, and blank or whitespace-only input is ignored.
            case R.id.btn_edit:
                if (!StringUtils.isEmpty(editUrl.getText().toString().trim())) {
                    SolberioApplication.URL = editUrl.getText().toString().trim();
                    url.setText(editUrl.getText().toString().trim());
                    updateUrlBackground();
                }
                break;
        }
    }

    public void updateUrlBackground(){
        if ("http://192.168.0.101:80/api/".contains(SolberioApplication.URL)){
            testUrl.setBackgroundColor(getResources().getColor(R.color.blue));
            produceUrl.setBackgroundColor(getResources().getColor(R.color.white));
            baoleiUrl.setBackgroundColor(getResources().getColor(R.color.white));
        }else if ("http://api.travel-app.example/api/".contains(SolberioApplication.URL)){
            testUrl.setBackgroundColor(getResources().getColor(R.color.white));
            produceUrl.setBackgroundColor(getResources().getColor(R.color.blue));
            baoleiUrl.setBackgroundColor(getResources().getColor(R.color.white));
        }else if ("http://203.0.113.11/api/".contains(SolberioApplication.URL)){
            testUrl.setBackgroundColor(getResources().getColor(R.color.white));
            produceUrl.setBackgroundColor(getResources().getColor(R.color.white));
            baoleiUrl.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }
}
