/*
 * Carries one app's display data and tick state for a list row. Only the package name survives
 * into the ApplicationInfo that toApplicationInfo builds.
 */
package rentetor.mynameringtonemaker.flashcall.application;

import android.graphics.drawable.Drawable;

/**
 * A row of the app list: the app's label, icon and package, and whether it is ticked.
 */
public class ApplicationInfoToShow {

    private String name;
    private Drawable icon;
    private String packageName;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Label, icon and selection are dropped, so two rows with the same package give equal entries.
     */
    public ApplicationInfo toApplicationInfo() {
        return new ApplicationInfo(packageName);
    }
}
