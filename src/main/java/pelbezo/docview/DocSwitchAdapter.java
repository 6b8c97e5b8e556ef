/*
 * List adapter for the document-switch menu, in which each row holds a document ID that is
 * resolved to a RemoteDocument through DocManger's network object client. Rows whose document
 * cannot be resolved are hidden. The active document is drawn highlighted. Tapping a row first
 * notifies the menu controller, then makes that document active if it is not already, and shows a
 * tip with its name.
 */
package pelbezo.docview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.SwitchDocMenuViewController;

public class DocSwitchAdapter extends BaseAdapter
{
	private Context m_context = null;
	private List<String> m_docObjIDs = null;
	private SwitchDocMenuViewController m_SwitchDocMenuViewController = null; // 切换课件的menu控制器
	public DocSwitchAdapter(Context context, SwitchDocMenuViewController switchDocController, List<String> docObjIDList)
	{
		m_context = context;
		m_SwitchDocMenuViewController = switchDocController;
		m_docObjIDs = docObjIDList;
	}
	
	/**
	 * Only swaps the list reference; the list is not copied, and the adapter does not notify the
	 * view of the change itself.
	 */
	public void setDocObjIDs(List<String> docIDsList)
	{
		m_docObjIDs = docIDsList;
	}
	
	@Override
	public int getCount()
	{
		return m_docObjIDs.size();
	}
	
	@Override
	public Object getItem(int nPosition)
	{
		// Positions past the end return null instead of throwing; negative positions are not
		// checked.
		if (nPosition < m_docObjIDs.size())
		{
			return m_docObjIDs.get(nPosition);
		}
		return null;
	}
	
	@Override
	public long getItemId(int nId)
	{
		return nId;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup)
	{
		DocSwitchHolder holder = null;
		if (convertView == null)
		{
			holder = new DocSwitchHolder();
			// Inflated with no parent, so the layout's root layout parameters are not applied; a
			// recycled row reuses its holder from the tag.
			convertView = LayoutInflater.from(m_context).inflate(R.layout.doc_switchmenu_item, null);
			holder.docSwitchItemLayout = (LinearLayout)convertView.findViewById(R.id.doc_switch_item_layout);
			holder.docSwitchItemIcon = (ImageView)convertView.findViewById(R.id.doc_switch_item_icon);
			holder.docSwitchItemName = (TextView)convertView.findViewById(R.id.doc_switch_item_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DocSwitchHolder)convertView.getTag();
		}
		
		String strDocID = m_docObjIDs.get(i);
		RemoteDocument docObj = (RemoteDocument) DocManger.getInstance().getNetObjClient().getNetObj(strDocID);
		// A stale ID whose object is gone is hidden with GONE rather than removed, so it still
		// counts in getCount.
		if(docObj == null)
		{
			holder.docSwitchItemLayout.setVisibility(View.GONE);
			return convertView;
		}


		holder.docSwitchItemLayout.setVisibility(View.VISIBLE);
		
		// 判断是否为当前选中课件
		RemoteDocument activeDocObj = DocManger.getInstance().getActiveDoc();
		// Reference comparison: the row is highlighted only when DocManger returns this very
		// object as the active document.
		if (activeDocObj == docObj)
		{
			holder.docSwitchItemLayout.setBackgroundColor(Color.argb(26, 51, 153, 255));
			holder.docSwitchItemIcon.setImageResource(R.drawable.icon_bottombar_document_sel);
			holder.docSwitchItemName.setTextColor(Color.rgb(51, 153, 255));
		}
		else
		{
			holder.docSwitchItemLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			holder.docSwitchItemIcon.setImageResource(R.drawable.icon_bottombar_document);
			holder.docSwitchItemName.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text_m));
		}
		holder.docSwitchItemName.setText(docObj.getDocumentName());
		// The position is stored on the view so the click handler reads the current row index,
		// since recycled rows get a new listener each time they are bound.
		holder.docSwitchItemLayout.setTag(i);  // 记录子控件的ID
		// 注册课件切换响应
		holder.docSwitchItemLayout.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View view)
			{
 				 int nId =  (int)view.getTag();  // 获取子控件所在的position位置
				// 开始切换课件
				
				String strTmpActiveID = m_docObjIDs.get(nId);
				RemoteDocument currentDocObj = DocManger.getInstance().getActiveDoc();
				// The active document's class ID is turned into a string so it can be compared
				// with the list's string IDs; with no active document, any row switches.
				String strCurrentActiveID = currentDocObj != null ? currentDocObj.getNetClassID().toString() : null;
				if (m_SwitchDocMenuViewController != null)
				{
					// Called before the same-document check, so the controller is notified even
					// when the tap changes nothing.
					m_SwitchDocMenuViewController.onClickedSwitchDocItem();
				}
				// 判断是否为现在激活的课件
				if (strCurrentActiveID != null && strCurrentActiveID.equals(strTmpActiveID))
				{
					return;
				}
				DocManger.getInstance().setActiveViewByDocID(strTmpActiveID);
				// 显示切换课件消息
				RemoteDocument activeDocObj = DocManger.getInstance().getActiveDoc();
				if (activeDocObj != null)
				{
					String strTips = String.format("切换到《%s》", activeDocObj.getDocumentName());
					iMeetingApp.getInstance().showAppTips(strTips);
				}
				
			}
		});
		
		
		return convertView;
	}

	public final  class  DocSwitchHolder
	{
		public LinearLayout docSwitchItemLayout = null;
		public ImageView docSwitchItemIcon = null;
		public TextView docSwitchItemName = null;
	}
}
