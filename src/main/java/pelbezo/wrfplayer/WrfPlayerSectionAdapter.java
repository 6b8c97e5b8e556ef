/*
 * Feeds a GridView of recording sections as thumbnail tiles, each showing a title, a formatted
 * time and a picture. getView inflates and sizes tiles for pad, portrait or landscape, then
 * setSectionItemView fills in the text at once and queues a background job to load or build the
 * pictures. Each job hands its result back to the UI thread, where it is dropped if the tile has
 * since been rebound or the section list has been replaced. checkUpdateMySectionItem refreshes
 * visible tiles when a marked section's picture download ends, and itemClick seeks playback to the
 * tapped section.
 */
package pelbezo.wrfplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.common.BackgroundJob;
import pelbezo.common.VPUtils;
import pelbezo.docview.RemoteDocument;
import pelbezo.docview.VPDocView;
import pelbezo.docview.WPageObj;
import pelbezo.imeeting.ClassMarkMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.wrfplayer.struct.WrfOneRecordSection;

public class WrfPlayerSectionAdapter extends BaseAdapter {
	private GridView m_GridView = null;
	private Context m_Context;
	/**
	 * Shared view that annotation images are rendered against on the UI thread; it is rebound to a
	 * new fake document before every render.
	 */
	VPDocView m_pDocViewFake = null;

	private List<WrfOneRecordSection> m_sectionList = new ArrayList<WrfOneRecordSection>();

	private boolean m_bPortrait = false;
	/**
	 * Random per-adapter GUID that forms part of every generated thumbnail file name, so two
	 * adapter instances write to different cache files.
	 */
	private String m_strSessionID = VPUtils.generateGUID();

	/**
	 * Worker queue for thumbnail loading; it is started in the constructor and must be stopped
	 * with uninit once the adapter is no longer used.
	 */
	private BackgroundJob m_pBGJob = new BackgroundJob();
	
	public WrfPlayerSectionAdapter(Context context, VPDocView pDocViewFake, boolean bPortrait) {
		this.m_pBGJob.init("WrfPlayerSectionAdapterBackgroundJob");
		this.m_Context = context;
		this.m_pDocViewFake = pDocViewFake;
		m_bPortrait = bPortrait;
	}

	public void uninit() {
		m_pBGJob.uninit();
	}

	/**
	 * Stamp of the last list replacement; queued jobs capture it and discard their work when it
	 * has changed.
	 */
	private int m_nSetSectionListTick = 0;
	
	/**
	 * Replacing the list does not refresh the grid; call onNotifyDataSetChanged afterwards. The
	 * new tick invalidates any jobs still pending for the old list.
	 */
	public void setM_sectionList(List<WrfOneRecordSection> m_sectionList) {
		this.m_sectionList = m_sectionList;
		m_nSetSectionListTick = VPUtils.getTickCount();
	}

	public void setGridView(GridView gridView) {
		m_GridView = gridView;
	}
	
