/*
 * Looks up scanner_view in the given view and stores it in the fragment's mScannerView, throwing
 * if the view is missing or of the wrong type. unbind clears that field and may be called only
 * once.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.mylhyl.zxing.scanner.ScannerView;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class Scan4EngineeringInstallFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private Scan4EngineeringInstallFragment target;

  public Scan4EngineeringInstallFragment_ViewBinding(Scan4EngineeringInstallFragment target,
                                                     View source) {
    super(target, source);

    this.target = target;

    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'", ScannerView.class);
  }

  @Override
  public void unbind() {
    Scan4EngineeringInstallFragment target = this.target;
    // Once target is null the bindings are gone, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;

    // The base class is released after this class's own field.
    super.unbind();
  }
}
