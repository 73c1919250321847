/*
 * Wraps a File with a display icon and a selection flag for one list row. It is Parcelable, but
 * only the absolute path and iconRes cross a Parcel, so a restored holder has a null icon and
 * starts unselected. Equality and hashCode depend only on the file.
 */
package i.toolbox.full.romclean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

class FileHolder implements Parcelable {
   private File file;
   /**
    * Left at zero unless read from a Parcel. A list row falls back to the drawable icon when this
    * is zero.
    */
   private int iconRes;
   private Drawable icon;
   private boolean selected = false;
   
   public FileHolder(File file, Drawable appIcon) {
      this.file = file;
      this.icon = appIcon;
   }
   
   public Drawable getIcon() {
      return icon;
   }
   
   public File getFile() {
      return file;
   }
   
   public int getIconRes() {
      return iconRes;
   }
   
   /**
    * Equal only to an object whose runtime class is exactly FileHolder and whose File is equal, so
    * subclass instances never match.
    */
   @Override public boolean equals(Object o) {
      if (o != null && o.getClass().equals(FileHolder.class)) {
         FileHolder fileH = (FileHolder) o;
         return (this.getFile().equals(fileH.getFile()));
      }

      return false;
   }

   @Override public int hashCode() {
      return file != null ? file.hashCode() : 0;
   }

   public boolean isSelected() {
      return selected;
   }
   
   public void setIcon(Drawable appIcon) {
      this.icon = appIcon;
   }
   
   /** 设置是否被勾选 */
   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
       // The order here must match the Parcel constructor: path string first, then iconRes int.
       dest.writeString(file.getAbsolutePath());
       dest.writeInt(iconRes);
   }

   public static final Creator<FileHolder> CREATOR = new Creator<FileHolder>() {
       @Override
       public FileHolder createFromParcel(Parcel in) {
           return new FileHolder(in);
       }

       @Override
       public FileHolder[] newArray(int size) {
           return new FileHolder[size];
       }
   };

   /**
    * Reads fields in the same order writeToParcel wrote them. The icon and the selection flag keep
    * their defaults.
    */
   protected FileHolder(Parcel in) {
       file = new File(in.readString());
       iconRes = in.readInt();
   }
}
