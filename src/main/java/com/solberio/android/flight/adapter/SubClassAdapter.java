/*
 * Shows cabin class choices as cells of a three-column grid, with discount, price, class code and
 * seats left, and greys out the background of the selected cell. setCurrentPosition marks the
 * selection and redraws, and getCurrentModel returns that item. With isForPublic true through the
 * four-argument constructor, getView also shows a coloured line. The line is green when the
 * discount is below policyDiscount, and red when the price equals policyLowestPrice.
 */
package com.solberio.android.flight.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.flight.FlightClassModel;
import com.solberio.android.utils.StringUtils;

public class SubClassAdapter extends ArrayAdapter<FlightClassModel> {
	Context context;
	/**
	 * Index of the selected cell; it starts at 0, so the first item counts as selected until
	 * setCurrentPosition is called.
	 */
	int currentPosition;
	boolean isForPublic;
	int policyLowestPrice;
	/**
	 * Compared directly with model.discount in getView to decide the green line.
	 */
	int policyDiscount;
	int lineMargin;
	boolean hasPolicy;
	
	public SubClassAdapter(Context context,boolean isForPublic,int policyLowestPrice,int policyDiscount) {
		super(context,0);
		this.context = context;
		this.isForPublic = isForPublic;
		this.policyLowestPrice = policyLowestPrice;
		this.policyDiscount = policyDiscount;
		// A tenth of the default margin in pixels, with integer division: 20 px gives 2 px and
		// anything under 10 px gives 0.
		lineMargin = context.getResources().getDimensionPixelSize(R.dimen.default_margin) / 10;
		hasPolicy = true;
	}
	
	/**
	 * Without policy values, isForPublic and hasPolicy are both false, so no colour line is ever
	 * shown.
	 */
	public SubClassAdapter(Context context) {
		super(context,0);
		this.context = context;
		isForPublic = false;
		lineMargin = context.getResources().getDimensionPixelSize(R.dimen.default_margin) / 10;
		hasPolicy = false;
	}
	
	/**
	 * Redraws all cells so the old selection loses its grey background and the new one gains it.
	 */
	public void setCurrentPosition(int currentPosition){
		this.currentPosition = currentPosition;
		notifyDataSetChanged();
	}
	
	/**
	 * getItem throws if currentPosition is outside the current item list, for example when the
	 * list is empty.
	 */
	public FlightClassModel getCurrentModel(){
		return getItem(currentPosition);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.subclass_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.disCount = (TextView) convertView.findViewById(R.id.discount);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.flightClass = (TextView) convertView.findViewById(R.id.flight_class);
			viewHolder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			viewHolder.leftLine = convertView.findViewById(R.id.left_line);
			viewHolder.topLine = convertView.findViewById(R.id.top_line);
			viewHolder.colorLine = convertView.findViewById(R.id.color_line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		FlightClassModel model = getItem(position);
		// A discount of 10 or more hides the label; a lower value is formatted through
		// StringUtils.formatDouble1 into the flight_discount string.
		if(model.discount >= 10f){
			viewHolder.disCount.setVisibility(View.GONE);
		}else{
			viewHolder.disCount.setVisibility(View.VISIBLE);
			viewHolder.disCount.setText(String.format(context.getString(R.string.flight_discount), StringUtils.formatDouble1(Double.valueOf(model.discount))));
		}
		
		// The price is truncated to int, so 1234.9 shows as 1234, and this truncated value is what
		// the red-line check compares with policyLowestPrice.
		int price = (int) model.adultPrice;
		SpannableString text = new SpannableString(context.getString(R.string.rmb) + price);
		// Sizes only the first character, the start of the rmb string, at 12 dp so it reads
		// smaller than the number.
		text.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		viewHolder.price.setText(text);
		// Class and subclass are joined by one backslash, which the Java literal escapes.
		viewHolder.flightClass.setText(model.flightClass + "\\" + model.subClass );
		// Ten or more seats shows nothing; fewer shows the count, so quantity 3 prints 3 followed
		// by the zhang resource text.
		if(model.quantity >= 10){
			viewHolder.quantity.setText("");
		}else{
			viewHolder.quantity.setText(model.quantity + context.getString(R.string.zhang));
		}
		
		// 三列网格：首行显示上边线，首列显示左边线
		int row = position / 3;
		// Position 4 gives row 1 and column 1, so neither line shows; position 3 gives row 1 and
		// column 0, so only the left line shows.
		int column = position % 3;
		if(row == 0){
			viewHolder.topLine.setVisibility(View.VISIBLE);
		}else{
			viewHolder.topLine.setVisibility(View.GONE);
		}
		
		if(column > 0){
			viewHolder.leftLine.setVisibility(View.GONE);
		}else{
			viewHolder.leftLine.setVisibility(View.VISIBLE);
		}
		
		// The layout params are fetched before the policy checks so either branch can change the
		// line's margins on the same object.
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) viewHolder.colorLine.getLayoutParams();
		// Both branches set a colour because a recycled row keeps the background of the item it
		// showed before.
		if(position == currentPosition){
			convertView.setBackgroundColor(0xffdddddd);
		}else{
			convertView.setBackgroundColor(0x00000000);
		}
		// Hidden first so a recycled row that had a line for another item does not keep it.
		viewHolder.colorLine.setVisibility(View.GONE);
		if(isForPublic && hasPolicy){
			if(model.discount < policyDiscount){
//				舱位折扣小于公司政策
				viewHolder.colorLine.setVisibility(View.VISIBLE);
				viewHolder.colorLine.setBackgroundColor(context.getResources().getColor(R.color.green));
				lineParams.setMargins(0, this.lineMargin, 0, 0);
			}
			// Checked after the discount test, so a cell that meets both ends up red with a left
			// margin, replacing the green.
			if(price == policyLowestPrice ){
//				舱位价格等于公司低价
				viewHolder.colorLine.setVisibility(View.VISIBLE);
				int color = context.getResources().getColor(R.color.red);
				viewHolder.colorLine.setBackgroundColor(color);
				lineParams.setMargins(this.lineMargin, this.lineMargin, 0, 0);
			}
		}
		return convertView;
	}

	static class ViewHolder{
		TextView flightClass;
		TextView disCount;
		TextView price;
		TextView quantity;
		View colorLine;
		View rightLine;
		View leftLine;
		View topLine;
	}
}
