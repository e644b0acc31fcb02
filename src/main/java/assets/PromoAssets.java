package assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Promo images and links, read from the assets under promo/.
 */
public class PromoAssets {

    public static PromoAssets instance = null;

    public Context context;

    public PromoAssets(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PromoAssets getInstance(Context context) {
        if (instance == null) {
            instance = new PromoAssets(context);
        }
        return instance;
    }

    public Bitmap getTitleImage() {
        return decode("promo/title.png");
    }

    public Bitmap getPromoImage() {
        return decode("promo/promo.png");
    }

    public Bitmap getCloseImage() {
        return decode("promo/close.png");
    }

    public Bitmap getTopBanner() {
        return decode("promo/top_banner.png");
    }

    public Bitmap getBottomBanner() {
        return decode("promo/bottom_banner.png");
    }

    public Bitmap getIconImage() {
        return decode("promo/icon.png");
    }

    public Bitmap decode(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Links getLinks() {
        String top = "";
        String bottom = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                instance.context.getAssets().open("promo/links.txt"), StandardCharsets.UTF_8))) {
            top = reader.readLine();
            bottom = reader.readLine();
        } catch (IOException e) {
            // no links
        }
        return new Links(top, bottom);
    }

    public static class Links {
        public String topLinkUrl;
        public String bottomLinkUrl;

        public Links(String topLinkUrl, String bottomLinkUrl) {
            this.topLinkUrl = topLinkUrl;
            this.bottomLinkUrl = bottomLinkUrl;
        }

        public String getTopLinkUrl() {
            return topLinkUrl;
        }

        public String getBottomLinkUrl() {
            return bottomLinkUrl;
        }
    }
}
