/*
 * Fills EngineeringInstallDetailFragment's display fields from its layout. These are text views
 * for the sensor, the selection rows, location, times and creator, an EditText for the address,
 * plain views for the time and creator rows and their dividers, and the image list. No click
 * handlers are attached, so unbind only nulls the fields and then delegates to the superclass.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class EngineeringInstallDetailFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private EngineeringInstallDetailFragment target;

  /**
   * super runs first so the base fields are bound. Each lookup below throws if its id is missing
   * from source or has the wrong type, so the layout must contain all nineteen views.
   */
  public EngineeringInstallDetailFragment_ViewBinding(EngineeringInstallDetailFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.sensorIdTV = Utils.findRequiredViewAsType(source, R.id.sensor_id_tv, "field 'sensorIdTV'", TextView.class);
    target.sensorNameTV = Utils.findRequiredViewAsType(source, R.id.sensor_name_tv, "field 'sensorNameTV'", TextView.class);
    target.selectPieceTV = Utils.findRequiredViewAsType(source, R.id.select_piece, "field 'selectPieceTV'", TextView.class);
    target.selectRegionTV = Utils.findRequiredViewAsType(source, R.id.select_region, "field 'selectRegionTV'", TextView.class);
    target.selectCommitteeTV = Utils.findRequiredViewAsType(source, R.id.select_committee, "field 'selectCommitteeTV'", TextView.class);
    target.selectCommunityTV = Utils.findRequiredViewAsType(source, R.id.select_community, "field 'selectCommunityTV'", TextView.class);
    target.selectCommissionTV = Utils.findRequiredViewAsType(source, R.id.select_commission, "field 'selectCommissionTV'", TextView.class);
    target.locationTV = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTV'", TextView.class);
    // The address_et view is bound as an EditText into addressTV, so that field's declared type
    // must accept an EditText.
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressTV'", EditText.class);
    // findRequiredView does no type check, so these row and divider fields need only be declared
    // as View.
    target.buildTimeView = Utils.findRequiredView(source, R.id.build_time, "field 'buildTimeView'");
    target.buildTimeTV = Utils.findRequiredViewAsType(source, R.id.build_time_tv, "field 'buildTimeTV'", TextView.class);
    target.buildTimeDivide = Utils.findRequiredView(source, R.id.builde_time_divide, "field 'buildTimeDivide'");
    target.createTimeView = Utils.findRequiredView(source, R.id.create_time, "field 'createTimeView'");
    target.createTimeTV = Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'createTimeTV'", TextView.class);
    target.createTimeDivide = Utils.findRequiredView(source, R.id.create_time_divide, "field 'createTimeDivide'");
    target.createUserView = Utils.findRequiredView(source, R.id.create_user, "field 'createUserView'");
    target.createUserTV = Utils.findRequiredViewAsType(source, R.id.create_user_tv, "field 'createUserTV'", TextView.class);
    target.createUserDivide = Utils.findRequiredView(source, R.id.create_user_divide, "field 'createUserDivide'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EngineeringInstallDetailFragment target = this.target;
    // Guards against a second unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment must not touch these
    // views after unbind.
    target.sensorIdTV = null;
    target.sensorNameTV = null;
    target.selectPieceTV = null;
    target.selectRegionTV = null;
    target.selectCommitteeTV = null;
    target.selectCommunityTV = null;
    target.selectCommissionTV = null;
    target.locationTV = null;
    target.addressTV = null;
    target.buildTimeView = null;
    target.buildTimeTV = null;
    target.buildTimeDivide = null;
    target.createTimeView = null;
    target.createTimeTV = null;
    target.createTimeDivide = null;
    target.createUserView = null;
    target.createUserTV = null;
    target.createUserDivide = null;
    target.mRecyclerView = null;

    // The superclass releases its bindings after this class has cleared its own.
    super.unbind();
  }
}
