package ru.noties.jlatexmath.android;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int jlmv_alignHorizontal = 2130969179;
        public static final int jlmv_alignVertical = 2130969180;
        public static final int jlmv_background = 2130969181;
        public static final int jlmv_latex = 2130969182;
        public static final int jlmv_textColor = 2130969183;
        public static final int jlmv_textSize = 2130969184;

        private attr() {
        }
    }

    public static final class id {
        public static final int center = 2131362335;
        public static final int end = 2131362751;
        public static final int start = 2131364219;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] JLatexMathView = new int[]{2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184};
        public static final int JLatexMathView_jlmv_alignHorizontal = 0;
        public static final int JLatexMathView_jlmv_alignVertical = 1;
        public static final int JLatexMathView_jlmv_background = 2;
        public static final int JLatexMathView_jlmv_latex = 3;
        public static final int JLatexMathView_jlmv_textColor = 4;
        public static final int JLatexMathView_jlmv_textSize = 5;

        private styleable() {
        }
    }
}
