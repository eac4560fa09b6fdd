// Stand-in for SlimAdapter's load-more extension (not served): when the footer comes into view it asks for the next page once, until the Handler gets it, and then appends it; without more it shows the no-more hint.
package net.idik.lib.slimadapter.ex.loadmore;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import net.idik.lib.slimadapter.SlimAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SlimMoreLoader {

    private final SimpleLoadMoreViewCreator creator;
    private final Handler handler = new Handler();
    private SlimAdapter adapter;
    private boolean loading;

    public SlimMoreLoader(Context context, SimpleLoadMoreViewCreator creator) {
        this.creator = creator;
    }

    protected abstract void onLoadMore(Handler handler);

    protected abstract boolean hasMore();

    /** The footer row of this adapter. */
    public View createFooter(SlimAdapter adapter) {
        this.adapter = adapter;
        return creator.create();
    }

    /** The footer is bound: shows loading and asks for the next page (after this layout pass), or shows the hint. */
    public void bindFooter(View footer) {
        boolean more = hasMore();
        creator.show(footer, more);
        if (more && !loading) {
            loading = true;
            new android.os.Handler(Looper.getMainLooper()).post(() -> onLoadMore(handler));
        }
    }

    public class Handler {
        /** Appends the page to the adapter's data; the footer may then ask for the next one. */
        public void loadCompleted(List<?> data) {
            loading = false;
            List<Object> all = new ArrayList<Object>(adapter.getData());
            if (data != null) all.addAll(data);
            adapter.updateData(all);
        }
    }
}
