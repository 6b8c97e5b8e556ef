/*
 * Turns a list of maps, one map per row, into the rows of a settings and information list, where
 * the key present in a map picks the kind of row. getView recycles a row view through a cached
 * holder and resets every part of it. It then hands off to one helper that draws a section title
 * or spacer, a label with a value, a selectable option, an on/off switch or a clear-cache row.
 * Switch and selection states are read each time a row is drawn, from app preferences, the local
 * video engine, PrivilegeMgr or SyncMgr. Switch listeners write changes back to those stores and
 * to DetailedController.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;
import java.util.Map;

import pelbezo.chat.ChatMgr;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * A BaseAdapter for a list view. Every row shares one layout, and each row kind is produced only
 * by changing the visibility and text of that layout's views.
 */
class DetailedInfoAdapter extends BaseAdapter
{

	/**
	 * Holds the row's child views so findViewById runs once, when a row is inflated, rather than
	 * on every getView call. The three line images are the separators that the helpers switch on
	 * and off for each row kind.
	 */
	public final class ListItemView
	{
		LinearLayout firstblank;
		ImageView firstline;
		ImageView nextline;
		ImageView finalline;
		TextView classname;
		TextView classinfo;
		TextView cleancache;
		ImageView imgMore;
		Button btnSelected;
		ToggleButton btnSwitch;
		RelativeLayout btnSwitchPanel;
		LinearLayout blankLayout;
	}

	/**
	 * Held by reference from the constructor, so changes the caller makes to this list show up
	 * through getCount and getView once the list view redraws.
	 */
	private List<Map<String, Object>> m_MapItems = null;
	private LayoutInflater m_Inflater = null;
	/**
	 * Used only by onSwitchItem, to choose the separators for the document compatibility row.
	 */
	private int m_nExtConfCount = 0;
	/**
	 * Receives the hardware and audio setting changes made through the switch rows.
	 */
	private DetailedController m_DetailedMgr = null;

	/**
	 * MapItems must be non-null, because getCount, getItem and getView read it without a check.
	 */
	public DetailedInfoAdapter(Context ctx, List<Map<String, Object>> MapItems, DetailedController detailedMgr, int nExtConf)
	{
		m_nExtConfCount = nExtConf;
		m_Inflater = LayoutInflater.from(ctx);
		m_MapItems = MapItems;
		m_DetailedMgr = detailedMgr;
	}

	@Override
	public int getCount()
	{
		return m_MapItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return m_MapItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so an id names the same row only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView = null;

		// A new row inflates the layout and stores its holder as the view's tag. A recycled row
		// reads the holder back from that tag.
		if (convertView == null)
		{
			listItemView = new ListItemView();
			// Both branches inflate detailedinfo_listitem, so the phone-mode check does not change
			// the row's views.
			if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
				convertView = m_Inflater.inflate(R.layout.detailedinfo_listitem, null);
			} else {
				convertView = m_Inflater.inflate(R.layout.detailedinfo_listitem, null);
			}

			listItemView.firstblank = (LinearLayout) convertView.findViewById(R.id.first_blank);
			listItemView.firstline = (ImageView) convertView.findViewById(R.id.first_line);
			listItemView.nextline = (ImageView) convertView.findViewById(R.id.next_line);
			listItemView.finalline = (ImageView) convertView.findViewById(R.id.final_line);
			listItemView.classname = (TextView) convertView.findViewById(R.id.classtext);
			listItemView.classinfo = (TextView) convertView.findViewById(R.id.classinfo);
			listItemView.cleancache = (TextView) convertView.findViewById(R.id.vp_clean);
			listItemView.imgMore = (ImageView) convertView.findViewById(R.id.moreinfo);
			listItemView.btnSelected = (Button) convertView.findViewById(R.id.vp_btn_selected);
			listItemView.btnSwitch = (ToggleButton) convertView.findViewById(R.id.vp_btn_switch);
			listItemView.btnSwitchPanel = (RelativeLayout) convertView.findViewById(R.id.vp_btn_switch_panel);
			listItemView.blankLayout = (LinearLayout) convertView.findViewById(R.id.linearParam);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}

