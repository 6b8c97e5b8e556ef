package net.quatenex.netstudy.wrongnote.interfaces;

public final class R {
    private R() {
    }

    public static final class id{
        private id(){}
        public static final int wn_common_dialog_cancel = 0x7f0a0c36;
        public static final int wn_common_dialog_confirm = 0x7f0a0c37;
        public static final int wn_common_dialog_container = 0x7f0a0c38;
        public static final int wn_common_dialog_content = 0x7f0a0c39;
        public static final int wn_common_dialog_image = 0x7f0a0c3a;
        public static final int wn_common_dialog_loading = 0x7f0a0c3b;
        public static final int wn_common_dialog_split_line = 0x7f0a0c3c;
        public static final int wn_common_dialog_title = 0x7f0a0c3d;

    }
}
