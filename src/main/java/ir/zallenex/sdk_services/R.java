package ir.zallenex.sdk_services;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f120036;
        public static final int route_evenodd_both_poses_inside = 0x7f12019b;
        public static final int route_evenodd_one_pos_inside = 0x7f12019c;
        public static final int route_traffic_both_poses_inside = 0x7f12019d;
        public static final int route_traffic_one_pos_inside = 0x7f12019e;

        private string() {
        }
    }
}
