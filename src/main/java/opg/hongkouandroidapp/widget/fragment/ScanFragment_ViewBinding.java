/*
 * Gives ScanFragment its mScannerView from scanner_view when the view is bound, and clears it on
 * unbind. The lookup throws if the view is absent or not a ScannerView.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.mylhyl.zxing.scanner.ScannerView;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class ScanFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private ScanFragment target;

  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'", ScannerView.class);
  }

  @Override
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;

    // The base class clears its own bindings after this field.
    super.unbind();
  }
}
