package pelbezo.imeeting.viewcontroller;

/**
 * Spacer row between the groups of the privilege list.
 */
class PrivilegeInfoItemBlank extends PrivilegeInfoItem
{
	PrivilegeInfoItemBlank()
	{
		super(PrivilegeInfoActivityHD.Type_Blank, "");
	}

	boolean getPrivilege()
	{
		return false;
	}

	void setPrivilege(boolean bAllow)
	{
	}
}
