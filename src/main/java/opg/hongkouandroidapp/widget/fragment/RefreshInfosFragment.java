/*
 * Shows a task's details and lets the user attach up to three photos and a description, then posts
 * them as a multipart form to the dispose endpoint. newInstance packs classify, privilegeType and
 * a HandleInfoBean into the arguments. onActivityCreated reads them to choose which property rows
 * to show and whether the fire-status controls appear. imageList is shared by the photo strip
 * adapter, the picker result and the commit handler; its last entry is always an empty placeholder
 * that renders as the add button. When the server returns a result of 0, the page posts a
 * MessageEvent and pops itself.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.MessageEvent;
import opg.hongkouandroidapp.bean.UploadResultBean;
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean;
import opg.hongkouandroidapp.bean.handlebeans.PropertyEntryBean;
import opg.hongkouandroidapp.http.RetrofitClient;
import opg.hongkouandroidapp.http.service.MainService;
import opg.hongkouandroidapp.utils.HandlePropertyUtil;
import opg.putuoandroidapp.specify.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshInfosFragment extends BaseSupportFragment {
    /**
     * These view fields are filled by RefreshInfosFragment_ViewBinding and set to null again on
     * unbind, so they are only usable while the view exists.
     */
    LinearLayout propertyList;
    TextView commitBtn;
    LinearLayout fireFightingLayout;
    Spinner fireStatusSpinner;
    EditText resultDescriptionEdit;
    TextView call;
    RecyclerView imgRecyclerView;

    /**
     * Holds the paths from the most recent picker result; it is replaced, not merged, on each
     * pick.
     */
    private ArrayList<String> selectedImages;
    /**
     * fireStatus stays "" until the spinner reports a selection, and is sent as processStatus only
     * for classify "35" with privilegeType "1".
     */
    String imagePath, fireStatus = "";
    SlimAdapter imageAdapter;

    String imageUri;
    /**
     * Holds the selected file paths followed by one "" placeholder; setupImageList and
     * onActivityResult both keep the placeholder in last place, and the commit check relies on
     * that.
     */
    List<String> imageList = new ArrayList<>();

    StringBuffer textBuffer = new StringBuffer();
    String tag = RefreshInfosFragment.class.getSimpleName();


    /**
     * ACTION_DIAL only opens the dialer with 119 filled in; the user still has to place the call.
     * This runs from the debounced click on the call view.
     */
    public void call(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "119");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * onActivityCreated reads back these three argument keys, so any change to a key name must be
     * made in both places.
     */
    public static RefreshInfosFragment newInstance(String classify, HandleInfoBean handleInfoBean, String privilegeType){
        Bundle bundle = new Bundle();
        RefreshInfosFragment refreshInfosFragment = new RefreshInfosFragment();
        bundle.putString("classify", classify);
        bundle.putString("privilegeType", privilegeType);
        bundle.putSerializable("handleInfoBean", handleInfoBean);
        refreshInfosFragment.setArguments(bundle);
        return refreshInfosFragment;
    }

    /**
     * requestEachCombined emits a single Permission for both permissions, and its granted flag is
     * true only when camera and storage are both granted.
     */
    public void requestImagePermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEachCombined(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> handlePermissionResult(permission));
    }

    private void handlePermissionResult(Permission permission) {
        if (permission.granted) {
            // Request code 2 is what onActivityResult matches on; at most 3 images can be picked,
            // and the camera entry is offered in the picker grid.
            MultiImageSelector.create(getContext())
                    .showCamera(true)
                    .count(3)
                    .multi()
                    .start(RefreshInfosFragment.this, 2);
        } else {
            // The toast names whichever of camera and storage appear in permission.name, joined by 、
            // when both are present.
            String des = "";
            if (permission.name.contains(Manifest.permission.CAMERA)) {
                des += "相机";
            }
            if (permission.name.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (des.length() > 0) {
                    des += "、存储器读写";
                } else {
                    des += "存储器读写";
                }
            }
            Toast.makeText(getContext(), "请到设置中打开" + des + "权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The placeholder is added before the adapter is attached, so the strip shows the add button
     * before any image is picked.
     */
    private void setupImageList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecyclerView.setLayoutManager(linearLayoutManager);

        imageList.add("");
        imageAdapter = SlimAdapter.create().register(R.layout.item_refresh_infos_img,
                new SlimInjector<String>() {
                    @Override
                    public void onInject(String item, IViewInjector injector) {
                        // indexOf returns the first match, so only an entry whose first position
                        // is the last slot is drawn as the add button. For example, in
                        // ["a.jpg","b.jpg",""] the "" is at index 2, which equals size-1, so it
                        // becomes the add button.
                        if (imageList.indexOf(item) == imageList.size() - 1) {
                            ImageView addImage = (ImageView) injector.findViewById(R.id.get_image);
                            injector.clicked(R.id.get_image, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the add button asks for permissions first, and the
                                    // picker opens only from the granted branch of
                                    // handlePermissionResult.
                                    requestImagePermission();

                                }
                            });
                            Glide.with(getContext())
                                    .load(getContext().getResources().getDrawable(R.mipmap.upload_image))
                                    .into(addImage);


                        } else {
                            ImageView image = (ImageView) injector.findViewById(R.id.get_image);
                            // Every other entry is a local file path from the picker, loaded by
                            // Glide through a file URI.
                            Glide.with(getContext()).load(Uri.fromFile(new File(item)).toString())
                                    .into(image);

                            injector.clicked(R.id.get_image, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });


                        }
                    }

                }).attachTo(imgRecyclerView)
                .updateData(imageList);


    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_refresh_infos;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments come from newInstance. classify must be non-null unless privilegeType is
        // "2", because a Java switch on a null String throws NullPointerException.
        Bundle bundle = getArguments();
        String classify = bundle.getString("classify");
        String privilegeType = bundle.getString("privilegeType");
        HandleInfoBean handleInfoBean = (HandleInfoBean) bundle.getSerializable("handleInfoBean");

        setupImageList();

        List<PropertyEntryBean> properties = null;
        // privilegeType "2" always shows the sensor-task properties, whatever the classify value.
        if("2".equals(privilegeType)){
            properties = HandlePropertyUtil.getSensorTaskProperties(handleInfoBean);
        } else {
            // Classify values not listed here, and cases "2" and "4" when privilegeType does not
            // match, leave properties null. In that case no property rows are added and
            // fireFightingLayout keeps whatever visibility the layout gives it.
            switch (classify){
                case "1":
                    if("1".equals(privilegeType))
                        properties = HandlePropertyUtil.getMaintenanceProperties(handleInfoBean);
                    else
                        properties = HandlePropertyUtil.getSensorTaskProperties(handleInfoBean);
                    break;
                case "2":
                    if("2".equals(privilegeType))
                        properties = HandlePropertyUtil.getSensorTaskProperties(handleInfoBean);
                    break;
                case "3":
                    if("2".equals(privilegeType))
                        properties = HandlePropertyUtil.getSensorTaskProperties(handleInfoBean);
                    else
                        properties = HandlePropertyUtil.getHandleProperties(handleInfoBean);
                    break;
                case "4":
                    if("1".equals(privilegeType)) {
                        properties = HandlePropertyUtil.getSensorProperties(handleInfoBean);
                        fireFightingLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                // Case "35" hides the status spinner but shows the call button. The spinner
                // listener is still attached, and only this classify sends processStatus at
                // commit.
                case "35":
                    properties = HandlePropertyUtil.getSensorProperties(handleInfoBean);
                    fireFightingLayout.setVisibility(View.VISIBLE);
                    fireStatusSpinner.setVisibility(View.GONE);
                    call.setVisibility(View.VISIBLE);
                    List<String> fireStatusList = new ArrayList<>();
                    fireStatusList.add("发现火情");
                    fireStatusList.add("未见火情");
                    fireStatusList.add("其他情况");
                    ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, fireStatusList);
                    statusAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    fireStatusSpinner.setAdapter(statusAdapter);
                    fireStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The int addition happens before the String concatenation, so the
                            // positions map to "3", "4" and "5". For example, position 1 gives 1+3
                            // = 4, then "4", not "13".
                            fireStatus = position + 3 + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            fireStatus = "";
                        }
                    });
                    break;
                // Cases "39", "40" and "41" set up the same three-item spinner as "35", but they
                // leave the spinner and the call button at their layout visibility.
                case "39":
                    properties = HandlePropertyUtil.getSensorProperties(handleInfoBean);
                    fireFightingLayout.setVisibility(View.VISIBLE);
                    List<String> fireStatusList1 = new ArrayList<>();
                    fireStatusList1.add("发现火情");
                    fireStatusList1.add("未见火情");
                    fireStatusList1.add("其他情况");
                    ArrayAdapter<String> statusAdapter1 = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, fireStatusList1);
                    statusAdapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    fireStatusSpinner.setAdapter(statusAdapter1);
                    fireStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            fireStatus = position + 3 + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            fireStatus = "";
                        }
                    });
                    break;
                case "40":
                    properties = HandlePropertyUtil.getSensorProperties(handleInfoBean);
                    fireFightingLayout.setVisibility(View.VISIBLE);
                    List<String> fireStatusList2 = new ArrayList<>();
                    fireStatusList2.add("发现火情");
                    fireStatusList2.add("未见火情");
                    fireStatusList2.add("其他情况");
                    ArrayAdapter<String> statusAdapter2 = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, fireStatusList2);
                    statusAdapter2.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    fireStatusSpinner.setAdapter(statusAdapter2);
                    fireStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            fireStatus = position + 3 + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            fireStatus = "";
                        }
                    });
                    break;
                case "41":
                    properties = HandlePropertyUtil.getSensorProperties(handleInfoBean);
                    fireFightingLayout.setVisibility(View.VISIBLE);
                    List<String> fireStatusList3 = new ArrayList<>();
                    fireStatusList3.add("发现火情");
                    fireStatusList3.add("未见火情");
                    fireStatusList3.add("其他情况");
                    ArrayAdapter<String> statusAdapter3 = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, fireStatusList3);
                    statusAdapter3.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    fireStatusSpinner.setAdapter(statusAdapter3);
                    fireStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            fireStatus = position + 3 + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            fireStatus = "";
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // Any non-null property list makes the fire-fighting layout visible, including for
        // classify values such as "1" and "3" that did not set it above.
        if(properties != null) {
            for (PropertyEntryBean propertyEntryBean : properties) {
                // Each entry is inflated with no parent and appended as a "name:" and value row,
                // in the order the list gives.
                View propertyView = View.inflate(getContext(), R.layout.item_info, null);
                TextView proKey = propertyView.findViewById(R.id.property_key);
                TextView proValue = propertyView.findViewById(R.id.property_value);
                proKey.setText(propertyEntryBean.getName() + ":");
                proValue.setText(propertyEntryBean.getValue());
                propertyList.addView(propertyView);
            }
            fireFightingLayout.setVisibility(View.VISIBLE);
        }
        commitBtn.setOnClickListener((View v) -> {
            int taskId = handleInfoBean.getTaskId();
            // A size of 1 or less means only the placeholder is present, so at least one picked
            // photo is required before anything is sent.
            if (imageList != null && imageList.size() <= 1){
                Toast.makeText(getActivity().getApplicationContext(),"必须选择图片才能提交", Toast.LENGTH_SHORT).show();
                return;
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // The task id, classify, privilegeType and the description text are sent for every
            // submission; the description may be empty.
            builder.addFormDataPart("id", taskId + "")
                    .addFormDataPart("privilegeClassify", classify)
                    .addFormDataPart("privilegeType", privilegeType)
                    .addFormDataPart("describe", resultDescriptionEdit.getText().toString());

            // 列表最后一项是添加图片的占位项，不上传
            for(int i=0;i<imageList.size() - 1;i++) {
                // Each image is compressed before upload. If compression or file access throws,
                // the error is logged and that image is left out, but the request is still sent
                // with the rest.
                try {

                    File fileTemp = new File(imageList.get(i));
                    Compressor compressor = new Compressor(getActivity());
                    File newFile = compressor.compressToFile(fileTemp);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
                    // All images share the part name "file", and each carries the original file's
                    // name rather than the compressed file's name.
                    builder.addFormDataPart("file", fileTemp.getName(), fileBody);
                } catch (Exception e){
                    Log.e(tag,e.getMessage());
                }
            }

            // Extra fields are sent only for privilegeType "1": classify "1" adds next_check_time
            // from the bean, and "35" adds processStatus, which is "" if the spinner never
            // reported a selection.
            if("1".equals(privilegeType)) {
                if(classify.equals("1"))
                    builder.addFormDataPart("next_check_time", handleInfoBean.getNext_check_time());
                else if(classify.equals("35"))
                    builder.addFormDataPart("processStatus", fireStatus);
            }

            MultipartBody requestBody = builder.build();

            MainService webService = RetrofitClient.getInstance().create(MainService.class);
            // This local Call named call hides the TextView field of the same name inside this
            // lambda.
            Call<UploadResultBean> call = webService.uploadResult(Uris.getInstance().getDispose(), requestBody);
            call.enqueue(new Callback<UploadResultBean>() {
                @Override
                public void onFailure(Call<UploadResultBean> call, Throwable t) {
                    // onFailure covers requests that got no usable response, such as network
                    // errors; the throwable's message is appended to the toast.
                    Toast.makeText(getContext(), "信息更新失败" + t.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<UploadResultBean> call, Response<UploadResultBean> response) {
                    // Only a result of 0 counts as success. A MessageEvent(true) is then posted on
                    // the default EventBus and this page is popped. Any other result, or a null
                    // from response.body(), shows the failure toast.
                    if(response.body() != null && response.body().getResult() == 0) {
                        Toast.makeText(getContext(), "信息更新成功", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new MessageEvent(true));
                        pop();
                    }
                    else
                        Toast.makeText(getContext(), "信息更新失败", Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the picker's request code 2 that the user confirmed are handled; a
        // cancelled pick leaves the current images unchanged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("select_result");
            if (selectedImages != null && selectedImages.size() > 0) {
                imagePath = selectedImages.get(0);
                // The whole list is rebuilt, not appended to, and the placeholder goes last again.
                // For example, picking ["a","b"] gives ["a","b",""].
                imageList.clear();
                imageList.add("");
                imageList.addAll(0,selectedImages);
                // imagePath and imageUri record only the first selected file.
                imageUri = Uri.fromFile(new File(imagePath)).toString();
                imageAdapter.updateData(imageList);
            }
        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The title is set each time the page becomes visible again, not only when it is first
        // created.
        setPageTitle("更新信息");
    }
}
