/*
 * Single-method callback that a caller invokes when player initialisation succeeds.
 */
package NordeVex;

public interface InitEZPlayerCallBack {
    void initSuccess();
}
