/*
 * Backs a React Native native view: it creates each chart view by inflating a layout, publishes
 * one command name mapped to id 0, and on that command reads the first argument map and passes its
 * data to the view's init. Before that call, getResultList turns the "result" array of maps into a
 * list of their "value" strings.
 */
package com.belvonia;

import android.view.LayoutInflater;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class RNReactNativePnChartManager extends ViewGroupManager<PNChartView> {
    private static final String TAG = "RNReactNativePnChartManager";
    private static final int INIT_CHART_VALUE_ID = 0;
    private static final String INIT_CHART_VALUE = "init_chart_value";

    @Override
    protected PNChartView createViewInstance(ThemedReactContext reactContext) {
        // The layout is inflated without a parent, so its root must be a PNChartView for the cast
        // to succeed.
        return (PNChartView) LayoutInflater.from(reactContext).inflate(R.layout.pnchart_layout, null);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandMap = MapBuilder.newHashMap();
        commandMap.put(INIT_CHART_VALUE, INIT_CHART_VALUE_ID);
        return commandMap;
    }

    @Override
    public void receiveCommand(PNChartView mPNChartView, int commandId, @Nullable ReadableArray args) {
        if (commandId == INIT_CHART_VALUE_ID) {
            // Expects args[0] shaped like {result: [{value: "5"}, {value: "8"}], xName: "x",
            // yName: "y"}, which gives init the list ["5", "8"].
            ReadableArray resultArray = args.getMap(0).getArray("result");
            String xName = args.getMap(0).getString("xName");
            String yName = args.getMap(0).getString("yName");
            mPNChartView.init(getResultList(resultArray), xName, yName);
        }
    }

    private List getResultList(ReadableArray resultArray) {
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < resultArray.size(); i++) {
            resultList.add(resultArray.getMap(i).getString("value"));
        }
        return resultList;
    }

    @Override
    public String getName() {
        return "PNChartView";
    }
}
