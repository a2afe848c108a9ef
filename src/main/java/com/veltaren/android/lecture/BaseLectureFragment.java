/*
 * Runs the lifecycle shared by lecture screens and leaves the asset itself to subclasses.
 * Android's callbacks drive a fixed order: inject on create, inflate the shared frame and the
 * subclass layout when the view is created, add then start the asset on resume, stop it on pause,
 * and release then destroy it when the view goes. Orientation changes are saved to the UserInfo
 * preferences and hide the title bar in landscape.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

/** Shows one lecture: its asset in the container, its title in a bar above. */
public abstract class BaseLectureFragment extends Fragment {

    @Inject
    JobExecuter jobExecuter;

    Lecture mLecture;
    ViewGroup mAssetViewGroup;
    View mLectureActionBarBg;
    boolean isAssetPrepared;

    static class ProgressResponse {
        final boolean isVideo;
        final int current;
        final int total;

        ProgressResponse(final boolean isVideo, final int current, final int total) {
            this.isVideo = isVideo;
            this.current = current;
            this.total = total;
        }
    }

    abstract int getContentLayoutId();

    abstract void onAssetViewCreated(View view, Bundle savedInstanceState);

    abstract void orientationUpdated(int orientation);

    abstract ProgressResponse getCurrentProgress();

    public abstract boolean isAssetPlaying();

    public abstract int getAssetPosition();

    public abstract void initializeAsset();

    public abstract void addAsset();

    public abstract void startAsset();

    public abstract void stopAsset();

    public abstract void releaseAsset();

    public abstract void destroyAsset();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dagger injects by the runtime class, so each subclass must be listed in the module's
        // injects.
        UdemyApplication.getInstance().getObjectGraph().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture, container, false);
        mAssetViewGroup = view.findViewById(R.id.assetContainer);
        // mLecture must be set before the view is created, because its title fills this bar.
        mLectureActionBarBg = view.findViewById(R.id.lectureActionBarBg);
        ((TextView) mLectureActionBarBg).setText(mLecture.getTitle());
        // The subclass layout is attached to the asset container before onAssetViewCreated, so
        // that hook can find its views.
        inflater.inflate(getContentLayoutId(), mAssetViewGroup, true);
        onAssetViewCreated(view, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The asset is added before it is started, each time the fragment comes to the front.
        addAsset();
        startAsset();
    }

    @Override
    public void onPause() {
        stopAsset();
        getCurrentProgress();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Release comes before destroy, and both run before the superclass drops the view
        // hierarchy.
        releaseAsset();
        destroyAsset();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles the change itself. The orientation is
        // stored under LECTURE_ORIENTATION, and the title bar is hidden only in landscape.
        getUserSharedPreferences().edit().putInt(Constants.LECTURE_ORIENTATION, newConfig.orientation).commit();
        mLectureActionBarBg.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        orientationUpdated(newConfig.orientation);
    }

    /** The asset fills its container, a FrameLayout. */
    ViewGroup.LayoutParams getAssetContainerLayoutParams(final View assetView) {
        // The asset view is ignored; every asset gets match_parent in both directions.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    SharedPreferences getUserSharedPreferences() {
        // Needs an attached activity, and reads the same UserInfo file the application uses.
        return getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    void showLandscapeLectureTitle() {
        mLectureActionBarBg.setVisibility(View.VISIBLE);
    }
}
