/*
 * Empty class in the activity package with no fields or methods.
 */
package base.util.ui.activity;

public class ActivityPlaceholder
{
}
