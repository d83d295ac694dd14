package com.solberio.android.fragment;

/**
 * The passenger form for a new passenger of the given type (the type sent with SavePassengerList);
 * the listener hears when it has been saved.
 */
public class UserAddPassengerFragment extends ModifyPassengerFragment {

    public interface OnEditFinishedListener {
        void setOnEditFinished();
    }

    public void setType(int type) {
        setData(null, type);
    }

    public void setOnEditFinishedListener(final OnEditFinishedListener listener) {
        super.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isAdd) {
                listener.setOnEditFinished();
            }
        });
    }
}
