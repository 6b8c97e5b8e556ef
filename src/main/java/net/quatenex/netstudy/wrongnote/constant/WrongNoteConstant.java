/*
 * Shared string keys, their string values and integer request codes used to hand data between
 * screens of this module. They cover the image config list, the crop type and its two values, the
 * processing type and its values, the operate type, and whether bounds should be returned. The
 * request codes 100 to 103 tell apart which started screen a result came back from, so they must
 * stay distinct.
 */
package net.quatenex.netstudy.wrongnote.constant;

public class WrongNoteConstant {
    public static final String IMAGE_CONFIG_LIST = "imageConfigList";
    public static final String CROP_TYPE = "cropType";//判断剪切的类型：试题编辑或者多图片选择
    public static final String CROP_EDIT_QUESTION = "cropEditQuestion";
    public static final String ORIENTATION = "orientation";
    public static final String CROP_QUESTION = "cropQuestion";
    public static final String CROP_IMAGE = "cropImage";//拍照或者相册获取到图片集合

    public static final int REQUEST_CROP_QUESTION_CODE = 100;//图片剪切功能的开启code
    public static final int REQUEST_ADJUST_BOUNDS_CODE = 101;//边界调整功能的开启code
    public static final int REQUEST_CHOOSE_ALBUM_IMAGE_CODE = 102;//开启相册功能的开启code
    public static final int REQUEST_CHOOSE_MULTIPLE_IMAGE_CODE = 103;//选择多图的开启code



    public static final String PROCESSING_TYPE = "processingType";//处理界面组件的类型，试题或者试卷
    public static final String PROCESSING_QUESTION = "processingQuestion";//应用于处理试卷界面的组件
    public static final String PROCESSING_TEST_PAGER = "processingTestPager";
    public static final String OPERATE_TYPE = "operateType";
    public static final String OPERATE_DELETE = "operateDelete";
    public static final String NEED_RETURN_BOUNDS_RESULT = "needReturnBounds";
}
