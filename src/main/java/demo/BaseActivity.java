package demo;

import android.app.Activity;

/**
 * The base of the app's screens other than MainActivity.
 */
public class BaseActivity extends Activity {
}
