/*
 * Builds and manages the row of virtual-background choices in the activity's itemsLayout, plus the
 * renderer surface placed in videoLayout. initItem clears the row and adds the fixed entries
 * followed by saved local images; loadItem and addLocalBgItem add more, and updateItem refreshes
 * an entry once its file is ready. Each entry is a VBgItem held in m_items in the same order as
 * its view in itemsLayout, so a list index is also a view index. Clicks go through onItemClicked,
 * which either opens the album or applies the background through VirtualBackgroundMgr and moves
 * the selection border. CustomizedBgCopy copies a picked image into the customized directory and
 * adds and selects it; every method that looks up views needs m_context to be the Activity hosting
 * them.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import pelbezo.av.AVEngine;
import pelbezo.common.AlbumCom;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.VirtualBackgroundMgr;
import pelbezo.imeeting.iMeetingApp;

public class VirtualBackgroundController {

    /**
     * One entry of the row: the views from one inflated item layout plus its url, backing image
     * file, type and click flag. It is an inner class so its listeners can reach m_items and
     * m_context.
     */
    public final class VBgItem
    {
        RelativeLayout layout;
        ImageButton imageButton;
        ImageView selBorder;
        ImageButton localImgDeleteButton;

        LinearLayout bokehTextLayout;

        /**
         * url is the key that onItemClicked and updateItem match on, while imageFileName is the
         * file handed to VirtualBackgroundMgr and compared with the current background path.
         */
        String url = "";
        String imageFileName = "";
        int itemType = 0;
        /**
         * addItem sets this true for every type except downloaded entries, which stay unclickable
         * until updateItem enables them.
         */
        boolean enabled = false;

        /**
         * Must run after addItem has assigned the view fields, since both listeners are set on
         * those buttons.
         */
        public void setOnClickListener()  {

            imageButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(enabled) {
                        onItemClicked(url, itemType);
                    }
                }
            });

            localImgDeleteButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only local entries can be deleted; the delete button is made visible only
                    // for that type.
                    if (itemType == VirtualBackgroundMgr.VBG_LOCALED) {
                        // The entry is removed from both m_items and itemsLayout so the list and
                        // view indexes stay matched.
                        m_items.remove(VBgItem.this);
                        if (m_context != null) {
                            LinearLayout itemsLayout = ((VirtualBackgroundActivity) m_context).findViewById(R.id.itemsLayout);
                            itemsLayout.removeView(layout);

                            // If the deleted entry was the selected one, selection falls back to
                            // index 0, which addItemInit always fills with the "none" entry whose
                            // url is empty.
                            if (selBorder.getVisibility() == View.VISIBLE) {
                                VBgItem firstItem = m_items.get(0);
                                onItemClicked(firstItem.url, firstItem.itemType);
                            }

                            // The file is deleted only after the row and the selection have been
                            // updated.
                            VirtualBackgroundMgr.getInstance().deleteLocalImg(imageFileName);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same order as the children of itemsLayout; addItem inserts into both at the same index.
     */
    private List<VBgItem> m_items = new ArrayList<>();
    private Context m_context = null;

    private SurfaceView m_surfaceView = null;
    private SurfaceHolder m_surfaceHolder = null;

    public VirtualBackgroundController(Context context) {
        m_context = context;
    }

    /**
     * Must be called before getSurfaceView or getSurfaceHolder, which otherwise return null.
     */
    public void initSurfaceView() {
        m_surfaceView = AVEngine.CreateRendererView(m_context);
        m_surfaceHolder = m_surfaceView.getHolder();

        m_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        LinearLayout videoLayout = ((Activity)m_context).findViewById(R.id.videoLayout);
        videoLayout.addView(m_surfaceView);
    }

    public SurfaceView getSurfaceView() {
        return m_surfaceView;
    }

    public SurfaceHolder getSurfaceHolder() {
        return m_surfaceHolder;
    }

    /**
     * Decides whether the two blank spacer layouts show. The frame is fitted once to the whole
     * parent and once to the parent minus a fixed dp margin (230.5 on pads, 223 otherwise),
     * keeping aspect ratio with the smaller of the two scale factors.
     */
    public void checkCameraViewSize(int width, int height) {
        // Zero or negative frame sizes, or no context, leave the spacers unchanged.
        if(width<=0 || height<=0 || m_context == null) return;
        Activity Ac = (Activity)m_context;
        RelativeLayout videoLayoutParent = Ac.findViewById(R.id.videoLayoutParent);
        RelativeLayout videoBlankLayout1 = Ac.findViewById(R.id.videoBlankLayout1);
        RelativeLayout videoBlankLayout2 = Ac.findViewById(R.id.videoBlankLayout2);
        if (videoLayoutParent == null || videoBlankLayout1 == null || videoBlankLayout2 == null) return;

        int parentWidth  = videoLayoutParent.getWidth();
        int parentHeight = videoLayoutParent.getHeight();
        float scaleW = (float)parentWidth/(float)width;
        float scaleH = (float)parentHeight/(float)height;
        float scale = scaleW>scaleH?scaleH:scaleW;
        int viewWidth = (int)((float)width * scale);
        int viewHeight = (int)((float)height * scale);


        int maxSuitableViewWidth = videoLayoutParent.getWidth();
        int maxSuitableViewHeight;
        if(VPUtils.isPadDevice()){
            maxSuitableViewHeight = (int)(videoLayoutParent.getHeight() - VPUtils.dip2px(230.5f));
        }else {
            maxSuitableViewHeight = (int)(videoLayoutParent.getHeight() - VPUtils.dip2px(223));
        }

        float maxScaleW = (float) maxSuitableViewWidth / (float) width;
        float maxScaleH = (float) maxSuitableViewHeight / (float) height;

        float maxScale = maxScaleW > maxScaleH ? maxScaleH : maxScaleW;

        int maxSuitableWidth = (int) ((float) width * maxScale);
        int maxSuitableHeight = (int) ((float) height * maxScale);

        // The reduced height never exceeds the parent height, so the first fit is at least as
        // large; they tie when width limits both. Example: parent 1080x1920, frame 640x360,
        // dip2px(223) = 669: both fits give 1080x607, so the spacers show; a 720x1280 frame gives
        // 1080x1920 against 703x1250, so they hide.
        if (viewWidth * viewHeight > maxSuitableWidth * maxSuitableHeight) {

                videoBlankLayout1.setVisibility(View.GONE);
                videoBlankLayout2.setVisibility(View.GONE);

        } else {
                videoBlankLayout1.setVisibility(View.VISIBLE);
                videoBlankLayout2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The row is rebuilt from nothing; m_items is cleared together with the views so indexes keep
     * matching.
     */
    public void initItem() {
        LinearLayout itemsLayout = ((Activity)m_context).findViewById(R.id.itemsLayout);
        itemsLayout.removeAllViews();
        m_items.clear();

        addItemInit();
    }

    /**
     * Downloaded entries are added with the loading icon and stay disabled until updateItem is
     * called with their url.
     */
    public void loadItem(List<String> urls) {
        for (String url: urls) {
            addItem(url, true, VirtualBackgroundMgr.VBG_DOWNLOADED);
        }
    }

    public void addLocalBgItem(String filePath) {
        addItem(filePath, false, VirtualBackgroundMgr.VBG_LOCALED);
    }

    /**
     * Fixed order: "none", the add-image entry (only with PERMISSION_ALL), blurred, then local
     * images from the customized directory.
     */
    private void addItemInit() {
        addItem("", false, VirtualBackgroundMgr.VBG_NONE);

        if(VirtualBackgroundMgr.getInstance().getVirtualBgPermission() == VirtualBackgroundMgr.PERMISSION_ALL){
            addItem(VirtualBackgroundMgr.CUSTOMIZED_URL, false, VirtualBackgroundMgr.VBG_CUSTOMIZED);
        }
        addItem(VirtualBackgroundMgr.BLURRED_URL, false, VirtualBackgroundMgr.VBG_BLURRED);

        if(VirtualBackgroundMgr.getInstance().getVirtualBgPermission() == VirtualBackgroundMgr.PERMISSION_ALL) {
            String dirPath = VirtualBackgroundMgr.getInstance().getCustomizedBgDirPath();
            File file = new File(dirPath);
            File[] subFileList = file.listFiles();
            // Files are sorted oldest first by lastModified. The comparator returns the sign, not
            // the long difference cast to int, so large gaps cannot overflow. Each local entry is
            // inserted directly after blurred, so the newest file ends up nearest to it.
            Arrays.sort(subFileList, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    if (o1.lastModified() - o2.lastModified() > 0) {
                        return 1;
                    } else if (o1.lastModified() == o2.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            for (File subball : subFileList) {
                if (!subball.isDirectory()) {
                    String fileName = subball.getName();
                    // Plain concatenation, so dirPath is expected to end with a separator.
                    fileName = dirPath + fileName;
                    // The suffix check is case-sensitive, so a name ending in ".PNG" is skipped.
                    if (fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                        addItem(fileName, false, VirtualBackgroundMgr.VBG_LOCALED);
                    }
                }
            }
        }
    }

    /**
     * Inflates one item, fills a VBgItem, chooses its icon, wires clicks, marks it selected if it
     * matches the current background, then inserts it into m_items and itemsLayout at the same
     * position.
     */
    private void addItem(String url, boolean bLoading, int itemType) {

        LayoutInflater inflater = LayoutInflater.from(m_context);
        View itemLayout = inflater.inflate(R.layout.virtual_background_item, null);
        VBgItem item = new VBgItem();
        item.url = url;
        item.itemType = itemType;
        // "None" and downloaded entries get their file path from the manager's download path for
        // the url; all other types use the url itself as the file.
        if (item.itemType == VirtualBackgroundMgr.VBG_NONE || item.itemType == VirtualBackgroundMgr.VBG_DOWNLOADED) {
            item.imageFileName = VirtualBackgroundMgr.getInstance().getDownloadBgFilePath(url);
        } else {
            item.imageFileName = item.url;
        }
        item.layout = itemLayout.findViewById(R.id.layout);
        item.selBorder = itemLayout.findViewById(R.id.selBorder);
        item.imageButton = itemLayout.findViewById(R.id.imageButton);
        item.localImgDeleteButton = itemLayout.findViewById(R.id.localImgDeleteButton);
        item.bokehTextLayout = itemLayout.findViewById(R.id.bokehTextLayout);

        if(item.itemType == VirtualBackgroundMgr.VBG_LOCALED) {
            item.localImgDeleteButton.setVisibility(View.VISIBLE);
        }

        if(item.itemType == VirtualBackgroundMgr.VBG_BLURRED) {
            item.bokehTextLayout.setVisibility(View.VISIBLE);
        }

        // "None" and add-image entries keep the layout's own scale type; every other type is
        // stretched with FIT_XY.
        if(item.itemType == VirtualBackgroundMgr.VBG_NONE || item.itemType == VirtualBackgroundMgr.VBG_CUSTOMIZED) {

        }else {
            item.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        setItemImage(item.imageButton, item.imageFileName, item.itemType, bLoading);

        item.setOnClickListener();

        if (item.itemType != VirtualBackgroundMgr.VBG_DOWNLOADED) {
            item.enabled = true;
        }

        settingBgSelected(item);

        LinearLayout itemsLayout = ((Activity)m_context).findViewById(R.id.itemsLayout);
        // Example: with [none, add, blurred, a], adding local b gives index 3 and [none, add,
        // blurred, b, a]. If no blurred entry exists, the local entry is neither stored nor shown.
        if (item.itemType == VirtualBackgroundMgr.VBG_LOCALED) {
            // local images are inserted right after the blurred item
            for (VBgItem stuItem: m_items) {
                if (stuItem.itemType == VirtualBackgroundMgr.VBG_BLURRED) {
                    int index = m_items.indexOf(stuItem);
                    index++;
                    if (index != -1) {
                        m_items.add(index, item);
                        itemsLayout.addView(item.layout, index);
                    }

                    break;
                }
            }
        } else {
            m_items.add(item);
            itemsLayout.addView(item.layout);
        }

    }

    /**
     * The image is redrawn with bLoading false, so a missing file now shows the error icon. The
     * border is rechecked for every entry, not only the matching one.
     */
    public void updateItem(String url) {
        for(VBgItem item: m_items) {
            if(item.url.equals(url)) {
                setItemImage(item.imageButton, item.imageFileName, item.itemType,false);
                item.enabled = true;
            }
            settingBgSelected(item);
        }
    }

    /**
     * The add-image type only opens the album, and only with PERMISSION_ALL. For any other type,
     * each entry whose url matches gets the border and is applied and saved; all others, and
     * always the add-image entry, lose it.
     */
    public void onItemClicked(String url, int itemType) {
        if(itemType == VirtualBackgroundMgr.VBG_CUSTOMIZED) {
            if(VirtualBackgroundMgr.getInstance().getVirtualBgPermission() == VirtualBackgroundMgr.PERMISSION_ALL) {
                AlbumCom.doIntoAlbum((Activity)m_context);
            }
        }else{
            for (VBgItem item: m_items) {
                if(item.itemType != VirtualBackgroundMgr.VBG_CUSTOMIZED) {
                    if(item.url.equals(url)) {
                        item.selBorder.setVisibility(View.VISIBLE);

                        VirtualBackgroundMgr.getInstance().setVirtualBackground(item.imageFileName, item.itemType);
                        VirtualBackgroundMgr.getInstance().saveVirtualBackgroundConfig();
                    }else{
                        item.selBorder.setVisibility(View.INVISIBLE);
                    }
                }else{
                    item.selBorder.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Opens the uri for reading and decodes it to ask the manager whether the image already
     * exists. If not, it copies the raw bytes into the customized directory, then adds and selects
     * the new entry. Failures post a tip through a Handler on the calling thread's Looper.
     */
    public void CustomizedBgCopy(Uri uri) {
        ParcelFileDescriptor pfd = null;

        try {
            pfd = m_context.getContentResolver().openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            new Handler().post(new Runnable() {
                public void run() {
                    iMeetingApp.getInstance().showAppTips("背景使用失败");
                }
            });
        }

        if(pfd != null) {
            FileDescriptor fd = pfd.getFileDescriptor();

            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
            if(VirtualBackgroundMgr.getInstance().isBitmapExists(bitmap)) {
                new Handler().post(new Runnable() {
                    public void run() {
                        iMeetingApp.getInstance().showAppTips("背景已存在，请重新选择背景");
                    }
                });
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                String dirPath = VirtualBackgroundMgr.getInstance().getCustomizedBgDirPath();
                // The copy is always named with a fresh GUID and a ".jpg" suffix, whatever the
                // source format; the bytes are not re-encoded.
                String newFileName = dirPath + VPUtils.generateGUID() + ".jpg";

                boolean bRet = true;
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(fd);
                    out = new FileOutputStream(newFileName);
                    // Copies in 1024-byte chunks until read returns -1.
                    byte[] buf = new byte[1024];
                    int index = 0;
                    while((index=in.read(buf)) != -1) {
                        out.write(buf, 0, index);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    bRet = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    bRet = false;
                }finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // bRet turns false on any open, read or write exception; errors while closing the
                // streams do not change it.
                if(bRet) {
                    addLocalBgItem(newFileName);
                    // The new entry's url is newFileName, so this call selects it and applies it
                    // as the background.
                    onItemClicked(newFileName, VirtualBackgroundMgr.VBG_LOCALED);
                }else{
                    new Handler().post(new Runnable() {
                        public void run() {
                            iMeetingApp.getInstance().showAppTips("背景使用失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * A built-in icon from getItemIcon is preferred. Only when it returns null is the file itself
     * decoded and shown rounded, with the button background cleared. OutOfMemoryError and other
     * exceptions are caught, leaving the button's current image.
     */
    private void setItemImage(ImageButton imageButton, String pathName, int itemType, boolean bLoading) {
        Bitmap bitmap = getItemIcon(pathName, itemType, bLoading);
        if(bitmap != null) {
            imageButton.setImageBitmap(bitmap);
        }else{
            try {
                bitmap = BitmapFactory.decodeFile(pathName);

                RoundImageDrawable roundImageDrawable = new RoundImageDrawable(bitmap);
                imageButton.setImageDrawable(roundImageDrawable);
                imageButton.setBackground(null);

            }catch(OutOfMemoryError e) {
                e.printStackTrace();
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null result means "show the file itself". Fixed types always get a resource icon. Local
     * and downloaded entries get the error icon when the path is empty or missing, and downloaded
     * ones get the loading icon while bLoading is true.
     */
    private Bitmap getItemIcon(String filePath, int itemType, boolean bLoading) {
        Bitmap bm = null;
        switch(itemType) {
            case VirtualBackgroundMgr.VBG_NONE: { //无
                bm = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.virtual_background_noitem_icon);
                break;
            }

            case VirtualBackgroundMgr.VBG_CUSTOMIZED: { //添加
                bm = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.virtual_background_add_icon);
                break;
            }

            case VirtualBackgroundMgr.VBG_LOCALED: { //自定义图片，文件不存在时显示错误图标
                if(filePath.isEmpty() || !VPUtils.isFilePathExists(filePath)) {
                    bm = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.virtual_background_item_error);
                }
                break;
            }
            case VirtualBackgroundMgr.VBG_BLURRED: { //虚化
                 bm = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.virtual_background_item_bokeh);
                break;
            }
            case VirtualBackgroundMgr.VBG_DOWNLOADED:{ //加载状态
                if (bLoading) {
                    bm = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.virtual_background_item_loading);
                } else if (filePath.isEmpty() || !VPUtils.isFilePathExists(filePath)){
                    bm = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.virtual_background_item_error);
                }
                break;
            }
        }

        return bm;
    }


    /**
     * Selected means the entry's imageFileName equals the manager's current background path; the
     * add-image entry is never shown as selected.
     */
    private void settingBgSelected(VBgItem item) {
        String virtualBackgroundPath = VirtualBackgroundMgr.getInstance().getVirtualBackgroundPath();
        if(item.itemType != VirtualBackgroundMgr.VBG_CUSTOMIZED && item.imageFileName.equals(virtualBackgroundPath)) {
            item.selBorder.setVisibility(View.VISIBLE);
        }else{
            item.selBorder.setVisibility(View.INVISIBLE);
        }
    }

}
