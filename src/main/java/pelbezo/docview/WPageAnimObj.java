package pelbezo.docview;

/**
 * Animation state of a slide page: the current step and the number of steps.
 */
public class WPageAnimObj {
    public int m_nCurrAnim = 0;
    public int m_nAnimCount = 0;
}
