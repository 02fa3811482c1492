/*
 * A plain user record with id, name, photo and thumbnail URLs, last-seen time and email, which
 * Android can pass between components as a Parcel. writeToParcel and the Parcel constructor must
 * handle the six fields in the same order, and equality and hashing use only id, name and
 * photoUrl.
 */
package app.model;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

public class User implements Parcelable {

    private String id;
    private String name;
    private String photoUrl;
    private String thumbnailUrl;
    private long lastSeen;
    private String email;

    public User() {
        //necessary for firebase
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    /**
     * Fields not passed here keep their defaults: lastSeen is 0 and email is null.
     */
    public User(String id, String name, String photoUrl, String thumbnailUrl) {
        this.id = id;
        this.name = name;
        this.photoUrl = photoUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        // getClass is compared rather than instanceof, so an instance of a subclass never equals a
        // User.
        if (o == null || User.class != o.getClass()) {
            return false;
        }

        User user = (User) o;

        // Each field check is null-safe: two null ids count as equal, but a null and a non-null id
        // do not.
        if (id != null ? !id.equals(user.id) : user.id != null) {
            return false;
        } else if (name != null ? !name.equals(user.name) : user.name != null) {
            return false;
        }
        return photoUrl != null ? photoUrl.equals(user.photoUrl) : user.photoUrl == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal users hash alike; a null
        // field adds 0, e.g. all three null gives 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (photoUrl != null ? photoUrl.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // A ParcelFormatException is printed and not rethrown, so the caller sees no failure.
        try {
            parcel.writeString(id);
            parcel.writeString(name);
            parcel.writeString(photoUrl);
            parcel.writeString(thumbnailUrl);
            parcel.writeLong(lastSeen);
            parcel.writeString(email);
        } catch (ParcelFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parcelable uses this static field to rebuild User objects and arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public User(Parcel source) {
        id = source.readString();
        name = source.readString();
        photoUrl = source.readString();
        thumbnailUrl = source.readString();
        lastSeen = source.readLong();
        email = source.readString();
    }


}
