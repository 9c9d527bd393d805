package app.util2;

public final class UnitValue {
    /**
     * Single shared instance, whose text matches that of kotlin.Unit.
     */
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
