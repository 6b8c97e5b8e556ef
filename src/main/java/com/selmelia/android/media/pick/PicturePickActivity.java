/*
 * Runs in one of two modes chosen by the media type extra. In preview mode it shows the given
 * paths or URLs in a swipeable pager and closes on a tap. In pick mode it collects jpg, jpeg and
 * png files from the public DCIM and Pictures folders and their subfolders, shows them in a grid,
 * and toggles each tapped path in the shared Selection list up to the max count. Confirm copies
 * that list, optionally recompresses it, then either hands it to the installed HookPickOperated or
 * returns it under PicturePick.EXTRA_RESULT.
 */
package com.selmelia.android.media.pick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.selmelia.android.media.PicturePick;
import com.selmelia.android.media.pick.custom.HookPickOperated;
import com.selmelia.android.media.pick.custom.HookPickUtil;
import com.selmelia.android.media.seletion.Selection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图片选择页：列出相册（DCIM、Pictures）中的图片，多选后确定；或预览给定的图片列表。
 * 安装了 HookPickOperated 时，确定、返回和页面结果交给它处理。
 */
public class PicturePickActivity extends Activity {
    /**
     * These keys must match the ones PicturePick writes; a missing extra falls back to the
     * defaults read below: 4 columns, 9 images, no compression, image mode, item 0.
     */
    public static final String SPAN_COUNT = "span_count";
    public static final String MAX_COUNT = "max_count";
    public static final String COMPRESS = "compress";
    public static final String MEDIA_TYPE = "media_type";
    public static final String CURRENT_ITEM = "current_item";
    public static final String PREVIEW_LIST = "preview_list";

