// Stand-in for the imgselector image picker library: the picker screen, a grid of the image files in the device's picture folders.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the image files (a few folders deep) under the public Pictures and DCIM folders and the app's
 * own pictures folder, newest first, by name. A tap checks or unchecks one, up to the maximum (one in
 * single mode); "确定" returns the checked paths as ImageSelector.SELECTED_RESULT with RESULT_OK.
 * The stand-in has no camera, so the show-camera option is not used.
 */
public class ImageSelectorActivity extends Activity {

    private final List<File> images = new ArrayList<>();
    private GridView grid;
    private TextView title;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        boolean single = in.getIntExtra(ImageSelector.EXTRA_MODE, ImageSelector.MULTI_MODE) == ImageSelector.SINGLE_MODE;
        maxCount = single ? 1 : Math.max(1, in.getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 9));

        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
        find(getExternalFilesDir(Environment.DIRECTORY_PICTURES), 0);
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : images) {
            names.add(f.getName());
        }

        title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setBackgroundColor(in.getIntExtra(ImageSelector.EXTRA_TOOLBAR_COLOR, Color.DKGRAY));

        grid = new GridView(this);
        grid.setNumColumns(in.getIntExtra(ImageSelector.EXTRA_GRID_COLUMNS, 3));
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (grid.getCheckedItemCount() > maxCount) {
                if (single) {
                    grid.clearChoices(); // the new choice replaces the old one
                    grid.setItemChecked(position, true);
                } else {
                    grid.setItemChecked(position, false);
                    Toast.makeText(this, "最多选 " + maxCount + " 张", Toast.LENGTH_SHORT).show();
                }
            }
            showCount();
        });

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<String> paths = new ArrayList<>();
            SparseBooleanArray checked = grid.getCheckedItemPositions();
            for (int i = 0; i < images.size(); i++) {
                if (checked.get(i)) {
                    paths.add(images.get(i).getAbsolutePath());
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECTED_RESULT, paths));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
        showCount();
    }

    private void showCount() {
        title.setText("已选 " + grid.getCheckedItemCount() + "/" + maxCount);
    }

    /** Adds the image files in dir and its sub-folders (at most three levels down; hidden ones skipped). */
    private void find(File dir, int depth) {
        File[] files = dir == null || depth > 3 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (name.startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                find(f, depth + 1);
            } else if (name.matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                images.add(f);
            }
        }
    }
}
