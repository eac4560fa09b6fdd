/*
 * Shows one task's details. It requests the detail by id, classify and privilegeType through
 * Retrofit, then fills property rows, a horizontal photo strip and an inline video player,
 * choosing content by privilegeType first and classify second. A handleStatus of "1" shows the
 * action buttons. The loaded detail is shared state: refreshInfos, singleHandle and playVideo do
 * nothing until a response has stored one. The player follows the fragment's lifecycle, paused in
 * onPause, resumed whenever the page becomes visible and released in onDestroy.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean;
import opg.hongkouandroidapp.bean.handlebeans.PropertyEntryBean;
import opg.hongkouandroidapp.http.RetrofitClient;
import opg.hongkouandroidapp.http.service.MainService;
import opg.hongkouandroidapp.utils.HandlePropertyUtil;
import opg.putuoandroidapp.specify.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandleInfosDeviceFragment extends BaseSupportFragment {

    /**
     * Null until a response with a body arrives; an error response sets it back to null.
     */
    HandleInfoBean detail;
    LinearLayout handleButtonsLayout;
    LinearLayout doubleHandleLayout;
    TextView singleHandleButton;
    SlimAdapter imageAdapter;
    RecyclerView imageList;
    LinearLayout imageListLayout;
    LinearLayout propertyList;
    TextView playVideoButton;
    /**
     * Inline player; orientationUtils is built around it and the lifecycle methods pause, resume
     * and release it.
     */
    StandardGSYVideoPlayer playVideo;

    //视频播放相关额
    OrientationUtils orientationUtils;

    /**
     * Opens RefreshInfosFragment with the loaded detail; nothing until the request has answered
     * with one.
     */
    public void refreshInfos() {
        if (detail == null) return;
        Bundle args = getArguments();
        String classify = args.getString("classify");
        String privilegeType = args.getString("privilegeType");;
        start(RefreshInfosFragment.newInstance(classify, detail,privilegeType));
    }

    /**
     * Bound to the single-handle button; like refreshInfos it opens RefreshInfosFragment with the
     * detail and the classify and privilegeType arguments.
     */
    public void singleHandle() {
        if (detail == null) return;
        Bundle args = getArguments();
        String classify = args.getString("classify");
        String privilegeType = args.getString("privilegeType");;
        start(RefreshInfosFragment.newInstance(classify, detail, privilegeType));
    }

    /**
     * Horizontal list. Each call builds and attaches a new
     * adapter. An empty list still replaces the previous one.
     */
    public void showImages(List<String> urls) {
        // The layout manager is replaced on every call, together with the adapter.
        imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = SlimAdapter.create()
                .register(R.layout.item_image, new SlimInjector<String>() {
                    @Override
                    public void onInject(String s, IViewInjector viewInjector) {
                        ImageView iv = (ImageView) viewInjector.findViewById(R.id.img);
                        // Glide loads each URL into the row's image view, scoped to the fragment's
                        // context.
                        Glide.with(getContext()).load(s).into(iv);
                    }
                })
                .attachTo(imageList);
        imageAdapter.updateData(urls);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_handle_infos;
    }

    /**
     * 对不同种类的事件进行划分,重写函数
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // getInt gives 0 when no id was passed.
        int id = args.getInt("id");
        String classify = args.getString("classify");
        String handleStatus = args.getString("handleStatus");
        String privilegeType= args.getString("privilegeType");
        // The comparison tolerates a missing value; anything other than "1" hides the buttons.
        if (handleStatus != null && handleStatus.equals("1")) {
            handleButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            handleButtonsLayout.setVisibility(View.GONE);
        }
        MainService service = RetrofitClient.getInstance().create(MainService.class);
        service.getHandleInfo(Uris.getInstance().getGetDetailById(), id,classify,privilegeType).enqueue(new Callback<HandleInfoBean>() {
            @Override
            public void onFailure(Call<HandleInfoBean> call, Throwable t) {
                // The callback may run after the fragment has left its context; the toast is then
                // skipped. It is also reached from onResponse with a null throwable.
                if (getContext() != null) Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<HandleInfoBean> call, Response<HandleInfoBean> response) {
                detail = response.body();
                // An answer without a detail (an HTTP error) failed; a page already left has no
                // views to fill.
                if (detail == null) onFailure(call, null);
                if (detail == null || getView() == null) return;
                List<PropertyEntryBean> propertys = null;
                // privilegeType "2" wins over classify: every classify gets the sensor task
                // properties and at most one photo, and the single-handle button is hidden.
                if("2".equals(privilegeType)){
                    propertys = HandlePropertyUtil.getSensorTaskProperties(detail);
                    List<String> images = new ArrayList<>();
                    if (detail.getPhoto_url() != null) {
                        images.add(detail.getPhoto_url());
                    }
                    showImages(images);
                    singleHandleButton.setVisibility(View.GONE);
                }else {
                    // Switching on a String throws NullPointerException when classify is null, so
                    // callers must pass it whenever privilegeType is not "2".
                    switch (classify) {
                        case "1":
                            // For classify "1", privilegeType "1" selects maintenance properties
                            // and any other value selects sensor task properties; either way the
                            // strip shows the photo or stays empty, and the single-handle button
                            // is hidden.
                            if ("1".equals(privilegeType)){
                                propertys =  HandlePropertyUtil.getMaintenanceProperties(detail);
                                List<String> images = new ArrayList<>();
                                if (detail.getPhoto_url()!=null){
                                    images.add(detail.getPhoto_url());
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }else {
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }
                            }else{
                                propertys =  HandlePropertyUtil.getSensorTaskProperties(detail);
                                List<String> images = new ArrayList<>();
                                if (detail.getPhoto_url()!=null){
                                    images.add(detail.getPhoto_url());
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }else{
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }
                            }
                            break;
                        // Device classifies show sensor properties and no photos or two-button
                        // row; the player is made visible, though a task without a video URL hides
                        // it again below.
                        case "35":
                        case "39":
                        case "40":
                        case "41":
                            propertys = HandlePropertyUtil.getSensorProperties(detail);
                            imageListLayout.setVisibility(View.GONE);
                            doubleHandleLayout.setVisibility(View.GONE);
                            playVideo.setVisibility(View.VISIBLE);
                            break;
                        // Classify "3" uses the handle properties with the photo when the
                        // sensor-task case does not apply.
                        case "3":
                            if ("2".equals(privilegeType)){
                                propertys =  HandlePropertyUtil.getSensorTaskProperties(detail);
                                List<String> images = new ArrayList<>();
                                if (detail.getPhoto_url()!=null){
                                    images.add(detail.getPhoto_url());
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }else {
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }
                            }else {
                                propertys =  HandlePropertyUtil.getHandleProperties(detail);
                                List<String> images = new ArrayList<>();
                                if (detail.getPhoto_url()!=null){
                                    images.add(detail.getPhoto_url());
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }else{
                                    showImages(images);
                                    singleHandleButton.setVisibility(View.GONE);
                                }
                            }

                            break;
                        case "2":
                            if ("2".equals(privilegeType)){
                                 propertys =  HandlePropertyUtil.getSensorTaskProperties(detail);
                                 List<String> images = new ArrayList<>();
                                 if (detail.getPhoto_url()!=null){
                                     images.add(detail.getPhoto_url());
                                     showImages(images);
                                     singleHandleButton.setVisibility(View.GONE);
                                 }else{
                                     showImages(images);
                                     singleHandleButton.setVisibility(View.GONE);
                                 }
                            }
                            break;
                        // Any other classify leaves propertys null, so no rows are added and
                        // images and buttons keep their layout defaults.
                        default:
                            break;
                    }
                }

                // Rows are appended to whatever propertyList already holds, one "name:" and value
                // pair per entry.
                if (propertys != null) {
                    for (PropertyEntryBean propertyEntryBean : propertys) {
                        View view = View.inflate(getContext(), R.layout.item_info, null);
                        TextView key = view.findViewById(R.id.property_key);
                        TextView value = view.findViewById(R.id.property_value);
                        key.setText(propertyEntryBean.getName() + ":");
                        value.setText(propertyEntryBean.getValue());
                        propertyList.addView(view);
                    }
                }
                //视频代码
                if(TextUtils.isEmpty(detail.getTask_video_url())){
                    playVideo.setVisibility(View.GONE);
                }else{
                    // The field holds comma-separated links and only the first plays:
                    // "a.mp4,b.mp4" plays a.mp4, while "," splits to an empty array, so the length
                    // check leaves the player unset.
                    String[] urls = detail.getTask_video_url().split(",");
                    //视频链接
                    if (urls!=null&&urls.length>0){
                        String url = urls[0];
                        // The sensor name is passed as the player's title.
                        playVideo.setUp(url,false,detail.getSensorName());
                    }

                }

            }
        });

        //视频旋转
        orientationUtils=new OrientationUtils(getActivity(),playVideo);
        //请设定全屏时点击icon的功能，不然会没有效果
        playVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the orientation listener only if onActivityCreated got far enough to create it.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Callbacks are cleared first, then every player held by the shared GSYVideoManager is
        // released, not only this page's.
        playVideo.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses when the page leaves the foreground; onSupportVisible resumes it.
        playVideo.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onSupportVisible() {
        // Runs each time the page becomes visible, resetting the title and resuming the player.
        super.onSupportVisible();
        setPageTitle("开始处理");
        playVideo.onVideoResume();
    }

    public void playVideo() {
        // The external viewer receives the first stored link with the video/mp4 type, as the
        // inline player does; nothing happens before the detail or without a video.
        if (detail == null || TextUtils.isEmpty(detail.getTask_video_url())) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(detail.getTask_video_url().split(",")[0]);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }
}
