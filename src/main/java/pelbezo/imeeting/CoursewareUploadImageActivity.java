/*
 * Shows a photo for courseware upload and lets the user rotate it, go back to the album or the
 * camera, or send it. On creation the image at the upload local path is decoded with subsampling,
 * turned by its EXIF orientation and scaled to fit 1920 by 1080, and m_bmpPhotoRes keeps the
 * result. Rotation replaces that bitmap. Sending writes it back to the same path and then passes a
 * generated .jpg name to OpenLocalFileMgr. finish recycles the bitmap.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

import pelbezo.common.BaseActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.courseware.CoursewareFileUploadThread;
import pelbezo.docview.DocManger;

public class CoursewareUploadImageActivity extends BaseActivity {
	private Bitmap m_bmpPhotoRes = null;
	/**
	 * The longer side is fitted to 1920 and the shorter to 1080.
	 */
	private final static int UPPIC_MAXLONG = 1920;
	private final static int UPPIC_MAXSHORT = 1080;
	
	// 0 相册点过来的 1拍照点过来的
	private int m_nAlbumType = 0;
	
	/**
	 * The first sendPic that gets past canAddDoc clears it, so repeated taps send only once;
	 * onCreate sets it back, and so can outside code, since the field is public.
	 */
	public boolean m_bCanClikSendBtn=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VPLog.log("CoursewareUploadImageActivity onCreate start");
		
		m_bCanClikSendBtn=true;
		setContentView(R.layout.chatuploadimage);
		m_nAlbumType = getIntent().getIntExtra("AlbumType", 0);
		OpenLocalFileMgr.getInstance().setAct(this);
		initView();
		initListener();
		
		VPLog.log("CoursewareUploadImageActivity onCreate done");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Follows the main activity's requested orientation, changing it only when it differs.
		Activity maincls = iMeetingApp.getInstance().getMainActivity();
		if(maincls != null){
			int nMainOri = maincls.getRequestedOrientation();
			if(getRequestedOrientation() != nMainOri){
				setRequestedOrientation(nMainOri);
			}
		}
	}
	
	private void initView(){
		String strPhotoFileName = CoursewareFileUploadThread.getCourseWareUploadLocalPath();
		m_bmpPhotoRes = getPhotoBitmap( strPhotoFileName );
		((ImageView)findViewById(R.id.photoimg)).setImageBitmap(m_bmpPhotoRes);
	}

	private void initListener(){
		setListener(R.id.btn_rotation);
		setListener(R.id.btn_revoke);
		setListener(R.id.btn_photosure);
	}
	
	/**
	 * A button missing from the layout gets no listener; one listener per button dispatches on the
	 * view ID.
	 */
	private void setListener(int nid){
		View v = findViewById(nid);
		if(v==null){
			return ;
		}
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				int nid = view.getId();
				if(nid == R.id.btn_rotation){
					rotatePhoto();
					return;
				}
				if(nid == R.id.btn_revoke){
					// Reopens the album for AlbumType 0 or the camera for 1, but only when the
					// main activity is MainActivityTeacherHD; it finishes either way. Any other
					// AlbumType does nothing.
					if(m_nAlbumType == 0){
						IMainActivity imainacttype = iMeetingApp.getInstance().getIMainActivity();
						if(imainacttype != null){
							if(imainacttype instanceof MainActivityTeacherHD){
								MainActivityTeacherHD mainacttype = (MainActivityTeacherHD)imainacttype;
								mainacttype.doIntoAlbum();
							}
						}
						finish();
						return ;
					}else if(m_nAlbumType == 1){
						IMainActivity imainacttype = iMeetingApp.getInstance().getIMainActivity();
						if(imainacttype != null){
							if(imainacttype instanceof MainActivityTeacherHD){
								MainActivityTeacherHD mainacttype = (MainActivityTeacherHD)imainacttype;
								mainacttype.doTakePhoto();
							}
						}
						finish();
						return ;
					}
				}else if(nid == R.id.btn_photosure){
					sendPic();
				}
			}
		});
	}
	
	private void rotatePhoto(){
		if(m_bmpPhotoRes == null){
			return ;
		}
		Matrix matrix = new Matrix();
		// Rotating about the centre gives a new bitmap with width and height swapped.
		matrix.setRotate(90, m_bmpPhotoRes.getWidth() / 2.0f, m_bmpPhotoRes.getHeight() / 2.0f);
		
		Bitmap bmpRes = Bitmap.createBitmap(m_bmpPhotoRes, 0, 0, m_bmpPhotoRes.getWidth(), m_bmpPhotoRes.getHeight(), matrix, true);
		if(bmpRes == null){
			return ;
		}
		
		((ImageView)findViewById(R.id.photoimg)).setImageBitmap(bmpRes);
		if( !m_bmpPhotoRes.isRecycled() && m_bmpPhotoRes!=bmpRes ){
			m_bmpPhotoRes.recycle();
			m_bmpPhotoRes = null;
		}
		m_bmpPhotoRes = bmpRes;
	}
	
	/** 
	 * 读取图片的旋转的角度 
	 *  
	 * @param path 
	 * 图片绝对路径 
	 * @return 图片的旋转角度 
	 */ 
	public int readPictureDegree(String path) { 
	    int degree = 0; 
	    try { 
	        ExifInterface exifInterface = new ExifInterface(path); 
	        int orientation = exifInterface.getAttributeInt( 
	                ExifInterface.TAG_ORIENTATION, 
	                ExifInterface.ORIENTATION_NORMAL); 
	        // Only the three pure rotations map to an angle; the normal, flipped or unknown
	        // orientations and an unreadable file all give 0.
	        switch (orientation) { 
	        case ExifInterface.ORIENTATION_ROTATE_90: 
	            degree = 90; 
	            break; 
	        case ExifInterface.ORIENTATION_ROTATE_180: 
	            degree = 180; 
	            break; 
	        case ExifInterface.ORIENTATION_ROTATE_270: 
	            degree = 270; 
	            break; 
	        } 
	    } catch (IOException e) { 
	        e.printStackTrace(); 
	    } 
	    return degree; 
	} 
	
	/**
	 * Returns null only for a null input. On OutOfMemoryError the input comes back unrotated.
	 * Otherwise the input is recycled unless createBitmap returned it, as it may for angle 0.
	 */
	private Bitmap rotaingImageView( int angle,Bitmap bitmap) { 
		if(bitmap == null){
			return null;
		}
		//旋转图片 动作   
		Matrix matrix = new Matrix(); 
		matrix.postRotate(angle); 
		// 创建新的图片   
		Bitmap resizedBitmap = null;
		try{
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		catch(OutOfMemoryError oom){
		}
		if(resizedBitmap == null){
			return bitmap;
		}
		if(bitmap != resizedBitmap ){
			bitmap.recycle();
		}
		return resizedBitmap; 
	} 
	
	/**
	 * Files reporting under 640000 available bytes always decode at full size. On an exception the
	 * sample factor doubles (also on OutOfMemoryError): 2, 4, 8, 16, 32, 64, then null.
	 */
	private Bitmap getLocalBitmap(String pathName, int mipmapLevel){
	    Bitmap bitmap = null; 
	    FileInputStream fis = null;
	    try {   
	        fis = new FileInputStream(pathName);   
	        BitmapFactory.Options opt = new BitmapFactory.Options();   
	  
	        opt.inSampleSize = mipmapLevel ;   
	        // available() on a file stream serves as the size estimate.
	        if(fis.available()<640000){
	        	opt.inSampleSize = 1;
	        }

	        // A null result from decodeStream is not an exception, so it is returned without a
	        // retry.
	        bitmap = BitmapFactory.decodeStream(fis, null, opt);

	        fis.close();   
	    } catch (Exception | OutOfMemoryError e) {   
	        e.printStackTrace();
	        if(fis != null){
	        	try { fis.close(); } catch (IOException ignored) { }
	        }
	        if(mipmapLevel*2 >= 100){//当压缩到100倍数的时候，就不压缩了；
	        	return null; 
	        }
	        return getLocalBitmap(pathName, mipmapLevel*2);
	    }   
	    return bitmap;   
	}
	
	private Bitmap getPhotoBitmap(String strPhotoFileName){
		Bitmap bmpRes = null;
		Bitmap bmpTmp = null;
		
        // Decoding starts at sample size 2, which getLocalBitmap overrides for files under its
        // size threshold.
        int photoMipmap = 2;
        bmpTmp = getLocalBitmap(strPhotoFileName, photoMipmap);
        int degree = readPictureDegree(strPhotoFileName);
        bmpRes = rotaingImageView(degree, bmpTmp);
        bmpTmp = null;
        // When decoding failed, both bitmaps are null here, so null is returned.
        if(bmpRes == null){
        	return bmpTmp;
        }
		ImageView v = (ImageView)findViewById(R.id.photoimg);
		int nHeight = bmpRes.getHeight();
		int nWidth = bmpRes.getWidth();
		
		boolean bNeedResize = false;
		float fZoom = 1.0f;
		// The larger of the two ratios is used, so the result fits in both directions; a ratio
		// below 1 enlarges the image. Example: 2000x1500 gives max(1.042, 1.389), hence 1440x1080,
		// and 800x600 gives 0.556, which also yields 1440x1080.
		if(nWidth > nHeight){
			float fZoom1 = nWidth*1.0f/UPPIC_MAXLONG;
			float fZoom2 = nHeight*1.0f/UPPIC_MAXSHORT;
			fZoom = Math.max( fZoom1, fZoom2 );
		}else{
			float fZoom1 = nHeight*1.0f/UPPIC_MAXLONG;
			float fZoom2 = nWidth*1.0f/UPPIC_MAXSHORT;
			fZoom = Math.max( fZoom1, fZoom2 );
		}
		
		// The 0.001 keeps a quotient such as 1079.9999 from truncating one pixel short.
		int nReqHeight = (int)(nHeight*1.0f/fZoom+0.001);
		int nReqWidth = (int)(nWidth*1.0f/fZoom+0.001);
		
		if(nWidth != nReqWidth || nHeight != nReqHeight){
			bNeedResize = true;
		}
		// Extreme aspect ratios can round down to 0, so each side is kept at 1 pixel or more.
		nReqWidth = nReqWidth>1?nReqWidth:1;
		nReqHeight = nReqHeight>1?nReqHeight:1;
		
		if(bNeedResize){
			Bitmap bmpResize = Bitmap.createScaledBitmap(bmpRes, nReqWidth, nReqHeight, true);
			if(	(bmpRes != null) && 
				(bmpRes != bmpResize) && 
				(!bmpRes.isRecycled())){
				bmpRes.recycle();
				bmpRes = null;
			}
			bmpRes = bmpResize;
		}
		
		return bmpRes;
	}

	private boolean isCanSendPic(){
		return DocManger.getInstance().canAddDoc();
	}
	
	/**
	 * The file at the upload path is overwritten with the shown bitmap, so it holds the rotated
	 * and scaled image when sendLocalFile runs with the new GUID name.
	 */
	private void sendPic(){
		if(!isCanSendPic()){
			return ;
		}
		
		if(!m_bCanClikSendBtn){
			return ;
		}
		
		VPLog.log("CoursewareUploadImageActivity send courseware image");
		
		m_bCanClikSendBtn = false;
		
		final String photoName = CoursewareFileUploadThread.getCourseWareUploadLocalPath();
		
		VPUtils.saveBitmap(m_bmpPhotoRes, photoName);
		
		String fileName = VPUtils.generateGUID();
		fileName += ".jpg";
		OpenLocalFileMgr.getInstance().sendLocalFile(fileName, true);
	}
	
	@Override
	public void finish() {
		super.finish();
		VPLog.log("CoursewareUploadImageActivity finish start");
		((ImageView)findViewById(R.id.photoimg)).setImageBitmap(null);
		if( m_bmpPhotoRes!=null && !m_bmpPhotoRes.isRecycled() ){
			m_bmpPhotoRes.recycle();
			m_bmpPhotoRes = null;
		}
		VPLog.log("CoursewareUploadImageActivity finish done");
	}
}
