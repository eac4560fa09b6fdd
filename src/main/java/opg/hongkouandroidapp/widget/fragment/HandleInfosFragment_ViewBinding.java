/*
 * Binds HandleInfosFragment's views. The constructor looks up each required view in source, stores
 * it in the fragment's fields, and wires five clickable views to fragment methods through
 * debouncing listeners. unbind undoes this: it clears the fields and listeners, then hands over to
 * the base class. Binding must happen before the fragment reads its view fields, and unbind may be
 * called only once.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class HandleInfosFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  /**
   * Set while bound. unbind clears it, which is how a second unbind is detected.
   */
  private HandleInfosFragment target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View singleHandleView;

  private View playVideoView;

  private View shotView;

  private View voiceView;

  private View contactsView;

  public HandleInfosFragment_ViewBinding(HandleInfosFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.handleButtonsLayout = Utils.findRequiredViewAsType(source, R.id.handle_buttons_layout, "field 'handleButtonsLayout'", LinearLayout.class);
    // The doubleHandleLayout field is filled from the double_handle_button id.
    target.doubleHandleLayout = Utils.findRequiredViewAsType(source, R.id.double_handle_button, "field 'doubleHandleLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler. castView then checks the type
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.single_handle_button, "field 'singleHandleButton' and method 'singleHandle'");
    target.singleHandleButton = Utils.castView(view, R.id.single_handle_button, "field 'singleHandleButton'", TextView.class);
    singleHandleView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // singleHandle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.singleHandle();
      }
    });
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", RecyclerView.class);
    target.imageListLayout = Utils.findRequiredViewAsType(source, R.id.image_list_layout, "field 'imageListLayout'", LinearLayout.class);
    target.handle_layout = Utils.findRequiredViewAsType(source, R.id.handle_layout, "field 'handle_layout'", LinearLayout.class);
    target.propertyList = Utils.findRequiredViewAsType(source, R.id.property_list, "field 'propertyList'", LinearLayout.class);
    target.history_item = Utils.findRequiredViewAsType(source, R.id.history_item, "field 'history_item'", LinearLayout.class);
    // The play_video button calls the playVideo() method, while the playVideo player field is
    // bound from a different id below.
    view = Utils.findRequiredView(source, R.id.play_video, "field 'playVideoButton' and method 'playVideo'");
    target.playVideoButton = Utils.castView(view, R.id.play_video, "field 'playVideoButton'", TextView.class);
    playVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.playVideo, "field 'playVideo'", StandardGSYVideoPlayer.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recyclerView'", RecyclerView.class);
    // btn_shot, btn_voice and btn_contacts bind only click methods, not fields. btn_contacts is
    // also looked up again in sentContacts as the popup's anchor.
    view = Utils.findRequiredView(source, R.id.btn_shot, "method 'refreshInfos'");
    shotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshInfos();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice, "method 'getVoice'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contacts, "method 'sentContacts'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sentContacts();
      }
    });
  }

  /**
   * Clears the fields first, then detaches and drops each listener, and calls the base class's
   * unbind last.
   */
  @Override
  public void unbind() {
    HandleInfosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.handleButtonsLayout = null;
    target.doubleHandleLayout = null;
    target.singleHandleButton = null;
    target.imageList = null;
    target.imageListLayout = null;
    target.handle_layout = null;
    target.propertyList = null;
    target.history_item = null;
    target.playVideoButton = null;
    target.playVideo = null;
    target.recyclerView = null;

    singleHandleView.setOnClickListener(null);
    singleHandleView = null;
    playVideoView.setOnClickListener(null);
    playVideoView = null;
    shotView.setOnClickListener(null);
    shotView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;

    super.unbind();
  }
}
