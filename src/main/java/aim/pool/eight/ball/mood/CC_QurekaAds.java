/*
 * Holds four plain data classes for ad content, each pairing an Android drawable resource id with
 * display text. The Gson SerializedName annotations map the capitalised fields to lowercase JSON
 * keys such as image, title and description, so Gson can fill them from JSON. Each class only
 * stores what its constructor or setters are given; nothing here loads, picks or shows an ad.
 * DisplayGif in CC_loadAds builds lists of GifData.
 */
package aim.pool.eight.ball.mood;

import com.google.gson.annotations.SerializedName;

public final class CC_QurekaAds {

    /**
     * Icon plus title and description for the animated card built by DisplayGif.
     */
    public static final class GifData {
        /**
         * An int drawable resource id rather than a URL, so a JSON value for this key has to be a
         * number.
         */
        @SerializedName("image")
        private int Image;
        @SerializedName("title")
        private String Title;
        @SerializedName("description")
        private String Description;

        public GifData(int image, String title, String description) {
            Image = image;
            Title = title;
            Description = description;
        }

        public int getImage() {
            return Image;
        }

        public void setImage(int image) {
            Image = image;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }


    }

    /**
     * Full-screen ad content that also carries a type string alongside the image and text.
     */
    public static final class InterstitialData {
        @SerializedName("image")
        private int Image;
        @SerializedName("title")
        private String Title;
        @SerializedName("description")
        private String Description;
        @SerializedName("type")
        private String Type;

        public InterstitialData(int image, String title, String description, String AppName, String type) {
            Image = image;
            Title = title;
            Description = description;
            Type = type;
        }

        public int getImage() {
            return Image;
        }

        public void setImage(int image) {
            Image = image;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

    }

    /**
     * Image and two text lines for a banner strip.
     */
    public static final class BannerData {
        @SerializedName("image")
        private int Image;
        @SerializedName("title")
        private String Title;
        @SerializedName("description")
        private String Description;

        public BannerData(int image, String title, String description) {
            Image = image;
            Title = title;
            Description = description;
        }

        public int getImage() {
            return Image;
        }

        public void setImage(int image) {
            Image = image;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

    }

    /**
     * Content for a native ad, with both a large and a small image, each a drawable resource id.
     */
    public static final class NativeData {
        /**
         * Maps to the JSON key image_small, which matches the field name exactly, unlike the other
         * capitalised fields.
         */
        @SerializedName("image_small")
        private int image_small;
        @SerializedName("image")
        private int Image;
        @SerializedName("title")
        private String Title;
        @SerializedName("description")
        private String Description;

        /**
         * Takes the large image before the small one, the reverse of the field order, so callers
         * must pass arguments in that order to avoid swapping the two drawables.
         */
        public NativeData(int image, int imageSmall, String title, String desc) {
            this.image_small = imageSmall;
            this.Image = image;
            this.Title = title;
            this.Description = desc;
        }

        public int getImage_small() {
            return image_small;
        }

        public void setImage_small(int image_small) {
            this.image_small = image_small;
        }

        public int getImage() {
            return Image;
        }

        public void setImage(int image) {
            Image = image;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

    }
}
