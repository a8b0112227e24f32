package utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view, drawn in the app font. */
public class MagicTextView extends TextView {
	public MagicTextView(Context context) {
		this(context, null);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode() && AppConfig.getInstance().font != null) {
			setTypeface(AppConfig.getInstance().font);
		}
	}
}
