// Stand-in for the game engine's APK updater: no update server exists, so it asks the user whether
// to update. Updating answers 0 (the app closes for the installer), later answers 1 (carry on).
package layaair.autoupdateversion;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, final ValueCallback<Integer> callback) {
        new AlertDialog.Builder(context)
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("更新", (dialog, which) -> callback.onReceiveValue(0))
                .setNegativeButton("稍后", (dialog, which) -> callback.onReceiveValue(1))
                .setCancelable(false)
                .show();
    }
}
