/*
 * Pairs a component with an action string and a priority, and moves all three through a Parcel.
 * The component is written and read first through its own writeToParcel and CREATOR, followed by
 * the action and then the priority.
 */
package i.startupmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class IntentFilterInfo implements Parcelable {
    public String action;
    public ComponentInfo component;
    public int priority;


    public static final Creator<IntentFilterInfo> CREATOR = new Creator<IntentFilterInfo>() {
        @Override
        public IntentFilterInfo createFromParcel(Parcel parcel) {
            return new IntentFilterInfo(parcel);
        }

        @Override
        public IntentFilterInfo[] newArray(int i) {
            return new IntentFilterInfo[i];
        }
    };


    public IntentFilterInfo(ComponentInfo componentInfo, String str, int priority) {
        super();
        this.component = componentInfo;
        this.action = str;
        this.priority = priority;

    }

    /**
     * Reads in the same order writeToParcel writes: component, action, then priority.
     */
    private IntentFilterInfo(Parcel parcel) {
        component = ComponentInfo.CREATOR.createFromParcel(parcel);
        action = parcel.readString();
        priority = parcel.readInt();
    }


    @Override
    public int hashCode() {
        // Combines the component's and the action's hashes with XOR and leaves priority out, so
        // filters that differ only in priority get the same hash.
        return component.hashCode() ^ action.hashCode();
    }




    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        component.writeToParcel(parcel, i);
        parcel.writeString(action);
        parcel.writeInt(priority);
    }

}
