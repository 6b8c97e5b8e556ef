package pelbezo.imeeting.viewcontroller;

import pelbezo.imeeting.PrivilegeMgr;

/**
 * Privilege row backed by a default attendee privilege bit of PrivilegeMgr (public chat 1, own
 * mic 16, annotate documents 128).
 */
class PrivilegeInfoItemByDefaultPrivilege extends PrivilegeInfoItem
{
	int m_nPrivilege;

	PrivilegeInfoItemByDefaultPrivilege(int nType, String strPrivilegeName, int nPrivilege)
	{
		super(nType, strPrivilegeName);
		m_nPrivilege = nPrivilege;
	}

	boolean getPrivilege()
	{
		return PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(m_nPrivilege);
	}

	void setPrivilege(boolean bAllow)
	{
		if (bAllow)
			PrivilegeMgr.getInstance().assignAttendeeDefaultPriv(m_nPrivilege);
		else
			PrivilegeMgr.getInstance().deAssignAttendeeDefaultPriv(m_nPrivilege);
	}
}
