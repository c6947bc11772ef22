// Stand-in for the JPush SDK's cn.jpush.android.api.InstrumentedActivity: a plain Activity that
// reports nothing anywhere.
package cn.jpush.android.api;

import android.app.Activity;

/**
 * Base activity of the push SDK; here an ordinary {@link Activity}.
 */
public class InstrumentedActivity extends Activity {
}