		// A recycled view still shows the previous row's state, so every part goes back to a
		// default before this row's helper runs.
		listItemView.firstblank.setVisibility(View.GONE);
		listItemView.firstline.setVisibility(View.GONE);
		listItemView.nextline.setVisibility(View.GONE);
		listItemView.finalline.setVisibility(View.GONE);
		listItemView.classname.setVisibility(View.VISIBLE);
		listItemView.classinfo.setVisibility(View.VISIBLE);
		listItemView.cleancache.setVisibility(View.GONE);
		listItemView.imgMore.setVisibility(View.GONE);
		listItemView.btnSelected.setVisibility(View.GONE);
		listItemView.btnSwitchPanel.setVisibility(View.GONE);
		listItemView.blankLayout.setVisibility(View.GONE);

		listItemView.classname.setText("");
		listItemView.classinfo.setText("");
		// The old listener is removed before setChecked(false). Otherwise resetting a recycled
		// switch would run the previous row's listener and write that row's setting.
		listItemView.btnSwitch.setOnCheckedChangeListener(null);
		listItemView.btnSwitch.setChecked(false);
		
		// Absent keys give null. For most keys only whether the value is present matters, not its
		// content, and a value that is not a String makes the cast throw.
		final String className = (String) m_MapItems.get(position).get("className");
		final String classNotice = (String) m_MapItems.get(position).get("classNotice");
		final String userName = (String) m_MapItems.get(position).get("userName");
		final String version = (String) m_MapItems.get(position).get("version");
		final String docCompMode = (String) m_MapItems.get(position).get("doccompmode");
		final String h5ppt = (String) m_MapItems.get(position).get("h5ppt");
		final String lowFlow = (String) m_MapItems.get(position).get("lowflow");

		final String segmentName = (String) m_MapItems.get(position).get(DetailedController.SEGMENT_NAME);
		final String segmentType = (String) m_MapItems.get(position).get(DetailedController.SEGMENT_TYPE);
		final String segmentItemName = (String) m_MapItems.get(position).get(DetailedController.SEGMENT_ITEM_NAME);
		final String segmentItemType = (String) m_MapItems.get(position).get(DetailedController.SEGMENT_ITEM_TYPE);

		final String blank = (String) m_MapItems.get(position).get("blank");
		// The leading blank area is shown only above the first row.
		if(position == 0){
			listItemView.firstblank.setVisibility(View.VISIBLE);
		}else{
			listItemView.firstblank.setVisibility(View.GONE);
		}
		// cameraType and cameraHDType are the only Integer values read from the map. They choose
		// which option in their group is drawn as selected.
		final Integer cameraType = (Integer) m_MapItems.get(position).get("cameraType");
		final String cameraFront = (String) m_MapItems.get(position).get("cameraFront");
		final String cameraBack = (String) m_MapItems.get(position).get("cameraBack");

		final String cameraVirtualBg = (String) m_MapItems.get(position).get("cameraVirtualBg");

		final String strCameraLED = (String) m_MapItems.get(position).get("cameraLED");

		final String strH264Hw = (String) m_MapItems.get(position).get("useH264Hw");

		final String strH265 = (String) m_MapItems.get(position).get("useH265");

		final Integer cameraHDType = (Integer) m_MapItems.get(position).get("cameraHDType");
		final String cameraHDL = (String) m_MapItems.get(position).get("cameraHDL");
		final String cameraHDH = (String) m_MapItems.get(position).get("cameraHDH");

		final String denoiseClose = (String) m_MapItems.get(position).get("denoiseClose");
		final String denoiseLow = (String) m_MapItems.get(position).get("denoiseLow");
		final String denoiseHigh = (String) m_MapItems.get(position).get("denoiseHigh");

		final String strAGCStatus = (String)m_MapItems.get(position).get("AGCStatus");

		final String clean = (String) m_MapItems.get(position).get("clean");


