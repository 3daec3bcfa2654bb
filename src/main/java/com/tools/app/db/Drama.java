/*
 * Describes one drama row in Room's drama table and carries it between screens as a Parcelable.
 * Episode sets are kept as comma-separated strings: parse turns such a string into a sorted set
 * and join turns a set back, and isLocked, addUnlockedEpisodes and updateFreeEpisodes all go
 * through them. Room uses the no-argument constructor, while the Parcel constructor is ignored by
 * Room and must read fields in exactly the order writeToParcel writes them.
 */
package com.tools.app.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.tools.app.mvi.Data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * A drama as the app keeps it: from the short-drama SDK ("csj") or the app's server ("api"), with
 * the watch progress, follow flag and unlocked episodes stored on the device.
 */
@Entity(tableName = "drama")
public class Drama implements Parcelable {
    @PrimaryKey
    public long id;
    @NonNull public String name = "";
    @NonNull public String desc = "";
    @NonNull public String coverImage = "";
    /** The category name. */
    public String type;
    @NonNull public String label = "";
    /** Episodes in all, and episodes released so far. */
    public int total;
    public int status;
    /** The episode being watched (1-based), where the drama opens again. */
    public int index = 1;
    @NonNull public String source = "csj";
    public boolean isFollow;
    /** When it was last watched; 0 for a drama never watched. */
    public long playTime;
    /** Episode numbers, comma separated. */
    @NonNull public String unlocked = "";
    @NonNull public String free = "";
    @NonNull public String cpiSource = "";
    @NonNull public String cpiMediaId = "";
    @NonNull public String cpiInfo = "";
    @NonNull public String openSource = "";

    public Drama() {
    }

    /** An episode is locked past the free count unless the server marks it free or it was unlocked. */
    public boolean isLocked(int episode) {
        // For example, with a page count of 5, episode 6 is locked unless 6 appears in free or
        // unlocked, and episodes up to 5 are never locked. Both strings are parsed again on every
        // call.
        return episode > Data.INSTANCE.getPageCount() && !parse(free).contains(episode) && !parse(unlocked).contains(episode);
    }

    public void addUnlockedEpisodes(List<Integer> episodes) {
        // Merging into the parsed set drops duplicates and sorts: unlocked "3,7" plus [5, 3]
        // becomes "3,5,7".
        TreeSet<Integer> set = parse(unlocked);
        set.addAll(episodes);
        unlocked = join(set);
    }

    public void updateFreeEpisodes(Collection<Integer> episodes) {
        // Replaces the free list rather than merging, so episodes missing from the new collection
        // stop being free.
        free = join(new TreeSet<>(episodes));
    }

    public void updatePlayTime() {
        playTime = System.currentTimeMillis();
    }

    private static TreeSet<Integer> parse(String text) {
        TreeSet<Integer> set = new TreeSet<>();
        // An empty string splits into one empty part, which is skipped, so it parses to an empty
        // set; a part that is not a number throws NumberFormatException.
        for (String part : text.split(",")) {
            if (!part.isEmpty()) set.add(Integer.parseInt(part));
        }
        return set;
    }

    private static String join(Collection<Integer> episodes) {
        List<String> parts = new ArrayList<>();
        for (Integer episode : episodes) parts.add(String.valueOf(episode));
        return String.join(",", parts);
    }

    @Ignore
    protected Drama(Parcel in) {
        id = in.readLong();
        name = in.readString();
        desc = in.readString();
        coverImage = in.readString();
        type = in.readString();
        label = in.readString();
        total = in.readInt();
        status = in.readInt();
        index = in.readInt();
        source = in.readString();
        // The follow flag travels as an int, 1 for true, matching writeToParcel.
        isFollow = in.readInt() == 1;
        playTime = in.readLong();
        unlocked = in.readString();
        free = in.readString();
        cpiSource = in.readString();
        cpiMediaId = in.readString();
        cpiInfo = in.readString();
        openSource = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeString(desc);
        out.writeString(coverImage);
        out.writeString(type);
        out.writeString(label);
        out.writeInt(total);
        out.writeInt(status);
        out.writeInt(index);
        out.writeString(source);
        out.writeInt(isFollow ? 1 : 0);
        out.writeLong(playTime);
        out.writeString(unlocked);
        out.writeString(free);
        out.writeString(cpiSource);
        out.writeString(cpiMediaId);
        out.writeString(cpiInfo);
        out.writeString(openSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Drama> CREATOR = new Creator<Drama>() {
        @Override
        public Drama createFromParcel(Parcel in) {
            return new Drama(in);
        }

        @Override
        public Drama[] newArray(int size) {
            return new Drama[size];
        }
    };
}
