/*
 * Static map helpers with no state or logic of their own: every method passes its arguments
 * unchanged to the static method of the same name on i0 or j0 and returns that method's result.
 * The generic parameters and return types are the only contract the class itself adds, so any
 * behaviour on null, empty or duplicate input is whatever the target method does. The annotations
 * mark members only and do not change the forwarding.
 */
package kotlin.a;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

import kotlin.ExperimentalStdlibApi;
import kotlin.Pair;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;

public final class g0 extends k0 {
   @ExperimentalStdlibApi
   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   public static <K, V> Map<K, V> b(Map<K, V> map) {
      // b, c, d, e and g forward to i0.
      return i0.b(map);
   }

   @ExperimentalStdlibApi
   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   public static <K, V> Map<K, V> c() {
      return i0.c();
   }

   @PublishedApi
   public static int d(int size) {
      return i0.d(size);
   }

   public static <K, V> Map<K, V> e(Pair<? extends K, ? extends V> pair) {
      return i0.e(pair);
   }

   public static <K, V> SortedMap<K, V> g(Map<? extends K, ? extends V> map, Comparator<? super K> comparator) {
      return i0.g(map, comparator);
   }

   /**
    * From h onward, every method forwards to j0 instead of i0.
    */
   public static <K, V> Map<K, V> h() {
      return j0.h();
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static <K, V> V i(Map<K, ? extends V> map, K key) {
      return j0.i(map, key);
   }

   /**
    * j and k take the same Pair varargs and pass the array straight through; only the declared
    * return type differs, HashMap for j and Map for k.
    */
   public static <K, V> HashMap<K, V> j(Pair<? extends K, ? extends V>... pairs) {
      return j0.j(pairs);
   }

   public static <K, V> Map<K, V> k(Pair<? extends K, ? extends V>... pairs) {
      return j0.k(pairs);
   }

   public static <K, V> Map<K, V> m(Map<? extends K, ? extends V> map, Map<? extends K, ? extends V> other) {
      return j0.m(map, other);
   }

   public static <K, V> Map<K, V> p(Iterable<? extends Pair<? extends K, ? extends V>> pairs) {
      return j0.p(pairs);
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static <K, V> Map<K, V> r(Map<? extends K, ? extends V> map) {
      return j0.r(map);
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static <K, V> Map<K, V> t(Map<? extends K, ? extends V> map) {
      return j0.t(map);
   }
}
