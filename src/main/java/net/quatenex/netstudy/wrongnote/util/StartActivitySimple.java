/*
 * Builds the intents that carry image configs to the crop, processing, bounds-adjustment and
 * add-question screens, and sets the results those screens send back. Every image extra uses the
 * key "imageConfigList" as a parcelable array list; a single config is first wrapped into a
 * one-element list. Overloads taking a requestCode start for a result only when it is above -1,
 * and the shorter overloads pass -1. Returning screens call setCropQuestionResult or
 * setAdjustBoundsResult, which answer with result codes 100 and 101 and an "operateType" string.
 */
package net.quatenex.netstudy.wrongnote.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.bean.ImageConfigBean;
import net.quatenex.netstudy.wrongnote.constant.WrongNoteConstant;
import net.quatenex.netstudy.wrongnote.ui.AddQuestionActivity;
import net.quatenex.netstudy.wrongnote.ui.AdjustBoundsActivity;
import net.quatenex.netstudy.wrongnote.ui.BaseProcessingActivity;
import net.quatenex.netstudy.wrongnote.ui.CropImageActivity;
import net.quatenex.netstudy.wrongnote.ui.WrongNoteBaseActivity;

public class StartActivitySimple {
	
	/**
	 * Starts cropping for a new question with cropType "cropQuestion" and orientation fixed at 0,
	 * always expecting a result under REQUEST_CROP_QUESTION_CODE. There is no null check, so a
	 * null config becomes a one-element list holding null.
	 */
	public static void startCropQuestion(Activity activity,ImageConfigBean imageConfig){
		Intent intent = new Intent(activity,CropImageActivity.class);
		ArrayList<ImageConfigBean> arrPic = new ArrayList<ImageConfigBean>();
		arrPic.add(imageConfig);
		intent.putParcelableArrayListExtra("imageConfigList", arrPic);
		intent.putExtra("cropType", "cropQuestion");
		intent.putExtra("orientation", 0);
		if(activity instanceof WrongNoteBaseActivity){
			((WrongNoteBaseActivity)activity).startActivityForResult(intent, WrongNoteConstant.REQUEST_CROP_QUESTION_CODE);
		}else{
			activity.startActivityForResult(intent, WrongNoteConstant.REQUEST_CROP_QUESTION_CODE);
		}
	}
	
	/**
	 * Same as startCropQuestion except cropType "cropEditQuestion"; both use
	 * REQUEST_CROP_QUESTION_CODE, so the caller cannot tell them apart by request code.
	 */
	public static void startCropEditQuestion(Activity activity,ImageConfigBean imageConfig){
		Intent intent = new Intent(activity,CropImageActivity.class);
		ArrayList<ImageConfigBean> arrPic = new ArrayList<ImageConfigBean>();
		arrPic.add(imageConfig);
		intent.putParcelableArrayListExtra("imageConfigList", arrPic);
		intent.putExtra("cropType", "cropEditQuestion");
		intent.putExtra("orientation", 0);
		if(activity instanceof WrongNoteBaseActivity){
			((WrongNoteBaseActivity)activity).startActivityForResult(intent, WrongNoteConstant.REQUEST_CROP_QUESTION_CODE);
		}else{
			activity.startActivityForResult(intent, WrongNoteConstant.REQUEST_CROP_QUESTION_CODE);
		}
	}
	
	/**
	 * Reports a cropped image back with a null operateType.
	 */
	public static void setCropQuestionResult(Activity activity,ImageConfigBean imageConfig){
		setCropQuestionResult(activity,imageConfig,null);
	}
	
	/**
	 * Reports an operation without an image, so no "imageConfigList" extra is sent.
	 */
	public static void setCropQuestionResult(Activity activity,String operateType){
		setCropQuestionResult(activity,null,operateType);
	}
	
