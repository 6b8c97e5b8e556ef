package pelbezo.imeeting.viewcontroller;

/**
 * One row of the teacher's privilege list (PrivilegeInfoActivityHD). The switch shows the value
 * chosen on screen; rows that are not set immediately write it with savePrivilege() when the
 * screen closes, and only when it differs from the value the row started with.
 */
abstract class PrivilegeInfoItem
{
	int m_nType;
	String m_strPrivilegeName;
	boolean m_bSetPrivilegeImmediately = false;
	private Boolean m_bShownPrivilege = null;

	PrivilegeInfoItem(int nType, String strPrivilegeName)
	{
		m_nType = nType;
		m_strPrivilegeName = strPrivilegeName;
	}


	void setShownPrivilege(boolean bAllow)
	{
		if (m_bSetPrivilegeImmediately)
			setPrivilege(bAllow);
		else
			m_bShownPrivilege = bAllow;
	}

	void savePrivilege()
	{
		if (m_bShownPrivilege != null && m_bShownPrivilege != getPrivilege())
			setPrivilege(m_bShownPrivilege);
		m_bShownPrivilege = null;
	}

	abstract boolean getPrivilege();

	abstract void setPrivilege(boolean bAllow);
}
