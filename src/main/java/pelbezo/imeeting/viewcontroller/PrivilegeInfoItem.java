package pelbezo.imeeting.viewcontroller;

public abstract class PrivilegeInfoItem {
}
