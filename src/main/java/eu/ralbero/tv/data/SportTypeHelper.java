/*
 * Maps a sport-type string to two styling hints through a stateless singleton: a label resource
 * for deadlines and a display mode. Both methods are independent lookups with no shared mutable
 * state, so call order does not matter.
 */
package eu.ralbero.tv.data;

import kotlin.collections.SetsKt;

import java.util.Set;

/**
 * Sport-type-derived styling hints: which deadline label to show, and which
 * visualisation mode to pick.
 */
public final class SportTypeHelper {

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private SportTypeHelper() {}

    public static final SportTypeHelper INSTANCE = new SportTypeHelper();

    /** Deadline label (string resource ID) adapted to sport-type semantics. */
    public final int deadlineLabelRes(String sportType) {
        // The guard is required because switching on a null String throws NullPointerException;
        // null gets the same resource as the default branch.
        if (sportType == null) return 2131296279;
        // Matching is exact and case-sensitive, so "Rally_Raid" falls through to the default.
        switch (sportType) {
            case "rally_raid":
                return 2131296276;
            case "hillclimb":
                return 2131296270;
            case "rallycross":
            case "autocross":
            case "karting":
                return 2131296272;
            case "enduro":
            case "hardenduro":
            case "motocross":
                return 2131296271;
            case "circuit_car":
            case "circuit_moto":
                return 2131296273;
            case "trial":
                return 2131296275;
            case "dragrace":
                return 2131296274;
            default:
                return 2131296279;
        }
    }

    /** Visualisation mode derived from sport type. */
    public final Mode mode(String sport) {
        // Null picks WINDOW, while any unlisted non-null sport picks DEADLINE; for example "rally"
        // gives WINDOW and "enduro" gives DEADLINE.
        if (sport == null) return Mode.WINDOW;
        return WINDOW_SPORTS.contains(sport) ? Mode.WINDOW : Mode.DEADLINE;
    }

    public enum Mode { WINDOW, DEADLINE }

    /**
     * Kotlin's setOf returns a read-only set, and these four entries alone select window mode.
     */
    private static final Set<String> WINDOW_SPORTS = SetsKt.setOf(new String[]{
        "rally", "rally_sprint", "historic_rally", "regularity",
    });
}
