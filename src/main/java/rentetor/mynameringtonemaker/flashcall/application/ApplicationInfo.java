package rentetor.mynameringtonemaker.flashcall.application;

/**
 * An app chosen for notification flashes, saved as JSON. Two entries are equal when their package
 * names are.
 */
public class ApplicationInfo {

    private String packageName;

    public ApplicationInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApplicationInfo)) {
            return false;
        }
        String other = ((ApplicationInfo) o).packageName;
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
