package pelbezo.imeeting.viewcontroller;

public class SelectAttendeeRaceViewController {
}
