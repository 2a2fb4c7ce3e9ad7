// Stand-in for ActionBarEx (per.goweii.actionbarex) OnActionBarChildClickListener.
package per.goweii.actionbarex.common;

import android.view.View;

public interface OnActionBarChildClickListener {
    void onClick(View v);
}