	/**
	 * Needs setGridView first. Only the currently attached child views are scanned, matched to the
	 * section by mark ID through the holder's bound index; the image is loaded from the list
	 * entry's save path, while the failure flag comes from the argument.
	 */
	public void checkUpdateMySectionItem(WrfOneRecordSection mySectionData) {
		int firstpos = 0;
		int lastpos = m_GridView.getChildCount();
		for (int tx = firstpos; tx < lastpos; tx++) {
			View v = m_GridView.getChildAt(tx);
			if (v == null) continue;
			ListItemView holder = (ListItemView)v.getTag();
			if (holder == null || holder.nIndex >= m_sectionList.size()) {
				continue;
			}
			WrfOneRecordSection sectionData = m_sectionList.get(holder.nIndex);
			if (sectionData == null) {
				continue;
			}
			if (!sectionData.m_strMarkID.equals(mySectionData.m_strMarkID)) {
				continue;
			}
			
			// Update
			if (!mySectionData.m_bDownloadFailed) {
				Bitmap bitmap = VPUtils.loadImg(sectionData.m_strSavePicPath);
				bitmap = cutBitmapIfNeeded(bitmap);
				
				holder.sectionImg.setImageBitmap(bitmap);
				holder.sectionImg.setVisibility(View.VISIBLE);
				holder.sectionLoadFailedImg.setVisibility(View.GONE);
			} else {
				int ImgResID = (m_bPortrait?R.drawable.img_section_loadfail:R.drawable.img_section_loadfail2);
				holder.sectionImg.setVisibility(View.GONE);
				holder.sectionLoadFailedImg.setImageResource(ImgResID);
				holder.sectionLoadFailedImg.setVisibility(View.VISIBLE);
			}
			holder.sectionLoadingImg.setVisibility(View.GONE);
			holder.sectionAnnotationImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Flashes the selection colour for 200 ms and then restores the portrait or landscape normal
	 * colour before seeking to the section's display time. The Handler binds to the calling
	 * thread's looper, so this must run on the UI thread.
	 */
	public void itemClick(int position, View view) {
		if (view != null) {
			final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.sectionback);
			rl.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_color_section_select));
			
			Handler handler = new Handler();  
			handler.postDelayed(new Runnable() {  
				public void run() {  
					if (m_bPortrait) {
						rl.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_color_section_normal));
					} else {
						rl.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_color_section_normal_landscape));
					}
				}  
			}, 200);
		}
		
		WrfOneRecordSection section = (WrfOneRecordSection) getItem(position);
		if (section != null) {
			WrfPlayerCtrlMgr.getInstance().seekPosition(section.m_uDisplayTime);
		}
	}
	
	/**
	 * Target width handed to resizeImage for every generated background and annotation thumbnail.
	 */
	private static int max_width = 400;
	
	@Override
	public int getCount() {
		return m_sectionList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_sectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			holder = new ListItemView();
			convertView = LayoutInflater.from(m_Context).inflate(R.layout.wrfplayer_sectionitemview, null);

			holder.sectionLoadingImg = (ImageView) convertView.findViewById(R.id.sectionLoadingImage);
			holder.sectionLoadFailedImg =(ImageView) convertView.findViewById(R.id.sectionLoadFailed);
			holder.sectionImg = (ImageView) convertView.findViewById(R.id.sectionImage);
			holder.sectionAnnotationImg = (ImageView) convertView.findViewById(R.id.sectionAnnotationImage);
			holder.sectionNameMarkType = (ImageView)convertView.findViewById(R.id.sectionName_marktype);

			holder.sectionName = (TextView) convertView.findViewById(R.id.sectionName);
			holder.sectionTime = (TextView) convertView.findViewById(R.id.sectionTime);

			convertView.setTag(holder);

			// Stays 0 in portrait mode when no main activity exists, which gives the tile a 0 by 0
			// size.
			int nItemWidth = 0;
			
			// Holds 15dp converted to pixels.
			final float fMarginPx = VPUtils.dip2px(15);
			if (VPUtils.isPadDevice()) {
				RelativeLayout relayout = (RelativeLayout) convertView.findViewById(R.id.sectionback);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relayout.getLayoutParams();
				lp.setMargins((int) VPUtils.dip2px(10), lp.topMargin, (int) VPUtils.dip2px(10), lp.bottomMargin);

				lp = (RelativeLayout.LayoutParams) holder.sectionTime.getLayoutParams();
				lp.rightMargin = (int) VPUtils.dip2px(10);
				holder.sectionTime.setLayoutParams(lp);
				
				LinearLayout linelayout =(LinearLayout)convertView.findViewById(R.id.sectionMark_layout);
				lp = (RelativeLayout.LayoutParams) linelayout.getLayoutParams();
				lp.leftMargin = (int)VPUtils.dip2px(10);
				linelayout.setLayoutParams(lp);
				
				nItemWidth = (int) VPUtils.dip2px(300);
			} else if (m_bPortrait) {
				int orientation = m_Context.getResources().getConfiguration().orientation;
				
				DisplayMetrics metric = new DisplayMetrics();
				if (iMeetingApp.getInstance().getMainActivity() != null) {
					Display display = iMeetingApp.getInstance().getMainActivity().getWindowManager().getDefaultDisplay();
					display.getMetrics(metric);
					
					// Half the screen's short edge minus a 15dp margin; for example 1080 px wide
					// at density 3 gives (1080 - 45) / 2 = 517 px. widthPixels is used only when
					// the configuration reports portrait.
					nItemWidth = (int) ((((orientation == Configuration.ORIENTATION_PORTRAIT) ? metric.widthPixels : metric.heightPixels) - fMarginPx) / 2.f);
				}
			} else {
				nItemWidth = (int) VPUtils.dip2px(225);
				
				Bitmap bitmap = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.img_section_loading2, null);
				holder.sectionLoadingImg.setImageBitmap(bitmap);
				
				holder.sectionLoadingImg.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_color_section_loading_landscape));
				holder.sectionLoadFailedImg.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_color_section_loading_landscape));
				
				RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.sectionback);
				rl.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_color_section_normal_landscape));
			}
			// Tiles are 4:3, matching what cutBitmapIfNeeded produces; a 300dp pad tile is
			// therefore 225dp tall.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(nItemWidth, (int)((double)3 * nItemWidth / 4));
			convertView.setLayoutParams(param);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		
		// A failure is only printed; the tile is still returned with whatever state
		// setSectionItemView reached.
		try {
			setSectionItemView(holder, position);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * nPos must be a valid index, since get throws otherwise. Total time is in milliseconds, so a
	 * 4,000,000 ms recording gives 4000 s, over 3600, and the hour flag is set.
	 */
	public String getPositionSectionTime(int nPos) {
		String strTime = "00:00";
		WrfOneRecordSection pSection = m_sectionList.get(nPos);
		if (pSection == null) {
			return strTime;
		}
		boolean bGT1H = false;
		long nTotalTime = WrfPlayerCtrlMgr.getInstance().getTotalTime();
		if (nTotalTime/1000 > 3600) {
			bGT1H = true;
		}
		strTime = ClassMarkMgr.getInstance().getSectionTime((int)(pSection.m_uDisplayTime/1000), bGT1H);
		return strTime;
	}

	/**
	 * Keeps the top rows only: a 400x400 bitmap becomes 400x300, while bitmaps already 4:3 or
	 * wider are returned unchanged. On success the input is recycled, so callers must use only the
	 * returned bitmap; on any error null is returned.
	 */
	private Bitmap cutBitmapIfNeeded(Bitmap bitmap) {
		if (bitmap == null) return null;
		int originWidth = bitmap.getWidth();
		int originHeight = bitmap.getHeight();
		
		// Crop the height down to a 4:3 ratio
		int newHeight = (int) ((double)originWidth * 3 / 4);
		if (originHeight > newHeight) {
			try {
				Bitmap pTempBmp = Bitmap.createBitmap(bitmap, 0, 0, originWidth, newHeight);
				bitmap.recycle();
				bitmap = pTempBmp;
			} catch (OutOfMemoryError err) {
				return null;
			} catch (Exception ex) {
				return null;
			}
		}
		return bitmap;
	}
	
	/**
	 * nIndex holds the position last bound to this tile, which async callbacks compare against to
	 * detect that the view was recycled.
	 */
	public final class ListItemView { // 自定义控件集合
		public ImageView sectionLoadingImg;
		public ImageView sectionLoadFailedImg;
		public ImageView sectionImg;
		public ImageView sectionAnnotationImg;
		public ImageView sectionNameMarkType;

		public TextView sectionName;
		public TextView sectionTime;
		public int nIndex = 0;
	}

	/**
	 * Text and visibility are set synchronously, with the tile reset to its loading state;
	 * pictures arrive later through the background job and a UI-thread callback.
	 */
	private void setSectionItemView(final ListItemView holder, final int position) throws IOException {
		if (holder == null) {
			return;
		}

		if (position < m_sectionList.size()) {
			final WrfOneRecordSection section = m_sectionList.get(position);
			if (section == null) {
				return;
			}

			String sectionTitle = "";
			int nImgRes=0;
			// Unmarked sections are titled by their one-based index. Marked sections use their
			// mark text, with mark types "1", "2" and "3" choosing an icon; any other type leaves
			// the resource id at 0.
			if (!section.m_bMark) {
				sectionTitle = String.format("标签%d", section.m_uIndex + 1);
				holder.sectionNameMarkType.setVisibility(View.GONE);
			} else {
				if (section.m_strMarkType.equals("1")) {
					nImgRes=R.drawable.img_label_custom;
				}else if (section.m_strMarkType.equals("2")) {
					nImgRes=R.drawable.img_label_no;
				}else if (section.m_strMarkType.equals("3")) {
					nImgRes=R.drawable.img_label_important;
				}
				sectionTitle = section.m_strMarkText;
				holder.sectionNameMarkType.setImageResource(nImgRes);
				holder.sectionNameMarkType.setVisibility(View.VISIBLE);
			}

			holder.sectionName.setText(sectionTitle);
			
			// Always formatted without the hour flag, unlike getPositionSectionTime.
			String sectionTime = ClassMarkMgr.getInstance().getSectionTime((int)(section.m_uDisplayTime/1000), false);
			holder.sectionTime.setText(sectionTime);

			holder.sectionLoadingImg.setVisibility(View.VISIBLE);
			holder.sectionLoadFailedImg.setVisibility(View.GONE);
			holder.sectionImg.setVisibility(View.GONE);
			holder.sectionAnnotationImg.setVisibility(View.GONE);

			holder.nIndex = position;
			
			// Cached files are keyed by session ID and one-based index, with suffix _1 for the
			// background and _2 for the annotation; marked sections read their own saved picture
			// instead of the _1 file.
			final String strDefaultImgPath = String.format("%s%s_%d_1.png", VPUtils.getVPLocalDir("sectionImg"), m_strSessionID, section.m_uIndex + 1);
			final String strBKImgPath = section.m_bMark ? section.m_strSavePicPath : strDefaultImgPath;
			final String strAnnoImagePath = String.format("%s%s_%d_2.png", VPUtils.getVPLocalDir("sectionImg"), m_strSessionID, section.m_uIndex + 1);
			
			// Snapshot taken now so the job can tell whether the list was replaced while it
			// waited.
			final int nSetSectionListTick = m_nSetSectionListTick;
			
			m_pBGJob.doJob(new Runnable() {
				@Override
				public void run() {
					// Skip jobs queued before the section list was replaced
					if (nSetSectionListTick != m_nSetSectionListTick) {
						return;
					}
					Point docSize = new Point();
					
					Bitmap bitmapBK = null;
					Bitmap bitmapAnno = null;
					WPageObj pPageObj = null;

					// For unmarked sections a missing cached image triggers a full rebuild: decode
					// the page object, render its background (falling back to a 1x1 bitmap),
					// resize, crop and save it. docSize ends up as the cropped size, which later
					// sizes the annotation image.
					try {
						bitmapBK = VPUtils.loadImg(strBKImgPath);
						if (!section.m_bMark) {
							bitmapAnno = VPUtils.loadImg(strAnnoImagePath);
							if (bitmapBK == null || bitmapAnno == null) {
								pPageObj = new WPageObj();
								VPByteStreamImpl byteStream_In = new VPByteStreamImpl(section.m_PageObjData);
								pPageObj.decode(byteStream_In);
								
								bitmapBK = pPageObj.getPageBKStaticImage(section.m_dwDocAttribute);
								
								if (bitmapBK == null) {
									bitmapBK = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
									bitmapBK.setHasAlpha(true);
								}
								docSize.x = bitmapBK.getWidth();
								docSize.y = bitmapBK.getHeight();

								bitmapBK = VPUtils.resizeImage(bitmapBK, max_width);
								// Ratio of thumbnail width to page width; for instance a 1600 px
								// page resized to 400 px gives 0.25.
								pPageObj.m_ImageScale = (float)bitmapBK.getWidth() / docSize.x;
								
								bitmapBK = cutBitmapIfNeeded(bitmapBK);
								docSize.x = bitmapBK.getWidth();
								docSize.y = bitmapBK.getHeight();
	
								VPUtils.saveBitmap(bitmapBK, strBKImgPath);
							}
						} else {
							// Marked sections only load and crop the downloaded picture; nothing
							// is generated.
							bitmapBK = cutBitmapIfNeeded(bitmapBK);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					final WPageObj pPageResult = pPageObj;
					final Bitmap result_BK = bitmapBK;
					final Bitmap result_Anno = bitmapAnno;
					// With no main activity the result is discarded and the tile keeps showing its
					// loading image.
					if (iMeetingApp.getInstance().getMainActivity() != null) {
						iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Both checks are needed: the holder may now show another
								// position, or the whole list may have been swapped.
								if (holder.nIndex == position && nSetSectionListTick == m_nSetSectionListTick) {
									// A null picture means either a failed download, shown with
									// the failure image, or one still in progress, which keeps the
									// loading image until checkUpdateMySectionItem updates the
									// tile.
									if (section.m_bMark) {
										boolean bWaiting = false;
										if (result_BK == null) {
											if(ClassMarkMgr.getInstance().isMySectionPictureDownloadFailed(section.m_uIndex)){
												int LoadFailResID = (m_bPortrait?R.drawable.img_section_loadfail:R.drawable.img_section_loadfail2);
												holder.sectionLoadFailedImg.setImageResource(LoadFailResID);
											} else {
												// Picture still downloading, keep the loading image
												bWaiting = true;
											}
										}
										if (!bWaiting) {
											if (result_BK == null) {
												holder.sectionImg.setVisibility(View.GONE);
												holder.sectionLoadFailedImg.setVisibility(View.VISIBLE);
											}  else {
												holder.sectionImg.setImageBitmap(result_BK);
												holder.sectionImg.setVisibility(View.VISIBLE);
												holder.sectionLoadFailedImg.setVisibility(View.GONE);
											}
											holder.sectionLoadingImg.setVisibility(View.GONE);
											holder.sectionAnnotationImg.setVisibility(View.GONE);
										}
									} else {
										// When no cached annotation exists, it is rendered here on
										// the UI thread against m_pDocViewFake, using the page
										// object decoded in the background.
										holder.sectionImg.setImageBitmap(result_BK);
										if (result_Anno == null) {
											RemoteDocument pFakeDocument = new RemoteDocument();
											// 这个是判断是否是白板的
											byte bDocType = 0;
											if ((section.m_dwDocAttribute & 0x08) == 0x08) {
												bDocType = 2;// 2对应白板画布
											}
											pFakeDocument.m_bWhiteBoard = bDocType;
											// The fake document is set to the fit-to-view ratio.
											pFakeDocument.m_wShowRatio = (short) RemoteDocument.VP_DOCFITVIEWRATIOS;
											
											WPageObj pNewPage = new WPageObj();
											pNewPage.nPageNo = 0;
											pFakeDocument.initialOnePage(pNewPage);
											// The shared view is pointed at a fresh single-page
											// document each time, so each render starts with its
											// own document.
											m_pDocViewFake.setFakeView(pFakeDocument);
											
											pPageResult.setOwnerDoc(pFakeDocument);
											
											// Rendered at the cropped background size and then
											// resized and cropped the same way, so it lines up
											// over the background image.
											Bitmap bitmapAnno = pPageResult.getPageAnnotationImage(docSize.x, docSize.y, m_pDocViewFake);
											bitmapAnno = VPUtils.resizeImage(bitmapAnno, max_width);
											bitmapAnno = cutBitmapIfNeeded(bitmapAnno);
											VPUtils.saveBitmap(bitmapAnno, strAnnoImagePath);
											holder.sectionAnnotationImg.setImageBitmap(bitmapAnno);
										} else {
											holder.sectionAnnotationImg.setImageBitmap(result_Anno);
										}
										
										// Unmarked tiles always end showing both the background
										// and the annotation layer.
										holder.sectionLoadingImg.setVisibility(View.GONE);
										holder.sectionImg.setVisibility(View.VISIBLE);
										holder.sectionAnnotationImg.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Refreshes the grid; call it after setM_sectionList.
	 */
	public void onNotifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
