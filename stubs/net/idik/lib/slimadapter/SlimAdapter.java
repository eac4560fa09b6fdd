// Stand-in for SlimAdapter (not served): a RecyclerView adapter that binds each item of its data list through the SlimInjector registered for the item's class, with an optional load-more footer.
package net.idik.lib.slimadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.idik.lib.slimadapter.ex.loadmore.SlimMoreLoader;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SlimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FOOTER = -1;

    private final List<Registration> registrations = new ArrayList<>();
    private List<Object> data = new ArrayList<>();
    private SlimMoreLoader moreLoader;

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /**
     * Rows of items of the injector's type argument use this layout. An injector whose class keeps no type
     * argument (a lambda) takes any item that no typed injector takes.
     */
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        registrations.add(new Registration(dataClassOf(injector), layoutRes, injector));
        return this;
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    /** Shows a copy of this list (null shows nothing). */
    public SlimAdapter updateData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : new ArrayList<Object>(data);
        notifyDataSetChanged();
        return this;
    }

    public List<?> getData() {
        return data;
    }

    /** A footer row after the items asks this loader for more when it comes into view. */
    public SlimAdapter enableLoadMore(SlimMoreLoader loader) {
        moreLoader = loader;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return data.size() + (moreLoader != null && !data.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) return FOOTER;
        Object item = data.get(position);
        int untyped = -1;
        for (int i = 0; i < registrations.size(); i++) {
            Class<?> type = registrations.get(i).type;
            if (type == null) {
                if (untyped < 0) untyped = i;
            } else if (type.isInstance(item)) {
                return i;
            }
        }
        if (untyped < 0) {
            throw new IllegalStateException("No SlimInjector registered for " + (item == null ? "null" : item.getClass().getName()));
        }
        return untyped;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == FOOTER
                ? moreLoader.createFooter(this)
                : LayoutInflater.from(parent.getContext()).inflate(registrations.get(viewType).layoutRes, parent, false);
        return new Holder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == FOOTER) {
            moreLoader.bindFooter(holder.itemView);
        } else {
            SlimInjector<Object> injector = (SlimInjector<Object>) registrations.get(holder.getItemViewType()).injector;
            injector.onInject(data.get(position), ((Holder) holder).injector);
        }
    }

    private static Class<?> dataClassOf(SlimInjector<?> injector) {
        for (Type type : injector.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == SlimInjector.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof ParameterizedType) argument = ((ParameterizedType) argument).getRawType();
                if (argument instanceof Class) return (Class<?>) argument;
            }
        }
        return null;
    }

    private static final class Registration {
        final Class<?> type;
        final int layoutRes;
        final SlimInjector<?> injector;

        Registration(Class<?> type, int layoutRes, SlimInjector<?> injector) {
            this.type = type;
            this.layoutRes = layoutRes;
            this.injector = injector;
        }
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final Injector injector;

        Holder(View itemView) {
            super(itemView);
            injector = new Injector(itemView);
        }
    }

    private static final class Injector implements IViewInjector<Injector> {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        Injector(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <V extends View> V findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view != null) views.put(id, view);
            }
            return (V) view;
        }

        @Override
        public Injector text(int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return this;
        }

        @Override
        public Injector image(int id, int res) {
            ((ImageView) findViewById(id)).setImageResource(res);
            return this;
        }

        @Override
        public Injector clicked(int id, View.OnClickListener listener) {
            findViewById(id).setOnClickListener(listener);
            return this;
        }

        @Override
        public Injector visible(int id) {
            findViewById(id).setVisibility(View.VISIBLE);
            return this;
        }

        @Override
        public Injector gone(int id) {
            findViewById(id).setVisibility(View.GONE);
            return this;
        }
    }
}
