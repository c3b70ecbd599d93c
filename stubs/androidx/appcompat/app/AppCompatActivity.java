// Stand-in for androidx.appcompat (not the real library, an AAR this build cannot use): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
