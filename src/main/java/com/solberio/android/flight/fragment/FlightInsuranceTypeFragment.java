/*
 * Holds the labels, type and passenger index set by setFlightInsuranceTypeFragment, which must run
 * before the view is created because onCreateView reads them. onCreateView titles the panel from
 * the insurance type names, lists the labels and sets up two listeners. A press above the content
 * view reports onClickOutside, and a tap on the list reports onDateSelected with the position and
 * the type.
 */
package com.solberio.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solberio.android.R;

import java.util.ArrayList;

/**
 * The panel that slides up over the insurance screen with one passenger's choices of one insurance
 * type (1 accident, 2 combination, 3 cancel). A tap on a choice hands back its position and the
 * type; a tap above the panel counts as a tap outside.
 */
public class FlightInsuranceTypeFragment extends Fragment {

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int selectIndex, int type);
    }

    /**
     * Starts empty, so a panel shown without a setter call lists no choices.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private int type;
    private int personIndex;
    private OnClickOutsideListener onClickOutsideListener;
    private OnDateSelectedListener onDateSelectedListener;

    public void setFlightInsuranceTypeFragment(ArrayList<String> labels, int type, int personIndex) {
        this.labels = labels;
        this.type = type;
        this.personIndex = personIndex;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener listener) {
        onClickOutsideListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_insurance_type_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a down event above contentView's top counts; it is consumed, while other
                // touches return false and pass on.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < contentView.getTop()) {
                    if (onClickOutsideListener != null) {
                        onClickOutsideListener.onClickOutside();
                    }
                    return true;
                }
                return false;
            }
        });
        TextView title = (TextView) view.findViewById(R.id.title);
        String[] names = getResources().getStringArray(R.array.flight_insurance_types);
        // Type n picks names[n - 1], so type 2 shows the second name; a type outside 1 to
        // names.length leaves the title blank.
        title.setText(type >= 1 && type <= names.length ? names[type - 1] : "");
        ListView list = (ListView) view.findViewById(R.id.insurance_type_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onDateSelectedListener != null) {
                    // The position indexes labels, and the type the panel was set up with is
                    // passed along with it.
                    onDateSelectedListener.onDateSelected(position, type);
                }
            }
        });
        return view;
    }
}
