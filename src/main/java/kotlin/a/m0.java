/*
 * Static set helpers that forward unchanged: a to n0, b, c and e to o0, and f, g and h to p0, each
 * returning the target's result.
 */
package kotlin.a;

import java.util.LinkedHashSet;
import java.util.Set;

public final class m0 extends p0 {
   public static <T> Set<T> a(T element) {
      return n0.a(element);
   }

   public static <T> Set<T> b() {
      return o0.b();
   }

   /**
    * Only c declares LinkedHashSet as its return type.
    */
   public static <T> LinkedHashSet<T> c(T... elements) {
      return o0.c(elements);
   }

   public static <T> Set<T> e(T... elements) {
      return o0.e(elements);
   }

   public static <T> Set<T> f(Set<? extends T> set, Iterable<? extends T> elements) {
      return p0.f(set, elements);
   }

   public static <T> Set<T> g(Set<? extends T> set, Iterable<? extends T> elements) {
      return p0.g(set, elements);
   }

   public static <T> Set<T> h(Set<? extends T> set, T element) {
      return p0.h(set, element);
   }
}
