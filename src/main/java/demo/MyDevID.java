package demo;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id that the game engine reads: the device's ANDROID_ID.
 */
public class MyDevID {
    private final Context mContext;

    public MyDevID(Context context) {
        mContext = context;
    }

    public String getDevID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
