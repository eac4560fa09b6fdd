/*
 * Binds HandleInfosDeviceFragment's layouts, image list, property container, video player and
 * buttons into its fields, and routes three clickable views to singleHandle, playVideo and
 * refreshInfos. The btn_shot view has only a method binding, so it gets no field on the fragment.
 * Each clickable view is also held here so unbind can detach its listener. Clicks pass through
 * DebouncingOnClickListener, which drops taps that come too quickly in a row.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class HandleInfosDeviceFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private HandleInfosDeviceFragment target;

  private View singleHandleView;

  private View playVideoView;

  /**
   * Only reference kept to btn_shot, needed to remove its listener in unbind.
   */
  private View shotView;

  @UiThread
  public HandleInfosDeviceFragment_ViewBinding(final HandleInfosDeviceFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.handleButtonsLayout = Utils.findRequiredViewAsType(source, R.id.handle_buttons_layout, "field 'handleButtonsLayout'", LinearLayout.class);
    target.doubleHandleLayout = Utils.findRequiredViewAsType(source, R.id.double_handle_button, "field 'doubleHandleLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.single_handle_button, "field 'singleHandleButton' and method 'singleHandle'");
    target.singleHandleButton = Utils.castView(view, R.id.single_handle_button, "field 'singleHandleButton'", TextView.class);
    singleHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.singleHandle();
      }
    });
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", RecyclerView.class);
    target.imageListLayout = Utils.findRequiredViewAsType(source, R.id.image_list_layout, "field 'imageListLayout'", LinearLayout.class);
    target.propertyList = Utils.findRequiredViewAsType(source, R.id.property_list, "field 'propertyList'", LinearLayout.class);
    // play_video is a TextView that opens the external viewer; it is distinct from the inline
    // player bound to playVideo below.
    View view1 = Utils.findRequiredView(source, R.id.play_video, "field 'playVideoButton' and method 'playVideo'");
    target.playVideoButton = Utils.castView(view1, R.id.play_video, "field 'playVideoButton'", TextView.class);
    playVideoView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playVideo();
      }
    });
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.playVideo, "field 'playVideo'", StandardGSYVideoPlayer.class);
    // Method-only binding: the description names just refreshInfos, and no fragment field receives
    // this view.
    View view2 = Utils.findRequiredView(source, R.id.btn_shot, "method 'refreshInfos'");
    shotView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshInfos();
      }
    });
  }

  @Override
  public void unbind() {
    HandleInfosDeviceFragment target = this.target;
    // A second unbind throws; the binding is single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.handleButtonsLayout = null;
    target.doubleHandleLayout = null;
    target.singleHandleButton = null;
    target.imageList = null;
    target.imageListLayout = null;
    target.propertyList = null;
    target.playVideoButton = null;
    target.playVideo = null;

    // Detaching the listeners releases the anonymous classes' reference to the fragment before the
    // base binding is cleared.
    singleHandleView.setOnClickListener(null);
    singleHandleView = null;
    playVideoView.setOnClickListener(null);
    playVideoView = null;
    shotView.setOnClickListener(null);
    shotView = null;

    super.unbind();
  }
}
