/*
 * Event object carrying an activity class, which ResultLauncher posts to EventBus.
 */
package app.toolbox.full.result;

public class ActivityClassHolder {
    public Class<?> targetClass;

    public ActivityClassHolder(Class<?> targetClass) {
        this.targetClass = targetClass;
    }
}
