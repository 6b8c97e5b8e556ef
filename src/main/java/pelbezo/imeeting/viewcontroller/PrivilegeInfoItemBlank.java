package pelbezo.imeeting.viewcontroller;

public class PrivilegeInfoItemBlank {
}