	/**
	 * Result code 100 is a literal, so receivers must match it by value. setResult only records
	 * the result; the activity still has to finish for it to be delivered.
	 */
	private static void setCropQuestionResult(Activity activity,ImageConfigBean imageConfig,String operateType){
		Intent intent = new Intent();
		if(imageConfig!=null){
			ArrayList<ImageConfigBean> arrPic = new ArrayList<ImageConfigBean>();
			arrPic.add(imageConfig);
			intent.putParcelableArrayListExtra("imageConfigList", arrPic);
		}
		intent.putExtra("operateType", operateType);
		activity.setResult(100, intent);
	}
	
	/**
	 * Passes requestCode -1, so the crop screen opens without a result.
	 */
	public static void startCropImage(Activity activity, ImageConfigBean imageConfig,int orientation){
		startCropImage(activity,imageConfig,orientation,-1);
	}
	
	/**
	 * Unlike the question crops, a null config omits the list extra, and orientation is passed
	 * through. Example: requestCode 0 starts for a result; -1 or lower uses plain startActivity.
	 */
	public static void startCropImage(Activity activity, ImageConfigBean imageConfig,int orientation,int requestCode){
		Intent intent = new Intent(activity, CropImageActivity.class);
		if(imageConfig!=null){
			ArrayList<ImageConfigBean> arrPic = new ArrayList<ImageConfigBean>();
			arrPic.add(imageConfig);
			intent.putParcelableArrayListExtra("imageConfigList", arrPic);
		}
		intent.putExtra("cropType", "cropImage");
		intent.putExtra("orientation", orientation);
		//requestCode大于-1则返回结果
		if(requestCode>-1){
			if(activity instanceof WrongNoteBaseActivity){
				((WrongNoteBaseActivity)activity).startActivityForResult(intent, requestCode);
			}else{
				activity.startActivityForResult(intent, requestCode);
			}
		}else{
			activity.startActivity(intent);
		}
	}
	
	public static void startProcessing(Activity activity, ImageConfigBean imageConfig,int orientation){
		startProcessing(activity,imageConfig,orientation,-1);
	}
	
