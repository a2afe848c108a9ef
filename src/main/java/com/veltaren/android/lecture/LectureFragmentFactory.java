/*
 * Keeps a map from asset type to the fragment class that shows it, filled through
 * registerAssetView, and builds a fragment for a lecture from it. getLectureFragment finds only
 * types registered before it is called.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;

import com.veltaren.android.dao.model.Lecture;

import java.util.HashMap;
import java.util.Map;

/** Gives the fragment that shows a lecture, by its asset's type. */
public class LectureFragmentFactory {

    private static final Map<String, Class<? extends BaseLectureFragment>> assetViews = new HashMap<>();

    static {
        // Loading each fragment class runs its static registerAssetView call.
        try {
            Class.forName(ArticleLectureFragment.class.getName());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static void registerAssetView(final String assetType, final Class<? extends BaseLectureFragment> fragmentClass) {
        assetViews.put(assetType, fragmentClass);
    }

    public static BaseLectureFragment getLectureFragment(final Context context, final Lecture lecture) {
        // Fragment.instantiate creates the class by name through its public no-argument
        // constructor.
        BaseLectureFragment fragment = (BaseLectureFragment) Fragment.instantiate(context,
                assetViews.get(lecture.getAsset().getAssetType()).getName());
        fragment.mLecture = lecture;
        return fragment;
    }
}
