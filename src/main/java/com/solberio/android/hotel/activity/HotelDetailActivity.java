/*
 * Fills a simple hotel page from the Intent's extras and, when it can, opens the nearby-hotels
 * screen. The name goes to both the toolbar title and the name view. An empty address or picture
 * hides its view, and a price of 0 or less hides the price. The around button passes on the search
 * condition and a HotelListModel built from the id and price.
 */
package com.solberio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.hotel.HotelListModel;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * A hotel's page in its plainest form: the name, address, picture and lowest price it is handed
 * ("id", "name", "address", "img", "lowestPrice"). Given the search "condition", it offers the
 * hotels around this one (HotelAroundActivity).
 */
public class HotelDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_detail_layout);
        setUpToolbar();
        final String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        String address = getIntent().getStringExtra("address");
        String img = getIntent().getStringExtra("img");
        // A missing price reads as 0, which hides the price line below.
        final int lowestPrice = getIntent().getIntExtra("lowestPrice", 0);
        final HotelConditionModel condition = getIntent().getParcelableExtra("condition");

        getSupportActionBar().setTitle(name);
        ((TextView) findViewById(R.id.hotel_name)).setText(name);
        TextView addressView = (TextView) findViewById(R.id.hotel_address);
        addressView.setText(address);
        addressView.setVisibility(StringUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        TextView priceView = (TextView) findViewById(R.id.hotel_price);
        // The lowest price is put into the hotel_lowest_price format string as an int.
        priceView.setText(String.format(getString(R.string.hotel_lowest_price), lowestPrice));
        priceView.setVisibility(lowestPrice > 0 ? View.VISIBLE : View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.hotel_image);
        if (StringUtils.isEmpty(img)) {
            imageView.setVisibility(View.GONE);
        } else {
            // Picasso loads the picture off the main thread and sets it on the view when it
            // arrives.
            Picasso.with(this).load(img).into(imageView);
        }

        View aroundButton = findViewById(R.id.hotel_around_btn);
        // The button shows only with a condition and an all-digit id, which lets the click call
        // Integer.parseInt on id without meeting null or letters.
        aroundButton.setVisibility(condition != null && id != null && id.matches("\\d+") ? View.VISIBLE : View.GONE);
        aroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelListModel hotel = new HotelListModel();
                hotel.hotelId = Integer.parseInt(id);
                hotel.lowestPrice = lowestPrice;
                Intent intent = new Intent(HotelDetailActivity.this, HotelAroundActivity.class);
                intent.putExtra("condition", condition);
                // The cast picks the Parcelable overload of putExtra for the model.
                intent.putExtra("hotelListModel", (Parcelable) hotel);
                startActivity(intent);
            }
        });
    }
}
