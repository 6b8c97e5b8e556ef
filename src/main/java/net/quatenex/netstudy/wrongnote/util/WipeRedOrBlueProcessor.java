/*
 * Classifies each pixel of a bitmap as red, blue, both or neither once, storing flat indices, then
 * returns copies of same-sized bitmaps with those pixels painted white. bitmapTransform fills
 * redList and blueList and records width and height, and the remove methods reuse them. The
 * hasTransform flag makes later transform calls return at once until setHasTransform(false) is
 * called.
 */
package net.quatenex.netstudy.wrongnote.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import net.quatenex.netstudy.wrongnote.WrongNote;

public class WipeRedOrBlueProcessor{
	
	private List<Integer> redList = new ArrayList<Integer>();
	private List<Integer> blueList = new ArrayList<Integer>();
	private int width,height;
	private boolean hasTransform;
	
	public void bitmapTransform(Bitmap src){
		if(src==null)
			return;
		
		if(hasTransform){
			//已经转换过就直接返回
			return;
		}
		
		try {
			width = src.getWidth();
			height = src.getHeight();
			redList.clear();
			blueList.clear();
			int size = width*height;
			int[] pReadPixel = new int[size]; 
			src.getPixels(pReadPixel, 0, width, 0, 0, width, height);
			// Index i equals y*width+x because getPixels uses width as the stride.
			for (int i = 0; i < size; i++) {
				int color = pReadPixel[i];
				int r = Color.red(color);
				int g = Color.green(color);
				int b = Color.blue(color);
				int max = Math.max(Math.max(g, b), r);
				int min = Math.min(Math.min(g, b), r);
				// 排除过暗的像素
				if(max>=120||min>=20){
					// 红色：红色分量最大且明显高于绿色分量
					if(g<210&&r==max){
						// Example: (200,150,100) passes the brightness test, r is the max, r is at
						// least 100 and 200 > 165, so it is red; below 100 a wider gap is needed,
						// e.g. r 90 needs g below 60.
						if(r>=100&&r>g+15){
							redList.add(i);
						}else if(r<100&&r>g+30){
							redList.add(i);
						}
					}
					// 蓝色：蓝色分量最大或接近饱和
					if((max>=150||max-min>=20)&&(b>240||b==max)){
						blueList.add(i);
					}
				}
			}
			hasTransform = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure may leave the lists partly filled, but the flag stays false, so the next
			// call starts over.
			hasTransform = false;
		}
	}
	

	private Bitmap removeByIndex(Bitmap bitmap,List<Integer> list){
		return removeByIndex(bitmap,list,null);
	}
	
	private Bitmap removeByIndex(Bitmap bitmap,List<Integer> redList,List<Integer> blueList){
		if(bitmap == null){
			return bitmap;
		}
		
		// Stored indices only fit the transformed size, so a bitmap of any other size is returned
		// unchanged.
		if(bitmap.getWidth()!= width || bitmap.getHeight()!= height){
			//图片的宽度跟高度与原图不一致时不处理
			return bitmap;
		}
		
		int size = width*height;
		int[] pReadPixel = new int[size]; 
		bitmap.getPixels(pReadPixel, 0, width, 0, 0, width, height);
		if(redList!=null&&redList.size()>0){
			for(Integer i : redList){
				if(i<size){
					pReadPixel[i]=Color.WHITE;
				}
			}
		}
		
		if(blueList!=null&&blueList.size()>0){
			for(Integer i : blueList){
				if(i<size){
					pReadPixel[i]=Color.WHITE;
				}
			}
		}
		
		// The result is a new ARGB_8888 bitmap; the passed bitmap's pixels are left as they were.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pReadPixel, 0, width, 0, 0, width, height);
		return bitmap;
	} 
	
	public Bitmap removeRed(Bitmap bitmap) {
		return removeByIndex(bitmap,redList);
	}

	public Bitmap removeBlue(Bitmap bitmap) {
		return removeByIndex(bitmap,blueList);
	}
	
	public Bitmap removeRedBlue(Bitmap bitmap){
		return removeByIndex(bitmap,redList,blueList);
	}

	public void setHasTransform(boolean hasTransform) {
		this.hasTransform = hasTransform;
	}

	public boolean hasTransform(){
		return hasTransform;
	}
	    
		/**
		 * Shares the hasTransform gate and the width and height fields with bitmapTransform, so
		 * whichever runs first blocks the other until the flag is reset.
		 */
		public void bitmapTransformByHsv(Bitmap src) {
			if(hasTransform){
				//已经转换过就直接返回
				return;
			}
			
			try {
				width = src.getWidth();
				height = src.getHeight();
				redList.clear();
				blueList.clear();
				int size = width*height;
				int[] pReadPixel = new int[size]; 
				src.getPixels(pReadPixel, 0, width, 0, 0, width, height);
				for (int i = 0; i < size; i++) {
					int color = pReadPixel[i];
				    float[] hsv = new float[3];//定义HSV数组
				    android.graphics.Color.colorToHSV(color, hsv);//将color值赋予HSV数组
				    float h = hsv[0];
				    float s = hsv[1];
				    float v = hsv[2];
		            WrongNote.debug("", String.format("H = %f, S = %f, V = %f", h, s, v));
		            
				}
				hasTransform = true;    
			} catch (Exception e) {
				e.printStackTrace();
				hasTransform = false;
			}

	    } 
}
