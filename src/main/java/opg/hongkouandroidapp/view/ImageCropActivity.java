/*
 * Crops an image whose file path arrives in the image_crop extra and returns the result to the
 * caller. onCreate shows the image in the crop view and sets up a 192x192 save target; the commit
 * button starts the crop, and the registered CropIwaResultReceiver reports back through
 * onCropSuccess or onCropFailed. On success the saved path goes back under the same image_crop key
 * with RESULT_OK; the toolbar home button returns RESULT_CANCELED.
 */
package opg.hongkouandroidapp.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;

import java.io.File;

import opg.hongkouandroidapp.utilslibrary.util.DirUtils;
import opg.hongkouandroidapp.utilslibrary.util.Utils;
import opg.putuoandroidapp.specify.R;

/**
 * 图片裁剪
 */
public class ImageCropActivity extends AppCompatActivity implements   CropIwaResultReceiver.Listener {

    private CropIwaView cropView;
    private CropIwaSaveConfig saveConfig;
    private CropIwaResultReceiver resultReceiver;
    private Button commitButton;

    /**
     * 获取Android N FileProvider URI
     * @param file
     * @return
     */
    public static Uri toContentUri(File file) {
        // From Android N on, a content uri from FileProvider is used, with the authority built as
        // the package name plus .fileprovider; it must match a provider declared for the app, or
        // getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = Utils.getContext().getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(Utils.getContext(),authority,file);
        } else {
            return Uri.fromFile(file);
        }
    }


    @Override
    public void onCropSuccess(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra("image_crop",uri.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onCropFailed(Throwable throwable) {
        // The activity stays open, so the user can try again.
        Toast.makeText(this,"图片剪裁失败", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_crop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("图片剪裁");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Requires the image_crop extra holding a file path; without extras getExtras returns null
        // and this line throws.
        Uri imageUri = toContentUri(new File(getIntent().getExtras().getString("image_crop")));
        commitButton    = findViewById(R.id.commit);
        //  绑定事件
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  根据预设的保存方式
                cropView.crop(saveConfig);
            }
        });

        // 裁剪结果的保存位置
        Uri uri = Uri.fromFile(new File(DirUtils.getDirectory(getApplicationContext()),imageUri.getLastPathSegment()));
        //  设置保存的配置信息
        saveConfig = new CropIwaSaveConfig.Builder(uri).setSize(192,192).build();
        cropView = findViewById(R.id.crop_view);
        cropView.setImageUri(imageUri);

        // Registered here and unregistered in onDestroy, so results reach this activity only while
        // it exists.
        resultReceiver = new CropIwaResultReceiver();
        resultReceiver.setListener(this);
        resultReceiver.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultReceiver.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home sets RESULT_CANCELED before finishing, so the caller can tell a cancel from
                // a successful crop.
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
