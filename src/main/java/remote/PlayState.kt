package remote

/**
 * Play state of the TV during a projection, from the status value of its play status (0x4002):
 * 0 error, 1 play, 2 pause, 3 stop, 4 exit, 5 exist.
 */
enum class PlayState {
    PLAY_STATE_ERROR,
    PLAY_STATE_PLAY,
    PLAY_STATE_PAUSE,
    PLAY_STATE_STOP,
    PLAY_STATE_EXIT,
    PLAY_STATE_EXIST,
}