    /**
     * Absolute paths in scan order; grid positions index into this list.
     */
    private final ArrayList<String> mImages = new ArrayList<>();
    private int mMaxCount;
    /**
     * Stays null in preview mode, which onBackPressed uses to tell the two modes apart.
     */
    private Button mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Preview mode returns early: mMaxCount stays 0, nothing is scanned and the shared
        // selection is left as it was.
        if (intent.getIntExtra(MEDIA_TYPE, PicturePick.TYPE_IMAGE) == PicturePick.TYPE_PREVIEW) {
            showPreview(intent.getStringArrayListExtra(PREVIEW_LIST), intent.getIntExtra(CURRENT_ITEM, 0));
            return;
        }
        mMaxCount = intent.getIntExtra(MAX_COUNT, 9);
        // The selection lives in the Selection singleton, so it is cleared only on a fresh start;
        // after a recreation the earlier picks are kept and shown checked.
        if (savedInstanceState == null) {
            Selection.getInstance().getSelectArray().clear();
        }
        // DCIM is scanned first, so its images come before those under Pictures in the grid.
        scanImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        scanImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> onBackPressed());
        TextView title = new TextView(this);
        title.setText(mImages.isEmpty() ? "相册中没有图片" : "选择图片");
        title.setGravity(Gravity.CENTER);
        mConfirm = new Button(this);
        mConfirm.setOnClickListener(v -> onConfirm());
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mConfirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra(SPAN_COUNT, 4));
        grid.setAdapter(new ImageAdapter());
        // Height 0 with weight 1 lets the grid take all the space under the bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Gives mConfirm its first label, e.g. "完成(0/9)" with the default limit.
        updateConfirm();
    }

    /**
     * Walks dir depth first, sorting each folder's entries by path so the order is stable. A null
     * dir, a plain file or an unreadable folder gives null from listFiles and is skipped. The
     * extension test ignores case: "IMG_1.JPG" is kept, "clip.mp4" is not.
     */
    private void scanImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scanImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                mImages.add(file.getAbsolutePath());
            }
        }
    }

    private void updateConfirm() {
        // Example: three picks with a limit of 9 read "完成(3/9)".
        mConfirm.setText("完成(" + Selection.getInstance().getSelectArray().size() + "/" + mMaxCount + ")");
    }

    /**
     * Removing is always allowed; adding at the limit shows a toast instead. The checkbox is then
     * set from the list, not flipped, so it matches the selection even after a refused add.
     */
    private void toggle(String path, CheckBox check) {
        ArrayList<String> selected = Selection.getInstance().getSelectArray();
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= mMaxCount) {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        check.setChecked(selected.contains(path));
        updateConfirm();
    }

    private void onConfirm() {
        // A copy, so the hook or the result gets a snapshot that later toggles do not change.
        ArrayList<String> selected = new ArrayList<>(Selection.getInstance().getSelectArray());
        if (getIntent().getBooleanExtra(COMPRESS, false)) {
            selected = compress(selected);
        }
        HookPickOperated hook = HookPickUtil.getHook();
        // With a hook installed the hook decides what happens next; this screen sets no result and
        // does not finish on its own.
        if (hook != null) {
            hook.onConfirm(this, selected);
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(PicturePick.EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    /** 压缩为 JPEG（质量 80）放到缓存目录 */
    private ArrayList<String> compress(ArrayList<String> paths) {
        // Writes one cache file per input, named from the current time and the output index, e.g.
        // pick_<ms>_0.jpg then pick_<ms>_1.jpg, so names within a call do not collide. A file
        // BitmapFactory cannot decode yields null, the NullPointerException from compress lands in
        // the catch, and the original path takes its place. Output order matches input order.
        ArrayList<String> result = new ArrayList<>();
        for (String path : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            File out = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + result.size() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                result.add(out.getAbsolutePath());
            } catch (Exception e) {
                result.add(path);
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        HookPickOperated hook = HookPickUtil.getHook();
        // The hook handles back only in pick mode, where mConfirm exists, and receives the live
        // selection list, not a copy. Without a hook, or in preview mode, the default back
        // finishes the screen.
        if (hook != null && mConfirm != null) {
            hook.onBack(this, Selection.getInstance().getSelectArray());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the hook when one is installed; without a hook nothing more
        // is done with it here.
        super.onActivityResult(requestCode, resultCode, data);
        HookPickOperated hook = HookPickUtil.getHook();
        if (hook != null) {
            hook.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void showPreview(ArrayList<String> urls, int current) {
        ViewPager pager = new ViewPager(this);
        // A null list gives an empty pager instead of a crash.
        final ArrayList<String> list = urls == null ? new ArrayList<>() : urls;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's ImageView is also its key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PicturePickActivity.this);
                // Tapping any page closes the preview.
                image.setOnClickListener(v -> finish());
                Glide.with(PicturePickActivity.this).load(list.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages leaving the pager's offscreen window are removed here and rebuilt by
                // instantiateItem when they return.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Called after setAdapter so the index applies to the list; ViewPager clamps an index
        // outside the list into range.
        pager.setCurrentItem(current);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell already holds the ImageView at index 0 and the CheckBox at index 1;
            // only a new cell is built.
            FrameLayout item = (FrameLayout) convertView;
            if (item == null) {
                item = new FrameLayout(PicturePickActivity.this);
                // Cell height is the grid width over the column count, e.g. 1080 / 4 = 270 px. It
                // is computed only when a cell is created, and a grid not yet laid out has width
                // 0, which Math.max turns into 1 px.
                int size = parent.getWidth() / Math.max(1, ((GridView) parent).getNumColumns());
                item.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(size, 1)));
                ImageView image = new ImageView(PicturePickActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(PicturePickActivity.this);
                // The checkbox ignores taps so they reach the cell's listener, which goes through
                // toggle and its limit.
                check.setClickable(false);
                item.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = mImages.get(position);
            ImageView image = (ImageView) item.getChildAt(0);
            CheckBox check = (CheckBox) item.getChildAt(1);
            Glide.with(PicturePickActivity.this).load(path).into(image);
            // Re-read on every bind because a recycled cell may have shown another path.
            check.setChecked(Selection.getInstance().getSelectArray().contains(path));
            // A new listener per bind captures this position's path and checkbox.
            item.setOnClickListener(v -> toggle(path, check));
            return item;
        }
    }
}
