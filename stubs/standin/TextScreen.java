// Stand-ins' shared plain screen: a title bar with a back control, and one line of text.
package standin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TextScreen extends Activity {
	protected void show(String titleText, String message) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setPadding(30, 30, 30, 30);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = new TextView(this);
		title.setText(titleText);
		title.setPadding(30, 30, 30, 30);
		bar.addView(back);
		bar.addView(title);
		TextView text = new TextView(this);
		text.setText(message);
		text.setGravity(Gravity.CENTER);
		text.setPadding(30, 60, 30, 60);
		root.addView(bar);
		root.addView(text);
		setContentView(root);
	}
}
