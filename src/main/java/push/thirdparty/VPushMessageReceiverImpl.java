/*
 * Handles vivo push callbacks. A tapped notification opens the activity named in its skip content
 * and passes the vivo_payload parameter along. A newly received registration id is handed to the
 * agoo notification manager as a vivo token.
 */
package push.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.android.agoo.control.NotifManager;

public class VPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        try {
            long id = msg.getMsgId();
            String customContent = msg.getSkipContent();
            Log.e("hiconkong","onNotificationMessageClicked:"+ new Object[]{"customId",id,"customMsgContent",customContent});

            Intent intent = new Intent();
            // The skip content is used as a fully qualified activity class name. NEW_TASK is
            // required because startActivity is called from a non-activity context.
            intent.setClassName(context,msg.getSkipContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //此处 为传透消息内容
            String content = msg.getParams().get("vivo_payload");
            // The payload is forwarded as-is. Any exception in this handler, such as an unknown
            // class, is only printed.
            intent.putExtra("VIVO_PAYLOAD", content);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取到 vivo 推送 regId 的回调
    @Override
    public void onReceiveRegId(Context context,String regId) {
        Log.e("hiconkong",  "PushMessageReceiver regId:"+regId);
        // A fresh NotifManager is initialized with the application context before the id is
        // reported under the VIVO_TOKEN type.
        NotifManager notifyManager = new NotifManager();
        //vivo推送注册id时调用init接口
        notifyManager.init(context.getApplicationContext());
        //回传vivo推送的regid
        notifyManager.reportThirdPushToken(regId,"VIVO_TOKEN");
    }

}
