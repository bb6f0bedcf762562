package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector): a builder that
 * opens MultiImageSelectorActivity, which returns the picked file paths in the extra
 * "select_result". There is no camera tile, so showCamera is accepted and ignored.
 */
public class MultiImageSelector {
    private int count = 9;
    private boolean multi;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> origin) {
        this.origin = origin;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, multi ? count : 1);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        // Opens the picker without first checking storage permission. The library's start shows a
        // toast instead of opening when that permission is missing.
        activity.startActivityForResult(intent, requestCode);
    }
}
