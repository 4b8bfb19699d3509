// Stand-in for the game engine: takes the host's proxy, device id and options, and shows a plain
// placeholder view where the game would be drawn. No game runs.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.conch.LayaConch5;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    public Object mLayaGameEngine = new LayaConch5();
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int mode) {
        String devId = ((LayaConch5) mLayaGameEngine).m_pDevID.getDevID();
        Log.i(TAG, "init mode=" + mode + " gameUrl=" + mOptions.get("gameUrl") + " localize="
                + mOptions.get("localize") + " cache=" + mProxy.getCachePath() + " devID=" + devId);
        TextView view = new TextView(mContext);
        view.setText("Game: " + mOptions.get("gameUrl"));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
        mView = view;
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    /**
     * Pause, resume and destroy only write a log line in this stub, since no game runs here; the
     * real engine passes these calls on to the running game.
     */
    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestroy");
    }
}
