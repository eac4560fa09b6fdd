// Stand-in for SlimAdapter (not served): sets the views of the row being filled, found by id.
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

public interface IViewInjector<VI extends IViewInjector> {

    <V extends View> V findViewById(int id);

    VI text(int id, CharSequence text);

    VI image(int id, int res);

    VI clicked(int id, View.OnClickListener listener);

    VI visible(int id);

    VI gone(int id);
}