		// These preferences are read for every row, including rows that do not use them.
		int nCameraLED = iMeetingApp.getInstance().getpreint("cameraLED", 0);
		int nUseH264Hw = iMeetingApp.getInstance().getpreint("useH264Hw", 1);
		int nUseH265 = iMeetingApp.getInstance().getpreint("useH265", 1);
		int useDocCompMode = iMeetingApp.getInstance().getpreint("useDocCompMode", 0);
		int useH5PPT = iMeetingApp.getInstance().getpreint("useH5PPT", 0);
		int useLowflow = iMeetingApp.getInstance().getpreint("lowflow", 0);

		int nCurDenoiseStatus = iMeetingApp.getInstance().getpreint("denoiseStatus", 1);

		int nCurAgcStatus = iMeetingApp.getInstance().getpreint("AGCStatus", 1);

		// The first non-null key in this chain decides the row kind. For example, a map holding
		// both "blank" and "clean" is drawn as a spacer. A map that matches no key keeps the reset
		// state: an empty title and info, with no switch.
		if (segmentName != null)
		{
			// A segment name becomes a section title with text, drawn through the same helper as a
			// plain spacer.
			onBlankItem(listItemView, segmentName);
		}
		else if (segmentType != null)
		{
			// Permission rows get their own switch listeners inside onSegmentItem and are not in
			// the generic listener check below.
			onSegmentItem(listItemView, segmentType, segmentItemType, segmentItemName);
		}
		else if (blank != null)
		{
			onBlankItem(listItemView, "");
		}
		else if (clean != null)
		{
			onCleanItem(listItemView);
		}
		else if (className != null)
		{
			onSetCommonItem(listItemView, "课堂", className);
		}
		else if (classNotice != null)
		{
			onSetCommonItem(listItemView, "课堂公告", classNotice);
		}
		else if (userName != null)
		{
			onSetCommonItem(listItemView, "姓名", userName);
		}
		else if (version != null)
		{
			onSetCommonItem(listItemView, "无限宝版本", version);
		}
		else if (docCompMode != null)
		{
			onSwitchItem(listItemView, "文档兼容模式", useDocCompMode);
		}
		else if (h5ppt != null)
		{
			onSwitchItem(listItemView, "打开H5动画PPT", useH5PPT);
		}
		else if (lowFlow != null)
		{
			onSwitchItem(listItemView, "省流模式", useLowflow);
		}
		else if (cameraFront != null)
		{
			// cameraType 0 marks the front camera row as selected and 1 marks the back camera row.
			// A null or other value calls no helper, so the row keeps the reset defaults.
			if (cameraType != null && cameraType == 1)
			{
				onSetClickItem(listItemView, "前置摄像头", false);	
			}
			else if(cameraType != null && cameraType == 0)
			{
				onSetClickItem(listItemView, "前置摄像头", true);	
			}	
		}
		else if (cameraBack != null)
		{
			if (cameraType != null && cameraType == 1)
			{
				onSetClickItem(listItemView, "后置摄像头", true);	
			}
			else if(cameraType != null && cameraType == 0)
			{
				onSetClickItem(listItemView, "后置摄像头", false);	
			}	
		}
		else if (denoiseClose != null)
		{
			// The three denoise rows share the "denoiseStatus" preference. With status 1, only the
			// normal denoise row shows its selected mark.
			onSetClickItem(listItemView, "不降噪", nCurDenoiseStatus == 0);		
		}
		else if (denoiseLow != null)
		{
			onSetClickItem(listItemView, "普通降噪", nCurDenoiseStatus == 1);	
		}
		else if (denoiseHigh != null)
		{
			onSetClickItem(listItemView, "高级降噪（嘈杂环境）", nCurDenoiseStatus == 2);	
		}
		else if (cameraVirtualBg != null)
		{
			// The virtual background row is never marked as selected. onSetClickItem shows the
			// more-arrow only for this title.
			onSetClickItem(listItemView, "虚拟背景/美颜", false);	
		}
		else if (strCameraLED != null)
		{
			onSwitchItem(listItemView, "闪光灯", nCameraLED);			
		}
		else if (strH264Hw != null)
		{
			// The switch is on only when the engine reports support and the preference is 1. If
			// getH264Hw() is false, 0 is passed whatever the preference holds, so the switch shows
			// off.
			onSwitchItem(listItemView, "视频h26x硬编解码", VideoMgr.getInstance().getLocalVideoEngine().getH264Hw()?nUseH264Hw:0);
		}
		else if (strH265 != null)
		{
			onSwitchItem(listItemView, "视频使用h265", VideoMgr.getInstance().getLocalVideoEngine().getH265()?nUseH265:0);
		}
		else if (cameraHDL != null)
		{
			// Unlike the camera rows, this uses else: cameraHDType 1 selects the HD row, and any
			// other value, including null, selects the smooth row.
			if (cameraHDType != null && cameraHDType == 1)
			{
				onSetClickItem(listItemView, "流畅", false);	
			}
			else
			{
				onSetClickItem(listItemView, "流畅", true);	
			}	
		}
		else if (cameraHDH != null)
		{
			if (cameraHDType != null && cameraHDType == 1)
			{
				onSetClickItem(listItemView, "高清", true);	
			}
			else
			{
				onSetClickItem(listItemView, "高清", false);	
			}	
		}
		else if (strAGCStatus != null)
		{
			onSwitchItem(listItemView, "自动增益", nCurAgcStatus);
		}
		// The listener is attached after the helper has set the checked state, so drawing the row
		// does not fire it. Only later user toggles do.
		if (strCameraLED != null || strH264Hw != null || strH265 != null || docCompMode != null || h5ppt != null||lowFlow!=null || strAGCStatus!=null)
		{
			listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// A checked switch maps to 1 and an unchecked switch maps to 0.
					int nSwitchValue = 0;
					if (isChecked)
					{
						nSwitchValue = 1;
					}
					// The same order is kept as in the display chain, so the setting written is
					// the same one the row shows.
					if (strCameraLED != null)
					{
						iMeetingApp.getInstance().setpre("cameraLED", nSwitchValue);
						m_DetailedMgr.setCameraLED(nSwitchValue);
					}
					else if (strH264Hw != null)
					{
						iMeetingApp.getInstance().setpre("useH264Hw", nSwitchValue);
						m_DetailedMgr.setH264Hw(nSwitchValue);
					}
					else if (strH265 != null)
					{
						iMeetingApp.getInstance().setpre("useH265", nSwitchValue);
						m_DetailedMgr.setH265(nSwitchValue);
					} 
					else if (docCompMode != null)
					{
						iMeetingApp.getInstance().setpre("useDocCompMode", nSwitchValue);
						m_DetailedMgr.setDocCompMode(nSwitchValue);	
					}
					else if (h5ppt != null)
					{
						// The H5 PPT and low-flow switches only write their preference. No
						// controller call is made.
						iMeetingApp.getInstance().setpre("useH5PPT", nSwitchValue);
					}
					else if (lowFlow != null)
					{
						iMeetingApp.getInstance().setpre("lowflow", nSwitchValue);
					}
					else if (strAGCStatus != null)
					{
						// AGC is written only through the controller. The state shown comes from
						// the "AGCStatus" preference.
						m_DetailedMgr.setAGCStatus(nSwitchValue);
					}
				}
			});
		}
		// Runs for every row kind, after all visibility changes.
		adjustSizeForPad(listItemView);
		return convertView;
	}
	
	/**
	 * Handles permission rows. Each item type reads its state from either a PrivilegeMgr default
	 * attendee privilege bit (1, 16 or 128) or a SyncMgr window status key, shows it through
	 * onSwitchItem, and then attaches a listener that writes the same source. If segmentType or
	 * itemType matches no branch, nothing is drawn and the row keeps the reset defaults.
	 */
	private void onSegmentItem(ListItemView listItemView, String segmentType, String itemType, String itemName)
	{
		String itemKey = "";
		if(segmentType == DetailedController.SEGMENT_TYPE_PRIV)
		{
			if(itemType == DetailedController.ITEM_TYPE_PRIV_PUBLIC_CHAT)
			{
				// Privilege bit 1 backs the public chat switch.
				int nOnOff = PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(1) ? 1 : 0;
				this.onSwitchItem(listItemView, itemName, nOnOff);
				
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							PrivilegeMgr.getInstance().assignAttendeeDefaultPriv(1);
					    }
						else
						{
							PrivilegeMgr.getInstance().deAssignAttendeeDefaultPriv(1);
						}
						// After the chat privilege changes, the chat view rechecks its input, if
						// one exists.
						if(ChatMgr.getInstance().getVC() != null) {
							ChatMgr.getInstance().getVC().checkEnableInput(true);
						}
					}
				});	
			}
			else if(itemType == DetailedController.ITEM_TYPE_PRIV_PUBLIC_SELFMIC)
			{
				// Privilege bit 16 backs this switch, with the same assign and deassign pattern as
				// the chat row.
				int nOnOff = PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(16) ? 1 : 0;
				this.onSwitchItem(listItemView, itemName, nOnOff);
				
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							PrivilegeMgr.getInstance().assignAttendeeDefaultPriv(16);
						}
						else
						{
							PrivilegeMgr.getInstance().deAssignAttendeeDefaultPriv(16);
						}
					}
				});
			}
			else if(itemType == DetailedController.ITEM_TYPE_PRIV_ASK)
			{
				int nOnOff = 0;
				itemKey = "AAQ";
				boolean[] bFound = new boolean[1];
				// getWindowStatus fills bFound[0]. The switch is on only when the returned status
				// is positive and bFound[0] is true. Any other result, including a status of 0,
				// shows it off.
				int status = SyncMgr.getInstance().getWindowStatus(itemKey, bFound);
				if(status > 0 && bFound[0] == true)
				{
					nOnOff = 1;
				}
				this.onSwitchItem(listItemView, itemName, nOnOff);
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							// Each toggle calls setWindowStatus and then fireOnSetWindowStatus
							// with the same key and value, in that order.
							SyncMgr.getInstance().setWindowStatus("AAQ", 1);
							SyncMgr.getInstance().fireOnSetWindowStatus("AAQ", 1);
						}
						else
						{
							SyncMgr.getInstance().setWindowStatus("AAQ", 0);
							SyncMgr.getInstance().fireOnSetWindowStatus("AAQ", 0);
						}
					}
				});
			}
			else if(itemType == DetailedController.ITEM_TYPE_PRIV_HANDSUP)
			{
				// Same pattern as the "AAQ" row, with the "AHU" key: on only when the status is
				// positive and found.
				int nOnOff = 0;
				itemKey = "AHU";
				boolean[] bFound = new boolean[1];
				int status = SyncMgr.getInstance().getWindowStatus(itemKey, bFound);
				if(status > 0 && bFound[0] == true)
				{
					nOnOff = 1;
				}
				this.onSwitchItem(listItemView, itemName, nOnOff);
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							SyncMgr.getInstance().setWindowStatus("AHU", 1);
							SyncMgr.getInstance().fireOnSetWindowStatus("AHU", 1);
						}
						else
						{
							SyncMgr.getInstance().setWindowStatus("AHU", 0);
							SyncMgr.getInstance().fireOnSetWindowStatus("AHU", 0);
						}
					}
				});
			}
			else if(itemType == DetailedController.ITEM_TYPE_PRIV_HANDWRITING)
			{
				// Same window status pattern, with the "CHAT_PAD" key.
				int nOnOff = 0;
				itemKey = "CHAT_PAD";
				boolean[] bFound = new boolean[1];
				int status = SyncMgr.getInstance().getWindowStatus(itemKey, bFound);
				if(status > 0 && bFound[0] == true)
				{
					nOnOff = 1;
				}
				this.onSwitchItem(listItemView, itemName, nOnOff);
				
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							SyncMgr.getInstance().setWindowStatus("CHAT_PAD", 1);
							SyncMgr.getInstance().fireOnSetWindowStatus("CHAT_PAD", 1);
						}
						else
						{
							SyncMgr.getInstance().setWindowStatus("CHAT_PAD", 0);
							SyncMgr.getInstance().fireOnSetWindowStatus("CHAT_PAD", 0);
						}
					}
				});
			}
			else if(itemType == DetailedController.ITEM_TYPE_PRIV_SCREENSHOT)
			{
				// Same window status pattern, with the "CHAT_CAP" key.
				int nOnOff = 0;
				itemKey = "CHAT_CAP";
				boolean[] bFound = new boolean[1];
				int status = SyncMgr.getInstance().getWindowStatus(itemKey, bFound);
				if(status > 0 && bFound[0] == true)
				{
					nOnOff = 1;
				}
				this.onSwitchItem(listItemView, itemName, nOnOff);
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							SyncMgr.getInstance().setWindowStatus("CHAT_CAP", 1);
							SyncMgr.getInstance().fireOnSetWindowStatus("CHAT_CAP", 1);
						}
						else
						{
							SyncMgr.getInstance().setWindowStatus("CHAT_CAP", 0);
							SyncMgr.getInstance().fireOnSetWindowStatus("CHAT_CAP", 0);
						}
					}
				});		
			}
			else if(itemType == DetailedController.ITEM_TYPE_PRIV_NOTE_DOC)
			{
				// Privilege bit 128 backs this switch.
				int nOnOff = PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(128) ? 1 : 0;
				this.onSwitchItem(listItemView, itemName, nOnOff);
				
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							PrivilegeMgr.getInstance().assignAttendeeDefaultPriv(128);
						}
						else
						{
							PrivilegeMgr.getInstance().deAssignAttendeeDefaultPriv(128);
						}
					}
				});
			}
			else if (itemType == DetailedController.ITEM_TYPE_PRIV_DENY_RECALL_CHAT) {
				int nOnOff = 0;
				itemKey = "CHAT_DENYRECALL";
				boolean[] bFound = new boolean[1];
				int status = SyncMgr.getInstance().getWindowStatus(itemKey, bFound);
				// This switch is inverted: it is shown on unless the status is exactly 1 with
				// bFound[0] true. Checking it writes 0 and unchecking writes 1.
				if(status == 1 && bFound[0] == true)
				{
					nOnOff = 0;
				} else {
					nOnOff = 1;
				}
				this.onSwitchItem(listItemView, itemName, nOnOff);
				listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							SyncMgr.getInstance().setWindowStatus("CHAT_DENYRECALL", 0);
							SyncMgr.getInstance().fireOnSetWindowStatus("CHAT_DENYRECALL", 0);
						}
						else
						{
							SyncMgr.getInstance().setWindowStatus("CHAT_DENYRECALL", 1);
							SyncMgr.getInstance().fireOnSetWindowStatus("CHAT_DENYRECALL", 1);
						}
					}
				});
			}
		}
	}

	/**
	 * Draws a section title or spacer. All separators, text views, the switch panel, the selected
	 * mark and the clear-cache text are hidden, and only blankLayout is shown.
	 */
	private void onBlankItem(ListItemView listItemView, String title)
	{

		listItemView.firstline.setVisibility(View.GONE);
		listItemView.nextline.setVisibility(View.GONE);
		listItemView.finalline.setVisibility(View.GONE);
		listItemView.blankLayout.setVisibility(View.VISIBLE);
		
		// These inner views are looked up on every call, because the holder does not cache them.
		LinearLayout blankLayout = (LinearLayout) listItemView.blankLayout.findViewById(R.id.linearblank);
		TextView detailText = (TextView) listItemView.blankLayout.findViewById(R.id.textParam);
		// title must be non-null. A non-empty title makes this a section title with text, and an
		// empty one makes it a plain spacer.
		if( !title.isEmpty())
		{
			blankLayout.setVisibility(View.GONE);
			detailText.setText(title);
			detailText.setVisibility(View.VISIBLE);
		}
		else
		{
			blankLayout.setVisibility(View.VISIBLE);
			detailText.setVisibility(View.GONE);
		}
		
		listItemView.classname.setVisibility(View.GONE);
		listItemView.classinfo.setVisibility(View.GONE);
		listItemView.btnSwitchPanel.setVisibility(View.GONE);
		listItemView.btnSelected.setVisibility(View.GONE);
		listItemView.cleancache.setVisibility(View.GONE);

	}

	/**
	 * Draws a label with a value on its right. The separators depend on the title: the class row
	 * shows first and next lines, the version row shows the final line, plus the first line when
	 * not in iMeeting mode, and the other rows show only the next line.
	 */
	private void onSetCommonItem(ListItemView listItemView, String title, String info)
	{
		// Gravity is set in both branches because a recycled view keeps the gravity of the row it
		// showed before. The notice text aligns left, and the other values align right.
		if(title.compareTo("课堂公告") == 0){
			listItemView.classinfo.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}else{
			listItemView.classinfo.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			
		}
		if(title.compareTo("课堂") == 0){
			listItemView.firstline.setVisibility(View.VISIBLE);
			listItemView.nextline.setVisibility(View.VISIBLE);
			listItemView.finalline.setVisibility(View.GONE);
		}else if(title.compareTo("无限宝版本") == 0){
			if(iMeetingApp.getInstance().isIMeetingMode()){
				listItemView.firstline.setVisibility(View.GONE);
				listItemView.nextline.setVisibility(View.GONE);
				listItemView.finalline.setVisibility(View.VISIBLE);	
			}else{
				listItemView.firstline.setVisibility(View.VISIBLE);
				listItemView.nextline.setVisibility(View.GONE);
				listItemView.finalline.setVisibility(View.VISIBLE);
			}
			
		}else{
			listItemView.firstline.setVisibility(View.GONE);
			listItemView.nextline.setVisibility(View.VISIBLE);
			listItemView.finalline.setVisibility(View.GONE);
		}
		listItemView.blankLayout.setVisibility(View.GONE);
		listItemView.classname.setVisibility(View.VISIBLE);
		listItemView.classname.setText(title);
		
		listItemView.classinfo.setVisibility(View.VISIBLE);
		listItemView.classinfo.setText(info);

		listItemView.btnSwitchPanel.setVisibility(View.GONE);
		listItemView.btnSelected.setVisibility(View.GONE);
		listItemView.cleancache.setVisibility(View.GONE);
	}

	/**
	 * Draws a selectable option row with a title and no value text. A visible btnSelected marks
	 * the chosen option in its group.
	 */
	private void onSetClickItem(ListItemView listItemView, String title, boolean bSelect)
	{
		// The more-arrow is set on both paths, because the reset in getView already hides it and a
		// recycled row must not keep it.
		if(title.compareTo("虚拟背景/美颜") == 0){
			listItemView.imgMore.setVisibility(View.VISIBLE);
		}else
		{
			listItemView.imgMore.setVisibility(View.GONE);
		}
		if(title.compareTo("前置摄像头") == 0){
			listItemView.firstline.setVisibility(View.VISIBLE);
			listItemView.nextline.setVisibility(View.VISIBLE);
			listItemView.finalline.setVisibility(View.GONE);
		}else if(title.compareTo("视频使用h265") == 0)
		{
			listItemView.firstline.setVisibility(View.GONE);
			listItemView.nextline.setVisibility(View.GONE);
			listItemView.finalline.setVisibility(View.VISIBLE);
		}
		else if(title.compareTo("高级降噪（嘈杂环境）") == 0)
		{
			listItemView.firstline.setVisibility(View.GONE);
			listItemView.nextline.setVisibility(View.GONE);
			listItemView.finalline.setVisibility(View.VISIBLE);
		}
		else{
			listItemView.firstline.setVisibility(View.GONE);
			listItemView.nextline.setVisibility(View.VISIBLE);
			listItemView.finalline.setVisibility(View.GONE);
		}
		
		if(bSelect){
			listItemView.btnSelected.setVisibility(View.VISIBLE);	
		}else{
			listItemView.btnSelected.setVisibility(View.GONE);	
		}	
		listItemView.blankLayout.setVisibility(View.GONE);
		listItemView.classname.setVisibility(View.VISIBLE);
		listItemView.classname.setText(title);
		listItemView.classinfo.setVisibility(View.GONE);
		
		listItemView.btnSwitchPanel.setVisibility(View.GONE);
		listItemView.cleancache.setVisibility(View.GONE);
	}
	
	/**
	 * Draws a switch row. The separators are picked by title, the document compatibility row is
	 * then adjusted, and the switch is set to the given value.
	 */
	private void onSwitchItem(ListItemView listItemView, String title, int nSwitchValue)
	{
		// Which title opens its group depends on the client type. ClientType_Meeting uses the
		// recall-chat row, any other type uses the hands-up row.
		String compareTitle = GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting ? "学生撤回聊天消息": "举手";
		if(title.compareTo("视频使用h265") == 0 || title.compareTo("标注文档")==0 || title.compareTo("省流模式")==0){
			listItemView.firstline.setVisibility(View.GONE);
			listItemView.nextline.setVisibility(View.GONE);
			listItemView.finalline.setVisibility(View.VISIBLE);
		}
		else if(title.compareTo(compareTitle)==0||title.compareTo("自动增益")==0){
			listItemView.firstline.setVisibility(View.VISIBLE);
			listItemView.nextline.setVisibility(View.VISIBLE);
			listItemView.finalline.setVisibility(View.GONE);
		}
		else {
			listItemView.firstline.setVisibility(View.GONE);
			listItemView.nextline.setVisibility(View.VISIBLE);
			listItemView.finalline.setVisibility(View.GONE);
		}

		// Runs after the chain above and replaces its choice for this title. With m_nExtConfCount
		// 2, the first and next lines show. With 1 or 0, the first and final lines show.
		if(title.compareTo("文档兼容模式")==0){
			if (m_nExtConfCount > 1) {
				listItemView.firstline.setVisibility(View.VISIBLE);
				listItemView.nextline.setVisibility(View.VISIBLE);
				listItemView.finalline.setVisibility(View.GONE);
			} else {
				listItemView.firstline.setVisibility(View.VISIBLE);
				listItemView.nextline.setVisibility(View.GONE);
				listItemView.finalline.setVisibility(View.VISIBLE);
			}
		}

		// Only exactly 1 checks the switch. Any other value, such as 2, shows it off.
		if(nSwitchValue == 1){
			listItemView.btnSwitch.setChecked(true);	
		}else{
			listItemView.btnSwitch.setChecked(false);	
		}
		listItemView.blankLayout.setVisibility(View.GONE);
		listItemView.classname.setVisibility(View.VISIBLE);
		listItemView.classname.setText(title);
		listItemView.classinfo.setVisibility(View.GONE);
		listItemView.btnSelected.setVisibility(View.GONE);
		// The switch panel is visible only for switch rows. Every other helper hides it.
		listItemView.btnSwitchPanel.setVisibility(View.VISIBLE);
		listItemView.cleancache.setVisibility(View.GONE);
	}
	
	/**
	 * Shows only the clear-cache text, with the first and final lines. No click handling is
	 * attached here.
	 */
	private void onCleanItem(ListItemView listItemView)
	{
		listItemView.firstline.setVisibility(View.VISIBLE);
		listItemView.nextline.setVisibility(View.GONE);
		listItemView.finalline.setVisibility(View.VISIBLE);
		listItemView.blankLayout.setVisibility(View.GONE);

		listItemView.classname.setVisibility(View.GONE);
		listItemView.classinfo.setVisibility(View.GONE);
		listItemView.btnSwitchPanel.setVisibility(View.GONE);
		listItemView.btnSelected.setVisibility(View.GONE);

		listItemView.cleancache.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Delegates to BaseAdapter.notifyDataSetChanged, which makes the list call getCount and
	 * getView again.
	 */
	public void onNotifyDataSetChanged()
	{
        super.notifyDataSetChanged();
    }

	/**
	 * On pad devices, sets the title and value text to 17 scaled pixels. On other devices the
	 * layout's text sizes are left unchanged.
	 */
	private void adjustSizeForPad(ListItemView listItemView) {
		if (!VPUtils.isPadDevice()) {
			return;
		}
		listItemView.classname.setTextSize(17);
		listItemView.classinfo.setTextSize(17);
	}
}
