// Stand-in: bridges an old support-library class that material-dialogs 0.8.6.2 names onto androidx/framework (the support AARs clash with androidx res).
package android.support.v4.util;

public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
}
