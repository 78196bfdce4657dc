package dk.ixmerex.foldersync.enums

/**
 * Battery charging state; only UNKNOWN says nothing about whether power is plugged in.
 */
enum class ChargingState {

    /**
     * Unknown state.
     */
    UNKNOWN,

    /**
     * Plugged in, charging battery.
     */
    CHARGING,

    /**
     * Not plugged in, running on battery.
     */
    DISCHARGING,

    /**
     * Plugged in, not charging.
     */
    NOT_CHARGING,

    /**
     * Plugged in, battery full.
     */
    FULL
}
