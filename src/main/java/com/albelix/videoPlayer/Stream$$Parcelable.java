/*
 * Converts a Stream to and from an Android Parcel by writing each field in a fixed order and
 * reading them back in the same order. Private fields are read and set reflectively through
 * InjectionUtil, while the public duration and reactions fields are accessed directly. An
 * IdentityCollection passed through write and read gives each Stream instance an integer key, so
 * an instance met twice is written once and afterwards referenced by key. CREATOR rebuilds the
 * wrapper on the receiving side, and getParcel hands back the Stream.
 */
package com.albelix.videoPlayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Stream$$Parcelable
        implements Parcelable, ParcelWrapper<Stream>
{

    private Stream stream$$0;

    /**
     * Each createFromParcel starts with an empty identity collection, matching the fresh one used
     * by writeToParcel.
     */
    public static final Parcelable.Creator<Stream$$Parcelable> CREATOR = new Creator<Stream$$Parcelable>() {


        public Stream$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new Stream$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        public Stream$$Parcelable[] newArray(int size) {
            return new Stream$$Parcelable[size] ;
        }

    }
            ;

    public Stream$$Parcelable(Stream stream$$2) {
        stream$$0 = stream$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(stream$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Stream stream$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
        // getKey yields -1 for an instance not yet written; a known instance is written as its key
        // alone, with no fields.
        int mapId$$0 = identity$$0.getKey(stream$$1);
        if (mapId$$0 != -1) {
            parcel$$1.writeInt(mapId$$0);
        } else {
            // A new instance gets its key from put, and that key is written ahead of the fields so
            // read can register the instance before decoding them.
            parcel$$1.writeInt(identity$$0.put(stream$$1));
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "licence"));
            // Nullable Booleans use a marker int: null is written as -1, otherwise 1 followed by 1
            // or 0, so true becomes the pair 1,1 and false becomes 1,0.
            if (InjectionUtil.getField(java.lang.Boolean.class, Stream.class, stream$$1, "commentsEnabled") == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt((Boolean) InjectionUtil.getField(java.lang.Boolean.class, Stream.class, stream$$1, "commentsEnabled") ?1 : 0);
            }
            if (InjectionUtil.getField(java.lang.Boolean.class, Stream.class, stream$$1, "reactionsEnabled") == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt((Boolean) InjectionUtil.getField(java.lang.Boolean.class, Stream.class, stream$$1, "reactionsEnabled") ?1 : 0);
            }
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "description"));
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "title"));
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "posterImage"));
            // The Date goes through Java serialization and may be null.
            parcel$$1.writeSerializable(InjectionUtil.getField(java.util.Date.class, Stream.class, stream$$1, "plannedStart"));
            // Enums travel as their constant name, or as a null string when unset.
            parcel$$1.writeString(InjectionUtil.getField(VideoStreamType.class, Stream.class, stream$$1, "type") == null ?null : InjectionUtil.getField(VideoStreamType.class, Stream.class, stream$$1, "type") .name());
            // Primitive int fields are written directly, with no null marker.
            parcel$$1.writeInt(InjectionUtil.getField(int.class, Stream.class, stream$$1, "kbpsVideo"));
            parcel$$1.writeString(stream$$1.duration);
            parcel$$1.writeInt(InjectionUtil.getField(int.class, Stream.class, stream$$1, "frameRate"));
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "ingestURL"));
            parcel$$1.writeInt(InjectionUtil.getField(int.class, Stream.class, stream$$1, "kbpsAudio"));
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "subTitle"));
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "videoUrl"));
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "name"));
            parcel$$1.writeInt(InjectionUtil.getField(int.class, Stream.class, stream$$1, "width"));
            parcel$$1.writeInt(InjectionUtil.getField(int.class, Stream.class, stream$$1, "viewersCount"));
            // The reaction list is written with Java serialization, which requires the list and
            // each StreamReaction in it to be serializable.
            parcel$$1.writeSerializable(stream$$1.reactions);
            parcel$$1.writeString(InjectionUtil.getField(String.class, Stream.class, stream$$1, "id"));
            parcel$$1.writeInt(InjectionUtil.getField(int.class, Stream.class, stream$$1, "height"));
            parcel$$1.writeString(InjectionUtil.getField(VideoStreamStatus.class, Stream.class, stream$$1, "status") == null ?null : InjectionUtil.getField(VideoStreamStatus.class, Stream.class, stream$$1, "status") .name());
        }
    }

    public Stream getParcel() {
        return stream$$0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must consume values in exactly the order write produced them; adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    public static Stream read(Parcel parcel$$2, IdentityCollection identity$$1) {
        int mapId$$1 = parcel$$2.readInt();
        // A key seen earlier returns the instance already built. If that key is only reserved, the
        // instance is still being built, which means a reference loop, and reading stops with an
        // exception.
        if (identity$$1.containsKey(mapId$$1)) {
            if (identity$$1.isReserved(mapId$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Stream) identity$$1.get(mapId$$1);
        }
        // Reserves a slot and registers the empty Stream before its fields are read, so any nested
        // back-reference to it resolves.
        int mapId$$2$$ = identity$$1 .reserve();
        Stream stream$$3 = new Stream();
        identity$$1 .put(mapId$$2$$, stream$$3);
        InjectionUtil.setField(Stream.class, stream$$3, "licence", parcel$$2.readString());
        // The condition consumes the marker int and only the false branch reads the value int. So
        // -1 yields null using one int, and 1,0 yields false using two, mirroring write.
        InjectionUtil.setField(Stream.class, stream$$3, "commentsEnabled", parcel$$2.readInt() < 0 ?null : parcel$$2.readInt() == 1);
        InjectionUtil.setField(Stream.class, stream$$3, "reactionsEnabled", parcel$$2.readInt() < 0 ?null : parcel$$2.readInt() == 1);
        InjectionUtil.setField(Stream.class, stream$$3, "description", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "title", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "posterImage", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "plannedStart", (Date) parcel$$2.readSerializable());
        String typeName$$0 = parcel$$2.readString();
        // A name that is not a VideoStreamType constant makes Enum.valueOf throw
        // IllegalArgumentException.
        InjectionUtil.setField(Stream.class, stream$$3, "type", typeName$$0 == null ? null : Enum.valueOf(VideoStreamType.class, typeName$$0));
        InjectionUtil.setField(Stream.class, stream$$3, "kbpsVideo", parcel$$2.readInt());
        stream$$3.duration = parcel$$2.readString();
        InjectionUtil.setField(Stream.class, stream$$3, "frameRate", parcel$$2.readInt());
        InjectionUtil.setField(Stream.class, stream$$3, "ingestURL", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "kbpsAudio", parcel$$2.readInt());
        InjectionUtil.setField(Stream.class, stream$$3, "subTitle", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "videoUrl", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "name", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "width", parcel$$2.readInt());
        InjectionUtil.setField(Stream.class, stream$$3, "viewersCount", parcel$$2.readInt());
        stream$$3.reactions = (ArrayList<StreamReaction>) parcel$$2.readSerializable();
        InjectionUtil.setField(Stream.class, stream$$3, "id", parcel$$2.readString());
        InjectionUtil.setField(Stream.class, stream$$3, "height", parcel$$2.readInt());
        String statusName$$0 = parcel$$2.readString();
        InjectionUtil.setField(Stream.class, stream$$3, "status", statusName$$0 == null ? null : Enum.valueOf(VideoStreamStatus.class, statusName$$0));
        // Stores the finished instance under the key read from the parcel, so later references to
        // that key return it.
        identity$$1.put(mapId$$1, stream$$3);
        return stream$$3;
    }

}
