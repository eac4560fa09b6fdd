package opg.hongkouandroidapp.basic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import me.yokeyword.fragmentation.SupportFragment;
import opg.hongkouandroidapp.R;

/**
 * The base of every page: its content is the layout getContentRes() names, bound by butterknife (the page's
 * _ViewBinding, or BaseSupportFragment_ViewBinding: the title bar's title and back, and the primary colour);
 * the title bar's back goes back. It is a LifecycleProvider, so requests end with the page.
 */
public abstract class BaseSupportFragment extends SupportFragment implements LifecycleProvider<FragmentEvent> {

    /** The title bar's title and back (null when the layout has no title bar), and colorPrimary. */
    protected TextView pageTitle;
    protected LinearLayout pageBack;
    protected int color;

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    protected abstract int getContentRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        if (pageBack != null) pageBack.setOnClickListener(v -> goBack());
        return view;
    }

    public void setPageTitle(String title) {
        if (pageTitle != null) pageTitle.setText(title);
    }

    /** Leaves this page for the one below it. */
    public void goBack() {
        hideSoftInput();
        pop();
    }

    /**
     * The page's view; throws while it has none (before onCreateView or after onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    /** The outermost fragment this one is nested in; null when it is not nested. */
    public Fragment getRootParentFragment() {
        Fragment root = getParentFragment();
        while (root != null && root.getParentFragment() != null) root = root.getParentFragment();
        return root;
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.loading);
    }

    /** A modal spinner with the message, until hideProgressDialog. */
    public void showProgressDialog(@StringRes int message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(message));
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** Adds this page to the container if it is not there yet, and shows it (a pop-down page such as a filter). */
    public void show(int containerId, FragmentManager fragmentManager) {
        if (isAdded()) {
            fragmentManager.beginTransaction().show(this).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(containerId, this).commitNowAllowingStateLoss();
        }
    }

    public void hide(FragmentManager fragmentManager) {
        if (isAdded()) fragmentManager.beginTransaction().hide(this).commitNowAllowingStateLoss();
    }

    /** Removes a fragment this page added (show) from its fragment manager. */
    public void removeFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        hideProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    /** The bound views are released last: pages still use them in their onDestroy (a map view's onDestroy). */
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onDetach();
    }
}
