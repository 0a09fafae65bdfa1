/*
 * Describes one welcome-page image, with an id, an image url, a note and begin and end times, and
 * moves it between JSON, Android Parcels and objects. parseJson fills fields from a JSONObject and
 * skips absent or null keys, so earlier values stay; buildJson writes the same five keys back.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read by position. Equality and hashing use only id, so two pages with the same id count as one
 * in sets and maps.
 */
package com.quavelio.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.android.util.LDLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePage implements Parcelable {

    private static final String TAG = "Wallpaper";
    private int id;
    private String url;
    private String note;
    private long beginTime;
    private long endTime;
    private long show_time;
    

    /**
     * Parcelable requires this factory to rebuild instances; it delegates to the Parcel
     * constructor and allocates arrays of the requested size.
     */
    public static final Creator<WelcomePage> CREATOR = new Creator<WelcomePage>() {

        @Override
        public WelcomePage[] newArray(int size) {
            return new WelcomePage[size];
        }

        @Override
        public WelcomePage createFromParcel(Parcel source) {
            return new WelcomePage(source);
        }
    };

    public WelcomePage() {

    }

    WelcomePage(Parcel in) {
        id = in.readInt();
        url = in.readString();
        note = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        show_time = in.readLong();
       
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(note);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        // show_time is parceled, but parseJson and buildJson never touch it, so it survives a
        // Parcel round trip but not a JSON one.
        dest.writeLong(show_time);
    }
    
    @Override
    public boolean equals(Object obj) {
        // Any object that passes the instanceof test, including a subclass, is compared by id
        // alone.
        if(obj == null || !(obj instanceof WelcomePage)) {
            return false;
        } else {
            return id == ((WelcomePage) obj).getId();
        }
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, since equal ids give equal hashes.
        return id;
    }

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {

            if (!jsonObject.isNull("id")) {
                // org.json's optInt converts numeric strings, so "7" becomes 7, and yields 0 when
                // the value cannot be converted.
                this.id = jsonObject.optInt("id");
            }

            if (!jsonObject.isNull("url")) {
                this.url = jsonObject.optString("url");
            }


            if (!jsonObject.isNull("note")) {
               this.note = jsonObject.optString("note");
            }
            
            if (!jsonObject.isNull("beginTime")) {
                // Times are read as longs with optLong, and a non-numeric value yields 0.
                this.beginTime = jsonObject.optLong("beginTime");
            }

            if (!jsonObject.isNull("endTime")) {
                 this.endTime = jsonObject.optLong("endTime");
             }
         
           
        }
    }

    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null url or note removes that key, so the built object may
            // lack it.
            jsonObject.put("id", id);
            jsonObject.put("url", url);
            jsonObject.put("note", note);
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            // A JSONException is only logged, and the partly filled object is still returned.
            LDLog.e(TAG, e);
        }
        return jsonObject;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessor names differ from the fields: day_img_url maps to url, desc to note, start_time to
     * beginTime and end_time to endTime, while the JSON keys use the field names.
     */
    public String getDay_img_url() {
        return url;
    }

    public void setDay_img_url(String day_img_url) {
        this.url = day_img_url;
    }


    public String getDesc() {
        return note;
    }

    public void setDesc(String desc) {
        this.note = desc;
    }

    public long getStart_time() {
        return beginTime;
    }

    public void setStart_time(long start_time) {
        this.beginTime = start_time;
    }

    public long getEnd_time() {
        return endTime;
    }

    public void setEnd_time(long end_time) {
        this.endTime = end_time;
    }

}
