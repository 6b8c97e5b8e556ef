package pelbezo.imeeting.viewcontroller;

public class PrivilegeInfoItemByDefaultPrivilege {
}
