/*
 * Gives JS two coordinate helpers. transformWGS2GCJ converts a latitude/longitude pair
 * synchronously through CoordinateUtil.transform and resolves a map with the converted values.
 * reverseGeocodeLocation runs the platform Geocoder inside a background AsyncTask. When the task
 * finishes, OnDataFinishedListener hands back the input coordinates plus either a place name or
 * the caller's default string. Geocoding failures fall back to the default string instead of
 * rejecting the promise.
 */
package com.raltalix.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.util.CoordinateUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocaltionManager extends ReactContextBaseJavaModule {
    /**
     * JS reads the place name under the key cityStr.
     */
    private static final String LOCATION = "cityStr";
    private static final String DEFAULT_LOCATION = "default_location";
    private static final String TAG = "LocaltionManager";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    public LocaltionManager(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 传入需要转换的经度(longitude)和纬度(latitude)
     */
    @ReactMethod
    public void transformWGS2GCJ(ReadableMap obj, final Promise promise) {
        WritableMap mWritableMap = Arguments.createMap();
        double mLatitude = obj.getDouble(LATITUDE);
        double mLongitude = obj.getDouble(LONGITUDE);
        Log.i(TAG, "before change :" + mLatitude + " mLongitude " + mLongitude);
        // Arguments go longitude first, then latitude, and the result map uses the keys lat and
        // lon.
        Map<String, Double> map = CoordinateUtil.transform(mLongitude, mLatitude);
        // If transform returns null, the promise resolves an empty map with no latitude or
        // longitude keys.
        if (map != null) {
            mWritableMap.putDouble(LATITUDE, map.get("lat"));
            mWritableMap.putDouble(LONGITUDE, map.get("lon"));
        }
        promise.resolve(mWritableMap);
    }

    @ReactMethod
    public void reverseGeocodeLocation(ReadableMap obj, String defaultLocation, final Promise promise) {
        // Only a null map is rejected; missing keys inside it are left to getDouble.
        if (obj == null) {
            promise.reject("data is null");
            return;
        }
        final double mLatitude = obj.getDouble(LATITUDE);
        final double mLongitude = obj.getDouble(LONGITUDE);
        // The listener echoes back the original coordinates, not geocoded values.
        getLocation(getReactApplicationContext(), mLatitude, mLongitude, defaultLocation, new OnDataFinishedListener() {
            @Override
            public void onFinishedCallBack(double latitude, double longitude, String cityStr) {
                WritableMap mWritableMap = getLocationInfoMap(latitude, longitude, cityStr);
                promise.resolve(mWritableMap);
            }
        });
    }

    /**
     * Builds the three-key result. cityStr may be the default string that JS passed in, including
     * null.
     */
    WritableMap getLocationInfoMap(double mLatitude, double mLongitude, String cityStr) {
        WritableMap mWritableMap = Arguments.createMap();
        mWritableMap.putDouble(LATITUDE, mLatitude);
        mWritableMap.putDouble(LONGITUDE, mLongitude);
        mWritableMap.putString(LOCATION, cityStr);
        return mWritableMap;
    }

    /**
     * Each call creates a new task. AsyncTask.execute runs doInBackground off the main thread and
     * onPostExecute back on the main thread.
     */
    private void getLocation(Context context, double mLatitude, double mLongitude, String defaultLocation, OnDataFinishedListener onDataFinishedListener) {
        GeocoderAsyncTask geocoderAsyncTask = new GeocoderAsyncTask(context, mLatitude, mLongitude, defaultLocation);
        geocoderAsyncTask.setOnDataFinishedListener(onDataFinishedListener);
        geocoderAsyncTask.execute();
    }

    /**
     * The annotation suppresses the lint warning about a non-static AsyncTask holding a Context.
     */
    @SuppressLint("StaticFieldLeak")
    class GeocoderAsyncTask extends AsyncTask<Object, Integer, String> {
        private Context mContext;
        private double mLatitude;
        private double mLongitude;
        private String mDefaultLocation;
        private OnDataFinishedListener mOnDataFinishedListener;

        GeocoderAsyncTask(Context context, double latitude, double longitude, String defaultLocation) {
            this.mContext = context;
            this.mLatitude = latitude;
            this.mLongitude = longitude;
            this.mDefaultLocation = defaultLocation;
        }

        void setOnDataFinishedListener(OnDataFinishedListener mOnDataFinishedListener) {
            this.mOnDataFinishedListener = mOnDataFinishedListener;
        }

        @Override
        protected String doInBackground(Object... objects) {
            // Uses the device's default locale, so place names come back in that language.
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            try {
                if (isCancelled()) {
                    return null;
                }
                // Requests at most one address.
                List<Address> mList = geocoder.getFromLocation(mLatitude, mLongitude, 1);
                if (mList == null || mList.size() == 0 || mList.get(0) == null || mList.get(0).getAddressLine(0) == null) {
                    return null;
                }
                String city = mList.get(0).getLocality() != null ? mList.get(0).getLocality() : mList.get(0).getAddressLine(0);
                Log.i(TAG, "after change :" + mLatitude + " mLongitude " + mLongitude);
                return city;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String cityStr) {
            super.onPostExecute(cityStr);
            // A null result for any reason, including a missing address or an exception, switches
            // to mDefaultLocation.
            if (cityStr != null) {
                mOnDataFinishedListener.onFinishedCallBack(mLatitude, mLongitude, cityStr);
            } else {
                mOnDataFinishedListener.onFinishedCallBack(mLatitude, mLongitude, mDefaultLocation);
            }
        }

    }

    public interface OnDataFinishedListener {
        void onFinishedCallBack(double latitude, double longitude, String cityStr);
    }
}
