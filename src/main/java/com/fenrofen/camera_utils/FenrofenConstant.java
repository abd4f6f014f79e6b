package com.fenrofen.camera_utils;

import com.coolkit.MainApplication;

import java.io.File;

/**
 * Where the camera views keep the user's snapshots and recordings (in &lt;account&gt;/media/).
 */
public class FenrofenConstant {
    /** The app's files folder (external when there is one) plus "fenrofen/", with a trailing "/". */
    public static final String DOCUMENT_ROOT_PATH = rootPath();

    /**
     * This runs once, when the class loads, so MainApplication.getInstance() must already be set
     * by then.
     */
    private static String rootPath() {
        File files = MainApplication.getInstance().getExternalFilesDir(null);
        // External files are null when shared storage is unavailable. The internal files folder is
        // the fallback.
        if (files == null) {
            files = MainApplication.getInstance().getFilesDir();
        }
        return files.getAbsolutePath() + "/fenrofen/";
    }
}
