/*
 * Builds the bitmap for the editing screen. Colour mode returns the given bitmap unchanged; other
 * modes filter the inherited mGrayBitmap and then wipe it with the processor.
 */
package net.quatenex.netstudy.wrongnote.ui;

import android.graphics.Bitmap;

import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.enums.ColorMode;
import net.quatenex.netstudy.wrongnote.util.WipeRedOrBlueProcessor;

/**
 * 编辑图片界面
 */
public class EditImageActivity extends BaseProcessingActivity {

    @Override
    public Bitmap getBitmapByConfig(Bitmap originalBmp, ImageConfigBean bean, WipeRedOrBlueProcessor processor) {
        if(originalBmp == null){
            return null;
        }
        if(bean.getBitmapColorMode() == ColorMode.COLOR.value){
            return originalBmp;
        }
        Bitmap filterBmp = getFilterBitmap(bean, mGrayBitmap);
        return getWipeBitmap(filterBmp,bean,processor);
    }
}
