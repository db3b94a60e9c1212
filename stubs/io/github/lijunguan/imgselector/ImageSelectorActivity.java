// Stand-in for the imgselector image picker library: the picker screen, a grid of the image files in the device's picture folders.
package io.github.lijunguan.imgselector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the images under the public Pictures and DCIM folders and the app's own pictures folder,
 * newest first. A tap selects or unselects (in single mode it returns at once); "确定" returns the
 * selected paths as ImageSelector.SELECTED_RESULT with RESULT_OK. Back returns RESULT_CANCELED.
 * Views are built in code, so the picker needs no layout resources.
 */
public class ImageSelectorActivity extends Activity {

    private static final String TAG = "ImageSelector";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_READ_PERMISSION = 2;
    private static final int MAX_DEPTH = 4;
    private static final String STATE_SELECTED = "imgselector.selected";
    private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    private static final ExecutorService WORKER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "imgselector");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private int mode;
    private int maxCount;
    private int columns;
    private TextView titleView;
    private Button confirmButton;
    private GridView grid;
    private ImageAdapter adapter;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getIntExtra(ImageSelector.EXTRA_MODE, ImageSelector.MULTI_MODE);
        maxCount = mode == ImageSelector.SINGLE_MODE ? 1 : Math.max(1, intent.getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 9));
        columns = Math.max(1, intent.getIntExtra(ImageSelector.EXTRA_GRID_COLUMNS, 3));
        boolean showCamera = intent.getBooleanExtra(ImageSelector.EXTRA_SHOW_CAMERA, false);
        int barColor = intent.getIntExtra(ImageSelector.EXTRA_TOOLBAR_COLOR, Color.DKGRAY);
        if (savedInstanceState != null) {
            ArrayList<String> kept = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (kept != null) {
                selected.addAll(kept);
            }
        }
        setContentView(buildViews(showCamera, barColor));
        updateTitle();
        askForReadPermission();
        scan();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTED, selected);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private View buildViews(boolean showCamera, int barColor) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(barColor);
        bar.setPadding(dp(12), 0, dp(4), 0);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (showCamera) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(v -> takePhoto());
            bar.addView(camera, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mode != ImageSelector.SINGLE_MODE) {
            confirmButton = new Button(this);
            confirmButton.setText("确定");
            confirmButton.setOnClickListener(v -> finishWithSelection());
            bar.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        FrameLayout body = new FrameLayout(this);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setPadding(dp(2), dp(2), dp(2), dp(2));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onImageTapped(images.get(position)));
        body.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setEmptyView(empty);
        return root;
    }

    private void onImageTapped(String path) {
        if (mode == ImageSelector.SINGLE_MODE) {
            selected.clear();
            selected.add(path);
            finishWithSelection();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        if (mode == ImageSelector.SINGLE_MODE) {
            titleView.setText("选择图片");
        } else {
            titleView.setText("选择图片 (" + selected.size() + "/" + maxCount + ")");
            confirmButton.setEnabled(!selected.isEmpty());
        }
    }

    private void finishWithSelection() {
        Intent result = new Intent();
        result.putStringArrayListExtra(ImageSelector.SELECTED_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, result);
        finish();
    }

    // ---- finding images ----

    private void askForReadPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String permission = Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_READ_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scan();
        }
    }

    private List<File> pictureFolders() {
        List<File> folders = new ArrayList<>();
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        File own = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (own != null) {
            folders.add(own);
        }
        folders.add(new File(getFilesDir(), Environment.DIRECTORY_PICTURES));
        return folders;
    }

    private void scan() {
        final List<File> folders = pictureFolders();
        WORKER.execute(() -> {
            Map<String, File> found = new LinkedHashMap<>();
            for (File folder : folders) {
                collect(folder, 0, found);
            }
            final List<File> files = new ArrayList<>(found.values());
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            final List<String> paths = new ArrayList<>();
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
            mainHandler.post(() -> {
                if (destroyed) {
                    return;
                }
                images.clear();
                images.addAll(paths);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private static void collect(File folder, int depth, Map<String, File> found) {
        if (folder == null || depth > MAX_DEPTH) {
            return;
        }
        File[] entries;
        try {
            entries = folder.listFiles();
        } catch (SecurityException e) {
            return;
        }
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            if (entry.getName().startsWith(".")) {
                continue;
            }
            if (entry.isDirectory()) {
                collect(entry, depth + 1, found);
            } else if (isImage(entry.getName()) && entry.length() > 0) {
                found.put(entry.getAbsolutePath(), entry);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ending : IMAGE_ENDINGS) {
            if (lower.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    // ---- camera ----

    private void takePhoto() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        Parcelable photo = data == null ? null : data.getParcelableExtra("data");
        if (!(photo instanceof Bitmap)) {
            Toast.makeText(this, "没有拿到照片", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = savePhoto((Bitmap) photo);
        if (path == null) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        images.remove(path);
        images.add(0, path);
        adapter.notifyDataSetChanged();
        onImageTapped(path);
    }

    /** Writes the camera's picture as a JPEG in the app's pictures folder; returns its path or null. */
    private String savePhoto(Bitmap photo) {
        File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!photo.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot save photo", e);
            return null;
        }
        return file.getAbsolutePath();
    }

    // ---- grid ----

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void loadThumbnail(final String path, final ImageView view, final int targetPx) {
        view.setTag(path);
        Bitmap cached = thumbnails.get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        WORKER.execute(() -> {
            final Bitmap bitmap = decodeSampled(path, targetPx);
            mainHandler.post(() -> {
                if (bitmap == null || destroyed) {
                    return;
                }
                thumbnails.put(path, bitmap);
                if (path.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap decodeSampled(String path, int targetPx) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        while (shortSide / (sample * 2) >= Math.max(1, targetPx)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A cell as tall as it is wide. */
    private static final class SquareCell extends FrameLayout {
        SquareCell(Activity context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private final class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareCell cell;
            ImageView image;
            TextView badge;
            if (convertView instanceof SquareCell) {
                cell = (SquareCell) convertView;
                image = (ImageView) cell.getChildAt(0);
                badge = (TextView) cell.getChildAt(1);
            } else {
                cell = new SquareCell(ImageSelectorActivity.this);
                image = new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                badge = new TextView(ImageSelectorActivity.this);
                badge.setGravity(Gravity.CENTER);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.rgb(0x2E, 0x7D, 0x32));
                circle.setStroke(dp(1), Color.WHITE);
                badge.setBackground(circle);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END);
                lp.setMargins(0, dp(4), dp(4), 0);
                cell.addView(badge, lp);
            }
            String path = images.get(position);
            int order = selected.indexOf(path);
            badge.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
            badge.setText(order >= 0 ? String.valueOf(order + 1) : "");
            image.setAlpha(order >= 0 ? 0.6f : 1f);
            int cellPx = parent.getWidth() > 0 ? parent.getWidth() / columns : dp(120);
            loadThumbnail(path, image, cellPx);
            return cell;
        }
    }
}
