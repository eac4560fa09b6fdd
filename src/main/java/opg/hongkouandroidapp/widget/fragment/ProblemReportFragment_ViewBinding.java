/*
 * Connects a ProblemReportFragment to its layout. Six form views and the image list go into
 * fields, and four views forward taps to chooseLevel, sub, mine and problemTypeList.
 * R.id.select_problem_level is used both ways, so it is looked up once and cast for the
 * chooseLevel field. The four click sources are kept in private fields so that unbind can remove
 * each listener after nulling the fragment's fields.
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

public final class ProblemReportFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private ProblemReportFragment target;

  /**
   * subView, mineView and problemTypeView exist only here; the fragment holds no field for them.
   */
  private View subView;

  private View mineView;

  private View chooseLevelView;

  private View problemTypeView;

  public ProblemReportFragment_ViewBinding(final ProblemReportFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.selectProblemType = Utils.findRequiredViewAsType(source, R.id.select_problem_type, "field 'selectProblemType'", TextView.class);
    target.problemDescription = Utils.findRequiredViewAsType(source, R.id.problem_description, "field 'problemDescription'", EditText.class);
    target.problemPosition = Utils.findRequiredViewAsType(source, R.id.problem_position, "field 'problemPosition'", EditText.class);
    target.suggestion = Utils.findRequiredViewAsType(source, R.id.suggestion, "field 'suggestion'", EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    target.getImage = Utils.findRequiredViewAsType(source, R.id.get_image, "field 'getImage'", ImageView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.select_problem_level, "field 'chooseLevel' and method 'chooseLevel'");
    target.chooseLevel = Utils.castView(view, R.id.select_problem_level, "field 'chooseLevel'", TextView.class);
    chooseLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLevel();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'sub'");
    subView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sub();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn, "method 'mine'");
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mine();
      }
    });
    // The tap target is R.id.problem_type, a different view from the R.id.select_problem_type text
    // bound above.
    view = Utils.findRequiredView(source, R.id.problem_type, "method 'problemTypeList'");
    problemTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.problemTypeList();
      }
    });
  }

  @Override
  public void unbind() {
    ProblemReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectProblemType = null;
    target.problemDescription = null;
    target.problemPosition = null;
    target.suggestion = null;
    target.phoneNum = null;
    target.getImage = null;
    target.chooseLevel = null;
    target.mRecyclerView = null;

    // Each of the four listeners is cleared; one left in place would keep its view pointing at the
    // fragment after unbind.
    chooseLevelView.setOnClickListener(null);
    chooseLevelView = null;
    subView.setOnClickListener(null);
    subView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    problemTypeView.setOnClickListener(null);
    problemTypeView = null;

    super.unbind();
  }
}
