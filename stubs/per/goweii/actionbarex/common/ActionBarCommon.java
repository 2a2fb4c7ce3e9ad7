// Stand-in for ActionBarEx (per.goweii.actionbarex) ActionBarCommon: a title bar row of left icon,
// title, right text and right icon. Layout attributes (res/values/attrs_stubs.xml): app:abc_titleText,
// app:abc_rightText, app:abc_leftIconRes, app:abc_rightIconRes (an icon view without one is GONE).
package per.goweii.actionbarex.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBarCommon extends LinearLayout {
    private final ImageView leftIconView;
    private final TextView titleTextView;
    private final TextView rightTextView;
    private final ImageView rightIconView;

    public ActionBarCommon(Context context) {
        this(context, null);
    }

    public ActionBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(4 * pad);
        leftIconView = iconView(context, attrs, "abc_leftIconRes", pad);
        titleTextView = new TextView(context);
        titleTextView.setText(text(context, attrs, "abc_titleText"));
        titleTextView.setTextSize(18);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        rightTextView = new TextView(context);
        rightTextView.setText(text(context, attrs, "abc_rightText"));
        rightTextView.setPadding(pad, 0, pad, 0);
        rightIconView = iconView(context, attrs, "abc_rightIconRes", pad);
        addView(leftIconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleTextView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(rightTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rightIconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Reads one attribute declared in the app's resources (this class has no R of its own). */
    private static TypedArray attribute(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private static CharSequence text(Context context, AttributeSet attrs, String name) {
        TypedArray a = attribute(context, attrs, name);
        if (a == null) return null;
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    private static ImageView iconView(Context context, AttributeSet attrs, String name, int pad) {
        ImageView view = new ImageView(context);
        view.setPadding(pad, pad, pad, pad);
        TypedArray a = attribute(context, attrs, name);
        int res = a == null ? 0 : a.getResourceId(0, 0);
        if (a != null) a.recycle();
        if (res != 0) {
            view.setImageResource(res);
        } else {
            view.setVisibility(GONE);
        }
        return view;
    }

    public ImageView getLeftIconView() {
        return leftIconView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightIconView() {
        return rightIconView;
    }

    public void setOnLeftIconClickListener(final OnActionBarChildClickListener listener) {
        leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
