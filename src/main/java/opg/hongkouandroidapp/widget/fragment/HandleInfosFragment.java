/*
 * Shows the detail of one handling task. newInstance packs the task id, classify, privilege type,
 * handle status and status into the arguments, and onActivityCreated reads them back into fields,
 * sets which layouts are visible, and fetches the detail by id unless status is "3". The detail
 * callback stores handleInfo, fills the property rows, photos and inline video, and for privilege
 * type "2" then loads sensor readings into the timeline list built by setupRecyclerView. The click
 * actions (playVideo, singleHandle, refreshInfos, getVoice, sentContacts) all read handleInfo. The
 * view fields are filled by HandleInfosFragment_ViewBinding, and onActivityCreated relies on them
 * already being bound.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lin.timeline.TimeLineDecoration;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.handlebeans.ContactsBean;
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean;
import opg.hongkouandroidapp.bean.handlebeans.PropertyEntryBean;
import opg.hongkouandroidapp.bean.homebeans.MapBean;
import opg.hongkouandroidapp.bean.problembeans.SensorBean;
import opg.hongkouandroidapp.http.RetrofitClient;
import opg.hongkouandroidapp.http.service.MainModel;
import opg.hongkouandroidapp.http.service.MainService;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;
import opg.hongkouandroidapp.utils.HandlePropertyUtil;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.hongkouandroidapp.view.BlurPopWin;
import opg.putuoandroidapp.specify.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandleInfosFragment extends BaseSupportFragment {
    /**
     * Inline video player, filled in the detail callback. It is a different member from the
     * playVideo() method, which hands the link to an external viewer.
     */
    StandardGSYVideoPlayer playVideo;
    String classify;
    String privilegeType;
    String status;
    MapBean.DataBean dataBean;
    StringBuffer contentBuffer = new StringBuffer();
    RecyclerView recyclerView;
    RecyclerView imageList;
    Handler handler = new Handler();
    /**
     * Rebuilt on every showImages call, so it always holds the list passed to the most recent
     * call.
     */
    SlimAdapter imageAdapter;
    /**
     * Created only in setupRecyclerView, which runs only for privilege type "2". loadSensorData is
     * the only caller of updateData on it, and it runs only under that same condition.
     */
    SlimAdapter sensorAdapter;
    /**
     * Stays null until a detail request returns a body, and stays null for status "3" because no
     * request is sent. Every click action returns early or passes null while it is unset.
     */
    HandleInfoBean handleInfo;
    LinearLayout propertyList;
    LinearLayout handle_layout;
    LinearLayout imageListLayout;
    LinearLayout handleButtonsLayout;
    LinearLayout doubleHandleLayout;
    TextView singleHandleButton;
    LinearLayout history_item;
    TextView playVideoButton;
    OrientationUtils orientationUtils;

    /**
     * Shared by newInstance and onActivityCreated so the status argument is written and read under
     * one key.
     */
    private static String statusKey = "status";

    /**
     * The arguments are the fragment's only input, and each key written here is read back in
     * onActivityCreated. HandleStatus "1" shows the handle buttons, status "3" skips the detail
     * request, and status "2" replaces the photos with the finished ones.
     */
    public static HandleInfosFragment newInstance(String HandleStatus, String classify, int id, String privilegeType, String status) {
        final Bundle args = new Bundle();
        final HandleInfosFragment fragment = new HandleInfosFragment();
        args.putString("classify", classify);
        args.putString("handleStatus", HandleStatus);
        args.putInt("id", id);
        args.putString("privilegeType", privilegeType);
        args.putString(statusKey, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_handle_infos;
    }

    /**
     * Prepares recyclerView as a timeline of sensor readings. It must run before loadSensorData,
     * because that method writes into the sensorAdapter created here.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        sensorAdapter = SlimAdapter.create().register(R.layout.item_sensor,
                new SlimInjector<SensorBean.DataBean>() {

                    @Override
                    public void onInject(SensorBean.DataBean dataBean, IViewInjector injector) {

                        // Rows are recycled, so the layout is emptied before refilling; without
                        // this, lines from an earlier binding would stay and the new ones would be
                        // appended below them.
                        LinearLayout descLayout = (LinearLayout) injector.findViewById(R.id.descLayout);
                        descLayout.removeAllViews();

                        // The property set depends on both arguments: "2" with classify "8" gives
                        // pressure, "2" with classify "1" gives battery, and any other pair gives
                        // sensor status. Each entry becomes one "name:value" line, so a property A
                        // with value 3 shows as "A:3".
                        if (privilegeType.equals("2") && classify.equals("8")) {
                            List<PropertyEntryBean> list = HandlePropertyUtil.getPressureProperties(dataBean);
                            for (int i = 0; i < list.size(); i++) {
                                final TextView tv = new TextView(getActivity());
                                tv.setText(list.get(i).getName() + ":" + list.get(i).getValue());
                                descLayout.addView(tv);
                            }
                        } else if (privilegeType.equals("2") && classify.equals("1")) {
                            List<PropertyEntryBean> list = HandlePropertyUtil.getBatteryProperties(dataBean);
                            for (int i = 0; i < list.size(); i++) {
                                final TextView tv = new TextView(getActivity());
                                tv.setText(list.get(i).getName() + ":" + list.get(i).getValue());
                                descLayout.addView(tv);
                            }
                        } else {
                            List<PropertyEntryBean> list = HandlePropertyUtil.getSensorStatusProperties(dataBean);
                            for (int i = 0; i < list.size(); i++) {
                                final TextView tv = new TextView(getActivity());
                                tv.setText(list.get(i).getName() + ":" + list.get(i).getValue());
                                descLayout.addView(tv);
                            }
                        }

                    }
                })
                .attachTo(recyclerView);
        // The decoration draws a line of width 1 at left offset 16 and round nodes of radius 4
        // placed 16 from each item's top. The colors are passed as resource ids.
        TimeLineDecoration decoration = new TimeLineDecoration(getActivity())
                .setLineColor(R.color.line_time)
                .setLineWidth(1f)
                .setLineLeft(16)
                .setNodeTop(16)
                .setNodeRadius(4f)
                .setNodeColor(R.color.time).setCallback(new TimeLineDecoration.TimeLineAdapter() {
                    @Override
                    public Rect getItemRect(int position) {
                        // Every item gets the same 16 offset above and below and none at the
                        // sides.
                        return new Rect(0, 16, 0, 16);
                    }

                    @Override
                    public int getItemType(int position) {
                        // The first item is type 1, the last is type 3, and all others are type 0.
                        // With 3 items the types are 1, 0, 3. With a single item the position-0
                        // check comes first, so it gets 1, not 3.
                        if (position == 0) {
                            return 1;
                        }
                        if (position == sensorAdapter.getItemCount() - 1) {
                            return 3;
                        }
                        return 0;
                    }
                });
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are dereferenced without a null check, so the fragment must have been created
        // through newInstance.
        Bundle args = getArguments();
        int id = args.getInt("id");
        classify = args.getString("classify");
        String handleStatus = args.getString("handleStatus");
        privilegeType = args.getString("privilegeType");
        status = args.getString(statusKey);
        dataBean = (MapBean.DataBean) args.getSerializable("dataBean");
        // A null handle status is treated like any value other than "1", so the buttons are
        // hidden.
        if (handleStatus != null && handleStatus.equals("1")) {
            handleButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            handleButtonsLayout.setVisibility(View.GONE);
        }
        // privilegeType is the receiver of equals, so it must be non-null. For "2", the sensor
        // list is prepared and the handle layout and history are shown in place of the image list.
        if (privilegeType.equals("2")) {
            setupRecyclerView();
            imageListLayout.setVisibility(View.GONE);
            handle_layout.setVisibility(View.VISIBLE);
            history_item.setVisibility(View.VISIBLE);
        } else {
            history_item.setVisibility(View.GONE);
        }
        // With status "3" no request is sent, so handleInfo stays null and the screen keeps only
        // the visibility settings above.
        if (TextUtils.isEmpty(status) || !status.equals("3")) {
            loadDetail(id);
        }
        // Created for the inline player here and released in onDestroy.
        orientationUtils = new OrientationUtils(getActivity(), playVideo);
    }

    /**
     * All view filling happens in the callback. A failed request says so and leaves the screen
     * unfilled.
     */
    private void loadDetail(int id) {
        // The request sends the id together with classify and privilegeType to the detail address
        // taken from Uris, and it completes asynchronously through the callback below.
        RetrofitClient.getInstance()
                .create(MainService.class)
                .getHandleInfo(Uris.getInstance().getGetDetailById(), id, classify, privilegeType)
                .enqueue(new Callback<HandleInfoBean>() {
                    @Override
                    public void onResponse(Call<HandleInfoBean> call, Response<HandleInfoBean> response) {
                        handleInfo = response.body();
                        // An answer without a detail (an HTTP error) failed; a page already left has no
                        // views to fill.
                        if (handleInfo == null) onFailure(call, null);
                        if (handleInfo == null || getView() == null) return;
                        List<PropertyEntryBean> list = null;
                        // For privilege type "2" the classify switch is bypassed, and the
                        // sensor-task set plus the single photo are always used. Switching on a
                        // String requires classify to be non-null. A classify value not listed
                        // leaves list null, and no property rows are added.
                        if (!"2".equals(privilegeType)) {
                            switch (classify) {
                                // Privilege "1" gets maintenance properties, and any other value
                                // reaching this point (never "2") gets sensor-task properties.
                                // Both show the stored photo, or an empty image list when there is
                                // none, and both hide the single handle button.
                                case "1":
                                    if ("1".equals(privilegeType)) {
                                        list = HandlePropertyUtil.getMaintenanceProperties(handleInfo);
                                        List<String> imageUrls = new ArrayList<>();
                                        if (handleInfo.getPhoto_url() != null) {
                                            imageUrls.add(handleInfo.getPhoto_url());
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        } else {
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        }

                                    } else {
                                        list = HandlePropertyUtil.getSensorTaskProperties(handleInfo);
                                        List<String> imageUrls = new ArrayList<>();
                                        if (handleInfo.getPhoto_url() != null) {
                                            imageUrls.add(handleInfo.getPhoto_url());
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        } else {
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        }

                                    }
                                    break;
                                // Only privilege "1" gets sensor properties and hides the image
                                // and double-handle layouts. Other privilege types leave list null
                                // and the layouts untouched.
                                case "4":
                                    if ("1".equals(privilegeType)) {
                                        list = HandlePropertyUtil.getSensorProperties(handleInfo);
                                        imageListLayout.setVisibility(View.GONE);
                                        doubleHandleLayout.setVisibility(View.GONE);
                                    }
                                    break;
                                // These four classify values share the sensor properties whatever
                                // the privilege type is.
                                case "40":
                                case "39":
                                case "35":
                                case "41":
                                    list = HandlePropertyUtil.getSensorProperties(handleInfo);
                                    imageListLayout.setVisibility(View.GONE);
                                    doubleHandleLayout.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    if ("2".equals(privilegeType)) {
                                        list = HandlePropertyUtil.getSensorTaskProperties(handleInfo);
                                        List<String> imageUrls = new ArrayList<>();
                                        if (handleInfo.getPhoto_url() != null) {
                                            imageUrls.add(handleInfo.getPhoto_url());
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        } else {
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                case "3":
                                    if ("2".equals(privilegeType)) {
                                        list = HandlePropertyUtil.getSensorTaskProperties(handleInfo);
                                        List<String> imageUrls = new ArrayList<>();
                                        if (handleInfo.getPhoto_url() != null) {
                                            imageUrls.add(handleInfo.getPhoto_url());
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        } else {
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        }
                                    } else {
                                        list = HandlePropertyUtil.getHandleProperties(handleInfo);
                                        List<String> imageUrls = new ArrayList<>();
                                        if (handleInfo.getPhoto_url() != null) {
                                            imageUrls.add(handleInfo.getPhoto_url());
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        } else {
                                            showImages(imageUrls);
                                            singleHandleButton.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                            }
                        } else {
                            // Even without a photo, showImages is called with an empty list, so
                            // the image list is still reset to an empty adapter.
                            list = HandlePropertyUtil.getSensorTaskProperties(handleInfo);
                            List<String> imageUrls = new ArrayList<>();
                            if (handleInfo.getPhoto_url() != null) {
                                imageUrls.add(handleInfo.getPhoto_url());
                            }
                            showImages(imageUrls);
                            singleHandleButton.setVisibility(View.GONE);
                        }
                        // Each property inflates one item_info row that shows "name:" and its
                        // value. Rows are appended after anything propertyList already holds.
                        if (list != null) {
                            for (PropertyEntryBean bean : list) {
                                View v = View.inflate(getActivity(), R.layout.item_info, null);
                                TextView key = v.findViewById(R.id.property_key);
                                TextView value = v.findViewById(R.id.property_value);
                                key.setText(bean.getName() + ":");
                                value.setText(bean.getValue());
                                propertyList.addView(v);
                            }
                        }
                        // Status "2" hides the handle layout, shows the image list, and replaces
                        // the photos with the comma-separated finished-photo links from
                        // getTask_photo_finifshed_url. For example, "a.jpg,b.jpg" becomes two
                        // images. Because showImages builds a new adapter, the single photo shown
                        // earlier is replaced rather than added to.
                        if (!TextUtils.isEmpty(status)) {
                            if ("2".equals(status)) {
                                handle_layout.setVisibility(View.GONE);
                                imageListLayout.setVisibility(View.VISIBLE);
                                if (handleInfo.getTask_photo_finifshed_url() != null) {
                                    String[] urls = handleInfo.getTask_photo_finifshed_url().split(",");
                                    if (urls != null && urls.length >= 0) {
                                        List<String> urlList = new ArrayList<>();
                                        urlList.addAll(Arrays.asList(urls));
                                        showImages(urlList);
                                    }
                                }

                            }
                        }

                        // Only the first comma-separated link is loaded into the inline player,
                        // with the sensor name as its title. For "v1.mp4,v2.mp4" the player gets
                        // v1.mp4. An empty link hides the player.
                        if (handleInfo != null && !TextUtils.isEmpty(handleInfo.getTask_video_url())) {
                            String[] urls = handleInfo.getTask_video_url().split(",");
                            if (urls != null && urls.length > 0) {
                                playVideo.setVisibility(View.VISIBLE);
                            }
                            playVideo.setUp(urls[0], false, handleInfo.getSensorName());
                        } else {
                            playVideo.setVisibility(View.GONE);
                        }
                        // Sensor readings are fetched only after the detail arrives, because
                        // loadSensorData needs handleInfo.getSensorId().
                        if (privilegeType.equals("2")) {
                            loadSensorData();
                        }

                    }

                    @Override
                    public void onFailure(Call<HandleInfoBean> call, Throwable t) {
                        // Also reached from onResponse with a null throwable when the body is
                        // missing. The context check skips the toast once the page has been
                        // detached.
                        if (getContext() != null) Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * Releases the orientation listener, clears the player's callbacks, and then releases every
     * video held by the shared GSYVideoManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        playVideo.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The title is set again each time the page becomes visible, and the inline player
        // resumes. It is paused again in onPause.
        setPageTitle("开始处理");
        playVideo.onVideoResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        playVideo.onVideoPause();
    }

    /**
     * Relies on handleInfo and sensorAdapter both being set, which holds because its only caller
     * is the detail callback for privilege "2". A returned data list replaces the adapter's rows,
     * and a null result leaves them unchanged.
     */
    private void loadSensorData() {
        MainModel model = new MainModel();
        model.loadSensorData(classify, handleInfo.getSensorId(), new ApiObserver<SensorBean>() {
            @Override
            public void onSuccess(SensorBean sensorBean) {
                if (sensorBean != null) {
                    sensorAdapter.updateData(sensorBean.getData());
                }
            }
        });
    }

    /**
     * Passes the first stored video link to an external viewer as video/mp4, as the inline player
     * plays it; nothing happens before the detail or without a video.
     */
    public void playVideo() {
        if (handleInfo == null || TextUtils.isEmpty(handleInfo.getTask_video_url())) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Takes the same first comma-separated link that the inline player was given.
        Uri uri = Uri.parse(handleInfo.getTask_video_url().split(",")[0]);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * Each call installs a new horizontal layout manager and a new adapter on imageList, so the
     * previous images are dropped rather than merged.
     */
    public void showImages(List<String> images) {
        imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = SlimAdapter.create().register(R.layout.item_image,
                new SlimInjector<String>() {

                    @Override
                    public void onInject(String s, IViewInjector injector) {
                        ImageView img = (ImageView) injector.findViewById(R.id.img);
                        // Each image is loaded by its link into the recycled ImageView.
                        Glide.with(getContext())
                                .load(s)
                                .into(img);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping any image opens ImageFragment with the whole list. The
                                // cast requires the list to be an ArrayList, and every caller in
                                // this class builds one.
                                start(ImageFragment.newInstance((ArrayList<String>) images));
                            }
                        });
                    }
                })
                .attachTo(imageList);
        imageAdapter.updateData(images);
    }

    /**
     * singleHandle, refreshInfos and getVoice all open the same screen. Each re-reads classify and
     * privilegeType from the arguments and passes handleInfo; none opens it until the detail
     * request succeeds.
     */
    public void singleHandle() {
        if (handleInfo == null) return;
        Bundle args = getArguments();
        String classify = args.getString("classify");
        String privilegeType = args.getString("privilegeType");
        start(RefreshInfosFragment.newInstance(classify, handleInfo, privilegeType));
    }

    public void refreshInfos() {
        if (handleInfo == null) return;
        Bundle args = getArguments();
        String classify = args.getString("classify");
        String privilegeType = args.getString("privilegeType");
        start(RefreshInfosFragment.newInstance(classify, handleInfo, privilegeType));
    }

    public void getVoice() {
        if (handleInfo == null) return;
        Bundle args = getArguments();
        String classify = args.getString("classify");
        String privilegeType = args.getString("privilegeType");
        start(RefreshInfosFragment.newInstance(classify, handleInfo, privilegeType));
    }

    public void sentContacts() {
        // The user id comes from shared preferences. The popup receives the returned contacts plus
        // the loaded handleInfo and is anchored to the contacts button. A failed request, or one
        // answering a page already left, shows nothing.
        int userId = SPUtils.getInstance().getInt("userId");
        RetrofitClient.getInstance()
                .create(MainService.class)
                .getContactList(Uris.getInstance().getContactsData(), userId)
                .enqueue(new Callback<List<ContactsBean>>() {
                    @Override
                    public void onResponse(Call<List<ContactsBean>> call, Response<List<ContactsBean>> response) {
                        if (getActivity() == null || response.body() == null) return;
                        // The popup is given whatever handleInfo holds when the contacts arrive,
                        // which is still null if the detail has not loaded. Touching outside the
                        // popup does not dismiss it.
                        new BlurPopWin.Builder(getActivity(), response.body(), handleInfo)
                                .setBlurRadius(3)
                                .setTitle("分配任务给联系人")
                                .setGravity(Gravity.CENTER_HORIZONTAL)
                                .setCloseable(true)
                                .setDismissOnTouchOutside(false)
                                .show(getActivity().findViewById(R.id.btn_contacts));
                    }

                    @Override
                    public void onFailure(Call<List<ContactsBean>> call, Throwable t) {
                    }
                });
    }
}
