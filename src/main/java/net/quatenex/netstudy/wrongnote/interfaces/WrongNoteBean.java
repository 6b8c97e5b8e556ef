/*
 * Parcelable holder of a string key and two WrongNoteImageBean images, origin and question. The
 * parcel constructor reads the fields in the order writeToParcel writes them: key, origin image,
 * question image. CREATOR rebuilds instances through that constructor.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public class WrongNoteBean implements Parcelable {
    private String key;
    private WrongNoteImageBean originImage;
    private WrongNoteImageBean questionImage;
    public WrongNoteBean() {
    }

    /**
     * The reads must keep the write order; swapping the two image reads would put the origin image
     * into questionImage.
     */
    protected WrongNoteBean(Parcel in) {
        key = in.readString();
        // Passing the image class's own loader lets the platform find WrongNoteImageBean while
        // unparcelling.
        originImage = in.readParcelable(WrongNoteImageBean.class.getClassLoader());
        questionImage = in.readParcelable(WrongNoteImageBean.class.getClassLoader());
    }

    public static final Creator<WrongNoteBean> CREATOR = new Creator<WrongNoteBean>() {
        @Override
        public WrongNoteBean createFromParcel(Parcel in) {
            return new WrongNoteBean(in);
        }

        @Override
        public WrongNoteBean[] newArray(int size) {
            return new WrongNoteBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeParcelable(originImage, flags);
        dest.writeParcelable(questionImage, flags);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public WrongNoteImageBean getOriginImage() {
        return originImage;
    }

    public void setOriginImage(WrongNoteImageBean originImage) {
        this.originImage = originImage;
    }

    public WrongNoteImageBean getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(WrongNoteImageBean questionImage) {
        this.questionImage = questionImage;
    }

    @Override
    public String toString() {
        // Calls toString on both images directly, so a null originImage or questionImage throws
        // NullPointerException; the key is placed between quotes as it is.
        return "{\"key\": \"" + key + "\"," +
                "\"originImage\": " + originImage.toString() + "," +
                "\"questionImage\": " +
                questionImage.toString() +
                "}";
    }
}
