/*
 * Accumulates pages of people into one list so the activity can append as the user scrolls.
 * setHasMoreItems decides whether addAll ends the list with a null loading row, and the activity
 * removes that row through removePositon before adding the next page. Only person rows are bound;
 * the loading row uses its own layout and has no click handling. A tapped person is looked up by
 * its current position and handed to the edit listener.
 */
package com.solberio.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.user.UserPassengerActivity;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The paged employee list. While more pages are expected the list ends in a loading row (a null
 * entry of the data), which the activity removes before appending the next page; a row tap hands
 * the person to the edit listener.
 */
public class UserPassengerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PERSON = 0;
    private static final int TYPE_LOADING = 1;

    public interface OnEditDoneListener {
        void onEditDone(PersonModel pm);
    }

    private final UserPassengerActivity activity;
    /**
     * The live list behind getData; any change through it needs an adapter notify to reach the
     * screen.
     */
    private final ArrayList<PersonModel> data = new ArrayList<>();
    private boolean hasMoreItems;
    private OnEditDoneListener onEditDoneListener;

    public UserPassengerAdapter(UserPassengerActivity activity) {
        this.activity = activity;
    }

    /** Whether the next addAll ends the list with a loading row. */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /** Appends a page, followed by the loading row when more pages are expected. */
    public void addAll(Collection<PersonModel> persons) {
        data.addAll(persons);
        if (hasMoreItems) {
            data.add(null);
        }
    }

    public ArrayList<PersonModel> getData() {
        return data;
    }

    /**
     * Positions outside the list are ignored, so a missing loading row is not an error.
     */
    public void removePositon(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    public void setOnEditDoneListener(OnEditDoneListener listener) {
        this.onEditDoneListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The null placeholder selects the loading layout in onCreateViewHolder.
        return data.get(position) == null ? TYPE_LOADING : TYPE_PERSON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.load_more_item, parent, false)) {
            };
        }
        return new PersonHolder(inflater.inflate(R.layout.user_passenger_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Loading rows are plain holders and have nothing to bind.
        if (!(holder instanceof PersonHolder)) {
            return;
        }
        PersonModel person = data.get(position);
        PersonHolder personHolder = (PersonHolder) holder;
        personHolder.name.setText(person.userName);
        // A missing mobile number goes through formatEmptyString instead of being set as null.
        personHolder.info.setText(StringUtils.formatEmptyString(person.mobile));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time; the null check skips the loading placeholder.
                PersonModel pm = data.get(holder.getAdapterPosition());
                if (pm != null && onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(pm);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PersonHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        PersonHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.passenger_name);
            info = (TextView) itemView.findViewById(R.id.passenger_info);
        }
    }
}
