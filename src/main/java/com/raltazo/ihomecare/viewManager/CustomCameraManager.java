/*
 * A React Native view manager that backs the JavaScript component "CameraView". For each new
 * instance it builds a `CameraViewContainer` and registers it with the `CustomCameraModule` native
 * module. The p2pInfo prop is passed down to the inner camera view. When React Native drops the
 * view, the camera view's GL resources are released.
 */
package com.raltazo.ihomecare.viewManager;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.raltazo.ihomecare.CustomCameraModule;
import com.raltazo.ihomecare.view.CameraViewContainer;
import com.util.LogUtil;

public class CustomCameraManager extends SimpleViewManager<CameraViewContainer> {

    private static final String TAG = "CustomCameraManager";

    @Override
    protected CameraViewContainer createViewInstance(ThemedReactContext reactContext) {
        LogUtil.i(TAG, "createViewInstance");
        CameraViewContainer cameraViewContainer = new CameraViewContainer(reactContext);
        // Passes each new container to `CustomCameraModule`, so the module can reach the view that
        // was just created.
        reactContext.getNativeModule(CustomCameraModule.class).setCameraView(cameraViewContainer);
        return cameraViewContainer;
    }

    @Override
    public String getName() {
        // The JavaScript side must use exactly this name to mount the component.
        return "CameraView";
    }

    @ReactProp(name = "p2pInfo")
    public void p2pInfo(CameraViewContainer view, ReadableMap p2pInfo) {
        LogUtil.i(TAG, "p2pInfo:" + p2pInfo);
        view.setCameraViewP2pInfo(p2pInfo);
    }

    /**
     * RN销毁视图时 在此处释放摄像画面的GL资源
     */
    @Override
    public void onDropViewInstance(CameraViewContainer view) {
        LogUtil.i("hiconkong", "onDropViewInstance");
        // The base cleanup runs before the GL release; the null check guards the camera view
        // field.
        super.onDropViewInstance(view);
        if (view.getCameraView() != null) {
            view.getCameraView().releaseGl();
        }
    }
}
