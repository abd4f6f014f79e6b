/*
 * Single-method listener that ZenveTixUtil calls when SDK initialization finishes.
 */
package zenveTix;

public interface ZenveTixInterface {
    void onInitFinish();
}
