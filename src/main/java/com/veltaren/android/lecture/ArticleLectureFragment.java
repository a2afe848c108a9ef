/*
 * Shows an article lecture's HTML body in a WebView inside the lecture screen, and registers
 * itself with LectureFragmentFactory under "Article" when the class is initialized. Most playback
 * hooks do nothing. It always reports playing at position 0, and each progress request queues a
 * mark-complete job. A tap in landscape brings back the lecture title when the action bar
 * background is hidden.
 */
package com.veltaren.android.lecture;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.util.GenericWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class ArticleLectureFragment extends BaseLectureFragment {

    static {
        // Runs once, when the class is first initialized, not when an instance is created.
        LectureFragmentFactory.registerAssetView("Article", ArticleLectureFragment.class);
    }

    WebView webView;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_article_view;
    }

    @Override
    void onAssetViewCreated(View view, Bundle savedInstanceState) {
        initializeAsset();
    }

    @Override
    public boolean isAssetPlaying() {
        return true;
    }

    @Override
    public int getAssetPosition() {
        return 0;
    }

    @Override
    public void initializeAsset() {

        // Later methods use webView without a null check, so this must run before
        // orientationUpdated or destroyAsset.
        webView = mAssetViewGroup.findViewById(R.id.assetArticleWebView);
        webView.setWebViewClient(new GenericWebViewClient());
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
        webView.getSettings().setAllowFileAccess(true);

        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:

                        // Orientation comes from user preferences, defaulting to portrait. Only
                        // the landscape case does anything.
                        int orientation = getUserSharedPreferences().getInt(Constants.LECTURE_ORIENTATION, Configuration.ORIENTATION_PORTRAIT);
                        switch (orientation) {
                            case Configuration.ORIENTATION_LANDSCAPE:
                                if (mLectureActionBarBg.getVisibility() == View.GONE) {
                                    showLandscapeLectureTitle();
                                }
                                break;
                        }
                        break;
                }

                // Returning false leaves the touch to the WebView, so scrolling and links still
                // work.
                return false;
            }
        });
    }

    @Override
    public void addAsset() {
        // The prepared flag stops the article from loading again after the first successful call.
        if (mLecture == null
                || webView == null
                || isAssetPrepared) {
            return;
        }

        try {
            String articleBodyHTML = mLecture.getAsset().getArticleBodyHTML();
            if (StringUtils.isBlank(articleBodyHTML)) {
                articleBodyHTML = getString(R.string.no_content_for_article);
            }

            // The inline style keeps images at no more than 90% of the page width. The null base
            // URL means the HTML is loaded with no origin.
            webView.loadDataWithBaseURL(null, "<style>img { max-width:90%; }</style>" + articleBodyHTML, "text/html", "utf-8", null);
        } catch (Throwable throwable) {
            L.e(throwable);
        }

        // Set even when loading threw, so a failed load is not tried again.
        isAssetPrepared = true;
    }

    @Override
    public void startAsset() {

    }

    @Override
    public void stopAsset() {

    }

    @Override
    public void releaseAsset() {

    }

    @Override
    public void destroyAsset() {
        // The view is taken out of its parent and its client cleared before destroy.
        mAssetViewGroup.removeView(webView);
        webView.setWebViewClient(null);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    void orientationUpdated(int orientation) {
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
    }

    @Override
    BaseLectureFragment.ProgressResponse getCurrentProgress() {
        // Each call queues a new mark-complete job, then returns a fixed response of (false, 1,
        // 1).
        jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));
        return new BaseLectureFragment.ProgressResponse(false, 1, 1);
    }
}
