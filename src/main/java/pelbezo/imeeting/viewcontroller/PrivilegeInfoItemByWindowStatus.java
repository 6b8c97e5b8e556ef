/*
 * List item whose switch is backed by a named window status in SyncMgr. A missing status reads as
 * off. For Type_DenyRecallChat the stored value means denial, so getPrivilege and setPrivilege
 * both invert it: status 1 shows the switch off, and allowing writes 0.
 */
package pelbezo.imeeting.viewcontroller;

import pelbezo.imeeting.SyncMgr;

class PrivilegeInfoItemByWindowStatus extends PrivilegeInfoItem
{
	
	String m_strWindowStatusName = "";
	
	PrivilegeInfoItemByWindowStatus(int nType, String strPrivilegeName, String strWindowStatusName)
	{
		super(nType, strPrivilegeName);
		
		m_strWindowStatusName = strWindowStatusName;
	}
	
	boolean getPrivilege()
	{
		boolean bShown = false;
		if (m_nType == PrivilegeInfoActivityHD.Type_DenyRecallChat)
		{
			bShown = !isWindowStatusOn();
		}
		else
		{
			bShown = isWindowStatusOn();
		}
		return bShown;
	}
	
	boolean isWindowStatusOn()
	{
		boolean [] find = new boolean[1];
		int n = SyncMgr.getInstance().getWindowStatus(m_strWindowStatusName, find);
		if (find[0] == false)
			return false;
		
		boolean bShown = false;
		// Deny-recall counts only the exact value 1, while the other kinds count any positive
		// value, so a status of 2 turns hand-raise on.
		if (m_nType == PrivilegeInfoActivityHD.Type_DenyRecallChat)
		{
			if (n == 1)
				bShown = true;
		}
		else
		{
			if (n > 0)
				bShown = true;
		}
		
		return bShown;
	}
	
	void setPrivilege(boolean bAllow)
	{
		
		int n = bAllow ? 1 : 0;
		if (m_nType == PrivilegeInfoActivityHD.Type_DenyRecallChat)
			n = !bAllow ? 1 : 0;
		
		// Stores the value, then fires the change notice with the same key and value.
		SyncMgr.getInstance().setWindowStatus(m_strWindowStatusName, n);
		SyncMgr.getInstance().fireOnSetWindowStatus(m_strWindowStatusName, n);
		
	}
}
