package pelbezo.docview;

public class CCJavaPlotDxfEnt {
}
