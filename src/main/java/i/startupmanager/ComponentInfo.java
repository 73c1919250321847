package i.startupmanager;

import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One broadcast receiver of an installed app: its class, the app that owns it and its enabled
 * setting. Two infos are equal when package and class match.
 */
public class ComponentInfo implements Parcelable {
    /** The app a component belongs to; hidden marks a system app. */
    public static class Owner {
        public String packageName;
        public boolean hidden;
    }

    public Owner owner = new Owner();
    public String className;
    /** A PackageManager.COMPONENT_ENABLED_STATE_* value. */
    public int enabledSetting;
    /** The manifest's enabled flag, which counts while the setting is DEFAULT. */
    public boolean defaultEnabled = true;

    public static final Creator<ComponentInfo> CREATOR = new Creator<ComponentInfo>() {
        @Override
        public ComponentInfo createFromParcel(Parcel parcel) {
            ComponentInfo info = new ComponentInfo();
            info.owner.packageName = parcel.readString();
            info.owner.hidden = parcel.readInt() == 1;
            info.className = parcel.readString();
            info.enabledSetting = parcel.readInt();
            info.defaultEnabled = parcel.readInt() == 1;
            return info;
        }

        @Override
        public ComponentInfo[] newArray(int size) {
            return new ComponentInfo[size];
        }
    };

    public boolean isEnabled() {
        return enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && defaultEnabled);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentInfo && String.valueOf(owner.packageName).equals(((ComponentInfo) o).owner.packageName)
                && String.valueOf(className).equals(((ComponentInfo) o).className);
    }

    @Override
    public int hashCode() {
        return (owner.packageName + "/" + className).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(owner.packageName);
        parcel.writeInt(owner.hidden ? 1 : 0);
        parcel.writeString(className);
        parcel.writeInt(enabledSetting);
        parcel.writeInt(defaultEnabled ? 1 : 0);
    }
}
