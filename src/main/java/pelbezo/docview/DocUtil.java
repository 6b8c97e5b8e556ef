package pelbezo.docview;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Typeface;

/**
 * Drawing state shared by the document view, the tool bar and the pen chooser: the current pen
 * type (101..112, 1011 rubber-band select, 1012 selected, 1101.. editing a selected object), the
 * stroke width, colour and dash, the text settings, and the screen size the main screen measured.
 */
public class DocUtil {
    public static int m_wPenObjType = 101;
    public static String PathName = "";
    public static float PaintSize = 3;
    public static boolean issolid = true;
    public static PathEffect effects = new DashPathEffect(new float[]{10, 6}, 0);

    public static float Text_Size = 24;
    public static Typeface Text_Typeface = Typeface.DEFAULT;
    public static int Text_Color = Color.RED;
    /** ones: italic, tens: bold */
    public static int Text_Shape = 0;
    /** ones: underline, tens: strike-through */
    public static int Text_Effect = 0;

    public static float HatchPolyx = 0;
    public static float HatchPolyy = 0;

    public static int m_iWidth = 0;
    public static int m_iHeight = 0;

    private static int s_nPaintColor = Color.RED;

    /**
     * Back to the defaults when a class starts.
     */
    public static void Init() {
        m_wPenObjType = 101;
        PathName = "";
        PaintSize = 3;
        issolid = true;
        Text_Size = 24;
        Text_Typeface = Typeface.DEFAULT;
        Text_Color = Color.RED;
        Text_Shape = 0;
        Text_Effect = 0;
        s_nPaintColor = Color.RED;
    }

    public static int getPaintColor() {
        return s_nPaintColor;
    }

    public static void setPaintColor(int nColor) {
        s_nPaintColor = nColor;
        Text_Color = nColor;
    }
}
