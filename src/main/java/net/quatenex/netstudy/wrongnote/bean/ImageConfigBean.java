/*
 * Holds what is known about one photographed page as it moves between screens: the original,
 * cropped and processed file paths, the paper's four boundary points, per-question crop
 * rectangles, rotation and correction angles, and colour and filter settings. It is Parcelable, so
 * it can travel in an Intent or Bundle. The Parcel constructor and writeToParcel must read and
 * write the fields in the same order and with matching types. Most getters and setters store
 * values unchanged. The exceptions are the test-paper flag, the rotation and the crop rectangle
 * list, noted below.
 */
package net.quatenex.netstudy.wrongnote.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 存储原始图片以及经过处理后的图片的基础信息的实体类
 */

public class ImageConfigBean implements Parcelable {
    private String originalImagePath;//原始图片路径
    private String cropImagePath;//剪切后的图片路径
    private String processedImagePath;//经过本地算法处理后的图片路径
    private PointF[] testPaperBoundary;//纸张边缘四个点的坐标
    /**
     * Starts as an empty list and has no setter; callers add rectangles to the list returned by
     * getCropRectList().
     */
    private ArrayList<RectF> cropRectList=new ArrayList<>();//具体到每道题的坐标
    private RectF cropRect;//剪切的边界信息
    private float rotate;//旋转的角度
    private float adjustAngle;//矫正的角度
    /**
     * Kept as a byte rather than a boolean so it can go through Parcel.writeByte; getIsTestPager
     * treats only 1 as true.
     */
    private byte isTestPager;//是否为试卷，试题
    private int removeColorMode;//记录切除的分别是红色还是蓝色
    private int bitmapColorMode;//记录图片切回是彩色或者灰度
    private int bitmapFilterValue;//图片滤镜使用的值
    private ArrayList<String> cropQuestionPathList =new ArrayList<>();//当模式为处理多张照片时，剪切后的图片路径集合
    private ArrayList<String> cropOriginalQuestionPathList =new ArrayList<>();
    public ImageConfigBean() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; moving, adding or removing a
     * read on only one side shifts every later field onto the wrong bytes.
     */
    protected ImageConfigBean(Parcel in) {
        originalImagePath = in.readString();
        cropImagePath = in.readString();
        processedImagePath = in.readString();
        // Pairs with writeTypedArray; a null boundary array written there comes back as null here.
        testPaperBoundary = in.createTypedArray(PointF.CREATOR);
        cropRectList = in.createTypedArrayList(RectF.CREATOR);
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        rotate = in.readFloat();
        adjustAngle = in.readFloat();
        isTestPager = in.readByte();
        removeColorMode=in.readInt();
        bitmapColorMode=in.readInt();
        bitmapFilterValue=in.readInt();
        cropQuestionPathList=in.createStringArrayList();
        cropOriginalQuestionPathList=in.createStringArrayList();
    }

    /**
     * Lets the framework rebuild single beans, and arrays of them, from a Parcel.
     */
    public static final Creator<ImageConfigBean> CREATOR = new Creator<ImageConfigBean>() {
        @Override
        public ImageConfigBean createFromParcel(Parcel in) {
            return new ImageConfigBean(in);
        }

        @Override
        public ImageConfigBean[] newArray(int size) {
            return new ImageConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalImagePath);
        dest.writeString(cropImagePath);
        dest.writeString(processedImagePath);
        dest.writeTypedArray(testPaperBoundary,flags);
        dest.writeTypedList(cropRectList);
        dest.writeParcelable(cropRect, flags);
        dest.writeFloat(rotate);
        dest.writeFloat(adjustAngle);
        dest.writeByte(isTestPager);
        dest.writeInt(removeColorMode);
        dest.writeInt(bitmapColorMode);
        dest.writeInt(bitmapFilterValue);
        dest.writeStringList(cropQuestionPathList);
        dest.writeStringList(cropOriginalQuestionPathList);
    }

    public boolean getIsTestPager() {
        // Any stored byte other than 1, including the default 0, reads as false.
        return isTestPager==1;
    }

    public void setIsTestPager(boolean testPager) {
        if(testPager){
            isTestPager=1;
        }else{
            isTestPager=0;
        }
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getCropImagePath() {
        return cropImagePath;
    }

    public void setCropImagePath(String cropImagePath) {
        this.cropImagePath = cropImagePath;
    }

    public String getProcessedImagePath() {
        return processedImagePath;
    }

    public void setProcessedImagePath(String processedImagePath) {
        this.processedImagePath = processedImagePath;
    }

    public PointF[] getTestPaperBoundary() {
        return testPaperBoundary;
    }

    public void setTestPaperBoundary(PointF[] testPaperBoundary) {
        this.testPaperBoundary = testPaperBoundary;
    }

    public ArrayList<RectF> getCropRectList() {
        // Creates the list on demand if it is null, so callers always get a list they can add to.
        if(cropRectList==null){
            cropRectList=new ArrayList<>();
        }
        return cropRectList;
    }


    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        // Folds exactly 360 to 0 so a full turn counts as no rotation; other values pass through,
        // e.g. 360 becomes 0, 90 stays 90 and 450 stays 450.
        this.rotate = rotate==360?0:rotate;
    }

    public float getAdjustAngle() {
        return adjustAngle;
    }

    public void setAdjustAngle(float adjustAngle) {
        this.adjustAngle = adjustAngle;
    }


    public int getRemoveColorMode() {
        return removeColorMode;
    }

    public void setRemoveColorMode(int removeColorMode) {
        this.removeColorMode = removeColorMode;
    }

    public int getBitmapColorMode() {
        return bitmapColorMode;
    }

    public void setBitmapColorMode(int bitmapColorMode) {
        this.bitmapColorMode = bitmapColorMode;
    }

    public int getBitmapFilterValue() {
        return bitmapFilterValue;
    }

    public void setBitmapFilterValue(int bitmapFilterValue) {
        this.bitmapFilterValue = bitmapFilterValue;
    }

    public ArrayList<String> getCropQuestionPathList() {
        // Returns the bean's own list, so changes the caller makes to it are seen by the bean and
        // written when it is parcelled.
        return cropQuestionPathList;
    }

    public void setCropQuestionPathList(ArrayList<String> cropQuestionPathList) {
        this.cropQuestionPathList = cropQuestionPathList;
    }

    public ArrayList<String> getCropOriginalQuestionPathList() {
        return cropOriginalQuestionPathList;
    }

    public void setCropOriginalQuestionPathList(ArrayList<String> cropOriginalQuestionPathList) {
        this.cropOriginalQuestionPathList = cropOriginalQuestionPathList;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
