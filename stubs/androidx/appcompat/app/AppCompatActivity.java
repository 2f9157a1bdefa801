// Stand-in for androidx.appcompat's AppCompatActivity, which no registry reachable here serves.
// MainActivity calls only what android.app.Activity already has, so the stand-in adds nothing.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
