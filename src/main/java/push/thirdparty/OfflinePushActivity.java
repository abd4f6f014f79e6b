/*
 * Receives a clicked push notification through the Umeng base activity, reads the "custom" object
 * nested under "body" in the intent's "body" JSON string, and passes it to PushHelper. It then
 * opens MainActivity and closes itself without a transition animation.
 */
package push.thirdparty;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.coolkit.MainActivity;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushHelper;

public class OfflinePushActivity extends UmengNotifyClickActivity {
    private static String TAG = OfflinePushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e("hiconkong", "onMessage intent:" + body);
        try {
            JSONObject customJson = new JSONObject(body);
            Log.i("hiconkong", "customJson:" + customJson);
            Log.i("hiconkong", "customJson.names():" + customJson.names());
            Log.i("hiconkong", "customJson.getJSONObject(\"body\"):" + customJson.getJSONObject("body"));
            // A missing key or unparsable body throws JSONException, which is only printed, so
            // MainActivity is not started and this activity stays open.
            JSONObject extra = customJson.getJSONObject("body").getJSONObject("custom");
            PushHelper.handleNotification(extra.toString(),true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animation resources removes the closing transition.
        overridePendingTransition(0,0);
    }
}
