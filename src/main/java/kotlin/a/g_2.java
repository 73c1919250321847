/*
 * Static array helpers with no fields: each method forwards its arguments unchanged to the static
 * method of the same name on k_2 or j_2. Most return whatever that method returns. L, d, f and g
 * instead call their target and then return the very buffer or destination object the caller
 * passed in, so the result is always identical to that argument. j, k, l and m return nothing. b,
 * c, d, f, g, h, i, j, k, l, m and n go to j_2, and every other method goes to k_2.
 */
package kotlin.a;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;

public final class g_2 extends k_2 {
   public static <T> T A(T[] array) {
      return k_2.A(array);
   }

   public static <T> kotlin.j.c B(T[] array) {
      return k_2.B(array);
   }

   public static <T> int D(T[] array) {
      return k_2.D(array);
   }

   public static Integer E(int[] array, int index) {
      return k_2.E(array, index);
   }

   public static <T> int I(T[] array, T element) {
      return k_2.I(array, element);
   }

   /**
    * The Appendable returned is the buffer argument itself, never a value from k_2.L, so the
    * caller gets back the same object it supplied and can keep chaining on it.
    */
   public static Appendable L(Object[] array, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.f.c.l_2 transform, int mask, Object marker) {
      k_2.L(array, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker);
      return buffer;
   }

   /**
    * Same parameters as L minus the buffer; mask and marker are passed through unchanged, and the
    * String comes straight from k_2.N.
    */
   public static String N(Object[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.f.c.l_2 transform, int mask, Object marker) {
      return k_2.N(array, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   public static <T> T O(T[] array) {
      return k_2.O(array);
   }

   public static <T, R> List<R> Q(T[] array, kotlin.f.c.l_2<? super T, ? extends R> transform) {
      return k_2.Q(array, transform);
   }

   @SinceKotlin(
      version = "1.3"
   )
   public static <T> T R(T[] array, kotlin.i.c source) {
      return k_2.R(array, source);
   }

   public static char S(char[] array) {
      return k_2.S(array);
   }

   public static <T> T T(T[] array) {
      return k_2.T(array);
   }

   public static <T> T U(T[] array) {
      return k_2.U(array);
   }

   public static <T> List<T> W(T[] array, Comparator<? super T> comparator) {
      return k_2.W(array, comparator);
   }

   public static List<Byte> Y(byte[] array) {
      return k_2.Y(array);
   }

   public static List<Character> Z(char[] array) {
      return k_2.Z(array);
   }

   public static List<Double> a0(double[] array) {
      return k_2.a0(array);
   }

   public static List<Integer> b(int[] array) {
      return j_2.b(array);
   }

   public static List<Float> b0(float[] array) {
      return k_2.b0(array);
   }

   public static <T> List<T> c(T[] array) {
      return j_2.c(array);
   }

   public static List<Integer> c0(int[] array) {
      return k_2.c0(array);
   }

   @SinceKotlin(
      version = "1.3"
   )
   public static byte[] d(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
      // Returns the destination argument itself after j_2.d runs, so a call can be nested in an
      // expression that needs the array.
      j_2.d(source, destination, destinationOffset, startIndex, endIndex);
      return destination;
   }

   public static List<Long> d0(long[] array) {
      return k_2.d0(array);
   }

   public static <T> List<T> e0(T[] array) {
      return k_2.e0(array);
   }

   /**
    * Same pattern as d with mask and marker added; destination is returned as passed, whatever
    * j_2.f does with it.
    */
   public static byte[] f(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
      j_2.f(source, destination, destinationOffset, startIndex, endIndex, mask, marker);
      return destination;
   }

   public static List<Short> f0(short[] array) {
      return k_2.f0(array);
   }

   /**
    * Object[] counterpart of f, again returning the destination argument rather than anything from
    * j_2.g.
    */
   public static Object[] g(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
      j_2.g(source, destination, destinationOffset, startIndex, endIndex, mask, marker);
      return destination;
   }

   public static List<Boolean> g0(boolean[] array) {
      return k_2.g0(array);
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   public static byte[] h(byte[] array, int fromIndex, int toIndex) {
      return j_2.h(array, fromIndex, toIndex);
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   public static <T> T[] i(T[] array, int fromIndex, int toIndex) {
      return j_2.i(array, fromIndex, toIndex);
   }

   /**
    * j, k, l and m are void here, so these forwards give the caller no return value of their own.
    */
   public static void j(int[] array, int element, int fromIndex, int toIndex) {
      j_2.j(array, element, fromIndex, toIndex);
   }

   public static <T> void k(T[] array, T element, int fromIndex, int toIndex) {
      j_2.k(array, element, fromIndex, toIndex);
   }

   public static void l(int[] array, int element, int fromIndex, int toIndex, int mask, Object marker) {
      j_2.l(array, element, fromIndex, toIndex, mask, marker);
   }

   public static void m(Object[] array, Object element, int fromIndex, int toIndex, int mask, Object marker) {
      j_2.m(array, element, fromIndex, toIndex, mask, marker);
   }

   public static <T> T[] n(T[] array, T element) {
      return j_2.n(array, element);
   }

   public static <T> List<T> n0(T[] array) {
      return k_2.n0(array);
   }

   public static <T> Iterable<T> q(T[] array) {
      return k_2.q(array);
   }

   public static <T> Set<T> q0(T[] array) {
      return k_2.q0(array);
   }

   public static <T> kotlin.l.h_2<T> r(T[] array) {
      return k_2.r(array);
   }

   public static <T> Iterable<b0<T>> r0(T[] array) {
      return k_2.r0(array);
   }

   public static boolean s(byte[] array, byte element) {
      return k_2.s(array, element);
   }

   /**
    * Takes two arrays and returns a list of Pair, with all work left to k_2.s0.
    */
   public static <T, R> List<Pair<T, R>> s0(T[] array, R[] other) {
      return k_2.s0(array, other);
   }

   public static boolean t(int[] array, int element) {
      return k_2.t(array, element);
   }

   public static boolean u(long[] array, long element) {
      return k_2.u(array, element);
   }

   public static <T> boolean v(T[] array, T element) {
      return k_2.v(array, element);
   }

   public static boolean w(short[] array, short element) {
      return k_2.w(array, element);
   }

   public static <T> T z(T[] array) {
      return k_2.z(array);
   }
}
