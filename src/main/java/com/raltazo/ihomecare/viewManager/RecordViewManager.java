/*
 * A React Native view manager that backs the JavaScript component "RecordView". For each new
 * instance it builds a `RecordViewContainer` and registers it with the `CustomCameraModule` native
 * module. The p2pInfo prop is passed down to the inner record view. When React Native drops the
 * view, its OpenGL callback is detached and its GL resources are released.
 */
package com.raltazo.ihomecare.viewManager;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.raltazo.ihomecare.CustomCameraModule;
import com.raltazo.ihomecare.view.RecordViewContainer;
import com.util.LogUtil;

public class RecordViewManager extends SimpleViewManager<RecordViewContainer> {

    private static final String TAG = "RecordViewManager";

    public RecordViewManager() {
    }

    @Override
    protected RecordViewContainer createViewInstance(ThemedReactContext reactContext) {
        LogUtil.log(TAG, "createViewInstance");
        RecordViewContainer recordViewContainer = new RecordViewContainer(reactContext);
        // Passes each new container to `CustomCameraModule`, so the module can reach the view that
        // was just created.
        reactContext.getNativeModule(CustomCameraModule.class).setRecordView(recordViewContainer);
        return recordViewContainer;
    }

    @Override
    public String getName() {
        // The JavaScript side must use exactly this name to mount the component.
        return "RecordView";
    }

    @ReactProp(name = "p2pInfo")
    public void p2pInfo(RecordViewContainer view, ReadableMap p2pInfo) {
        LogUtil.i(TAG, "p2pInfo:" + p2pInfo);
        view.setCameraViewP2pInfo(p2pInfo);
    }

    /**
     * RN销毁视图时 在此处解除回调并释放GL资源
     */
    @Override
    public void onDropViewInstance(RecordViewContainer view) {
        LogUtil.i("hiconkong", "onDropViewInstance");
        super.onDropViewInstance(view);
        // The callback is cleared before the GL release, so nothing is delivered to the view while
        // or after its GL resources are freed. Unlike the camera manager, there is no null check
        // here.
        view.getRecordView().setOpenGLCamraInterface(null);
        view.getRecordView().releaseGl();
    }
}
