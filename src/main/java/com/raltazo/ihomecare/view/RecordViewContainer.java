/*
 * A FrameLayout that holds one `RecordView` filling its whole area. React Native creates this
 * container, and p2p info set on it is passed to the inner view.
 */
package com.raltazo.ihomecare.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;

public class RecordViewContainer extends FrameLayout {
    RecordView mRecordView;

    public RecordViewContainer(@NonNull Context context) {
        super(context);
        // Created once in the constructor and sized MATCH_PARENT, so it covers the container and
        // `getRecordView` returns it from construction on.
        mRecordView = new RecordView(context);
        mRecordView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mRecordView);
    }


    public RecordView getRecordView() {
        return mRecordView;
    }

    /**
     * Despite its name, this sets the info on the inner `RecordView`.
     */
    public void setCameraViewP2pInfo(ReadableMap map) {
        mRecordView.setP2pInfo(map);
    }
}
