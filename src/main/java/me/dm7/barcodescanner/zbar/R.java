package me.dm7.barcodescanner.zbar;

public final class R {

    public static final class color {
        public static final int viewfinder_border = 2131099766;
        public static final int viewfinder_laser = 2131099767;
        public static final int viewfinder_mask = 2131099768;
    }

    public static final class id {
        public static final int camera_preview = 2131361873;
        public static final int view_finder_view = 2131362363;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131427338;
        public static final int viewfinder_border_width = 2131427339;
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2131492978;
    }
}
