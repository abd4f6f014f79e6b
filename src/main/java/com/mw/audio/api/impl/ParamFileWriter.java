package com.mw.audio.api.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mw.audio.callback.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stores the downloaded parameter file and applies it when it is written for the first time.
 */
final class ParamFileWriter extends ResponseListener
{
    private final Context context;
    private final SharedPreferences preferences;
    
    /**
     * @param preferences preferences that record the time of the last check
     * @param context context whose files directory holds the parameter file
     */
    ParamFileWriter(SharedPreferences preferences, Context context)
    {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public final void onBinaryResponse(int statusCode, byte[] response)
    {
        if (statusCode == 200) {
           try {
                SharedPreferences.Editor editor = this.preferences.edit();
                // The check time is recorded on every 200 response, even when the file already
                // exists and nothing is written.
                editor.putLong("first_check", System.currentTimeMillis());
                editor.commit();
                File dir = context.getFilesDir();
                File file = new File(dir,"param_file");
                // Only the first download is stored and applied; later responses are dropped while
                // the file exists, so deleting it is the only way to take a new one.
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(response);
                    fos.close();
                    // Applied only after the file is fully written; if writing throws, the config
                    // is not applied but a partly written file may remain and block later
                    // attempts.
                    ConfigManager.applyConfig(response);
                }
            } catch (Exception e) {
                Log.e("TAG","create file error");
            }
        }
    }
    
    @Override
    public final void onTextResponse(int errorCode, String response)
    {
        Log.e("TAG", "Request On Failed");
    }

}
