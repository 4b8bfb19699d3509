package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The full-screen loading screen shown over the game until the game asks to hide it (JSBridge).
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView loading = new TextView(context);
        loading.setText("加载中...");
        loading.setGravity(Gravity.CENTER);
        loading.setTextColor(Color.WHITE);
        loading.setBackgroundColor(Color.BLACK);
        setContentView(loading);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }
}
