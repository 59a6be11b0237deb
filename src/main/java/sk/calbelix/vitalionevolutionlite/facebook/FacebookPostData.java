/*
 * Holds the link to share and the listener that FacebookActivity tells how the post ended; both
 * fields stay null until their setters run.
 */
package sk.calbelix.vitalionevolutionlite.facebook;

/**
 * What to share: the link and the listener told how the post ended.
 */
public class FacebookPostData {

    private String link;
    private OnPostToWallListener onPostToWallListener;

    /**
     * FacebookActivity calls onSuccess for Share and onCancel for Cancel or back; it never calls
     * onError.
     */
    public interface OnPostToWallListener {
        void onSuccess();
        void onError();
        void onCancel();
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public OnPostToWallListener getOnPostToWallListener() {
        return onPostToWallListener;
    }

    public void setOnPostToWallListener(OnPostToWallListener onPostToWallListener) {
        this.onPostToWallListener = onPostToWallListener;
    }
}
