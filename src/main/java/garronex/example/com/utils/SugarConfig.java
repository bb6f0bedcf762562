/*
 * Holds app-wide settings: the network wait limit that the upload code reads, and the pair of
 * slide animations used when a screen opens or closes.
 */
package garronex.example.com.utils;

import garronex.example.com.R;

public class SugarConfig {
    // ms: wait limit for AsyncTask.get and the HTTP timeouts
    public static int timeout = 10000;

    // 0 = forward (open), 1 = back (close)
    public static animEntity getAnim(int kind) {
        // Any value other than 0 falls through to the closing pair, so an unknown kind animates as
        // back.
        if (kind == 0) {
            return new animEntity(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        return new animEntity(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Immutable pair of animation resource ids, kept in the order getAnim passes them.
     */
    public static class animEntity {
        private final int one;
        private final int two;

        public animEntity(int one, int two) {
            this.one = one;
            this.two = two;
        }

        public int getOne() {
            return one;
        }

        public int getTwo() {
            return two;
        }
    }
}
