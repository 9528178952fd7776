/*
 * Stand-in for the belka ToggleSwitch library, which no reachable registry serves: two labelled
 * buttons side by side (textToggleLeft, textToggleRight in the layout), one of them checked; a tap
 * on the other checks it and tells the listener its position.
 */
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.facecook.R;

public class ToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private final TextView[] toggles = new TextView[2];
    private int checked;
    private OnToggleSwitchChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleSwitch);
        String[] labels = {a.getString(R.styleable.ToggleSwitch_textToggleLeft),
                a.getString(R.styleable.ToggleSwitch_textToggleRight)};
        a.recycle();
        for (int i = 0; i < 2; i++) {
            final int position = i;
            TextView toggle = new TextView(context);
            toggle.setText(labels[i]);
            toggle.setGravity(Gravity.CENTER);
            toggle.setPadding(24, 12, 24, 12);
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != checked) {
                        check(position);
                        if (listener != null) {
                            listener.onToggleSwitchChangeListener(position, true);
                        }
                    }
                }
            });
            toggles[i] = toggle;
            addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        check(0);
    }

    private void check(int position) {
        checked = position;
        for (int i = 0; i < 2; i++) {
            // The checked and unchecked colours are fixed here, whereas the library takes them
            // from layout attributes.
            toggles[i].setBackgroundColor(i == position ? Color.rgb(255, 128, 0) : Color.LTGRAY);
            toggles[i].setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
        }
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
