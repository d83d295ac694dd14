/*
 * Binds each HotelRoomModel to a room row, reusing inflated rows through a ViewHolder kept in the
 * view tag. The room name gets the price-policy name appended in blue. A detail line is assembled
 * from optional room fields plus a smoking label. The price, background and guarantee marker
 * depend on the first priceInfo entry and on the isPrepay flag given at construction.
 */
package com.solberio.android.hotel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.hotel.HotelRoomModel;
import com.solberio.android.utils.StringUtils;

public class HotelRoomAdapter extends ArrayAdapter<HotelRoomModel> {


    /**
     * When false, rooms whose policy has a nonzero guaranteeType may get a gray background, and
     * type 1 also shows the guarantee marker.
     */
    boolean isPrepay;
    Context context;
    public HotelRoomAdapter(Context context,boolean isPrepay){
        super(context,0);
        this.context = context;
        this.isPrepay = isPrepay;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag, so views are looked up only once
        // per inflated row.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_room_item,parent,false);
            holder = new ViewHolder();
            holder.roomName = (TextView) convertView.findViewById(R.id.room_name);
            holder.bedType = (TextView) convertView.findViewById(R.id.bed_type);
            holder.breakfast = (TextView) convertView.findViewById(R.id.breakfast);
            holder.wifi = (TextView) convertView.findViewById(R.id.wifi);
            holder.roomDetail = (TextView) convertView.findViewById(R.id.room_desc);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.guarantee = convertView.findViewById(R.id.guarantee);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        HotelRoomModel room = getItem(position);
        String name = room.roomName;
        // Reads pricePolicie without a null check, so each room is expected to carry a policy.
        String type = room.pricePolicie.policyName;

        if (StringUtils.isEmpty(type)){
            holder.roomName.setText(name);
        }else{
            // For name "Deluxe" and type "B", the text is "Deluxe B" and the blue span covers
            // index 7 to the end, i.e. only the policy name.
            SpannableString str = new SpannableString(name+" "+type);
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),name.length()+1,str.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.roomName.setText(str);
        }
        holder.bedType.setText(room.bed);
        holder.wifi.setText(room.adslDesc);
        holder.roomDetail.setText(getRoomDetail(room));


        // Gray marks a non-prepaid room whose policy has a guarantee type. The branch below may
        // reset this background.
        if (!isPrepay&&room.pricePolicie.guaranteeType!=0){
            convertView.setBackgroundColor(0xFFDDDDDD);


        }else{
            convertView.setBackgroundResource(R.drawable.selector_default);

        }

        // Only the first priceInfo entry decides availability and price, so the list must not be
        // empty. The final text size in this branch is 16 sp.
        if (room.pricePolicie.priceInfo.get(0).roomState>0){
            //满房
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.price.setTextColor(0xFF999999);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            SpannableString  str = new SpannableString("\uffe5"+room.pricePolicie.priceInfo.get(0).salePrice+"\n"+context.getString(R.string.hotel_no_room));
            str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Shrinks the last two characters of the combined text to 12 dip.
            str.setSpan(new AbsoluteSizeSpan(12,true),str.length()-2,str.length()
                    ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(str);
        }else{
            // An available room always gets the default selector here, so the gray background set
            // above remains only for rooms that are full.
            convertView.setBackgroundResource(R.drawable.selector_default);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            holder.price.setTextColor(context.getResources().getColor(R.color.red));
            SpannableString str = new SpannableString("\uffe5"+room.pricePolicie.priceInfo.get(0).salePrice);
            str.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(str);
        }

        // The marker appears only for guaranteeType 1; other nonzero types get the gray background
        // but no marker.
        if (!isPrepay&&room.pricePolicie.guaranteeType==1){
            holder.guarantee.setVisibility(View.VISIBLE);
        }else{
            holder.guarantee.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Joins the optional fields with single spaces, even when a field is empty. For example, only
     * area set and noSmoking 2 gives "  <area text> <no-smoke text> ".
     */
    private String getRoomDetail(HotelRoomModel room) {
        if (room == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(room.addBedDesc)){
            builder.append(room.addBedDesc);
        }

        builder.append(" ");
        if (!StringUtils.isEmpty(room.bedWidth)){
            builder.append(String.format(context.getResources().getString(R.string.hotel_bed_width),room.bedWidth));
        }
        builder.append(" ");
        if (!StringUtils.isEmpty(room.area)){
            builder.append(String.format(context.getResources().getString(R.string.hotel_room_size),room.area));
        }
        builder.append(" ");
        builder.append(getSmokingStr(room.noSmoking));
        builder.append(" ");
        if (!StringUtils.isEmpty(room.ownBathDesc)){
            builder.append(room.ownBathDesc);
        }

        return builder.toString();
    }

    /**
     * Codes 0 to 3 map to string resources; any other code yields an empty string.
     */
    private String getSmokingStr(int smokingType) {
        String str = "";
        switch (smokingType){
            case 1:
                str = context.getString(R.string.type_can_handle_smoke);
                break;
            case 2:
                str = context.getString(R.string.type_no_smoke);
                break;
            case 3:
                str = context.getString(R.string.type_no_smoke_floor);
                break;
            case 0:
                str = context.getString(R.string.type_smoke_or_not);
                break;
        }
        return str;
    }

    static class ViewHolder{
        TextView bedType;
        TextView roomName;
        TextView price;
        TextView wifi;
        TextView breakfast;
        TextView roomDetail;
        View guarantee;
    }
}
