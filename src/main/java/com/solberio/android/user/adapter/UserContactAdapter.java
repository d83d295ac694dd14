/*
 * Binds contact rows from a list that setData replaces by reference and getData hands back live. A
 * row tap reads the row's position when tapped, stores it in the contact's index and passes the
 * contact to the edit listener, so the editor knows which entry it changes. The delete button asks
 * for confirmation in a dialog, and only the OK button makes the activity delete by position.
 */
package com.solberio.android.user.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.user.UserContactActivity;

import java.util.ArrayList;

/**
 * The contact list: a row tap hands the contact (with its index) to the edit listener, a row's
 * delete button asks for confirmation and has the activity delete it.
 */
public class UserContactAdapter extends RecyclerView.Adapter<UserContactAdapter.ViewHolder> {

    public interface OnEditDoneListener {
        void onEditDone(ContactModel model);
    }

    private final UserContactActivity activity;
    private ArrayList<ContactModel> data = new ArrayList<>();
    private OnEditDoneListener onEditDoneListener;

    public UserContactAdapter(UserContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list itself; the adapter must be notified afterwards for rows to update.
     */
    public void setData(ArrayList<ContactModel> data) {
        this.data = data;
    }

    public ArrayList<ContactModel> getData() {
        return data;
    }

    public void setOnEditDoneListener(OnEditDoneListener listener) {
        this.onEditDoneListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.user_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContactModel model = data.get(position);
        holder.name.setText(model.userName);
        holder.phone.setText(model.mobilephone);
        holder.email.setText(model.email);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so earlier deletions do not shift which contact is edited.
                int index = holder.getAdapterPosition();
                ContactModel contact = data.get(index);
                // The position is written into the model so the editor can put the result back at
                // the same index.
                contact.index = index;
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(contact);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken before the dialog opens; the activity deletes this position once OK is
                // pressed, and Cancel only closes the dialog.
                final int index = holder.getAdapterPosition();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.del_sure)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.deleteUserContact(index);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from setData is shown as no rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;
        final TextView email;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.contact_name);
            phone = (TextView) itemView.findViewById(R.id.contact_phone);
            email = (TextView) itemView.findViewById(R.id.contact_email);
            delete = itemView.findViewById(R.id.delete_btn);
        }
    }
}
