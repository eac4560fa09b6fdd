/*
 * Binds the map, text and layout views of a ParkingLotFragment and sends taps on R.id.btn_nav to
 * its nav method. The nav button is both a fragment field and a click source. It is found once,
 * cast to LinearLayout for the field, and kept in navView for listener removal. unbind nulls every
 * field and that listener before the base binding unbinds.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class ParkingLotFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private ParkingLotFragment target;

  private View navView;

  public ParkingLotFragment_ViewBinding(final ParkingLotFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTV'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    // availableTv is bound to R.id.tv_inuse and occupiedTv to R.id.tv_unuse; a layout change must
    // keep these ids paired this way.
    target.availableTv = Utils.findRequiredViewAsType(source, R.id.tv_inuse, "field 'availableTv'", TextView.class);
    target.occupiedTv = Utils.findRequiredViewAsType(source, R.id.tv_unuse, "field 'occupiedTv'", TextView.class);
    target.total1Tv = Utils.findRequiredViewAsType(source, R.id.tv_total1, "field 'total1Tv'", TextView.class);
    target.total2Tv = Utils.findRequiredViewAsType(source, R.id.tv_total2, "field 'total2Tv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distanceTv'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_nav, "field 'navBtn' and method 'nav'");
    // castView checks that the view already found is a LinearLayout and names navBtn on a
    // mismatch, so the id is resolved once for both the field and the click.
    target.navBtn = Utils.castView(view, R.id.btn_nav, "field 'navBtn'", LinearLayout.class);
    navView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nav();
      }
    });
  }

  @Override
  public void unbind() {
    ParkingLotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.nameTV = null;
    target.addressTv = null;
    target.availableTv = null;
    target.occupiedTv = null;
    target.total1Tv = null;
    target.total2Tv = null;
    target.distanceTv = null;
    target.mContent = null;
    target.navBtn = null;

    // navView is the same view as navBtn, which was already nulled on the fragment, so the
    // listener is cleared through this reference.
    navView.setOnClickListener(null);
    navView = null;

    super.unbind();
  }
}
