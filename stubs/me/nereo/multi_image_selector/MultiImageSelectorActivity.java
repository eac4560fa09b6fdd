// Stand-in for MultiImageSelector (not served): lists image files to pick and returns their paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * With the JVM system property {@code multiimage.files} set (comma-separated paths) the picker
 * returns those paths at once (the first count of them), as if the user had picked them. Otherwise
 * it lists the .jpg/.jpeg/.png files in the public Pictures and DCIM folders and the app's own
 * Pictures folder, newest first; the user ticks up to count of them and taps 完成. Back cancels.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";

    private final List<File> images = new ArrayList<>();
    private ListView list;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9));
        // Unlike the library's picker, which has no such shortcut, this one skips its screen when
        // multiimage.files is set; blank entries are dropped before the count limit is applied.
        String given = System.getProperty("multiimage.files");
        if (given != null && !given.trim().isEmpty()) {
            ArrayList<String> paths = new ArrayList<>();
            for (String path : given.split(",")) {
                if (!path.trim().isEmpty() && paths.size() < count) {
                    paths.add(path.trim());
                }
            }
            finishWith(paths);
            return;
        }
        // The library finds images through the MediaStore, but this stub walks these folders and
        // their subfolders itself, so only .jpg, .jpeg and .png files on disk are listed, each
        // file once.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > count) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + count + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<String> paths = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < images.size(); i++) {
                if (checked.get(i)) {
                    paths.add(images.get(i).getAbsolutePath());
                }
            }
            finishWith(paths);
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        page.addView(done);
        setContentView(page);
        setTitle(names.isEmpty() ? "没有图片" : "选择图片");
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                if (!images.contains(file)) {
                    images.add(file);
                }
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }
}
