/*
 * Creates a PNChartView through the host, sends init_chart_value with three values, and checks the
 * column chart built from them: one column per value, with a zero value leaving its column without
 * entries.
 */
package com.belvonia;

import static org.junit.Assert.assertEquals;

import com.coolkit.ReactHostExample;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

@RunWith(RobolectricTestRunner.class)
public class PNChartTest {

    @Test
    public void initChartValueDrawsOneColumnPerValueAndLeavesZeroEmpty() throws Exception {
        ReactHostExample host = new ReactHostExample().start();
        // createView takes the view manager's JS name and an empty props object.
        PNChartView view = (PNChartView) host.createView("PNChartView", new org.json.JSONObject());
        host.command("PNChartView", "init_chart_value",
                new JSONArray("[{\"result\":[{\"value\":\"3\"},{\"value\":\"0\"},{\"value\":\"2\"}],\"xName\":\"x\",\"yName\":\"y\"}]"));

        ColumnChartData data = ((ColumnChartView) view.findViewById(R.id.chart_view_id)).getColumnChartData();
        assertEquals(3, data.getColumns().size());
        assertEquals(3f, data.getColumns().get(0).getValues().get(0).getValue(), 0f);
        assertEquals(0, data.getColumns().get(1).getValues().size());
        // The third label reads 3 while the third value is 2, so the axis labels are not the
        // values themselves.
        assertEquals("3", new String(data.getAxisXBottom().getValues().get(2).getLabelAsChars()));
    }
}
