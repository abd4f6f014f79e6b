/*
 * Subclasses the agoo Meizu push receiver without adding or overriding anything.
 */
package push.thirdparty;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {

}
