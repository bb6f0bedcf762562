package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's OnekeyShare (one-tap share panel). show(Context) hands the title, text,
 * image link and link to Android's own share chooser; the other settings have no use without
 * ShareSDK and are ignored.
 */
public class OnekeyShare {
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        if (text != null) body.append(text);
        // The image link is only added as a text line, not shared as a picture as OnekeyShare
        // does. With text, image and link all set, the body is three lines.
        if (imageUrl != null) body.append(body.length() > 0 ? "\n" : "").append(imageUrl);
        if (url != null) body.append(body.length() > 0 ? "\n" : "").append(url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
