/*
 * Binds EngineeringInstallInputFragment's form views and routes their clicks to the fragment's
 * methods. Views that carry a click handler are kept in private fields next to target so unbind
 * can detach their listeners; select_application has a handler but no field on the fragment. Each
 * handler is a DebouncingOnClickListener, which filters rapid repeated clicks before calling the
 * target. unbind nulls the fragment's fields, then removes every listener, then lets the
 * superclass release its bindings.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class EngineeringInstallInputFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private EngineeringInstallInputFragment target;

  /**
   * Kept so unbind can remove the listener; holds the same view as target.sensorNameTV.
   */
  private View sensorNameView;

  private View selectPieceView;

  private View selectRegionView;

  private View selectCommitteeView;

  private View selectCommunityView;

  private View selectCommissionView;

  private View subBtnView;

  private View buildTimeTVView;

  /**
   * Holds the select_application view; the fragment has no field for it, so this is the only
   * reference used to detach its handler.
   */
  private View selectApplicationView;

  /**
   * target is final because the anonymous click listeners call its methods.
   */
  public EngineeringInstallInputFragment_ViewBinding(final EngineeringInstallInputFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Reused for each view that needs both a field and a handler: found once as a plain View, cast
    // into the field, saved, then given a listener.
    View view;
    target.sensorIdTV = Utils.findRequiredViewAsType(source, R.id.sensor_id_tv, "field 'sensorIdTV'", TextView.class);
    // The description names both the field and the method, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.sensor_name_tv, "field 'sensorNameTV' and method 'toSelectSensorName'");
    // castView checks that the found view is a TextView; a mismatch throws with the field
    // description.
    target.sensorNameTV = Utils.castView(view, R.id.sensor_name_tv, "field 'sensorNameTV'", TextView.class);
    sensorNameView = view;
    // A click on the sensor name calls toSelectSensorName; the five selectors below follow the
    // same pattern with their own methods.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectSensorName();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_piece, "field 'selectPieceTV' and method 'toSelectPiece'");
    target.selectPieceTV = Utils.castView(view, R.id.select_piece, "field 'selectPieceTV'", TextView.class);
    selectPieceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectPiece();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_region, "field 'selectRegionTV' and method 'toSelectRegion'");
    target.selectRegionTV = Utils.castView(view, R.id.select_region, "field 'selectRegionTV'", TextView.class);
    selectRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectRegion();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_committee, "field 'selectCommitteeTV' and method 'toSelectCommittee'");
    target.selectCommitteeTV = Utils.castView(view, R.id.select_committee, "field 'selectCommitteeTV'", TextView.class);
    selectCommitteeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectCommittee();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_community, "field 'selectCommunityTV' and method 'toSelectCommunity'");
    target.selectCommunityTV = Utils.castView(view, R.id.select_community, "field 'selectCommunityTV'", TextView.class);
    selectCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectCommunity();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_commission, "field 'selectCommissionTV' and method 'toSelectCommission'");
    target.selectCommissionTV = Utils.castView(view, R.id.select_commission, "field 'selectCommissionTV'", TextView.class);
    selectCommissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectCommission();
      }
    });
    target.locationTV = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressTV'", EditText.class);
    // The submit control is bound as a TextView in subBtn and calls sub on click.
    view = Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'sub'");
    target.subBtn = Utils.castView(view, R.id.sub_btn, "field 'subBtn'", TextView.class);
    subBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sub();
      }
    });
    // The build_time row is bound as a plain View, while build_time_tv opens the date picker when
    // clicked.
    target.buildTimeView = Utils.findRequiredView(source, R.id.build_time, "field 'buildTimeView'");
    view = Utils.findRequiredView(source, R.id.build_time_tv, "field 'buildTimeTV' and method 'showDatePickerDialog'");
    target.buildTimeTV = Utils.castView(view, R.id.build_time_tv, "field 'buildTimeTV'", TextView.class);
    buildTimeTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDatePickerDialog();
      }
    });
    target.buildTimeDivide = Utils.findRequiredView(source, R.id.builde_time_divide, "field 'buildTimeDivide'");
    target.createTimeView = Utils.findRequiredView(source, R.id.create_time, "field 'createTimeView'");
    target.createTimeTV = Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'createTimeTV'", TextView.class);
    target.createTimeDivide = Utils.findRequiredView(source, R.id.create_time_divide, "field 'createTimeDivide'");
    target.createUserView = Utils.findRequiredView(source, R.id.create_user, "field 'createUserView'");
    target.createUserTV = Utils.findRequiredViewAsType(source, R.id.create_user_tv, "field 'createUserTV'", TextView.class);
    target.createUserDivide = Utils.findRequiredView(source, R.id.create_user_divide, "field 'createUserDivide'");
    // get_image gets a field but no click handler here.
    target.getImage = Utils.findRequiredViewAsType(source, R.id.get_image, "field 'getImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mRecyclerView'", RecyclerView.class);
    // Found only for its click handler; it is not cast, since no fragment field stores it.
    view = Utils.findRequiredView(source, R.id.select_application, "method 'toSelectApplication'");
    selectApplicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectApplication();
      }
    });
  }

  @Override
  public void unbind() {
    EngineeringInstallInputFragment target = this.target;
    // unbind is one-shot: target is cleared at the start, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first, so the fragment must not use them after unbind.
    target.sensorIdTV = null;
    target.sensorNameTV = null;
    target.selectPieceTV = null;
    target.selectRegionTV = null;
    target.selectCommitteeTV = null;
    target.selectCommunityTV = null;
    target.selectCommissionTV = null;
    target.locationTV = null;
    target.addressTV = null;
    target.subBtn = null;
    target.buildTimeView = null;
    target.buildTimeTV = null;
    target.buildTimeDivide = null;
    target.createTimeView = null;
    target.createTimeTV = null;
    target.createTimeDivide = null;
    target.createUserView = null;
    target.createUserTV = null;
    target.createUserDivide = null;
    target.getImage = null;
    target.mRecyclerView = null;

    // Listeners are removed through the saved views because the fragment's fields are already
    // null; this drops the anonymous listeners' references to the fragment.
    sensorNameView.setOnClickListener(null);
    sensorNameView = null;
    selectPieceView.setOnClickListener(null);
    selectPieceView = null;
    selectRegionView.setOnClickListener(null);
    selectRegionView = null;
    selectCommitteeView.setOnClickListener(null);
    selectCommitteeView = null;
    selectCommunityView.setOnClickListener(null);
    selectCommunityView = null;
    selectCommissionView.setOnClickListener(null);
    selectCommissionView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
    buildTimeTVView.setOnClickListener(null);
    buildTimeTVView = null;
    selectApplicationView.setOnClickListener(null);
    selectApplicationView = null;

    // Superclass bindings are released last, mirroring the constructor.
    super.unbind();
  }
}
