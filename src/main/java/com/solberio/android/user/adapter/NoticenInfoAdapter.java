/*
 * Shows a list of AnnouncementContext notices in a RecyclerView, one card per item with a title,
 * the content and a formatted update date. Each holder binds its views through ButterKnife, and
 * onBindViewHolder fills them. On the next pre-draw it then resizes the card's LinearLayout from
 * the content's rendered line count and the window height given to the constructor. The list and
 * window height are shared by all rows, and lineCount is one field that every row's listener
 * overwrites.
 */
package com.solberio.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.R;
import com.solberio.android.business.comm.AnnouncementContext;
import com.solberio.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class NoticenInfoAdapter extends RecyclerView.Adapter<NoticenInfoAdapter.ViewHolder> {
    /**
     * The given list replaces the default empty one. widowHeight picks the card-height formula:
     * 1280 and 960 have their own numbers, and any other value uses the largest sizes.
     */
    public NoticenInfoAdapter(ArrayList myDataset, int widowHeight) {
        list = myDataset;
        this.widowHeight = widowHeight;
    }

    private ArrayList<AnnouncementContext> list = new ArrayList<AnnouncementContext>();
    /**
     * Each pre-draw listener writes this just before reading it, so it only holds the count of the
     * row measured most recently.
     */
    int lineCount;
    int widowHeight ;

    /**
     * The constructor binds the annotated fields against itemView, so all four views are set as
     * soon as the holder exists.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title_view)
        TextView mTvTitleDate;
        @Bind(R.id.info_view)
        TextView mTvNoticeInfo;
        @Bind(R.id.date_view)
        TextView mTvDateView;
        @Bind(R.id.taxi_card_view)
        LinearLayout mLinearLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public NoticenInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_info_card_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // An empty list binds nothing; otherwise position is used directly as the list index.
        if (list.size() != 0 ) {
            viewHolder.mTvTitleDate.setText(list.get(position).title);
            viewHolder.mTvNoticeInfo.setText(list.get(position).content);
            // The millisecond count is the text between the first '(' and the first ')', so
            // "x(12345)y" gives "12345". A missing ')' or non-numeric text between the brackets
            // throws.
            String dateString = list.get(position).lastUpdateTime.substring(list.get(position).lastUpdateTime.indexOf("(") + 1, list.get(position).lastUpdateTime.indexOf(")"));
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);
            viewHolder.mTvDateView.setText(DateUtils.getDateFromLong3(lTime));

            // size the card from the info text's line count once it has been laid out
            ViewTreeObserver vto = viewHolder.mTvNoticeInfo.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()  {
                @Override
                public boolean onPreDraw() {
                    // Once is enough: the new height below lays the card out again, which would
                    // call this again on every frame.
                    viewHolder.mTvNoticeInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                    lineCount = viewHolder.mTvNoticeInfo.getLineCount();
                    // A single line gets a fixed height: 145 for a 1280 window, 105 for 960 and
                    // 200 otherwise.
                    if (lineCount == 1) {
                        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) viewHolder.mLinearLayout.getLayoutParams();
                        if (widowHeight == 1280) {
                            linearParams.height =  145;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else if (widowHeight == 960) {
                            linearParams.height =  105;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else {
                            linearParams.height =  200;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }

                    } else {
                        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) viewHolder.mLinearLayout.getLayoutParams();
                        if (widowHeight == 1280) {
                            // Height grows linearly with the line count. At 1280 each line adds 37
                            // to a base of 120, so 3 lines give 37*3+120 = 231. A 960 window uses
                            // 24 and 82, and any other height uses 48 and 160.
                            linearParams.height = 37 * lineCount + 120;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else if (widowHeight == 960) {
                            linearParams.height = 24 * lineCount + 82;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else {
                            linearParams.height = 48 * lineCount + 160;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }

                    }
                    // Returning true lets the current draw pass go ahead.
                    return true;


                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return list.size();
    }

}
