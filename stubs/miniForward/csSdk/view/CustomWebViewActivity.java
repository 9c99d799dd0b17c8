// Stand-in for the share page of an outside SDK that can't be had: a plain screen that names itself.
package miniForward.csSdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CustomWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("share");
        setContentView(text);
    }
}
