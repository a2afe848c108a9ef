/*
 * Holds a lecture's asset as one ASSET row, tied to its lecture by lectureId, with its type and
 * HTML body.
 */
package com.veltaren.android.dao.model;

public class Asset {
    Long id;
    Long lectureId;
    String assetType;
    String articleBodyHTML;

    public void setLectureId(final Long lectureId) {
        this.lectureId = lectureId;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getArticleBodyHTML() {
        return articleBodyHTML;
    }
}
