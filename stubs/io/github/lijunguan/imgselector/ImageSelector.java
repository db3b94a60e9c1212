// Stand-in for the imgselector image picker library: a fluent set-up that opens ImageSelectorActivity for a result.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

public class ImageSelector {

    /** Request code of the picker; the result arrives in the caller's onActivityResult. */
    public static final int REQUEST_SELECT_IMAGE = 0x1024;
    /** Result extra: ArrayList&lt;String&gt; of the chosen image files' paths. */
    public static final String SELECTED_RESULT = "selected_result";
    /** One image, returned with the confirm button. */
    public static final int SINGLE_MODE = 0;
    /** Up to maxCount images, returned with the confirm button. */
    public static final int MULTI_MODE = 1;

    static final String EXTRA_MODE = "imgselector.mode";
    static final String EXTRA_MAX_COUNT = "imgselector.max_count";
    static final String EXTRA_GRID_COLUMNS = "imgselector.grid_columns";
    static final String EXTRA_SHOW_CAMERA = "imgselector.show_camera";
    static final String EXTRA_TOOLBAR_COLOR = "imgselector.toolbar_color";

    private static final ImageSelector INSTANCE = new ImageSelector();

    private int selectModel = MULTI_MODE;
    private int maxCount = 9;
    private int gridColumns = 3;
    private boolean showCamera;
    private int toolbarColor = Color.DKGRAY;

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    /** SINGLE_MODE (0) or MULTI_MODE (1). */
    public ImageSelector setSelectModel(int selectModel) {
        this.selectModel = selectModel == SINGLE_MODE ? SINGLE_MODE : MULTI_MODE;
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public ImageSelector setGridColumns(int gridColumns) {
        this.gridColumns = Math.max(1, gridColumns);
        return this;
    }

    /** Stored only: the stand-in picker has no camera. */
    public ImageSelector setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** Background colour of the picker's top bar. */
    public ImageSelector setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    /** Opens the picker; activity gets RESULT_OK and SELECTED_RESULT for REQUEST_SELECT_IMAGE. */
    public void startSelect(Activity activity) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MODE, selectModel);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_GRID_COLUMNS, gridColumns);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
        activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }
}
