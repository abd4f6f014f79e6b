/*
 * Converts between dp, sp and pixels using the display metrics of the application instance, which
 * must already exist when any method runs.
 */
package com.util;

import com.coolkit.MainApplication;

public class ScreenUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(int dpValue) {
        float scale = MainApplication.getInstance().getResources()
                .getDisplayMetrics().density;
        // Adds 0.5 then truncates: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) ((double) (dpValue * scale) + 0.5); // 四舍五入取整
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(int pxValue) {
        float scale = MainApplication.getInstance().getResources()
                .getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f); // 四舍五入取整
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    public static int px2sp(int pxValue) {
        float fontScale = MainApplication.getInstance().getResources()
                .getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting, so at 3.0, 90 px gives 30 + 0.5,
        // truncated to 30 sp.
        return (int) (pxValue / fontScale + 0.5f);
    }
    /**
     * 将sp值转换为px值，保证文字大小不变
     */

    public static int sp2px(int spValue) {
        float fontScale = MainApplication.getInstance().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
