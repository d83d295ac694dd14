/*
 * Feeds a ViewPager with platform fragments. Each position creates a PictureFragment that carries
 * the drawable id at that position in its arguments. The fragment builds a centre-cropped
 * ImageView from that id.
 */
package com.solberio.android.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The home banner's pages: one picture each, from the drawable ids given.
 */
public class IndexPictureAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied; may be null, which getCount treats as an empty list.
     */
    private final ArrayList<Integer> imageIdList;

    public IndexPictureAdapter(FragmentManager fm, ArrayList<Integer> imageIdList) {
        super(fm);
        this.imageIdList = imageIdList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so a null list never reaches this
        // call.
        return PictureFragment.newInstance(imageIdList.get(position));
    }

    @Override
    public int getCount() {
        return imageIdList == null ? 0 : imageIdList.size();
    }

    /** One banner picture. */
    public static class PictureFragment extends Fragment {

        private static final String IMAGE_ID = "imageId";

        public static PictureFragment newInstance(int imageId) {
            PictureFragment fragment = new PictureFragment();
            Bundle args = new Bundle();
            args.putInt(IMAGE_ID, imageId);
            // The id goes in the arguments bundle rather than a field, so it survives when the
            // platform recreates the fragment after a configuration change.
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // CENTER_CROP fills the page while keeping the aspect ratio, cutting off whatever
            // overflows.
            imageView.setImageResource(getArguments().getInt(IMAGE_ID));
            return imageView;
        }
    }
}
