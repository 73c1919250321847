/*
 * Item contract exposing a numeric id and a string key.
 */
package base.util.ui.listview;

public interface KeyedChild
{
	long getId();

	String getKey();
}