	/**
	 * Opens processing in "processingQuestion" mode with one config, using the same requestCode
	 * rule as startCropImage.
	 */
	public static void startProcessing(Activity activity, ImageConfigBean imageConfig,int orientation,int requestCode){
		Intent intent = new Intent(activity, BaseProcessingActivity.class);
		if(imageConfig!=null){
			ArrayList<ImageConfigBean> arrPic = new ArrayList<ImageConfigBean>();
			arrPic.add(imageConfig);
			intent.putParcelableArrayListExtra("imageConfigList", arrPic);
		}
		intent.putExtra("orientation", orientation);
		intent.putExtra("processingType", "processingQuestion");
		//需要返回结果
		if(requestCode>-1){
			if(activity instanceof WrongNoteBaseActivity){
				((WrongNoteBaseActivity)activity).startActivityForResult(intent, requestCode);
			}else{
				activity.startActivityForResult(intent, requestCode);
			}
		}else{
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Sends the whole list in "processingTestPager" mode and always expects a result, even for a
	 * negative requestCode, since this overload has no -1 check.
	 */
	public static void startProcessingTestPager(Activity activity, ArrayList<ImageConfigBean> imageCongfigList,int requestCode){
		Intent intent = new Intent(activity, BaseProcessingActivity.class);
		intent.putParcelableArrayListExtra("imageConfigList", imageCongfigList);
		intent.putExtra("orientation", 0);
		intent.putExtra("processingType", "processingTestPager");
		//需要返回结果
		if(activity instanceof WrongNoteBaseActivity){
			((WrongNoteBaseActivity)activity).startActivityForResult(intent, requestCode);
		}else{
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Context variant that can only call startActivity, so no result comes back.
	 */
	public static void startProcessingTestPager(Context context, ArrayList<ImageConfigBean> imageCongfigList){
		Intent intent = new Intent(context, BaseProcessingActivity.class);
		intent.putParcelableArrayListExtra("imageConfigList", imageCongfigList);
		intent.putExtra("orientation", 0);
		intent.putExtra("processingType", "processingTestPager");
		context.startActivity(intent);
	}
	
	/**
	 * Passes -1, so despite the name AdjustBoundsActivity starts without a result.
	 */
	public static void startAdjustBoundsForResult(Activity activity, ArrayList<ImageConfigBean> imageCongfigList){
		startAdjustBoundsForResult(activity, imageCongfigList,-1);
	}
	
	public static void startAdjustBoundsForResult(Activity activity, ArrayList<ImageConfigBean> imageCongfigList,int requestCode){
		Intent intent = new Intent(activity, AdjustBoundsActivity.class);
		intent.putParcelableArrayListExtra("imageConfigList", imageCongfigList);
		//需要返回结果
		if(requestCode>-1){
			if(activity instanceof WrongNoteBaseActivity){
				((WrongNoteBaseActivity)activity).startActivityForResult(intent, requestCode);
			}else{
				activity.startActivityForResult(intent, requestCode);
			}
		}else{
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Also sets "needReturnBounds" to true and always expects a result under
	 * REQUEST_ADJUST_BOUNDS_CODE.
	 */
	public static void startAdjustBoundsForResult(Activity activity, ImageConfigBean imageConfig){
		Intent intent = new Intent(activity, AdjustBoundsActivity.class);
		if(imageConfig!=null){
			ArrayList<ImageConfigBean> arrPic = new ArrayList<ImageConfigBean>();
			arrPic.add(imageConfig);
			intent.putParcelableArrayListExtra("imageConfigList", arrPic);
		}
		intent.putExtra("needReturnBounds", true);
		if(activity instanceof WrongNoteBaseActivity){
			((WrongNoteBaseActivity)activity).startActivityForResult(intent, WrongNoteConstant.REQUEST_ADJUST_BOUNDS_CODE);
		}else{
			activity.startActivityForResult(intent, WrongNoteConstant.REQUEST_ADJUST_BOUNDS_CODE);
		}
	}
	
	/**
	 * Sends an empty-string operateType, unlike the null that setCropQuestionResult sends with an
	 * image.
	 */
	public static void setAdjustBoundsResult(Activity activity,ArrayList<ImageConfigBean> imageCongfigList){
		setAdjustBoundsResult(activity,imageCongfigList,"");
	}
	
	public static void setAdjustBoundsResult(Activity activity,String operateType){
		setAdjustBoundsResult(activity,null,operateType);
	}
	
	/**
	 * Result code 101 is a literal. A null list and a list of size 0 both leave out
	 * "imageConfigList", so the receiver cannot tell them apart.
	 */
	public static void setAdjustBoundsResult(Activity activity,ArrayList<ImageConfigBean> imageCongfigList,String operateType){
		Intent intent = new Intent();
		if(imageCongfigList!=null&&imageCongfigList.size()>0){
			intent.putParcelableArrayListExtra("imageConfigList", imageCongfigList);
		}
		intent.putExtra("operateType", operateType);
		activity.setResult(101, intent);
	}
	
	public static void startAddQuestion(Context context,ImageConfigBean imageConfig){
		Intent intent = new Intent(context, AddQuestionActivity.class);
		if(imageConfig!=null){
			ArrayList<ImageConfigBean> arrPic = new ArrayList<ImageConfigBean>();
			arrPic.add(imageConfig);
			intent.putParcelableArrayListExtra("imageConfigList", arrPic);
		}
		context.startActivity(intent);
	}
	
	public static void startAddQuestion(Context context, ArrayList<ImageConfigBean> imageCongfigList){
		Intent intent = new Intent(context, AddQuestionActivity.class);
		intent.putParcelableArrayListExtra("imageConfigList", imageCongfigList);
		context.startActivity(intent);
	}
	
	/**
	 * Same extras as the list form of startAddQuestion, but started for the caller's requestCode
	 * with no -1 check.
	 */
	public static void startAddQuestionForResult(Activity activity, ArrayList<ImageConfigBean> imageCongfigList,int requestCode){
		Intent intent = new Intent(activity, AddQuestionActivity.class);
		intent.putParcelableArrayListExtra("imageConfigList", imageCongfigList);
		if(activity instanceof WrongNoteBaseActivity){
			((WrongNoteBaseActivity)activity).startActivityForResult(intent, requestCode);
		}else{
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	
}
