package pelbezo.docview;

/**
 * Plotter of DXF drawings placed on a page: it draws through the document view (drawEnt*). The
 * view in use is set here; DXF files themselves are not read by this app.
 */
public class CCJavaPlotDxfEnt {
    private static VPDocView s_DsView = null;

    public static void SetDsView(VPDocView view) {
        s_DsView = view;
    }
}
