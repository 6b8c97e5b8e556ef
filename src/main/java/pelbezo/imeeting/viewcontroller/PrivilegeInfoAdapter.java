/*
 * Draws each PrivilegeInfoItem as either a blank spacer or a labelled switch, reusing row views
 * through a ListItemView holder kept as the row tag. The switch state is read from the item's
 * getPrivilege on every bind, and toggles made by the user go back to the item through
 * setShownPrivilege.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import pelbezo.imeeting.R;

class PrivilegeInfoAdapter extends BaseAdapter
{

	private List<PrivilegeInfoItem> m_ItemsList;
	private LayoutInflater m_Inflater;

	public PrivilegeInfoAdapter(Context context, List<PrivilegeInfoItem> items)
	{
		super();
		m_Inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so rows show later changes to it once the adapter is
		// notified.
		m_ItemsList = items;
	}

	public int getCount()
	{
		return m_ItemsList.size();
	}

	public Object getItem(int position)
	{
		return m_ItemsList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView = null;
		if (convertView == null)
		{
			listItemView = new ListItemView();
			convertView = m_Inflater.inflate(
					R.layout.privilegeinfo_listitem, null);
			
			listItemView.firstblank = (LinearLayout)convertView.findViewById(R.id.first_blank);
			listItemView.privilege_item = (RelativeLayout)convertView.findViewById(R.id.privilege_item);
			listItemView.privilegeName = (TextView)convertView.findViewById(R.id.privilegeText);
			listItemView.btnSwitch = (ToggleButton)convertView.findViewById(R.id.vp_btn_switch);
		
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}

		// A recycled row still carries the listener bound to its previous item; clearing it first
		// keeps the setChecked calls below from writing that state into the wrong item.
		listItemView.btnSwitch.setOnCheckedChangeListener(null);

		final PrivilegeInfoItem infoItem = (PrivilegeInfoItem) getItem(position);
		// Spacer rows show only the blank layout. Every visibility is set in both branches because
		// a recycled row may have been drawn as the other kind.
		if (infoItem.m_nType == PrivilegeInfoActivityHD.Type_Blank)
		{
			listItemView.firstblank.setVisibility(View.VISIBLE);
			listItemView.privilege_item.setVisibility(View.GONE);
			listItemView.privilegeName.setVisibility(View.GONE);
			listItemView.btnSwitch.setVisibility(View.GONE);
		}
		else
		{
			if (infoItem.getPrivilege() == true)
				listItemView.btnSwitch.setChecked(true);
			else
				listItemView.btnSwitch.setChecked(false);
			
			listItemView.firstblank.setVisibility(View.GONE);
			listItemView.privilege_item.setVisibility(View.VISIBLE);
			listItemView.privilegeName.setVisibility(View.VISIBLE);
			listItemView.privilegeName.setText(infoItem.m_strPrivilegeName);
			listItemView.btnSwitch.setVisibility(View.VISIBLE);
		}
		
		listItemView.btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{ 
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
            {
				// Only toggles made by touch pass; changes caused by setChecked during binding
				// leave the item untouched.
				if (!buttonView.isPressed())
					return;
				
				if (isChecked)
				{
					infoItem.setShownPrivilege(true);
				}
				else
				{
					infoItem.setShownPrivilege(false);
				}
            } 
		});

		return convertView;
	}
	
	public void onNotifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	/**
	 * The position is used as the id.
	 */
	public long getItemId(int position)
	{
		return position;
	}
	
	public final class ListItemView
	{
		LinearLayout firstblank;
		RelativeLayout privilege_item;
		TextView privilegeName;
		ToggleButton btnSwitch;
	}
}
