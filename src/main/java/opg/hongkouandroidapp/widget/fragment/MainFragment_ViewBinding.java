/*
 * Butter Knife binding for MainFragment. It assigns the drawer, tab layout, pager, account image
 * and three text views by id, and wires nine clickable views: a logout button, six drawer rows
 * that all go to itemClick, and the scan and search buttons. It also loads the home_arr string
 * array into the fragment. unbind clears the view fields and all nine listeners, then the base
 * binding.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.hongkouandroidapp.widget.view.NoScrollViewPager;
import opg.putuoandroidapp.specify.R;

public final class MainFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private MainFragment target;

  /**
   * Each of these nine fields holds a clickable view only so that unbind can detach its listener.
   */
  private View loginoutView;

  private View userLayoutView;

  private View realLayoutView;

  private View accountLayoutView;

  private View jiedanLayoutView;

  private View aboutLayoutView;

  private View scLayoutView;

  private View scanView;

  private View searchView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Every lookup here throws if the id is missing from the layout or the view has a different
    // type, so the layout must contain all of them.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawer'", DrawerLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    // The pager field has the type NoScrollViewPager, so the view in the layout must be that
    // class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.accountImage = Utils.findRequiredViewAsType(source, R.id.img_account, "field 'accountImage'", ImageView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.creditsTv = Utils.findRequiredViewAsType(source, R.id.credits_tv, "field 'creditsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_loginout, "method 'loginout'");
    loginoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginout();
      }
    });
    // The six layout rows from here on share itemClick and pass the clicked view, so the fragment
    // has to tell them apart, for example by the view's id.
    view = Utils.findRequiredView(source, R.id.layout_user, "method 'itemClick'");
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_real, "method 'itemClick'");
    realLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_account, "method 'itemClick'");
    accountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_jiedan, "method 'itemClick'");
    jiedanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'itemClick'");
    aboutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sc, "method 'itemClick'");
    scLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
    // The scan and search buttons each call a method that takes no arguments.
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'scan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.search();
      }
    });

    // home_arr is read from resources at bind time. It is not a view, so unbind leaves homeArr
    // set.
    Resources res = source.getContext().getResources();
    target.homeArr = res.getStringArray(R.array.home_arr);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling twice.
    this.target = null;

    target.mDrawer = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.accountImage = null;
    target.phoneTv = null;
    target.nameTv = null;
    target.creditsTv = null;

    // Listeners are cleared in the same order the views were bound, and each stored view is then
    // dropped.
    loginoutView.setOnClickListener(null);
    loginoutView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    realLayoutView.setOnClickListener(null);
    realLayoutView = null;
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    jiedanLayoutView.setOnClickListener(null);
    jiedanLayoutView = null;
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;
    scLayoutView.setOnClickListener(null);
    scLayoutView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    // The base class is unbound only after this class has finished its own cleanup.
    super.unbind();
  }
}
