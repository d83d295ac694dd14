/*
 * List adapter for a hotel sort menu showing five fixed labels, one per row, with a fixed item
 * background. The current sort type starts as sortByRecommend. sortHotels maps a row position to a
 * HotelSortEnum value, stores it and passes it to the registered listener.
 */
package com.solberio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberio.android.R;

public class HotelSearchTypeAdapter extends ArrayAdapter<String> {
    private String[] sortTypes;
    private Context context;
    private HotelSortEnum currentSortType;
    OnItemSelectedListener onItemSelectedListener;

    public HotelSearchTypeAdapter(Context context, HotelSortEnum currentSortType) {
        super(context, 0);
        this.context = context;
        // These five labels are the adapter's whole data set, in row order.
        sortTypes = new String[]{
                "1","2","3","4","5"
        };

        addAll(sortTypes);
        this.currentSortType = HotelSortEnum.sortByRecommend;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_search_menu_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.content = convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.text.setText(item);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        convertView.setBackgroundResource(R.drawable.bg_pop_item);
        return convertView;
    }


    /**
     * Positions 0 to 3 map to range, recommend, price ascending and price descending. Any other
     * position, such as 4, keeps the previous type but still notifies. Without a listener, nothing
     * changes.
     */
    private void sortHotels(final int position) {
        if (onItemSelectedListener != null) {
            switch (position) {
                case 0:
                    currentSortType = HotelSortEnum.sortByRange;
                    break;
                case 1:
                    currentSortType = HotelSortEnum.sortByRecommend;
                    break;
                case 2:
                    currentSortType = HotelSortEnum.sortByPriceAsce;
                    break;
                case 3:
                    currentSortType = HotelSortEnum.sortByPriceDsce;
                    break;
                default:
                    break;
            }
            onItemSelectedListener.OnItemSelected(currentSortType);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes sortHotels do nothing.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public enum HotelSortEnum{
        sortByRange, sortByRecommend, sortByPriceAsce, sortByPriceDsce
    }
    public interface OnItemSelectedListener{
        public void OnItemSelected(HotelSortEnum itemType);
    }
    static class ViewHolder{
        TextView text;
        View content;
    }
}
